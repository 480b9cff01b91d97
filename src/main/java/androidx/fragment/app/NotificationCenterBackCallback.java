package androidx.fragment.app;

import androidx.activity.OnBackPressedCallback;

import com.pelsavio.notificationcenter.ui.NotificationCenterActivity;

import notification.center.view.NotificationCenterClickListener;

/**
 * Back-press callback of the notification centre: a back press does what the screen's back button
 * does, leaving edit mode first and finishing the screen otherwise.
 */
public final class NotificationCenterBackCallback extends OnBackPressedCallback {
    public final NotificationCenterActivity activity;

    public NotificationCenterBackCallback(NotificationCenterActivity activity) {
        super(true);
        this.activity = activity;
    }

    @Override
    public void handleOnBackPressed() {
        new NotificationCenterClickListener(activity, 2).onClick(null);
    }
}
