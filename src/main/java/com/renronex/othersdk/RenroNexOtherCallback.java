/*
 * Callback for a payment's outcome: success, failure with a result string, or cancel.
 */
package com.renronex.othersdk;

public interface RenroNexOtherCallback {
	public void paySusses();

	public void payFaild(String res);

	public void payCancal();
}
