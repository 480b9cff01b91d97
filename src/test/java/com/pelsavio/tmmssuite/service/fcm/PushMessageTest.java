package com.pelsavio.tmmssuite.service.fcm;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.pelsavio.tmmssuite.consumer.main.ui.PurchaseActivity;
import com.pelsavio.tmmssuite.oemnttw.jp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A push message as Firebase delivers it: the messaging service shows it, and its tap opens the action's screen (the purchase push: a page whose buttons have words). */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {
	@Test
	public void aMessageIsShownAndItsTapOpensItsScreen() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Bundle message = new Bundle();
		message.putString("gcm.n.e", "1");
		message.putString("gcm.n.title", "Your report");
		message.putString("gcm.n.body", "This month's security report is ready");
		message.putString(CloudMessageManager.KEY_ACTION_ID, "app_report");
		Robolectric.buildService(TmmsFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(message));

		NotificationManager manager = (NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE);
		Notification shown = shadowOf(manager).getNotification(CloudMessageManager.NOTIFICATION_ID);
		assertEquals("Your report", shadowOf(shown).getContentTitle());
		Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
		Activity handler = Robolectric.buildActivity(Class.forName(tap.getComponent().getClassName()).asSubclass(Activity.class), tap).setup().get();
		assertEquals("com.pelsavio.appreport.activity.ReportMainActivity", shadowOf(handler).getNextStartedActivity().getComponent().getClassName());

		message.putString(CloudMessageManager.KEY_ACTION_ID, "app_purchase"); // the purchase push
		Robolectric.buildService(TmmsFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(message));
		tap = shadowOf(shadowOf(manager).getNotification(CloudMessageManager.NOTIFICATION_ID).contentIntent).getSavedIntent();
		handler = Robolectric.buildActivity(Class.forName(tap.getComponent().getClassName()).asSubclass(Activity.class), tap).setup().get();
		Intent page = shadowOf(handler).getNextStartedActivity();
		assertEquals(PurchaseActivity.class.getName(), page.getComponent().getClassName());
		PurchaseActivity purchase = Robolectric.buildActivity(PurchaseActivity.class, page).setup().visible().get();
		// its buttons and links say what they do
		int[][] words = {{R.id.buy_renew_now, R.string.buy_now}, {R.id.not_now, R.string.not_now},
				{R.id.already_have_license, R.string.already_have_license}, {R.id.all_features_list, R.string.premium_features},
				{R.id.open_eula, R.string.about_eula}, {R.id.open_privacy, R.string.about_privacy_policy}};
		for (int[] button : words) {
			assertEquals(app.getString(button[1]), ((TextView) purchase.findViewById(button[0])).getText().toString());
		}
	}
}
