/*
 * Forwards network connectivity changes to a Lua function registered in AInf, passing the current
 * connection status as a string on the GL thread.
 */
package com.vellalia.gbtg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.utils.PSNetwork;

/**
 * 网络状态更改监听
 */
public class ConnChgReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Nothing happens while the handle is 0; the handle is never released here, so it fires on
		// every change.
		if (AInf.connectionChangeLuaFun != 0) {
			final int status = PSNetwork.getInternetConnectionStatus();
			AInf.s_instance.runOnGLThread(new Runnable() {
				@Override
				public void run() {
					Cocos2dxLuaJavaBridge.callLuaFunctionWithString(
							AInf.connectionChangeLuaFun, String.valueOf(status));
				}
			});
		}
	}

}
