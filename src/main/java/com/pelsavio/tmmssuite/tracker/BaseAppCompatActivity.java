package com.pelsavio.tmmssuite.tracker;

import android.content.Intent;
import android.os.Bundle;

import app.notification.NotificationManagerHub;

/**
 * A tracked screen with the support action bar that may be opened from one of the app's
 * notifications: a tap on the notification is reported to analytics (unless it came from the
 * notification centre) and the notification is taken away, as {@link BaseActivity} does for
 * plain activities.
 */
public class BaseAppCompatActivity extends TrackedActivity {

    public void handleNotificationClicked() {
        Intent intent = getIntent();
        Bundle extras = intent != null ? intent.getExtras() : null;
        if (extras == null) {
            return;
        }
        int notificationId = extras.getInt("key_notification_id", -1);
        boolean clicked = extras.getBoolean("key_notification_clicked", false);
        String title = extras.getString("key_notification_title", "");
        String content = extras.getString("key_notification_content", "");
        String clickSrc = extras.getString("key_notification_click_source", "");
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
        setIntent(intent);
        handleNotificationClicked();
    }
}
