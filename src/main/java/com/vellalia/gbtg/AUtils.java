/*
 * Static helpers for the bridge: starting a service, checking whether a package owns a running
 * task, building the flat JSON strings sent to Lua, and showing a toast from any thread.
 */
package com.vellalia.gbtg;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AUtils {
	public static final String TAG = AUtils.class.getName();

	public static void runService(Context context, Class<?> clss) {
		Log.d(TAG, "starting a service:" + clss.getName());
		Intent serviceIntent = new Intent(context, clss);
		context.startService(serviceIntent);
	}

	/**
	 * Scans up to 100 running tasks. The first task whose top and base activities both belong to
	 * pkgName decides the result, which is true only if that task has running activities.
	 */
	public static boolean isAppExisted(Context context, String pkgName) {
		boolean isAppRunning = false;

		// 获得ActivityManager
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

		// 获得当前运行任务的信息，
		List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(100);

		for (ActivityManager.RunningTaskInfo info : list) {
			if (info.topActivity.getPackageName().equals(pkgName) && info.baseActivity.getPackageName().equals(pkgName)) {
				if (info.numRunning > 0) { // 如果主Activity正在运行！
					isAppRunning = true;
				}
				
				break;
			}
		}

		return isAppRunning;
	}
	
	/**
	 * Builds a single flat object with every value quoted via toString and null turned into "";
	 * pairs follow HashMap iteration order.
	 */
	public static String map2Json(HashMap<String, Object> map) {
		String string = "{";
		char split = '"';
	    for (Iterator<?> it = map.entrySet().iterator(); it.hasNext();) {
	    	Map.Entry<String, Object> e = (Map.Entry<String, Object>) it.next();
	    	string += split + e.getKey() + split;
	    	string += ":";
	    	string += split + (e.getValue() == null ? "" : e.getValue().toString()) + split;
	    	string += ",";
	    }
	    // Removes the comma after the last pair, e.g. {"a":"1", becomes {"a":"1"} once the brace
	    // is added.
	    string = string.substring(0, string.lastIndexOf(","));
	    string += "}";
	    return string;
	}
	
	public static void ToastD(final Context context, final String str){ 

        // Posting to the main looper lets callers on the GL or network threads show a toast.
        Handler handler = new Handler(Looper.getMainLooper()); 
        handler.post(new Runnable() { 

            @Override 
            public void run() { 
                Toast.makeText(context,str,Toast.LENGTH_LONG).show(); 
            } 
        }); 
    } 
	
}
