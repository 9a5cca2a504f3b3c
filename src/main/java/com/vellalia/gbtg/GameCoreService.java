/*
 * Background service that asks a server every 30 minutes whether to open the game. The check task
 * first runs 10 seconds after creation and skips the request when the stored day equals today's
 * day of month. getState posts the IMSI to a URL built from the GM_URL manifest metadata. A
 * response with state 1 starts the app's launch activity and records today's day, which suppresses
 * further requests until the day changes.
 */
package com.vellalia.gbtg;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.telephony.TelephonyManager;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class GameCoreService extends Service {
	
	/**
	 * 1000 * 60 * 30 = 1,800,000 ms between checks.
	 */
	private static final int INTERVAL = 1000 * 60 * 30;
	
	public static final String TAG = GameCoreService.class.getName();
	
	private Timer messageCheckTimer;
	private SharedPreferences prefs;
	private String noticeUrl;
	
	@Override
	public void onCreate() {
		super.onCreate();
		try {
			prefs = getBaseContext().getSharedPreferences("GameCoreService", Context.MODE_PRIVATE);
			ApplicationInfo info = getBaseContext().getPackageManager().getApplicationInfo(getBaseContext().getPackageName(), PackageManager.GET_META_DATA);
			// If the metadata or key is missing, the caught exception leaves noticeUrl null and
			// getState sends nothing, though the timer still starts.
			noticeUrl = info.metaData.get("GM_URL").toString()+ "/msg_push/wake.php";
		} catch (Exception e) {
			e.printStackTrace();
		}
		startTimer();
	}
	
	@Override
	public void onDestroy() {
		messageCheckTimer.cancel();
		stopSelf();
		super.onDestroy();
	}
	
	@Override
	public void unbindService(ServiceConnection conn) {
		super.unbindService(conn);
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY lets the system recreate the service after it is killed, which reruns
		// onCreate and restarts the timer.
		return START_STICKY;
	}
	
	private void startTimer() {
		// Keeps one timer per service instance.
		if (messageCheckTimer == null) {
			messageCheckTimer = new Timer();
			messageCheckTimer.schedule(new CheckTask(), 10000, INTERVAL);
		}
	}
	
	private static String imsi = null;
	private String getImsi(Context c) {
		if(null == imsi || imsi.trim().length()<=0) imsi = ((TelephonyManager) c
				.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
		return imsi;
	}
	
	protected void getState() {
		if (noticeUrl != null) {
			try {
				imsi = getImsi(this);
				
				AsyncHttpClient client = new AsyncHttpClient();
				RequestParams p = new RequestParams();
				p.put("imsi", imsi);
				
				AsyncHttpResponseHandler rs = new AsyncHttpResponseHandler() {
					
					@Override
					public void onSuccess(String content) {
						// Bodies of five characters or fewer are ignored without parsing.
						if (content.length() > 5) {
							onResp(content);
						}
					}
					
					@Override
					public void onFailure(Throwable error, String content) {
						System.out.println("fail:" + error.toString());
					}
				};
				client.post(noticeUrl, p, rs);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	private void onResp(String des) {
		System.out.println("resp:" + des);
		try {
			JSONObject js = new JSONObject(des);
			int sta = js.getInt("state");
			if (sta == 1) {
				Intent startActivityIntent = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
				getBaseContext().startActivity(startActivityIntent);
				// 记录当天日期
				int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
				// commit writes synchronously, so the next CheckTask already sees the new day.
				prefs.edit().putInt("lastDay", day).commit();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	class CheckTask extends TimerTask {
		
		@Override
		public void run() {
			System.out.println("check task....");
			int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
			// Defaults to 0, which no day of month equals, so the first check always calls
			// getState; e.g. day 14 with lastDay 13 sends a request, and lastDay 14 skips it.
			int lastDay = prefs.getInt("lastDay", 0);
			System.out.println("day:" + day + ";lastDay:" + lastDay);
			if (day != lastDay) {
				getState();
			}
		}
		
	}
}
