package com.pelsavio.tmmssuite.consumer.hub.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.pelsavio.tmmssuite.consumer.main.ui.TmmsSuiteComMainEntry;
import com.pelsavio.tmmssuite.oemnttw.jp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The security hub, as the main screen's hub entry and its leak notification's tap open it: it shows, and its close button leaves it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HubTest {
	@Test
	public void theMainScreensHubEntryOpensTheHub() {
		TmmsSuiteComMainEntry entry = Robolectric.buildActivity(TmmsSuiteComMainEntry.class).setup().get();
		while (shadowOf(entry).getNextStartedActivity() != null) { } // the launch-time popups
		entry.findViewById(R.id.main_hub_entry).performClick();
		Intent hub = shadowOf(entry).getNextStartedActivity();
		assertEquals(HubMainEntry.class.getName(), hub.getComponent().getClassName());
	}

	@Test
	public void theNotificationsTapOpensTheHub() {
		HubMainEntry hub = Robolectric.buildActivity(HubMainEntry.class, HubMainEntry.version.hubNotificationIntent(3)).setup().get();
		assertEquals(3, hub.notificationType);
		hub.binding.ivClose.performClick();
		assertTrue(hub.isFinishing());
	}
}
