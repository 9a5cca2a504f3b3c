// Stand-in for the security check that runs before a carrier payment: it passes at once and
// runs the Runnable it is given.
package cn.google.app;

import android.app.Activity;

public class OkInterface {
	public static void init(Activity activity) {
	}

	public static void checkSecurity(Activity activity, boolean needCg, Runnable next) {
		if (next != null) {
			next.run();
		}
	}
}
