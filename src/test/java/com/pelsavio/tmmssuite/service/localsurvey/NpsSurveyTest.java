package com.pelsavio.tmmssuite.service.localsurvey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Intent;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.pelsavio.tmmssuite.alarmcheck.AlarmBroadcastReceiver;
import com.pelsavio.tmmssuite.service.localsurvey.mmkv.SurveyKeyValue;
import com.pelsavio.tmmssuite.tracker.TrackerConfig;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The NPS survey's daily alarm: it asks for the free tier's survey, which stops at its link. The edition's config has
 * none (remote config's defaults; no config server), so no survey is taken up; with a link, as a config server would
 * give, the check goes on to the tier's waiting time (a user is asked after 7 days in the tier). */
@RunWith(RobolectricTestRunner.class)
public class NpsSurveyTest {
	private final Application app = RuntimeEnvironment.getApplication();

	private void dailyCheck() {
		app.sendBroadcast(new Intent("com.pelsavio.tmmssuite.NPS_SURVEY_CHECK").setClass(app, AlarmBroadcastReceiver.class));
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void theDailyCheckStopsAtTheEditionsEmptyLink() {
		dailyCheck();
		assertEquals("", TrackerConfig.getNpsSurveyLinkFree());
		assertEquals(0L, SurveyKeyValue.getFreemiumUserTime());
		assertNull(SurveyManager.INSTANCE.getCurrentSurveyType());

		FirebaseRemoteConfig.getInstance().setDefaultsAsync(Map.of(TrackerConfig.NPS_SURVEY_LINK_FREE, "https://survey.vendor.example/nps"));
		dailyCheck();
		assertNotEquals(0L, SurveyKeyValue.getFreemiumUserTime());
		assertNull(SurveyManager.INSTANCE.getCurrentSurveyType());
	}
}
