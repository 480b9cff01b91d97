package com.pelsavio.tmmssuite.service.pmac;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;

import com.pelsavio.standin.PmacStandIn;
import com.pelsavio.standin.ServerStandIn;
import com.pelsavio.tmmssuite.service.NetworkJobManager;
import com.pelsavio.tmmssuite.service.PreferenceHelper;
import com.pelsavio.tmmssuite.service.ServiceConfig;
import com.pelsavio.tmmssuite.start.Start;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The server's pop-up that a "PMAC" command asks for: the job that the command handler stores and runs,
 * against the pop-up server's stand-in, and the application's PMAC receiver, which shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerPopupTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final PmacStandIn pmac = new PmacStandIn().addCampaign("spring-offer", "{\"NOTIFICATION_BAR_TXT\":\"Offer\","
			+ "\"NOTIFICATION_EXPAND_TITLE\":\"Extend your protection\",\"NOTIFICATION_EXPAND_MSG\":\"One year at half price\","
			+ "\"NOTIFICATION_ACTION\":\"INAPPBUY\",\"URL\":\"\"}");
	private ServerStandIn server;

	@Before
	public void pointAtTheStandIn() throws Exception {
		server = ServerStandIn.start();
		server.addHost(PmacStandIn.HOST, pmac);
		ServiceConfig.pointAtStandIn(server.baseUrl());
		PreferenceHelper.getInstance(app).setEulaAccepted(true);
		android.provider.Settings.Secure.putString(app.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "9774d56d682e549c");
	}

	@After
	public void stop() {
		ServiceConfig.standInBase = null;
		server.close();
		com.tencent.mmkv.MMKV.defaultMMKV().clearAll(); // the stand-in's stores outlive the test's application
	}

	@Test
	public void theServersPopupIsShown() throws Exception {
		String jobId = NetworkJobManager.genJobID(NetworkJobManager.JobTrigType.PUSH);
		NetworkJobManager.JobArguments args = new NetworkJobManager.JobArguments();
		args.arguments = new Object[] {true, "command-1", jobId};
		NetworkJobManager.getInstance(app).runJob(args, "com.pelsavio.tmmssuite.start.GetPopupByDeviceRequest", jobId, false);
		Start.runNextJob(); // past the services the application started
		NotificationManager manager = (NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE);
		for (int i = 0; i < 200 && shadowOf(manager).getAllNotifications().stream().noneMatch(n -> "One year at half price".equals(String.valueOf(shadowOf(n).getContentText()))); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		assertEquals(java.util.List.of(""), pmac.requests);
		assertTrue(shadowOf(manager).getAllNotifications().stream().anyMatch(n -> "One year at half price".equals(String.valueOf(shadowOf(n).getContentText()))));
	}
}
