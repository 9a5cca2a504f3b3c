/*
 * Sends in-game purchases to payment SDKs through a process-wide singleton. The singleton maps
 * product names to charge codes and tries HyWxWapPay first; if that reports an error, it falls
 * back to Xiaomi unified pay, logging in first when needed. init(Application) must run before any
 * payment so both SDKs are initialised. init(Context, Activity) must run before pay or otherExit,
 * because both use the stored activity and context. All state is static, so the latest callback
 * receives every result, and the login flag and pending charge code persist across purchases.
 */
package com.renronex.othersdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.wxwap.HyWxWapPay;
import com.xiaomi.gamecenter.wxwap.PayResultCallback;
import com.xiaomi.gamecenter.wxwap.model.WxRepeatPurchase;

import java.util.HashMap;
import java.util.UUID;

public class OtherClass {
	/**
	 * Replaced on every pay call, so when purchases overlap, all results go to the most recent
	 * caller.
	 */
	private static RenroNexOtherCallback payCallback;
	private static RenroNexOtherExitCallback callback;
	private static OtherClass instance;
	private static Activity mActivity;
	private static Context mContext;
	/**
	 * Fills the product-name-to-charge-code table; the keys must match exactly the product names
	 * that the game passes to pay.
	 */
	private OtherClass(){
		mi_payid.put("钻石特惠包", "gd001");
		mi_payid.put("超神复活", "33802");
		mi_payid.put("首次复活", "gd003");
		mi_payid.put("金币特惠包", "gd004");
		mi_payid.put("体力大礼包", "gd005");
		mi_payid.put("超值礼包", "gd006");
		mi_payid.put("绝世神剑礼包", "gd007");
		mi_payid.put("光束巨炮礼包", "gd008");
		mi_payid.put("果宝神器套装", "gd009");
		mi_payid.put("道具礼包", "gd010");
		mi_payid.put("果宝战神礼包", "gd011");
		mi_payid.put("战神大礼包", "gd012");
		mi_payid.put("幸运宝箱", "gd013");

		mi_payid.put("20钻石", "gd014");
		mi_payid.put("50钻石", "gd015");
		mi_payid.put("100钻石", "gd016");
		mi_payid.put("250钻石", "gd017");
	}
	public static OtherClass getInstance(){
		if(instance==null){
			synchronized (OtherClass.class) {
				instance = new OtherClass();
			}
		}
		return instance;
	}
	public void init(Context context, Activity activity) {
		mContext=context;
		mActivity=activity;
		// Caches the subscriber ID now so that doPay can attach it to each Xiaomi order as user
		// info.
		getImsi(mContext);
	}
	
	public void init(Application application) {
		MiAppInfo appInfo = new MiAppInfo();
		appInfo.setAppId(Constant.App_Id);// 小米平台分配的应用ID
		appInfo.setAppKey(Constant.App_Key);// 小米平台分配的应用的key
		MiCommplatform.Init(application, appInfo);
		HyWxWapPay.init(application, Constant.App_Id, Constant.App_Key);
		
		
	}
	public void Ad() {
		
	}
	/**
	 * payid is not used; the charge code is looked up by productName, e.g. "20钻石" gives "gd014".
	 * It is kept in pay_code for a retry after login and then sent to doPayWX.
	 */
	public void pay(String payid,String productName, String price,
			RenroNexOtherCallback callback) {
		Log.i("OtherClass", "productName:" + productName+",price:"+price);

		payCallback=callback;
		pay_code = String.valueOf(mi_payid.get(productName));
		Log.e("TAG", "------------------------------------pay_code:"+pay_code);
		doPayWX(String.valueOf(mi_payid.get(productName)));
		
	}
	
	private void doLogin() {
		MiCommplatform.getInstance().miLogin(mActivity,
				new OnLoginProcessListener() {

					@Override
					public void finishLoginProcess(int returnCode,
							MiAccountInfo accountInfo) {
						switch (returnCode) {
						case 0:// 登陆成功
							// On success, marks the user as logged in and immediately repeats the
							// purchase with the pending charge code; any other return code leaves
							// islogin false.
							long uid = accountInfo.getUid();
							System.out.println("xiaomi uid:" + uid);
							islogin=true;
							if(pay_code != null){
								doPay(pay_code);
							}
							
							break;
						default:
							break;
						}
					}
				});
	}

	private void doPay(String code_) {
		MiBuyInfo miBuyInfo = new MiBuyInfo();
		// A new random UUID on each attempt gives every order a unique ID, so a retry after login
		// is a separate order.
		miBuyInfo.setCpOrderId(UUID.randomUUID().toString());// 订单号唯一
		miBuyInfo.setCpUserInfo(imsi);
		miBuyInfo.setProductCode(code_);// 参数为计费代码
		miBuyInfo.setCount(1);// 购买数量
		MiCommplatform.getInstance().miUniPay(mActivity, miBuyInfo,
				new OnPayProcessListener() {
					@Override
					public void finishPayProcess(int code) {
						// -18006 (order still being processed) sends no callback at all; any
						// unknown code is reported as a failure.
						switch (code) {
						case -18003:// 购买失败
							payCallback.payFaild("购买失败!");
							break;
						case -18004:// 取消购买
							payCallback.payCancal();
							break;
						case 0:// 购买成功
							payCallback.paySusses();
							break;
						case -18006:
							break;// 订单处理中
						default:
							payCallback.payFaild("购买失败!");
							break;
						}
					}
				});
	}

	private void doPayWX(String code_) {
		WxRepeatPurchase purchase = new WxRepeatPurchase();
		purchase.setCpOrderId(UUID.randomUUID().toString());// 订单号唯一
		purchase.setChargeCode(code_);// 短代编码
		HyWxWapPay.getInstance().pay(mActivity, purchase,
				new PayResultCallback() {
					@Override
					public void onSuccess(String cpOrderId) {
						// 支付成功
						payCallback.paySusses();
					}

					@Override
					public void onError(int errorcode, String errMsg) {
						// 微信支付失败，改用小米支付
						Log.d("TAG", errMsg);
						// Runs on the UI thread: if the user is logged in, it pays again through
						// Xiaomi with the same code; otherwise it shows a login prompt and starts
						// doLogin, whose success handler retries with pay_code.
						mActivity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (islogin) {
									doPay(code_);
								}else{
									Toast.makeText(mActivity, "请先登录账号！", Toast.LENGTH_LONG).show();
								doLogin();
								}

							}
						});

					}

				});
	}

	public void onResume() {
		
	}
	public void onPuase() {
		
	}
	public void onDestroy() {
		
	}
	/**
	 * Stores the exit callback statically and builds the dialog on the UI thread with mContext, so
	 * init(Context, Activity) must have run first; only the confirm button reports back.
	 */
	public void otherExit(RenroNexOtherExitCallback Exitcallback) {
		callback=Exitcallback;
		mActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Dialog alertDialog = new AlertDialog.Builder(mContext)
						.setMessage("是否确定退出游戏")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										callback.GuGameExit();
									}
								})
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {

									}
								}).create();
				alertDialog.show();
			}
		});

	}
	
	private static String imsi = null;// 设置当前 sim用户
	private static String pay_code = null;// 当前计费代码

	private static boolean islogin = false;// 判断用户是否已经登陆
	private static String getImsi(Context context) {
		// TelephonyManager is queried only while no non-blank value is cached; after that, the
		// cached value is reused for the life of the process.
		if (imsi == null || imsi.trim().length() <= 0) {
			TelephonyManager telephonyManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			imsi = telephonyManager.getSubscriberId();
		}
		return imsi;
	}
	/**
	 * Values are Strings but typed as Object, which is why pay converts them with String.valueOf.
	 */
	HashMap<String, Object> mi_payid = new HashMap<String, Object>();


}
