package com.pelsavio.tmmssuite.consumer.hub.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The security hub, as its leak notification's tap opens it: it shows, and its close button leaves it. */
@RunWith(RobolectricTestRunner.class)
public class HubTest {
	@Test
	public void theNotificationsTapOpensTheHub() {
		HubMainEntry hub = Robolectric.buildActivity(HubMainEntry.class, HubMainEntry.version.c(3)).setup().get();
		assertEquals(3, hub.notificationType);
		hub.binding.ivClose.performClick();
		assertTrue(hub.isFinishing());
	}
}
