// Stand-in for China Mobile's billing SDK: it answers unpaid (failed) unless a test sets paid,
// and its exit is confirmed at once.
package cn.cmgame.billing.api;

import android.app.Activity;
import android.util.Log;

public class GameInterface {
	public static boolean paid;

	public interface IPayCallback {
		void onResult(int resultCode, String billingIndex, Object obj);
	}

	public interface GameExitCallback {
		void onConfirmExit();

		void onCancelExit();
	}

	public static void initializeApp(Activity activity, String gameName, String extra) {
	}

	public static void doBilling(Activity activity, int first, int second, String billingIndex, String cpParam, IPayCallback callback) {
		Log.i("GameInterface", "doBilling " + billingIndex);
		callback.onResult(paid ? 1 : 2, billingIndex, null);
	}

	public static void exit(Activity activity, GameExitCallback callback) {
		callback.onConfirmExit();
	}
}
