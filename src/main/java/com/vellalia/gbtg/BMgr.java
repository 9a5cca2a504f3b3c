/*
 * Bridges Lua purchase requests to the payment classes and reports the outcome back to Lua. The
 * constructor must run first: it stores the activity, reads the SIM identifiers, derives the
 * operator code and sets the init flag. pay records the item code, a caller number and a Lua
 * function handle in static fields, then picks a payment path on the UI thread. callBack later
 * reads those same fields, so only the most recent pay call's values are reported.
 */
package com.vellalia.gbtg;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.vellalia.pay.Constant;
import com.vellalia.pay.Pay;

import java.util.HashMap;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class BMgr {
	private static String imei=null;	//SIM卡序列号
	private static String imsi=null;	//客户标识
	/**
	 * Defaults to 5 until the constructor replaces it with the result of getOperatorByImsi.
	 */
	private static int operator = 5;
	/**
	 * Stays 0 until the constructor finishes; read through isPayInit.
	 */
	private static int init_ = 0;
	public static Cocos2dxActivity activity;
	static String payCode;
	static int randNum;
	/**
	 * Lua function handle from the latest pay call; callBack invokes it once and then releases it.
	 */
	static int luaPayCallbackFunction;

	public BMgr(Cocos2dxActivity activity) {
		BMgr.activity = activity;
		operator = getOperatorByImsi(getImsi(BMgr.activity));
		getImsi(BMgr.activity);
		getImei(BMgr.activity);
		init_ =1 ;

		Constant.getPayConf(activity);
	}
	
	
	/**
	 * 支付接口
	 * 
	 * @param code
	 *            支付任务编号
	 */
	public static void pay(final String code,int rand,int luaCallbackFunction,final int payType) {
		payCode = code;
		randNum=rand;
		luaPayCallbackFunction = luaCallbackFunction;
        Log.e("TAG", "----code--" + code);
		activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	// The carrier path is taken only when an IMSI was read and payType is not 99, so
            	// payType 99 forces Pay.SdkPay even with a SIM present.
            	if(!"".equals(getImsi()) && getImsi()!=null && payType!=99){
        			Log.e("TAG", "----有卡支付---");
                    Pay.MGPay(Constant.getPayCode(code));
                }else{//无卡支付
                	Log.e("TAG", "----无卡支付---");
                	Pay.SdkPay(Constant.getPayCode(code));
                }
                
            }
        });
	}
	public static void pay(final String code,int rand,int luaCallbackFunction) {
		payCode = code;
		randNum=rand;
		luaPayCallbackFunction = luaCallbackFunction;
        Log.e("TAG", "----code--" + code); 
		activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	// Same choice as the four-argument overload, without the payType override.
            	if(!"".equals(getImsi()) && getImsi()!=null){
        			Log.e("TAG", "----有卡支付---");
                    Pay.MGPay(Constant.getPayCode(code));
                }else{//无卡支付
                	Log.e("TAG", "----无卡支付---");
                	Pay.SdkPay(Constant.getPayCode(code));
                }
            }
        });
	}

	/**
	 * resultCode is 0, 1 or 2, as passed by Gbtg's buySuccess, buyFaid and buyCancel.
	 */
	public static void callBack(final int resultCode){
        activity.runOnGLThread(new Runnable()
        {
            @Override
            public void run()
            {
            	
                // e.g. after pay("a", 7, h), with operator 2 and result 0, the map holds result 0,
                // operator 2, payType "a" and randNum 7; it is serialised by AUtils.map2Json and
                // handed to function h.
                HashMap<String, Object> data = new HashMap<String, Object>();
                data.put("result", resultCode);
                data.put("operator", operator);
				data.put("payType", payCode);
				data.put("randNum", randNum);
				String result = AUtils.map2Json(data);
			    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaPayCallbackFunction,result);
                // Once released, the handle cannot serve another callback, so each pay call must
                // supply a fresh handle.
                Cocos2dxLuaJavaBridge.releaseLuaFunction(luaPayCallbackFunction);
            }
        });

    }
	
    /**
     * 获得SIM卡序列号
     */
	private static String getImei(Context c) {
		// TelephonyManager is queried only while the cached value is null or blank, so a value
		// once read is reused.
		if(null == imei || imei.trim().length()<=0) imei = ((TelephonyManager) c
				.getSystemService(Context.TELEPHONY_SERVICE)).getSimSerialNumber();
		return imei;
	}
	/**
	 * 获得手机IMSI
	 */
	private static String getImsi(Context c) {
		// Same caching as getImei, applied to the subscriber ID.
		if(null == imsi || imsi.trim().length()<=0) imsi = ((TelephonyManager) c
				.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
		return imsi;
	}
	
	/**
	 * 通过IMSI判断手机的运营商
	 */
	private int getOperatorByImsi(String imsi) {
		// op stays 0 when an IMSI is present but matches none of the listed prefixes.
		int op = 0;
		if (imsi != null) {
			// e.g. "460011234567890" starts with "46001" and yields 2, while a null IMSI yields
			// 99.
			if (imsi.startsWith("46000") || imsi.startsWith("46002")
					|| imsi.startsWith("46007") || imsi.startsWith("46020")) {
				op = 5;
			} else if (imsi.startsWith("46001") || imsi.startsWith("46006")
					|| imsi.startsWith("46009")) {
				op = 2;
			} else if (imsi.startsWith("46003") || imsi.startsWith("46005")
					|| imsi.startsWith("46011")) {
				op = 4;
			}

		
			} else {
			op = 99;
		}
		return op;
	}
	
	/**
	 * 获取运营商 0为未识别；5为移动，2为联通，4为电信，99为无IMSI。
	 */
	public static int getOperator()
	{
		return operator;
	}
	public static String getImsi()
	{
		// Returns "" instead of null, so callers never receive a null IMSI from this method.
		if(null==imsi) return "";
		return imsi;
	}
	public static String getImei()
	{
		if(null==imei) return "";
		return imei;
	}
	
	public static int isPayInit() {
		return init_;
	}
}
