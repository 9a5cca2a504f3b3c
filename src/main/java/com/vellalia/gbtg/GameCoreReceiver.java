/*
 * Starts GameCoreService whenever a broadcast arrives; a repeated start reaches the running
 * service instead of creating another, so its timer is set up once.
 */
package com.vellalia.gbtg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class GameCoreReceiver extends BroadcastReceiver {
	
    public static final String TAG = GameCoreReceiver.class.getName();
    
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d(TAG, "GameCoreReceiver Here>>>>>>>>!");
		Intent serviceIntent = new Intent(context, GameCoreService.class);
		context.startService(serviceIntent);
	}
}
