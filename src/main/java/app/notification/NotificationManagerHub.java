/*
 * Front door for the notification centre. Every public entry point first makes sure the one-time
 * history load is queued, then hands its work to a single background thread as a task object.
 * Because the executor has one thread, tasks run in submission order, so the load runs before any
 * show or mark task queued after it. These tasks touch the shared map only from that thread. The
 * post methods do nothing at all when no application context is set.
 */
package app.notification;

import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.core2.AppGlobals;
import notification.model.CardType;

public final class NotificationManagerHub {

    public static final NotificationManagerHub INSTANCE = new NotificationManagerHub();

    /**
     * Maps notification id to NotificationRecord. The load and show tasks fill it, and the
     * mark-read and remove tasks edit it; as a plain HashMap, it relies on the single-thread
     * executor to order that access.
     */
    public static final HashMap notifications = new HashMap();
    /**
     * Goes true when the load is queued and is not reset here; loaded goes true when
     * LoadNotificationsTask finishes.
     */
    public static volatile boolean loading = false;
    public static volatile boolean loaded = false;

    /**
     * One thread, so queued tasks never overlap and run in the order they were submitted.
     */
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static synchronized void postConcatNotification(
        int notificationId,
        int notificationIconId,
        String notificationTitle,
        String notificationContent,
        boolean dismissible,
        boolean sticky,
        boolean autoCancel,
        boolean silent,
        String titleConcatJson,
        String contentConcatJson,
        Intent intent,
        boolean highPriorityNotification,
        CardType category
    )
    {
        Context context = AppGlobals.appContext;
        // Without a context nothing is queued, not even the history load.
        if (context == null)
            return;
        // Submitted first, so the load task runs ahead of the show task on the single thread.
        loadSavedNotifications();

        executor.submit
        (
            new ShowConcatNotificationTask
            (
                notificationId,
                notificationIconId,
                context,
                notificationTitle,
                notificationContent,
                dismissible,
                sticky,
                autoCancel,
                silent,
                titleConcatJson,
                contentConcatJson,
                intent,
                highPriorityNotification,
                category
            )
        );
    }

    public static synchronized void postNotification(
        int notificationId,
        int notificationIconId,
        String notificationTitle,
        String notificationContent,
        Intent intent,
        int intentType,
        boolean silent,
        CardType category
    )
    {
        Context context = AppGlobals.appContext;
        if (context == null)
            return;
        loadSavedNotifications();

        executor.submit
        (
            new ShowNotificationTask
            (
                notificationId,
                notificationIconId,
                context,
                notificationTitle,
                notificationContent,
                intent,
                intentType,
                silent,
                category
            )
        );
    }

    public static synchronized void postNotificationChecked(
        int notificationId,
        int notificationIconId,
        String notificationTitle,
        String notificationContent,
        Intent intent,
        int intentType,
        boolean silent,
        CardType category
    )
    {
        // Passes every argument to postNotification unchanged; no extra condition is applied here.
        postNotification
        (
            notificationId,
            notificationIconId,
            notificationTitle,
            notificationContent,
            intent,
            intentType,
            silent,
            category
        );
    }

    public static synchronized void loadSavedNotifications() {
        // Only the first call queues the load; later calls, made while loading or after loading,
        // return without queuing anything.
        if (!loading && !loaded) {
            loading = true;
            executor.submit(new LoadNotificationsTask());
            return;
        }
        boolean load_was_ever_called = loaded;
    }

    public static synchronized void cancelNotification(int notificationId) {
        loadSavedNotifications();
        // MarkReadTask sets the record's unread flag to false in memory and in the database; it
        // does not remove the record.
        executor.submit(new MarkReadTask(notificationId));
    }

    /** Records a notification the caller has already shown; the same record as postNotification. */
    public static void recordNotification(int notificationId, int notificationIconId, String notificationTitle,
            String notificationContent, Intent intent, int intentType, boolean silent, CardType category) {
        postNotification(notificationId, notificationIconId, notificationTitle, notificationContent, intent,
                intentType, silent, category);
    }

    /** Adds a card to the notification centre; the same record as postNotification. */
    public static void addNotificationCard(int notificationId, int notificationIconId, String notificationTitle,
            String notificationContent, Intent intent, int intentType, boolean silent, CardType category) {
        postNotification(notificationId, notificationIconId, notificationTitle, notificationContent, intent,
                intentType, silent, category);
    }

    /**
     * Records a notification whose title and/or content came from an A/B test: the two flags say
     * which, as postConcatNotification stores them.
     */
    public static void recordAbTestNotification(int notificationId, int notificationIconId, String titleKey,
            String contentKey, boolean titleFromTest, boolean contentFromTest, boolean autoCancel, boolean silent,
            String titleConcatJson, String contentConcatJson, Intent intent, boolean highPriorityNotification,
            CardType category) {
        // titleFromTest fills the dismissible slot and contentFromTest fills the sticky slot,
        // while titleKey and contentKey become the stored title and content.
        postConcatNotification(notificationId, notificationIconId, titleKey, contentKey, titleFromTest,
                contentFromTest, autoCancel, silent, titleConcatJson, contentConcatJson, intent,
                highPriorityNotification, category);
    }
}
