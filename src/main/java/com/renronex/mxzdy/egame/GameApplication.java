/*
 * Hands the application to OtherClass's shared instance in onCreate, before any activity starts.
 */
package com.renronex.mxzdy.egame;

import android.app.Application;

import com.renronex.othersdk.OtherClass;

public class GameApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		OtherClass.getInstance().init(this);
	}
}
