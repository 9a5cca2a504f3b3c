// Stand-in for the cocos2d-x network helper: the connection status is read from ConnectivityManager,
// 0 none, 1 Wi-Fi, 2 mobile.
package org.cocos2dx.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class PSNetwork {
	static ConnectivityManager mConnManager;

	public static void init(Context context) {
		mConnManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	public static int getInternetConnectionStatus() {
		NetworkInfo info = mConnManager.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return 0;
		}
		return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
	}
}
