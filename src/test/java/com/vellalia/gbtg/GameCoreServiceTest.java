/*
 * Tests for GameCoreService, which starts after boot and posts the SIM's IMSI to a wake endpoint,
 * opening the AppStart launcher at most once a day when the reply's state is 1. A loopback
 * HttpServer answers the posts and records their bodies. waitFor paces the asserts against the
 * service's background work.
 */
package com.vellalia.gbtg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.renronex.mxzdy.egame.AppStart;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameCoreServiceTest {
	@Test
	public void bootBroadcastStartsTheService() {
		Application app = RuntimeEnvironment.getApplication();
		// A boot-completed broadcast must make the app start GameCoreService once the main looper
		// runs the receiver.
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(GameCoreService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	/** Waits up to millis for the server to get count posts, then lets the reply be handled. */
	private static void waitFor(List<String> posts, int count, int millis) throws InterruptedException {
		// Polls every 20 ms, so 15000 ms allows up to 750 polls, and stops early once count posts
		// have arrived.
		for (int i = 0; i < millis / 20 && posts.size() < count; i++) {
			Thread.sleep(20);
		}
		// About 200 ms of looper idling then lets the reply's main-thread work, such as starting
		// an activity, run before the asserts.
		for (int i = 0; i < 10; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	@Test
	public void stateOneOpensTheLauncherOnceADay() throws Exception {
		TestGame.newProcess("460001234567890");
		List<String> posts = new CopyOnWriteArrayList<>();
		String[] reply = {"{\"state\":1}"};
		// The service is expected to post to port 18765 on this host, so the server binds that
		// fixed port.
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 18765), 0);
		server.createContext("/msg_push/wake.php", exchange -> {
			posts.add(new String(exchange.getRequestBody().readAllBytes()));
			byte[] body = reply[0].getBytes();
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		try {
			Application app = RuntimeEnvironment.getApplication();
			// Creating the service must run the first check with no explicit call.
			GameCoreService service = Robolectric.buildService(GameCoreService.class).create().get();
			waitFor(posts, 1, 15000);
			assertEquals(List.of("imsi=460001234567890"), posts);
			assertEquals(AppStart.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
			SharedPreferences prefs = app.getSharedPreferences("GameCoreService", 0);
			int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
			// A state-1 reply stores today's day of month as lastDay.
			assertEquals(today, prefs.getInt("lastDay", 0));

			// A second check on the same day must post nothing, so the day test runs before any
			// request.
			service.new CheckTask().run();
			waitFor(posts, 2, 500);
			assertEquals(1, posts.size());

			// today % 28 + 1 always gives a different day in 1..28 (28 gives 1, 31 gives 4), so
			// the next check goes ahead.
			prefs.edit().putInt("lastDay", today % 28 + 1).commit();
			reply[0] = "{\"state\":0}";
			service.new CheckTask().run();
			waitFor(posts, 2, 5000);
			// With state 0 the post still happens, but no activity starts and lastDay keeps the
			// value written above, so only state 1 records the day.
			assertEquals(2, posts.size());
			assertNull(shadowOf(app).getNextStartedActivity());
			assertEquals(today % 28 + 1, prefs.getInt("lastDay", 0));
		} finally {
			server.stop(0);
		}
	}
}
