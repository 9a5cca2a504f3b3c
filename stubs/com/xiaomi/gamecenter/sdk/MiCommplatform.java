// Stand-in for the Xiaomi game SDK: sign-in succeeds with a new account, and payment answers
// unpaid (-18003, failed) unless a test sets paid (0).
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

public class MiCommplatform {
	public static boolean paid;
	private static MiCommplatform instance = new MiCommplatform();

	public static void Init(Context context, MiAppInfo appInfo) {
		Log.i("MiCommplatform", "Init");
	}

	public static MiCommplatform getInstance() {
		return instance;
	}

	public void miLogin(Activity activity, OnLoginProcessListener listener) {
		listener.finishLoginProcess(0, new MiAccountInfo(System.currentTimeMillis()));
	}

	public void miUniPay(Activity activity, MiBuyInfo buyInfo, OnPayProcessListener listener) {
		listener.finishPayProcess(paid ? 0 : -18003);
	}
}
