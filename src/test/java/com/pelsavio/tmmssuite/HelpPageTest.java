package com.pelsavio.tmmssuite;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.pelsavio.tmmssuite.consumer.main.ui.SettingsActivity;
import com.pelsavio.tmmssuite.consumer.main.ui.SettingsTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Help (the FAQ pages), from the settings' help centre: the help screen loads the online FAQ page in its web view. */
@RunWith(RobolectricTestRunner.class)
public class HelpPageTest {
	@Test
	public void settingsHelpCentreLoadsTheFaqPage() {
		android.provider.Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
				android.provider.Settings.Secure.ANDROID_ID, "5f3a9c1e2b7d4e60");
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		SettingsTest.tap(settings, "help_center_preference");
		Intent opened = shadowOf(settings).getNextStartedActivity();
		assertEquals(HelpActivity.class.getName(), opened.getComponent().getClassName());
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class, opened).setup().get();
		assertEquals("https://faq-portal.example/900000/", shadowOf(help.webView).getLastLoadedUrl());
	}
}
