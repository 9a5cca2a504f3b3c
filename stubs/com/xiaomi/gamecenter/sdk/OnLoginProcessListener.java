// Stand-in for the Xiaomi game SDK's sign-in listener.
package com.xiaomi.gamecenter.sdk;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

public interface OnLoginProcessListener {
	void finishLoginProcess(int returnCode, MiAccountInfo account);
}
