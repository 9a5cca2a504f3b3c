// Stand-in for the Xiaomi WeChat-pay SDK: it answers unpaid (an error) unless a test sets paid.
package com.xiaomi.gamecenter.wxwap;

import android.app.Activity;
import android.content.Context;

import com.xiaomi.gamecenter.wxwap.model.WxRepeatPurchase;

public class HyWxWapPay {
	public static boolean paid;
	private static HyWxWapPay instance = new HyWxWapPay();

	public static void init(Context context, String appId, String appKey) {
	}

	public static HyWxWapPay getInstance() {
		return instance;
	}

	public void pay(Activity activity, WxRepeatPurchase purchase, PayResultCallback callback) {
		if (paid) {
			callback.onSuccess(purchase.getCpOrderId());
		} else {
			callback.onError(-1, "unpaid");
		}
	}
}
