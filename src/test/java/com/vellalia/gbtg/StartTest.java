/*
 * Follows a cold start with a China Mobile SIM. By the time the GameApplication exists, the Xiaomi
 * platform has logged Init. The AppStart launcher opens Gbtg and finishes. Creating Gbtg is what
 * sets up payment, the operator, the pay codes, a connectivity receiver and GameCoreService.
 */
package com.vellalia.gbtg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.renronex.mxzdy.egame.AppStart;
import com.renronex.mxzdy.egame.GameApplication;
import com.vellalia.pay.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void launcherOpensTheGameWhichSetsEverythingUp() throws Exception {
		TestGame.newProcess("460001234567890");
		Application app = RuntimeEnvironment.getApplication();
		assertTrue(app instanceof GameApplication);
		assertEquals("Init", ShadowLog.getLogsForTag("MiCommplatform").get(0).msg);
		AppStart start = Robolectric.buildActivity(AppStart.class).setup().get();
		Intent next = shadowOf(start).getNextStartedActivity();
		assertEquals(Gbtg.class.getName(), next.getComponent().getClassName());
		assertTrue(start.isFinishing());

		// Payment stays uninitialized until Gbtg is created with the launcher's intent, so the
		// launcher itself sets none of it up.
		assertEquals(0, BMgr.isPayInit());
		Robolectric.buildActivity(Gbtg.class, next).setup();
		assertEquals(1, BMgr.isPayInit());
		assertEquals(5, BMgr.getOperator());
		assertEquals("钻石特惠包", Constant.getPayCode("gd001").get("Name"));
		assertTrue(shadowOf(app).hasReceiverForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)));
		assertEquals(GameCoreService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}
}
