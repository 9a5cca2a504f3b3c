// Stand-in for the cocos2d-x native helper: it keeps the activity that the engine would use.
package org.cocos2dx.utils;

import android.app.Activity;

public class PSNative {
	static Activity mContext;

	public static void init(Activity context) {
		mContext = context;
	}
}
