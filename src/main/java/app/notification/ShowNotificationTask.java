/*
 * Builds a NotificationRecord for a plain post, with empty concat JSON, and stores it in the
 * shared map. It then dispatches a change event on the main dispatcher, reports the show to the
 * tracker, and inserts the record into the database inside a transaction. Any exception along the
 * way is printed and ends the task, skipping the later steps.
 */
package app.notification;

import android.content.Context;
import android.content.Intent;

import androidx.room.RoomDatabase;

import com.google.gson.internal.NotificationDatabaseHolder;
import com.pelsavio.notificationcenter.db.NotificationCenterDatabase;
import com.pelsavio.tmmssuite.tracker.FireBaseTracker;

import app.core.CoroutineJobs;
import app.core.EventBus;
import app.notification.db.NotificationHistoryDao;
import app.notification.db.NotificationRecord;
import notification.model.CardType;

import event.NotificationChangedEvent;

import kotlinx.coroutines.Dispatchers;

import mapping.GravityMapper;

import lazy.LazyValue;

public final class ShowNotificationTask implements Runnable {

    public final Context $context;
    public final int $intentType;
    public final CardType $category;
    public final Intent $intent;
    /**
     * Always false from the constructor, and used for both the dismissible and sticky slots of the
     * record.
     */
    public final boolean $dismissible;
    public final int $notificationId;
    public final String $notificationTitle;
    public final String $notificationContent;
    public final int $notificationIconId;
    public final boolean $silent;

    public ShowNotificationTask
    (
        int notificationId,
        int notificationIconId,
        Context context,
        String notificationTitle,
        String notificationContent,
        Intent intent,
        int intentType,
        boolean silent,
        CardType category
    )
    {
        $notificationId = notificationId;
        $notificationIconId = notificationIconId;
        $context = context;
        $notificationTitle = notificationTitle;
        $notificationContent = notificationContent;
        $dismissible = false;
        $intent = intent;
        $intentType = intentType;
        $silent = silent;
        $category = category;
    }

    @Override
    public final void run() {
        try {
            int id = $notificationId;
            boolean isPermanent = $dismissible;
            boolean finalSuppressSound = $silent;
            Context context = $context;
            String notificationTitle = $notificationTitle;
            String notificationContent = $notificationContent;
            Intent intent = $intent;
            int finalIntentType = $intentType;

            CardType category = $category;

            String str = "";
            int intent2Send = $notificationIconId;
            // -1 stores an empty icon name; an id that does not resolve throws and nothing is
            // recorded.
            if (intent2Send != -1) {
                str = context.getResources().getResourceEntryName(intent2Send);
            }

            String intentStr = intent.toUri(0);

            // Compared with ShowConcatNotificationTask, auto-cancel and the eighth slot are false
            // and both JSON strings are empty. $silent goes in the fourteenth slot, where the
            // concat task puts its high-priority flag.
            NotificationRecord notif = new NotificationRecord
            (
                id,
                str,
                notificationTitle,
                notificationContent,
                isPermanent,
                isPermanent,
                false,
                false,
                "",
                "",
                intentStr,
                GravityMapper.toCode(finalIntentType),
                true,
                finalSuppressSound,
                category.code,
                System.currentTimeMillis()
            );

            // A second post with the same id overwrites the earlier record.
            NotificationManagerHub.notifications.put(id, notif);
            LazyValue eventBusLazy = EventBus.lazyInstance;
            CoroutineJobs.getEventBus().dispatchEvent(Dispatchers.getMain(), new NotificationChangedEvent());

            // Runs before the insert, so a tracker exception skips persisting the record.
            FireBaseTracker.getInstance(context).trackNotiShow(id, notificationTitle, notificationContent);

            LazyValue databaseLazy = NotificationCenterDatabase.lazyInstance;
            NotificationHistoryDao dao = NotificationDatabaseHolder.getDatabase().notificationDao();

            RoomDatabase __db = dao.database;
            __db.assertNotSuspendingTransaction();
            __db.beginTransaction();
            try {
                dao.insertionAdapter.insert(notif);
                __db.setTransactionSuccessful();
            } finally {
                __db.endTransaction();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
