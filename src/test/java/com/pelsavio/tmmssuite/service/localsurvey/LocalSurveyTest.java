package com.pelsavio.tmmssuite.service.localsurvey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;

import com.pelsavio.standin.PmacStandIn;
import com.pelsavio.standin.ServerStandIn;
import com.pelsavio.tmmssuite.CommonWebView;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.service.NetworkJobManager;
import com.pelsavio.tmmssuite.service.PreferenceHelper;
import com.pelsavio.tmmssuite.service.ServiceConfig;
import com.pelsavio.tmmssuite.service.pmac.PmacSurvey;
import com.pelsavio.tmmssuite.service.pmac.PmacSurveyActivity;
import com.pelsavio.tmmssuite.service.pmac.PmacSurveyWebViewClient;
import com.pelsavio.tmmssuite.consumer.MainService;
import com.pelsavio.tmmssuite.start.Start;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** A survey that the pop-up server sends is kept; the app's main service, at its start, takes it up among the local
 * surveys and notifies; the survey screen's "take" opens the survey page for this user, whose answer ends the survey.
 * (The NPS surveys have no link in this edition's config.) */
@RunWith(RobolectricTestRunner.class)
public class LocalSurveyTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private ServerStandIn server;

	@Before
	public void pointAtTheStandIn() throws Exception {
		server = ServerStandIn.start();
		server.addHost(PmacStandIn.HOST, new PmacStandIn().addCampaign("survey-1", "{\"NOTIFICATION_BAR_TXT\":\"Survey\","
				+ "\"NOTIFICATION_EXPAND_TITLE\":\"Two minutes?\",\"NOTIFICATION_EXPAND_MSG\":\"Tell us how we do\","
				+ "\"NOTIFICATION_ACTION\":\"SURVEY\",\"URL\":\"https://survey.vendor.example/q?SurveyDisplayType=NULL\"}"));
		ServiceConfig.pointAtStandIn(server.baseUrl());
		PreferenceHelper.getInstance(app).setEulaAccepted(true);
		android.provider.Settings.Secure.putString(app.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "9774d56d682e549c");
	}

	@After
	public void stop() {
		ServiceConfig.standInBase = null;
		server.close();
		com.tencent.mmkv.MMKV.defaultMMKV().clearAll();
	}

	@Test
	public void theServersSurveyIsOfferedAndAnsweredOnItsPage() throws Exception {
		String jobId = NetworkJobManager.genJobID(NetworkJobManager.JobTrigType.PUSH);
		NetworkJobManager.JobArguments args = new NetworkJobManager.JobArguments();
		args.arguments = new Object[] {true, "command-1", jobId};
		NetworkJobManager.getInstance(app).runJob(args, "com.pelsavio.tmmssuite.start.GetPopupByDeviceRequest", jobId, false);
		Start.runNextJob(); // past the services the application started
		for (int i = 0; i < 200 && !PmacSurvey.hasSurvey(); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		Robolectric.buildService(MainService.class).create().startCommand(0, 1); // its start takes up kept surveys
		NotificationManager notifications = app.getSystemService(NotificationManager.class);
		for (int i = 0; i < 200 && shadowOf(notifications).getNotification(34953) == null; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		assertTrue(SurveyManager.INSTANCE.isCurrentSurveyPmac());
		assertEquals("Tell us how we do", String.valueOf(shadowOf(shadowOf(notifications).getNotification(34953)).getContentText()));

		PmacSurveyActivity screen = Robolectric.buildActivity(PmacSurveyActivity.class).setup().get();
		screen.onClick(screen.findViewById(R.id.btn_take));
		Intent page = shadowOf(screen).getNextStartedActivity();
		assertEquals(CommonWebView.class.getName(), page.getComponent().getClassName());
		assertTrue(page.getStringExtra(CommonWebView.EXTRA_URL).startsWith("https://survey.vendor.example/q?SurveyDisplayType=NULL&id="));
		CommonWebView survey = Robolectric.buildActivity(CommonWebView.class, page).setup().get();
		// the page's done callback (its answer sent): the survey ends and the next waits out the cool-down
		((PmacSurveyWebViewClient) shadowOf(survey.webView).getJavascriptInterface("doneSurvey_callback")).print("doneInAppSurvey");
		assertFalse(PmacSurvey.hasSurvey());
		assertTrue(SurveyCoolDownTimer.INSTANCE.isSurveyCoolingDown());
	}
}
