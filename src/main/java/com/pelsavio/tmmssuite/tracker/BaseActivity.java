/*
 * Base activity that reports notification taps. On creation and on each new intent, it reads
 * notification extras from the current intent. It logs a click to FireBaseTracker unless the click
 * source is source_center, and cancels the notification by its id. Every resume also logs the
 * concrete subclass name as an activity start.
 */
package com.pelsavio.tmmssuite.tracker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.core2.TmmsLogger2;
import app.notification.NotificationManagerHub;

public class BaseActivity extends Activity {
    private static final String LOG_TAG = "BaseActivity";

    public void handleNotificationClicked() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }
        int notificationId = extras.getInt("key_notification_id", -1);
        boolean clicked = extras.getBoolean("key_notification_clicked", false);
        String title = extras.getString("key_notification_title", "");
        String content = extras.getString("key_notification_content", "");
        String clickSrc = extras.getString("key_notification_click_source", "");
        // tracker
        if (clicked && !"source_center".equals(clickSrc)) {
            FireBaseTracker.getInstance(this).trackNotiClick(notificationId, title, content);
        }
        if (clicked && notificationId != -1) {
            NotificationManagerHub.INSTANCE.cancelNotification(notificationId);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleNotificationClicked();
    }
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must run before handleNotificationClicked, which reads getIntent(); otherwise
        // the extras of the previous intent would be processed again.
        setIntent(intent);
        handleNotificationClicked();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        FireBaseTracker.getInstance(this).trackActivityStart(this, getClass().getSimpleName());
        TmmsLogger2.debugTagged(LOG_TAG, "activity name:" + getClass().getSimpleName());
    }
}
