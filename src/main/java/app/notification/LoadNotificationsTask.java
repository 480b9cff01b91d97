/*
 * Loads the stored notification history into the hub's shared map on the hub's executor, keeping
 * only records younger than a fixed age. It can optionally dispatch a change event on the main
 * dispatcher, and it always marks the hub as loaded at the end. The hub's loading and loaded flags
 * keep this task from being queued more than once.
 */
package app.notification;

import com.google.gson.internal.NotificationDatabaseHolder;
import com.pelsavio.notificationcenter.db.NotificationCenterDatabase;

import java.util.ArrayList;

import kotlinx.coroutines.Dispatchers;

import app.core.CoroutineJobs;
import app.core.EventBus;
import app.notification.db.NotificationRecord;

import event.NotificationChangedEvent;

import lazy.LazyValue;

public final class LoadNotificationsTask implements Runnable {

    /**
     * Decides whether a change event follows the load; the only constructor sets it to false.
     */
    public final boolean $notifyOnLoad;

    public LoadNotificationsTask() {
        $notifyOnLoad = false;
    }

    @Override
    public final void run() {
        boolean shouldNotify = $notifyOnLoad;

        try {
            LazyValue databaseLazy = NotificationCenterDatabase.lazyInstance;
            for (NotificationRecord rx : (ArrayList<NotificationRecord>) NotificationDatabaseHolder.getDatabase().notificationDao().getAllHistory()) {
                // only notifications from the last 90 days are kept in memory
                if (System.currentTimeMillis() - rx.date < 7776000000L) {
                    // A record whose id is already in the map replaces the earlier one; older
                    // records are skipped here but not deleted from the database.
                    NotificationManagerHub.notifications.put(rx.id, rx);
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        if (shouldNotify) {
            LazyValue eventBusLazy = EventBus.lazyInstance;
            CoroutineJobs.getEventBus().dispatchEvent(Dispatchers.getMain(), new NotificationChangedEvent());
        }

        // Set outside the try, so a failed read still counts as loaded and loadSavedNotifications
        // will not queue another load.
        NotificationManagerHub.loaded = true;
    }
}
