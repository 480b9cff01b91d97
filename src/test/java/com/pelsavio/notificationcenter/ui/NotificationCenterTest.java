package com.pelsavio.notificationcenter.ui;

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

/** The notification centre lists what the program announces, under its card type's tab, whether it was open or not. */
@RunWith(RobolectricTestRunner.class)
public class NotificationCenterTest {
	private static void announce(int id, String title) {
		NotificationManagerHub.postNotification(id, -1, title, "Details",
				new Intent(RuntimeEnvironment.getApplication(), NotificationCenterActivity.class), 1, true, CardType.RECOMMEND);
	}

	private static boolean listed(NotificationCenterActivity activity, String title) throws InterruptedException {
		for (int i = 0; i < 60; i++) {
			if (activity.recommendList.stream().anyMatch(r -> title.equals(((NotificationRecord) r).notiTitle))) return true;
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		return false;
	}

	@Test
	public void aNotificationAnnouncedWhileOpenIsListedUnderItsTab() throws Exception {
		NotificationCenterActivity activity = Robolectric.buildActivity(NotificationCenterActivity.class).setup().get();
		ShadowLooper.idleMainLooper();
		announce(30583, "Monthly report");
		assertTrue(listed(activity, "Monthly report"));
		assertTrue(activity.recommendData.adapter.items.size() > 1);
	}

	@Test
	public void whatWasAnnouncedBeforeItOpensIsListedOnOpening() throws Exception {
		announce(30584, "Scan finished");
		NotificationManagerHub.executor.submit(() -> { }).get(); // saved before the centre opens
		assertTrue(listed(Robolectric.buildActivity(NotificationCenterActivity.class).setup().get(), "Scan finished"));
	}
}
