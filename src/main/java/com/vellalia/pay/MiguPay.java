/*
 * Starts three carrier billing SDKs once, then sends each payment to one of them according to
 * Phone.getProvidersType and reports the outcome through Gbtg with the payment's id. PayID is one
 * static value that Pay and PayLT set and that every result callback reads. A second payment
 * started before the first one's callback fires therefore reports under the newer id. Init must
 * run first, since every path uses the stored mActivity.
 */
package com.vellalia.pay;

import android.app.Activity;
import android.util.Log;

import cn.cmgame.billing.api.GameInterface;
import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;
import cn.google.app.OkInterface;

import com.vellalia.gbtg.Gbtg;
import com.vellalia.gbtg.Phone;
import com.unicom.dcLoader.Utils;

import java.util.HashMap;
import java.util.Map;

public class MiguPay {
	private static Activity mActivity = null;
	private static MiguPay MMiguPay = null;
	private static String PayID = null;
	private MiguPay() {
		MiguInit();
	}
	/**
	 * Only the first call's activity is kept. If checkSecurity or construction throws, MMiguPay
	 * stays null, null is returned, and the next call tries again.
	 */
	public static MiguPay Init(Activity activity) {
		if (MMiguPay == null) {
			try { 
				mActivity = activity;
				OkInterface.checkSecurity(mActivity, false, null);
				MMiguPay = new MiguPay();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return MMiguPay;
	}
	
	/**
	 * The SDKs start in a fixed order. An exception in one skips all the ones after it, because a
	 * single try covers them all.
	 */
	private void MiguInit(){
		try {
			EgamePay.init(mActivity);
			OkInterface.init(mActivity);
			GameInterface.initializeApp(mActivity, "cjfx2", null);
			InitLt();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void InitLt(){
		// This context listener only logs. Purchase results for Unicom payments go to
		// offLineListener, which is passed with each pay call.
		Utils.getInstances().initPayContext(mActivity, new Utils.UnipayPayResultListener() {
			
			@Override
			public void PayResult(String arg0, int arg1, int arg2, String arg3) {
				Log.e("mMiguPay", "arg0:"+arg0+" arg1:"+arg1+" arg2："+arg2+" arg3："+arg3);
				
			}
		});
	}
	
	public void Pay(HashMap<String, String> mHashMap){
		PayID=mHashMap.get("PayID");
		try {
			int type=Phone.getProvidersType(mActivity.getApplicationContext());
			// The security check gets true only when the provider type is 1.
			boolean needCg=1==type;
			OkInterface.checkSecurity(mActivity, needCg, new Runnable() {
				
				@Override
				public void run() {
					// The type is read again when the security callback runs. Type 1 bills with
					// the "YD" code, 2 with the "LT" code and 3 through EgamePay. Any other value
					// starts no payment and reports no result.
					int type=Phone.getProvidersType(mActivity.getApplicationContext());
					Log.e("TAG", "---支付type--"+type);
					if(1==type){
						GameInterface.doBilling(mActivity, 2, 2, mHashMap.get("YD"), null,new GameInterface.IPayCallback() {
				            @Override
				            public void onResult(int resultCode, String billingIndex, Object obj) {
				            	String priceMsg = null;
				                // Code 1 reports success and 2 reports failure. Every other code
				                // is reported as a cancel.
				                switch (resultCode) {
				                    case 1: //购买成功
				                        priceMsg = "购买：[" + billingIndex + "] 成功！";
				                        Gbtg.buySuccess(PayID);
				                        Log.e("TAG", "---购买成功---");
				                        break;
				                    case 2: //购买失败
				                        priceMsg = "购买：[" + billingIndex + "] 失败！";
				                        Gbtg.buyFaid(PayID);
				                        Log.e("TAG", "---购买失败---");
				                        break;
				                    default:
				                    	Gbtg.buyCancel(PayID);
				                    	break;
				                }
				            }
				        });
					}else if (2==type) {
						Log.e("TAG", "----联通计费信息-"+mHashMap.get("LT"));
						Utils.getInstances().pay(mActivity, mHashMap.get("LT"), offLineListener);						
					}else if (3==type) {
						HashMap<String,String>payParams = new HashMap<String, String>();
						// The tool alias is the billing id itself, so EgamePay must know the same
						// ids that the billing table uses.
						payParams.put("toolsAlias", PayID);//放道具tag 
						payParams.put("priority", "sms");//优先使用短信支付 
						EgamePay.pay(mActivity, payParams, new EgamePayListener() {
							
							@Override
							public void paySuccess(Map<String, String> params) {
								Log.e("TAG", "-----支付成功---");
								Gbtg.buySuccess(PayID);
							}
							
							@Override
							public void payFailed(Map<String, String> params, int errorInt) {
								Log.e("TAG", "-----支付失败---");
								Log.e("TAG", "-----params---"+params.toString());
								Log.e("TAG", "-----errorInt---"+errorInt);
								Gbtg.buyFaid(PayID);
							}
							
							@Override
							public void payCancel(Map<String, String> params) {
								Log.e("TAG", "-----支付取消----");
								Gbtg.buyCancel(PayID);
							}
						});
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Goes straight to Unicom billing with no provider check and no security check. It still needs
	 * Init to have set mActivity.
	 */
	public static void PayLT(HashMap<String, String> mHashMap){
		PayID=mHashMap.get("PayID");
		Utils.getInstances().pay(mActivity, mHashMap.get("LT"), offLineListener);
	}
	
	/**
	 * Shared by every Unicom payment. Codes 1, 2 and 3 map to success, failure and cancel, and any
	 * other code reports nothing to Gbtg.
	 */
	private static Utils.UnipayPayResultListener offLineListener =new Utils.UnipayPayResultListener() {		
		@Override
		public void PayResult(String arg0, int resultCode, int arg2, String arg3) {
			Log.e("TAG", "---01:"+arg0);
			Log.e("TAG", "---arg2:"+arg2);
			Log.e("TAG", "---arg3:"+arg3);
			switch (resultCode) {
			case 1:					
				//订购成功
				Log.i("SSJG","paySuccess");
				Gbtg.buySuccess(PayID);
				break;
			case 2:
				//订购失败
				Log.i("SSJG","payFaid");
				Gbtg.buyFaid(PayID);
				break;
			case 3:
				//订购取消
				Log.i("SSJG","payCancel");
				Gbtg.buyCancel(PayID);
				break;

			default:
				break;
			}			
		}
	}; 
	
	public static void MiguExit(){
		 // Confirming the exit finishes the stored activity, and cancelling does nothing.
		 GameInterface.exit(mActivity, new GameInterface.GameExitCallback() {  
	            @Override  
	            public void onConfirmExit() { 
	            	mActivity.finish();
	            }  
	  
	            @Override  
	            public void onCancelExit() {  
	            }  
	        }); 
	}
}
