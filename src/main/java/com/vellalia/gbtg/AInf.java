/*
 * Static bridge between Lua scripts in a Cocos2d-x game and Android, with results returned as flat
 * JSON strings. Lua passes integer function handles, and every call goes through s_instance, the
 * Gbtg activity, which must be assigned before any method is used. Methods that answer Lua switch
 * to the GL thread with runOnGLThread, call the Lua function once and then release its handle, so
 * each handle serves a single reply. Replies combine storage state, package data, the channel ID,
 * values kept in the "gameConf" preferences and, for getImsi, data from BMgr.
 */
package com.vellalia.gbtg;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import com.renronex.othersdk.OtherClass;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class AInf {
	public static Gbtg s_instance = null;
	public static String TAG = "AInf";
	/**
	 * Lua handle saved by onConnectionChange; 0 means no handle has been registered yet.
	 */
	public static int connectionChangeLuaFun = 0;

	/**
	 * Reads the "cid" asset and joins its lines with no separator between them; any failure, such
	 * as a missing asset, leaves "unknown".
	 */
	public static String getChannelId() {
		String channelId = "unknown";
		try {
			InputStream ins = s_instance.getAssets().open("cid");
			if (ins != null) {
				StringBuilder sb = new StringBuilder();
				BufferedReader reader = new BufferedReader(new InputStreamReader(ins));
				while (reader.ready()) {
					sb.append(reader.readLine());
				}
    			reader.close();
				channelId = sb.toString();
			}
		} catch (Exception e) {
		}
		return channelId;
	}
	
	public static void getAppInfo(final int luaCallbackFunction) {
		s_instance.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				HashMap<String, Object> data = new HashMap<String, Object>();
				// When external storage is not mounted, only hasSDCard=false is set; otherwise
				// basePath is the storage root plus a trailing separator, e.g.
				// "/storage/emulated/0/".
				if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					data.put("hasSDCard", false);
				} else {
					String sdcardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
					String basePath = sdcardPath + File.separator;
					data.put("hasSDCard", true);
					data.put("basePath", basePath);
				}

				// One try block covers all package lookups. An exception, for example a null
				// metaData bundle when the manifest has no meta-data, stops filling at that point,
				// and the partial map is still sent.
				try {
					PackageInfo appInfo = s_instance.getPackageManager().getPackageInfo(s_instance.getPackageName(), PackageManager.GET_META_DATA);
					data.put("versionCode", appInfo.versionCode);
					data.put("packageName", appInfo.packageName);
					data.put("versionName", appInfo.versionName);
					data.put("appID", "YOUR_MM_APP_ID");
					String apkFilePath = s_instance.getApplicationInfo().sourceDir;
					data.put("apkPath", apkFilePath);
					ApplicationInfo ainfo = s_instance.getBaseContext().getPackageManager().getApplicationInfo(s_instance.getBaseContext().getPackageName(), PackageManager.GET_META_DATA);
					// getBoolean returns false when the key is absent, so dservice is added only
					// when the flag is present and true.
					boolean dservice = ainfo.metaData.getBoolean("dservice");
					if (dservice) {
						data.put("dservice", "1");
					}
					
					String qd = AInf.getChannelId();
					data.put("channelId", qd);
					
					SharedPreferences prefs = s_instance.getSharedPreferences("gameConf", Context.MODE_PRIVATE);
					String skip = prefs.getString("skipMovie", "0");
					data.put("skipMovie", skip);
					data.put("brand", Build.BRAND);
				} catch (Exception e) {
					e.printStackTrace();
				}

				// map2Json turns every value into a string, so versionCode and hasSDCard reach Lua
				// as strings such as "12" and "true".
				String jsonData = AUtils.map2Json(data);
				Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallbackFunction, jsonData);
				Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallbackFunction);			
			}
		});
	}
	
	/**
	 * Persists the value that getAppInfo later reads back as skipMovie; commit writes
	 * synchronously.
	 */
	public static void setSkipMovie(String status) {
		SharedPreferences prefs = s_instance.getSharedPreferences("gameConf", Context.MODE_PRIVATE);
		prefs.edit().putString("skipMovie", status).commit();
	}
	
	/**
	 * Returns 1 when free bytes are at least need_space, else 0. Type 1 checks external storage
	 * and any other type checks the data partition; e.g. need_space 1048576 requires 1 MiB free.
	 */
	public static int checkAvailableBlock(int need_space, int type) {
		long sd_size = 0;
		
		if (type == 1) {
			sd_size = readSDCard();
		} else {
			sd_size = readSystem();
		}
		int result = 0;
		if (sd_size >= need_space) {
			result = 1;
		}
		return result;
	}
	
	/**
	 * Free space in bytes is block size times available blocks, multiplied as longs; the result is
	 * 0 when storage is not mounted.
	 */
	public static long readSDCard() {
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			File sdcardDir = Environment.getExternalStorageDirectory();
			StatFs sf = new StatFs(sdcardDir.getPath());
			long blockSize = sf.getBlockSize();
			long availCount = sf.getAvailableBlocks();
			return blockSize * availCount;
		}
		return 0;
	}
 
	public static long readSystem() {
		File root = Environment.getDataDirectory();
		StatFs sf = new StatFs(root.getPath());
		long blockSize = sf.getBlockSize();
		long availCount = sf.getAvailableBlocks();
		return blockSize * availCount;
	}

	/**
	 * Only stores the handle; nothing in this class calls it or releases it.
	 */
	public static void onConnectionChange(int luaCallbackFunction) {
		connectionChangeLuaFun = luaCallbackFunction;
	}
	
	public static void openLink(String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(url));
		s_instance.startActivity(intent);
	}
	
	public static void getImsi(final int luaCallbackFunction) {
		s_instance.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				HashMap<String, Object> data = new HashMap<String, Object>();

				// If BMgr returns an empty IMSI, the last value saved in gameConf is used instead;
				// a non-empty IMSI overwrites the saved copy, so Lua gets the last known value
				// when the SIM can't be read.
				String imsi = BMgr.getImsi();
				String imei = BMgr.getImei();
				SharedPreferences prefs = s_instance.getSharedPreferences("gameConf", Context.MODE_PRIVATE);
				if ("".equals(imsi)) {
					imsi = prefs.getString("imsi", "");
				} else {
					prefs.edit().putString("imsi", imsi).commit();
				}
				data.put("imsi", imsi);
				data.put("imei", imei);
				data.put("operator", BMgr.getOperator());
				String jsonData = AUtils.map2Json(data);
				Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallbackFunction, jsonData);
				Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallbackFunction);
			}
		});
	}
	
	/**
	 * paramStr is a ";"-separated list of "name,value" pairs, e.g. "a,1;b,2" sends a=1 and b=2;
	 * pairs without exactly one comma are skipped. Success and failure both answer Lua on the GL
	 * thread and release the handle.
	 */
	public static void doHttpPost(final String url, final String paramStr, final int luaCallbackFunction) {
		AsyncHttpClient client = new AsyncHttpClient();
		
		AsyncHttpResponseHandler _responseHandler = new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String resp) {
				System.out.println("send success");
				callback(resp);
			}

			@Override
			public void onFailure(Throwable error) {
				System.out.println("send failed");
				HashMap<String, Object> ret = new HashMap<String, Object>();
				// A failure reaches Lua as {"result":"1","error":"..."}, so scripts can tell it
				// apart from a raw success body.
				ret.put("result", 1);
				ret.put("error", error.toString());
				callback(AUtils.map2Json(ret));
			}
			
			private void callback(final String ret) {
				s_instance.runOnGLThread(new Runnable() {
					@Override
					public void run() {
						Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallbackFunction, ret);
						Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallbackFunction);
					}
				});
			}
		};
		
		RequestParams params = new RequestParams();
		if (!"".equals(paramStr)) {
			String[] sarray = paramStr.split(";");
			for (int i = 0; i < sarray.length; i++) {
				String[] p = sarray[i].split(",");
				if (p.length == 2) {
					params.put(p[0], p[1]);
				}
			}
		}

		client.setTimeout(5000);
		client.post(url, params, _responseHandler);
	}

	/**
	 * Gbtg.onExit receives the Lua handle and decides what to do with it.
	 */
	public static void exitGame(int luaCallback) {
		s_instance.onExit(luaCallback);
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static void copyFromClipboard(final int luaCallback) {
		s_instance.runOnUiThread(new Runnable() {
			// Kept as a field of the Runnable so the nested GL-thread Runnable can read the value
			// once it is set.
			String ret="";
			@Override
			public void run() {
				try {
					// Above API 11, reads the last item of the primary clip as text; otherwise
					// uses the older text ClipboardManager. Any exception leaves ret as "", and
					// Lua is still called back with it.
					if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
						ClipboardManager c = (ClipboardManager) s_instance.getSystemService(Context.CLIPBOARD_SERVICE);
						if (c.hasPrimaryClip()) {
							ClipData clipData = c.getPrimaryClip();
							int count = clipData.getItemCount();
							ClipData.Item item = clipData.getItemAt(count - 1);
							CharSequence str = item.coerceToText(s_instance);
							ret = str.toString();
						}
					} else {
						android.text.ClipboardManager c = (android.text.ClipboardManager) s_instance.getSystemService(Context.CLIPBOARD_SERVICE);
						ret = c.getText().toString();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				s_instance.runOnGLThread(new Runnable() {
					@Override
					public void run() {
						Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallback, ret);
						Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallback);
					}
				});
			}
		});
	}
	
	public static void gamePause() {
		OtherClass.getInstance().Ad();
	}
	
	
}
