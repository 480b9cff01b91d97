package com.pelsavio.tmmssuite.consumer.wtp.symenix.noti.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.pelsavio.tmmssuite.oemnttw.jp.R;

import notification.ui.ActionClickListener;

/**
 * Alert shown when the notification scan finds a dangerous URL in a notification. Started by
 * NotifyHelpers.launchNotificationAlert with the notification's key, the app's package, the URL
 * and its rating and type. "Close" only closes; "Clear" also removes the notification.
 */
public class NotificationAlertActivity extends Activity {
    /** Index of the alert shown first when several are queued for one notification. */
    public static int initialIndex = 0;

    public String notificationKey = "";
    public String packageName = "";
    public String url = "";
    public int rating = 0;
    public int type = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification_alert);
        readExtras(getIntent());
        ((TextView) findViewById(R.id.tv_noti_alert_app)).setText(packageName);
        ((TextView) findViewById(R.id.tv_noti_alert_url)).setText(url);
        findViewById(R.id.btn_noti_alert_close).setOnClickListener(new ActionClickListener(this, 0));
        findViewById(R.id.btn_noti_alert_clear).setOnClickListener(new ActionClickListener(this, 1));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        readExtras(intent);
        ((TextView) findViewById(R.id.tv_noti_alert_app)).setText(packageName);
        ((TextView) findViewById(R.id.tv_noti_alert_url)).setText(url);
    }

    private void readExtras(Intent intent) {
        Bundle extras = intent != null ? intent.getExtras() : null;
        if (extras == null) {
            return;
        }
        notificationKey = extras.getString("notification_key", "");
        packageName = extras.getString("package_name", "");
        url = extras.getString("url", "");
        rating = extras.getInt("rating_int", 0);
        type = extras.getInt("type_int", 0);
    }
}
