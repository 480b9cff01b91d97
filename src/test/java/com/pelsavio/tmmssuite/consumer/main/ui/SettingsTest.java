package com.pelsavio.tmmssuite.consumer.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.pelsavio.tmmssuite.oemnttw.jp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.settings.MmkvPrefs;

/** Settings (from the main screen's menu): notification settings, and about with the third-party licences. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	@org.junit.Before
	public void theDevicesId() { // every device has one; Robolectric's has none
		android.provider.Settings.Secure.putString(org.robolectric.RuntimeEnvironment.getApplication().getContentResolver(),
				android.provider.Settings.Secure.ANDROID_ID, "5f3a9c1e2b7d4e60");
	}

	public static void tap(PreferenceActivity screen, String key) {
		ListView list = screen.getListView();
		ListAdapter items = list.getAdapter();
		for (int i = 0; i < items.getCount(); i++) {
			Object item = items.getItem(i);
			if (item instanceof Preference && key.equals(((Preference) item).getKey())) {
				list.performItemClick(items.getView(i, null, list), i, items.getItemId(i));
				ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
				return;
			}
		}
		fail("no preference " + key);
	}

	static <T extends Activity> T next(Activity from, Class<T> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	@Test
	public void notificationSettingsTurnTheReportNotificationOff() {
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		tap(settings, "notification_preference");
		NotificationSettingsActivity notifications = next(settings, NotificationSettingsActivity.class);
		tap(notifications, "notify_report_preference");
		assertFalse(MmkvPrefs.store.getBoolean("notify_report_enable", true));
	}

	@Test
	public void aboutOpensTheThirdPartyLicences() throws Exception {
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		tap(settings, "about_preference");
		AboutPageActivity about = next(settings, AboutPageActivity.class);
		about.findViewById(R.id.about_third_party).performClick();
		ThirdPartyLicenseActivity licences = next(about, ThirdPartyLicenseActivity.class);
		assertEquals("file:///android_asset/3plinfo.html",
				shadowOf((android.webkit.WebView) licences.findViewById(R.id.wv_license)).getLastLoadedUrl());
		try (java.io.InputStream page = licences.getAssets().open("3plinfo.html")) { // the libraries of the build
			org.junit.Assert.assertTrue(new String(page.readAllBytes()).contains("com.google.code.gson:gson"));
		}
	}
}
