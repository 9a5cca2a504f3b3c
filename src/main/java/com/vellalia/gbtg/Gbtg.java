/*
 * Main game activity: loads the native "game" library, then in onCreate sets up BMgr, AInf, the
 * native helpers, a connectivity receiver, GameCoreService and the payment module. The static
 * buySuccess, buyFaid and buyCancel methods turn payment outcomes into BMgr.callBack codes 0, 1
 * and 2 on the GL thread. onExit chooses between two exit flows.
 */
package com.vellalia.gbtg;

import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import com.renronex.othersdk.RenroNexOtherExitCallback;
import com.vellalia.pay.MiguPay;
import com.vellalia.pay.Pay;
import com.vellalia.pay.SdkPay;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.utils.PSNative;
import org.cocos2dx.utils.PSNetwork;

public class Gbtg extends Cocos2dxActivity {
	protected static Cocos2dxActivity activity;
	private ConnChgReceiver connectionChangeReceiver;
	static {
		System.loadLibrary("game");
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		activity = this;

		// BMgr must be built before Pay.Init and any pay call, because pay and callBack post
		// through the activity it stores.
		new BMgr(this);
		AInf.s_instance = this;
		// 注册原生类
		PSNative.init(this);
		// 网络状态Observer
		PSNetwork.init(this);
		// 注册接收网络状态更改Receiver
		registerReceiver();
		// 启动GameCoreService 查询游戏通知
		AUtils.runService(this, GameCoreService.class);

		// 支付模块初始化
		Pay.Init(activity);
	}

	/**
	 * 注册网络状态Receiver
	 */
	private void registerReceiver() {
		IntentFilter filter = new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION);
		connectionChangeReceiver = new ConnChgReceiver();
		registerReceiver(connectionChangeReceiver, filter);
	}

	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// Requests 5-6-5 RGB with no alpha, a 16-bit depth buffer and an 8-bit stencil buffer.
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
		return glSurfaceView;
	}

	public static void moreGames() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		Pay.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		Pay.onPause();
	}

	@Override
	protected void onDestroy() {
		Log.i("EDLOG", "========onDestroy");
		// Pay and the receiver are torn down before System.exit(0) ends the whole process.
		super.onDestroy();
		Pay.onDestroy();
		activity.unregisterReceiver(connectionChangeReceiver);
		System.exit(0);
	}

	/**
	 * Lock shared by the three purchase-result methods; it only serialises posting the runnable,
	 * while the callback itself runs later on the GL thread.
	 */
	static public Object syncObject = new Object();

	public static void buySuccess(String payCode) {
		synchronized (syncObject) {
			activity.runOnGLThread(new Runnable() {
				@Override
				public void run() {
					// Code 0 reaches Lua as the result of a successful purchase.
					BMgr.callBack(0);				
				}
			});
		}
	}

	public static void buyFaid(String payCode) {
		synchronized (syncObject) {
			activity.runOnGLThread(new Runnable() {
				@Override
				public void run() {
					BMgr.callBack(1);
				}
			});
		}
	}

	public static void buyCancel(String payCode) {
		synchronized (syncObject) {
			activity.runOnGLThread(new Runnable() {
				@Override
				public void run() {
					BMgr.callBack(2);
				}
			});
		}
	}

	public void onExit(final int exitType) {
		Log.i("EDLOG", "========onExit:"+exitType);
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// exitType 0 uses MiguPay.MiguExit; any other value uses SdkPay.SdkExit, whose
				// callback stops audio, finishes the activity and kills the process.
				if (exitType == 0) {
					MiguPay.MiguExit();
				} else {
					SdkPay.SdkExit(new RenroNexOtherExitCallback() {
						@Override
						public void GuGameExit() {
							Cocos2dxHelper.stopBackgroundMusic();
							Cocos2dxHelper.stopAllEffects();
							activity.finish();
							android.os.Process
									.killProcess(android.os.Process.myPid());
						}
					});
				}
			}
		});
	}
}
