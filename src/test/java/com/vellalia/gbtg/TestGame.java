/*
 * Resets static fields by reflection, since they otherwise keep their values from one test to the
 * next, and reads Lua results back from the bridge stub's log. newProcess must run before Gbtg is
 * built, and start does both in that order. lua polls for the value a given function id received.
 */
package com.vellalia.gbtg;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.telephony.TelephonyManager;

import cn.cmgame.billing.api.GameInterface;
import cn.egame.terminal.paysdk.EgamePay;

import com.unicom.dcLoader.Utils;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.wxwap.HyWxWapPay;

import java.lang.reflect.Field;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Starts the game on the state of a new process, with the given SIM, and reads what Lua gets. */
public class TestGame {
	public static void newProcess(String imsi) throws Exception {
		// Fields are looked up by name string, so renaming any listed field makes getDeclaredField
		// throw NoSuchFieldException and the tests fail.
		clear("com.vellalia.gbtg.BMgr", "imsi", "imei", "init_");
		clear("com.vellalia.pay.Pay", "Mpay");
		clear("com.vellalia.pay.MiguPay", "MMiguPay");
		clear("com.vellalia.pay.SdkPay", "MsdkPay");
		clear("com.renronex.othersdk.OtherClass", "imsi", "islogin");
		clear("com.vellalia.gbtg.GameCoreService", "imsi");
		// Zero means no Lua listener for connection changes, as in a new process.
		AInf.connectionChangeLuaFun = 0;
		GameInterface.paid = EgamePay.paid = Utils.paid = MiCommplatform.paid = HyWxWapPay.paid = false;
		TelephonyManager phone = RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class);
		shadowOf(phone).setSubscriberId(imsi);
		// The SIM serial is 8986 plus the IMSI so tests can check it. With no IMSI both values are
		// null, as with no SIM.
		shadowOf(phone).setSimSerialNumber(imsi == null ? null : "8986" + imsi);
	}

	public static Gbtg start(String imsi) throws Exception {
		newProcess(imsi);
		// setup() drives create, start and resume, so everything Gbtg does on launch has happened
		// when this returns.
		return Robolectric.buildActivity(Gbtg.class).setup().get();
	}

	private static void clear(String className, String... names) throws Exception {
		for (String name : names) {
			Field field = Class.forName(className).getDeclaredField(name);
			field.setAccessible(true);
			Class<?> type = field.getType();
			// Primitives can't hold null, so ints get 0 and booleans false. The field must be
			// static, because the target object passed is null.
			field.set(null, type == int.class ? (Object) 0 : type == boolean.class ? (Object) false : null);
		}
	}

	/** Waits up to five seconds for the value that the Lua function fn gets, else null. */
	public static String lua(int fn) throws InterruptedException {
		for (int i = 0; i < 250; i++) {
			// Idling the main looper first lets callbacks posted by background work log their
			// value.
			shadowOf(Looper.getMainLooper()).idle();
			for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Cocos2dxLuaJavaBridge.TAG)) {
				// The space keeps ids apart: for fn 2 an entry "20 {...}" does not match. The text
				// after the first space is returned, and since the first match wins, a repeated id
				// reads its oldest value.
				if (item.msg.startsWith(fn + " ")) {
					return item.msg.substring(item.msg.indexOf(' ') + 1);
				}
			}
			Thread.sleep(20);
		}
		return null;
	}
}
