package com.pelsavio.tmmssuite.consumer.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.prefs.AppPrefs;
import app.web.RemoteConfigStore;
import debugmenu.RemoteConfigInfo;

/** The main screen's launch-time prompts from its dialog queue: what's new after an upgrade, and the rate prompt on the 12th launch. */
@RunWith(RobolectricTestRunner.class)
public class LaunchPromptsTest {
	@Before
	public void anEarlierLaunch() {
		AppPrefs.preferences.putBoolean("is_first_launch", false);
		AppPrefs.preferences.putBoolean("is_first_use", false);
		AppPrefs.preferences.putString("current_record_version", "1.0");
		whatsNew(null); // the default: none
	}

	/** The remote config's what's-new content, as a fetch leaves it. */
	private static void whatsNew(String content) {
		for (RemoteConfigInfo item : RemoteConfigStore.configItems) {
			if (item.configKey.equals("what_is_new_content")) item.value = content;
		}
	}

	/** The main screen, past its delayed start (3 s), which opens the dialog queue. */
	private static TmmsSuiteComMainEntry launch() {
		TmmsSuiteComMainEntry entry = Robolectric.buildActivity(TmmsSuiteComMainEntry.class).setup().get();
		ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
		return entry;
	}

	@Test
	public void anUpgradeWithWhatsNewContentShowsWhatsNew() {
		whatsNew("New in this version");
		Intent next = shadowOf(launch()).getNextStartedActivity();
		assertEquals(WhatIsNewActivity.class.getName(), next.getComponent().getClassName());
		WhatIsNewActivity shown = Robolectric.buildActivity(WhatIsNewActivity.class, next).setup().get();
		assertEquals("New in this version", ((android.widget.TextView) shown.findViewById(com.pelsavio.tmmssuite.oemnttw.jp.R.id.whats_new_content)).getText().toString());
	}

	/** The rate prompt is queued only where Google Play services are (canAskForRating); Robolectric's device has none,
	 * so the launch's count is checked and the queue is given what that launch queues there, after a what's new:
	 * the queue shows one prompt at a time, by priority, the next once the one before has returned. */
	@Test
	public void theTwelfthLaunchCountsAndItsRatePromptFollowsThePromptBeforeIt() {
		AppPrefs.preferences.putInt("launch_time", 11);
		TmmsSuiteComMainEntry entry = launch();
		assertEquals(12, AppPrefs.preferences.getInt("launch_time", 0));
		while (shadowOf(entry).getNextStartedActivity() != null) { }
		entry.mQueue.addDialog(new MainEntryRunnable(entry.mMainUiHelper, 4041, 6));
		entry.mQueue.addDialog(new MainEntryRunnable(entry, 4020, 3));
		entry.mQueue.showNextDialog();
		Intent whatsNew = shadowOf(entry).getNextStartedActivity();
		assertEquals(WhatIsNewActivity.class.getName(), whatsNew.getComponent().getClassName());
		entry.mQueue.showNextDialog();
		assertNull(shadowOf(entry).getNextStartedActivity());
		shadowOf(entry).receiveResult(whatsNew, android.app.Activity.RESULT_OK, null);
		Intent rate = shadowOf(entry).getNextStartedActivity();
		assertEquals(RateDialogActivity.class.getName(), rate.getComponent().getClassName());
		assertEquals("FromAuto", rate.getStringExtra("rate_extra_from"));
	}
}
