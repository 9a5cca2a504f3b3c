/*
 * Wraps the OtherClass SDK as a singleton that starts it once with the given activity. Pay turns
 * the price into whole units and sends the payment. Each outcome waits one second on a new thread
 * and is then reported to Gbtg with the map's "PayID".
 */
package com.vellalia.pay;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.renronex.othersdk.RenroNexOtherCallback;
import com.renronex.othersdk.RenroNexOtherExitCallback;
import com.renronex.othersdk.OtherClass;
import com.vellalia.gbtg.Gbtg;

import java.util.HashMap;

public class SdkPay {
	private static Activity mActivity = null;
	private static SdkPay MsdkPay=null;
	private SdkPay(){
		OtherClass.getInstance().init(mActivity, mActivity);
	}
	public static SdkPay Init(Activity activity){
		if (MsdkPay==null) {
			mActivity=activity;
			MsdkPay=new SdkPay();
		}
		return MsdkPay;
	}
	
	/**
	 * 第三方SDK支付
	 * 
	 * */
	public void Pay(final HashMap<String, String> mHashMap){
		// A null "Money" throws NullPointerException and a non-numeric one throws
		// NumberFormatException. Neither is caught here.
		double D_Money=Double.valueOf(mHashMap.get("Money"))*100;	
		// The cast binds before the division, so this is integer division that truncates. For
		// example, "6.5" gives 650.0, then 650, then 6, and "0.5" gives 0.
		int Money=(int)D_Money/100;	
		Log.e("TAG", "-----Money----"+Money);
		OtherClass.getInstance().pay(mHashMap.get("PayID"), mHashMap.get("Name"), Money+"", new RenroNexOtherCallback() {
			@Override
			public void paySusses() {	
				// The report runs on a background thread after a one-second sleep. If that thread
				// is interrupted, nothing is reported.
				new Thread(new Runnable() {	
					@Override	
					public void run() {
						try {
							Thread.sleep(1000);
							Gbtg.buySuccess(mHashMap.get("PayID"));
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}).start();
			}
			@Override
			public void payFaild(final String res) {
				// The Toast must be shown on the UI thread. The failure report still goes through
				// a delayed background thread.
				mActivity.runOnUiThread(new Runnable() {					
					@Override
					public void run() {
						Toast.makeText(mActivity, res, Toast.LENGTH_LONG).show();
						new Thread(new Runnable() {	
							@Override	
							public void run() {
								try {
									Thread.sleep(1000);
									Gbtg.buyFaid(mHashMap.get("PayID"));
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
						}).start();
					}
				});
			}
			
			@Override
			public void payCancal() {	
				new Thread(new Runnable() {	
					@Override	
					public void run() {
						try {
							Thread.sleep(1000);
							Gbtg.buyCancel(mHashMap.get("PayID"));
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}).start();
			}
		});
	}
	
	/**
	 * 第三方SDK退出
	 * 
	 * */
	public static void SdkExit(RenroNexOtherExitCallback ExitCallback){
		// Only hands the callback to OtherClass, which decides when GuGameExit runs.
		OtherClass.getInstance().otherExit(ExitCallback);
	}
}
