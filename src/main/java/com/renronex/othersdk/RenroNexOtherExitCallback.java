/*
 * Callback interface with a single no-argument method, GuGameExit.
 */
package com.renronex.othersdk;

public interface RenroNexOtherExitCallback {
	public void GuGameExit();
}
