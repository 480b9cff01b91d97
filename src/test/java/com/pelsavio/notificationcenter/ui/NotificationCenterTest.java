package com.pelsavio.notificationcenter.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import app.notification.NotificationManagerHub;
import app.notification.db.NotificationRecord;
import notification.model.CardType;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The notification centre lists what the program announces, under its card type's tab. */
@RunWith(RobolectricTestRunner.class)
public class NotificationCenterTest {
	@Test
	public void aNotificationAnnouncedWhileOpenIsListedUnderItsTab() throws Exception {
		NotificationCenterActivity activity = Robolectric.buildActivity(NotificationCenterActivity.class).setup().get();
		ShadowLooper.idleMainLooper();
		NotificationManagerHub.postNotification(30583, -1, "Monthly report", "Your report is ready",
				new Intent(RuntimeEnvironment.getApplication(), NotificationCenterActivity.class), 1, true, CardType.RECOMMEND);
		for (int i = 0; i < 100 && activity.recommendList.isEmpty(); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		assertEquals("Monthly report", ((NotificationRecord) activity.recommendList.get(0)).notiTitle);
		assertTrue(activity.recommendData.adapter.items.size() > 1);
	}
}
