/*
 * Gives the app one static entry point for payments. Init builds the MiguPay and SdkPay singletons
 * once, both with the same activity, and the other static methods forward to them or to
 * OtherClass. Calling SdkPay or MGPay before Init throws NullPointerException on the null fields.
 */
package com.vellalia.pay;

import android.app.Activity;

import com.renronex.othersdk.RenroNexOtherExitCallback;
import com.renronex.othersdk.OtherClass;

import java.util.HashMap;

/**
 * 支付类
 * 
 * */
public class Pay {
	private static Activity mActivity = null;
	private static MiguPay mMiguPay = null;
	private static SdkPay mSdkPay = null;
	private static Pay Mpay=null;
	/**
	 * mActivity must be set before this runs, because both Init calls read it.
	 */
	private Pay(){
		mMiguPay=MiguPay.Init(mActivity);	
		mSdkPay=SdkPay.Init(mActivity);
	}
	public static void Init(Activity activity){
		if (Mpay==null) {
			mActivity=activity;
			Mpay=new Pay();
		}
	}
	
	/**
	 * 第三方SDK支付
	 * 
	 * */
	public static void SdkPay(HashMap<String, String> mHashMap){
		mSdkPay.Pay(mHashMap);
	}
	
	/**
	 * 咪咕支付
	 * 
	 * */
	public static void MGPay(HashMap<String, String> mHashMap){
		mMiguPay.Pay(mHashMap);
	}
	
	/**
	 * 第三方SDK退出
	 * 
	 * */
	public static void Exit(){
		// The third-party SDK's exit runs first. The Migu exit dialog appears only when that SDK
		// calls GuGameExit.
		SdkPay.SdkExit(new RenroNexOtherExitCallback() {
			@Override
			public void GuGameExit() { // 退出
				MiguPay.MiguExit();
			}
		});
	}
	
	/**
	 * The lifecycle hooks forward to OtherClass and must be called from the matching Activity
	 * callbacks.
	 */
	public static void onResume(){
		OtherClass.getInstance().onResume();
	}
	
	public static void onPause(){
		OtherClass.getInstance().onPuase();
	}
	
	public static void onDestroy(){
		OtherClass.getInstance().onDestroy();
	}
}
