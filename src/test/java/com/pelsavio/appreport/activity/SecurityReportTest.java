package com.pelsavio.appreport.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;

import app.report.InAppReportStore;
import com.pelsavio.appreport.receiver.ReportNotificationReceiver;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The security report: its screen draws the week's chart; without a licence neither the screen nor its alarm goes on. */
@RunWith(RobolectricTestRunner.class)
public class SecurityReportTest {
	@Test
	public void theReportScreenDrawsAWeekThenClosesWithoutALicence() {
		ActivityController<ReportMainActivity> c = Robolectric.buildActivity(ReportMainActivity.class).create().start();
		assertEquals(7, c.get().barChart.getData().getEntryCount());
		c.resume();
		assertTrue(c.get().isFinishing());
	}

	@Test
	public void theReportAlarmIsCountedButNotAnnouncedWithoutALicence() {
		Application app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(new Intent(app, ReportNotificationReceiver.class)
				.setAction("com.pelsavio.appreport.APP_REPORT_NOTIFICATION"));
		ShadowLooper.idleMainLooper();
		assertEquals(1, InAppReportStore.kv.getInt(InAppReportStore.globalCurNotiTimeKey, 0));
		assertEquals(0, shadowOf(app.getSystemService(NotificationManager.class)).size());
	}
}
