// Stand-in for the Xiaomi WeChat-pay SDK's result callback.
package com.xiaomi.gamecenter.wxwap;

public interface PayResultCallback {
	void onSuccess(String cpOrderId);

	void onError(int errorcode, String errMsg);
}
