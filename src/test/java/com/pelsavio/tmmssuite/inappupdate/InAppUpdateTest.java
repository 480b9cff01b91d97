package com.pelsavio.tmmssuite.inappupdate;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.inappupdate.InAppUpdateStore;

/**
 * In-app update: the update page (as the update prompt opens it, for an immediate update) asks Play's
 * app-update service for the update; this device has no Play Store, so there is no update: no update flow
 * starts, no prompt is counted and the page closes.
 */
@RunWith(RobolectricTestRunner.class)
public class InAppUpdateTest {
	@After
	public void clear() {
		com.tencent.mmkv.MMKV.defaultMMKV().clearAll(); // the stand-in's stores outlive the test's application
	}

	@Test
	public void noUpdateFromTheStoreStartsNoFlow() throws Exception {
		Intent start = new Intent(RuntimeEnvironment.getApplication(), InAppUpdateHandlingActivity.class)
				.putExtra(InAppUpdateHandlingActivity.KEY_UPDATE_TYPE, 1);
		InAppUpdateHandlingActivity page = Robolectric.buildActivity(InAppUpdateHandlingActivity.class, start).setup().get();
		for (int i = 0; i < 40 && !page.isFinishing(); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		assertNull(shadowOf(page).getNextStartedActivityForResult());
		assertEquals(0, InAppUpdateStore.mmkv.getInt("immediate_popup_count", 0));
		assertTrue(page.isFinishing());
	}
}
