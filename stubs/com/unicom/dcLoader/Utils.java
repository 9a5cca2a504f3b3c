// Stand-in for China Unicom's billing SDK: it answers unpaid (result 2, failed) unless a test
// sets paid (result 1).
package com.unicom.dcLoader;

import android.app.Activity;
import android.util.Log;

public class Utils {
	public static boolean paid;
	private static Utils instance = new Utils();

	public interface UnipayPayResultListener {
		void PayResult(String code, int result, int flag, String message);
	}

	public static Utils getInstances() {
		return instance;
	}

	public void initPayContext(Activity activity, UnipayPayResultListener listener) {
	}

	public void pay(Activity activity, String code, UnipayPayResultListener listener) {
		Log.i("Utils", "pay " + code);
		listener.PayResult(code, paid ? 1 : 2, 0, paid ? "paid" : "unpaid");
	}
}
