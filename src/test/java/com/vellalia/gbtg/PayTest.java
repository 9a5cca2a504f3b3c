/*
 * Tests for BMgr.pay and the vellalia pay classes. The SIM's IMSI picks the carrier SDK, the SDK
 * stub logs the code it received, and Lua gets JSON with result, operator, pay id and random
 * number. Result is "0" when paid and "1" otherwise, since each stub fails unless its paid flag is
 * set. The pay-code table and the exit flow are checked too.
 */
package com.vellalia.gbtg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;

import cn.cmgame.billing.api.GameInterface;

import com.vellalia.pay.Constant;
import com.vellalia.pay.MiguPay;
import com.vellalia.pay.Pay;
import com.xiaomi.gamecenter.wxwap.HyWxWapPay;

import java.util.HashMap;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
	/**
	 * Reads Lua function fn's JSON and checks the four fields that each pay test compares.
	 */
	private static void assertLuaGot(int fn, String result, String operator, String code, String rand) throws Exception {
		JSONObject got = new JSONObject(TestGame.lua(fn));
		assertEquals(result, got.getString("result"));
		assertEquals(operator, got.getString("operator"));
		assertEquals(code, got.getString("payType"));
		assertEquals(rand, got.getString("randNum"));
	}

	/**
	 * Returns the earliest entry under the tag, which is the one wanted while a test makes a
	 * single call logged there.
	 */
	private static String lastLog(String tag) {
		return ShadowLog.getLogsForTag(tag).get(0).msg;
	}

	@Test
	public void chinaMobileBillsTheYdCode() throws Exception {
		TestGame.start("460001234567890");
		// A 46000 IMSI goes to the China Mobile SDK, billed with the three-digit YD code 005 taken
		// from gd005.
		BMgr.pay("gd005", 42, 20);
		assertLuaGot(20, "1", "5", "gd005", "42");
		assertEquals("doBilling 005", lastLog("GameInterface"));
	}

	@Test
	public void paidCarrierBillReachesLuaAsSuccess() throws Exception {
		TestGame.start("460071234567890");
		GameInterface.paid = true;
		// The fourth argument 0 keeps the carrier path, and 46007 also maps to operator 5.
		BMgr.pay("gd001", 1, 21, 0);
		assertLuaGot(21, "0", "5", "gd001", "1");
	}

	@Test
	public void unicomPaysTheLtCode() throws Exception {
		TestGame.start("460011234567890");
		// Unicom (46001, operator 2) is paid with the LT code, which is 9 followed by the id's
		// digits: gd002 gives 9002.
		BMgr.pay("gd002", 7, 22);
		assertLuaGot(22, "1", "2", "gd002", "7");
		assertEquals("pay 9002", lastLog("Utils"));
	}

	@Test
	public void payLtGoesToUnicomDirectly() throws Exception {
		TestGame.start("460031234567890");
		// PayLT sends the LT code to the Unicom SDK even on a 46003 SIM.
		MiguPay.PayLT(Constant.getPayCode("gd003"));
		assertEquals("pay 9003", lastLog("Utils"));
	}

	@Test
	public void telecomPaysThePayId() throws Exception {
		TestGame.start("460031234567890");
		// Telecom (46003, operator 4) gets the full id as toolsAlias.
		BMgr.pay("gd004", 3, 24);
		assertLuaGot(24, "1", "4", "gd004", "3");
		assertTrue(lastLog("EgamePay").contains("toolsAlias=gd004"));
	}

	@Test
	public void noSimPaysThroughWeChatThenXiaomiLogin() throws Exception {
		TestGame.start(null);
		// Without a SIM the operator is 99. The test expects a log-in prompt, a failed-purchase
		// toast and a TAG log ending in that pay code.
		BMgr.pay("gd002", 9, 25);
		assertLuaGot(25, "1", "99", "gd002", "9");
		assertTrue(ShadowToast.showedToast("请先登录账号！"));
		assertTrue(ShadowToast.showedToast("购买失败!"));
		assertTrue(ShadowLog.getLogsForTag("TAG").stream().anyMatch(item -> item.msg.endsWith("pay_code:33802")));
	}

	@Test
	public void payType99PaysByWeChatWithASim() throws Exception {
		TestGame.start("460001234567890");
		HyWxWapPay.paid = true;
		// Pay type 99 forces WeChat pay even with a China Mobile SIM. The reply keeps operator 5,
		// and the carrier SDK logs nothing.
		BMgr.pay("gd014", 4, 26, 99);
		assertLuaGot(26, "0", "5", "gd014", "4");
		assertTrue(ShadowLog.getLogsForTag("GameInterface").isEmpty());
	}

	@Test
	public void payCodeMatchesTheIdSuffix() throws Exception {
		TestGame.start(null);
		// Codes are found by the id's last three digits, so shop_012 resolves like a gd id. Money
		// is in yuan and MoneyFen is Money times 100 (29 gives 2900). An unknown suffix gives an
		// empty map, not null.
		HashMap<String, String> code = Constant.getPayCode("shop_012");
		assertEquals("战神大礼包", code.get("Name"));
		assertEquals("012", code.get("YD"));
		assertEquals("9012", code.get("LT"));
		assertEquals("29", code.get("Money"));
		assertEquals("2900", code.get("MoneyFen"));
		assertEquals("shop_012", code.get("PayID"));
		assertTrue(Constant.getPayCode("shop_999").isEmpty());
	}

	@Test
	public void carrierAndOperatorComeFromTheImsi() throws Exception {
		// Each row is an IMSI, then the expected provider type and operator. 46000 and 46020 give
		// 1 and 5, 46011 gives 3 and 4, 46099 gives 3 and 0, and a 310 IMSI gives 1 and 0.
		String[][] cases = {{"460001234567890", "1", "5"}, {"460201234567890", "2", "5"},
				{"460111234567890", "3", "4"}, {"460991234567890", "3", "0"}, {"310261234567890", "1", "0"}};
		for (String[] c : cases) {
			Gbtg game = TestGame.start(c[0]);
			assertEquals(c[0], Integer.parseInt(c[1]), Phone.getProvidersType(game));
			assertEquals(c[0], Integer.parseInt(c[2]), BMgr.getOperator());
		}
	}

	@Test
	public void exitAsksThenUsesTheCarrierExit() throws Exception {
		Gbtg game = TestGame.start(null);
		// Exit asks through a dialog. Confirming hands off to the carrier exit, which the stub
		// confirms, so the game finishes.
		Pay.Exit();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(game.isFinishing());
	}
}
