/*
 * A Runnable that retries making the service a foreground service with the ongoing notification.
 * Each run that AppUtils.canStartForeground refuses schedules the next one through
 * ForegroundNotifier.retryStartForeground with retryCount plus one. Counts 1, 2 and 3 therefore
 * give at most three tries, one second apart, and a failed run at count 3 gives up silently.
 */
package app.icon;

import android.app.Notification;
import android.app.Service;
import android.content.Context;

public final class ForegroundRetryTask implements Runnable {
    public final Context context;
    public final int retryCount;
    public final Service service;
    public final boolean useOngoingChannel;

    public ForegroundRetryTask(int i, Service service, Context context, boolean z) {
        this.retryCount = i;
        this.service = service;
        this.context = context;
        this.useOngoingChannel = z;
    }

    @Override
    public final void run() {
        if (this.retryCount <= 3) {
            Service service = this.service;
            if (AppUtils.canStartForeground(service)) {
                Notification notificationBuildNotification = ForegroundNotifier.buildNotification(this.context, this.useOngoingChannel);
                notificationBuildNotification.flags |= Notification.FLAG_ONLY_ALERT_ONCE;
                service.startForeground(30000, notificationBuildNotification);
                return;
            }

            int i = this.retryCount;
            if (i < 3) {
                ForegroundNotifier.retryStartForeground(i + 1, service, this.context, this.useOngoingChannel);
            }
        }
    }
}
