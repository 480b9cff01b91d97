/*
 * Handles button clicks on a notification alert screen according to mode. Both paths remove the
 * alert's entry from the shared AlertCache.alerts map, record a tracking event and finish the
 * activity. The non-zero path also asks the NotificationMonitor listener service to cancel the
 * original notification before tracking. Because the map is changed only while its monitor is
 * held, other code that synchronizes on it never sees a half-done removal.
 */
package notification.ui;

import android.service.notification.NotificationListenerService;
import android.view.View;

import fraudalert.AlertCache;
import app.notify.NotifyHelpers;
import com.google.gson.internal.bind.RuntimeHelpers;
import com.pelsavio.tmmssuite.consumer.NotificationMonitor;
import com.pelsavio.tmmssuite.consumer.wtp.symenix.noti.ui.NotificationAlertActivity;
import com.pelsavio.tmmssuite.tracker.FireBaseTracker;

import java.util.HashMap;

public final class ActionClickListener implements View.OnClickListener {
    public final NotificationAlertActivity activity;
    // 0 closes the alert, any other value also cancels the notification
    public final int mode;

    public ActionClickListener(NotificationAlertActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                NotificationAlertActivity this$0 = activity;
                int initialIndex = NotificationAlertActivity.initialIndex;
                RuntimeHelpers.j(this$0, "this$0");
                HashMap map = AlertCache.alerts;
                // The map is shared, so the removal happens under its lock; removing a key that is
                // not present leaves the map unchanged.
                synchronized (map) {
                    String key = this$0.notificationKey;
                    NotifyHelpers.asMutableMap(map);
                    map.remove(key);
                }
                // The close click is recorded before finish(), while the activity can still serve
                // as the tracker's context.
                FireBaseTracker.getInstance(this$0).trackNotiAlertCloseClick();
                this$0.finish();
                return;
            default:
                clearAndFinish();
                return;
        }
    }

    private final void clearAndFinish() {
        NotificationAlertActivity this$0 = activity;
        int initialIndex = NotificationAlertActivity.initialIndex;
        RuntimeHelpers.j(this$0, "this$0");
        HashMap map = AlertCache.alerts;
        synchronized (map) {
            String key = this$0.notificationKey;
            NotifyHelpers.asMutableMap(map);
            map.remove(key);
        }
        // The service is read from a static field; if it is null, the cancel call throws and the
        // catch below handles it.
        NotificationListenerService notificationListenerService = NotificationMonitor.instance;
        // A failure here is only printed, so tracking and finish() still run and the screen always
        // closes. The alert's key is the notification's key followed by "|" and the scan time.
        try {
            // For a key such as "k|123", lastIndexOf returns 1 and substring yields "k". A key
            // with no '|' gives -1, so substring throws and the exception is printed.
            notificationListenerService.cancelNotification(this$0.notificationKey.substring(0, this$0.notificationKey.lastIndexOf('|')));
        } catch (Exception e) {
            e.printStackTrace();
        }
        FireBaseTracker.getInstance(this$0).trackNotiAlertClearClick();
        this$0.finish();
    }
}
