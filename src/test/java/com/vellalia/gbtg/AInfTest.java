/*
 * Robolectric tests for AInf, whose methods take a Lua function id and answer that function. Each
 * test starts a fresh game through TestGame, calls AInf, then reads what that id received from the
 * bridge log through TestGame.lua. The tests cover app info and the skip-movie flag, storage
 * checks, SIM details, connection-change pushes, links, HTTP posts, exit dialogs and the
 * clipboard. Every test uses its own Lua id.
 */
package com.vellalia.gbtg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class AInfTest {
	@Test
	public void appInfoGivesPackageMetaDataChannelAndSdCard() throws Exception {
		TestGame.start(null);
		// Mounting external storage is what makes hasSDCard read "true" below.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		AInf.getAppInfo(1);
		JSONObject info = new JSONObject(TestGame.lua(1));
		assertEquals("com.renronex.mxzdy.egame", info.getString("packageName"));
		assertEquals("1", info.getString("versionCode"));
		assertEquals("1.0", info.getString("versionName"));
		// These values all come back as strings, and skipMovie stays "0" until setSkipMovie is
		// called, as the next test shows.
		assertEquals("1", info.getString("dservice"));
		assertEquals("10000", info.getString("channelId"));
		assertEquals("0", info.getString("skipMovie"));
		assertEquals("true", info.getString("hasSDCard"));
		assertTrue(info.getString("basePath").endsWith("/"));
	}

	@Test
	public void skipMovieIsRemembered() throws Exception {
		TestGame.start(null);
		// The flag set here must appear in the next getAppInfo reply.
		AInf.setSkipMovie("1");
		AInf.getAppInfo(2);
		assertEquals("1", new JSONObject(TestGame.lua(2)).getString("skipMovie"));
	}

	@Test
	public void availableBlockChecksSdCardOrSystemStorage() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The shadow stats are total, free and available blocks: 10 available on the card and 50
		// on internal storage.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100, 10, 10);
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 100, 50, 50);
		int block = ShadowStatFs.BLOCK_SIZE;
		// The check is inclusive. Exactly 10 blocks fit on the card (1) and one byte more does not
		// (0). Mode 2 checks internal storage, where 50 blocks fit.
		assertEquals(1, AInf.checkAvailableBlock(10 * block, 1));
		assertEquals(0, AInf.checkAvailableBlock(10 * block + 1, 1));
		assertEquals(1, AInf.checkAvailableBlock(50 * block, 2));
		// With the card removed, mode 1 answers 0 even for a single byte.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		assertEquals(0, AInf.checkAvailableBlock(1, 1));
	}

	@Test
	public void imsiIsKeptWhenTheSimIsGone() throws Exception {
		// imei is expected to carry the SIM serial, which TestGame builds as 8986 plus the IMSI.
		// Operator 2 goes with the 46001 prefix.
		TestGame.start("460011234567890");
		AInf.getImsi(3);
		JSONObject sim = new JSONObject(TestGame.lua(3));
		assertEquals("460011234567890", sim.getString("imsi"));
		assertEquals("8986460011234567890", sim.getString("imei"));
		assertEquals("2", sim.getString("operator"));

		// A new process state with no SIM clears the static copies, yet the IMSI read above must
		// still be reported while the operator falls back to 99.
		TestGame.start(null);
		AInf.getImsi(4);
		JSONObject noSim = new JSONObject(TestGame.lua(4));
		assertEquals("460011234567890", noSim.getString("imsi"));
		assertEquals("99", noSim.getString("operator"));
	}

	@Test
	public void connectionChangesReachLuaOnlyWithAListener() throws Exception {
		Gbtg game = TestGame.start(null);
		ConnectivityManager connectivity = game.getSystemService(ConnectivityManager.class);
		Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
		// With no Lua listener registered, a connectivity broadcast must log nothing to the
		// bridge.
		game.sendBroadcast(change);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowLog.getLogsForTag(Cocos2dxLuaJavaBridge.TAG).isEmpty());

		// Registers Lua function 5. Each row below is an active network type (-1 for none) and the
		// status Lua should get: 0 none, 1 Wi-Fi, 2 mobile.
		AInf.onConnectionChange(5);
		int[][] networks = {{-1, 0}, {ConnectivityManager.TYPE_WIFI, 1}, {ConnectivityManager.TYPE_MOBILE, 2}};
		for (int[] network : networks) {
			shadowOf(connectivity).setActiveNetworkInfo(network[0] < 0 ? null : ShadowNetworkInfo.newInstance(
					NetworkInfo.DetailedState.CONNECTED, network[0], 0, true, NetworkInfo.State.CONNECTED));
			// lua() returns the first matching entry, so the log is cleared here, or the value
			// from the previous round would be read again.
			ShadowLog.clear();
			game.sendBroadcast(change);
			assertEquals(String.valueOf(network[1]), TestGame.lua(5));
		}
	}

	@Test
	public void openLinkViewsTheUrl() throws Exception {
		Gbtg game = TestGame.start(null);
		AInf.openLink("https://localhost/news");
		Intent view = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("https://localhost/news", view.getDataString());
	}

	@Test
	public void httpPostGivesTheReplyOrTheError() throws Exception {
		TestGame.start(null);
		// Port 0 lets the system pick a free loopback port, and the handler echoes the request
		// body back.
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/post", exchange -> {
			byte[] body = exchange.getRequestBody().readAllBytes();
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/post";
		try {
			// Params are key,value pairs separated by semicolons. The echo shows them form-encoded
			// as name=gb and level=3, and the pair without a comma is dropped.
			AInf.doHttpPost(url, "name,gb;level,3;broken", 6);
			String reply = TestGame.lua(6);
			assertTrue(reply, reply.contains("name=gb") && reply.contains("level=3") && !reply.contains("broken"));
		} finally {
			server.stop(0);
		}
		// The server is stopped by now, so the post fails and Lua gets JSON with result "1" and
		// the exception text.
		AInf.doHttpPost(url, "", 7);
		JSONObject error = new JSONObject(TestGame.lua(7));
		assertEquals("1", error.getString("result"));
		assertTrue(error.getString("error").contains("Exception"));
	}

	@Test
	public void exitZeroUsesTheCarrierExit() throws Exception {
		Gbtg game = TestGame.start(null);
		// Mode 0 goes straight to the carrier exit, which the stub confirms at once, so the
		// activity finishes without a dialog.
		AInf.exitGame(0);
		assertTrue(game.isFinishing());
	}

	@Test
	public void exitDialogCancelsOrStopsTheGame() throws Exception {
		Gbtg game = TestGame.start(null);
		// Mode 1 first asks whether to quit, and cancelling must leave the game running.
		AInf.exitGame(1);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否确定退出游戏", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(game.isFinishing());

		AInf.exitGame(1);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(game.isFinishing());
		// Cocos2dxHelper logs one line per call, so two lines in all means two sound-stop calls
		// across the cancel and the confirm.
		assertEquals(2, ShadowLog.getLogsForTag("Cocos2dxHelper").size());
	}

	@Test
	public void clipboardTextReachesLua() throws Exception {
		Gbtg game = TestGame.start(null);
		game.getSystemService(ClipboardManager.class).setPrimaryClip(ClipData.newPlainText("code", "GIFT2026"));
		// The primary clip's text reaches Lua unchanged.
		AInf.copyFromClipboard(8);
		assertEquals("GIFT2026", TestGame.lua(8));
	}
}
