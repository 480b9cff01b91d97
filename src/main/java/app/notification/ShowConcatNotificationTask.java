/*
 * Turns the arguments of a concat-style post into a NotificationRecord and puts it in the shared
 * map. It then dispatches a change event on the main dispatcher, reports the show to the tracker,
 * and inserts the record into the database inside a transaction. The steps run in that order. Any
 * exception, such as an unresolvable icon id or a null intent or category, is printed and skips
 * every later step, including the insert. The task runs on the hub's single-thread executor after
 * the history load that was queued ahead of it.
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

public final class ShowConcatNotificationTask implements Runnable {

    public final Context $context;
    /**
     * The constructor fixes this at 1; no argument sets it.
     */
    public final int $intentType;
    public final CardType $category;
    public final Intent $intent;
    public final boolean $autoCancel;
    public final boolean $dismissible;
    public final boolean $highPriorityNotification;
    public final int $notificationId;
    public final String $notificationTitle;
    public final String $notificationContent;
    public final String $contentConcatJson;
    public final int $notificationIconId;
    public final boolean $silent;
    public final String $titleConcatJson;
    public final boolean $sticky;

    public ShowConcatNotificationTask
    (
        int notificationId,
        int notificationIconId,
        Context context,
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
        $notificationId = notificationId;
        $notificationIconId = notificationIconId;
        $context = context;
        $notificationTitle = notificationTitle;
        $notificationContent = notificationContent;
        $dismissible = dismissible;
        $sticky = sticky;
        $autoCancel = autoCancel;
        $silent = silent;
        $titleConcatJson = titleConcatJson;
        $contentConcatJson = contentConcatJson;
        $intent = intent;
        $intentType = 1;
        $highPriorityNotification = highPriorityNotification;
        $category = category;
    }

    @Override
    public final void run() {
        try {
            int notificationId2 = $notificationId;
            boolean isPermanent = $dismissible;
            boolean sticky = $sticky;
            boolean autoCancel = $autoCancel;
            boolean finalSuppressSound = $silent;
            boolean highPriorityNotification = $highPriorityNotification;

            Context context = $context;

            String notificationTitle = $notificationTitle;

            String notificationContent = $notificationContent;

            String titleConcatJson = $titleConcatJson;

            String contentConcatJson = $contentConcatJson;

            Intent intent = $intent;

            int finalIntentType = $intentType;

            CardType category = $category;

            String str = "";
            // -1 means no icon and leaves the stored name empty. Any other id is stored by its
            // resource entry name, and an id that does not resolve throws and ends the task.
            int intent2Send = $notificationIconId;
            if (intent2Send != -1) {
                str = context.getResources().getResourceEntryName(intent2Send);
            }

            // Serialised with toUri(0) so the intent can be stored as text.
            String intentStr = intent.toUri(0);

            // The arguments are, in order: id, icon name, title, content, dismissible, sticky,
            // auto-cancel, silent, the two JSON strings, intent URI, mapped intent type, a fixed
            // true, high priority, category code and creation time. ShowNotificationTask fills
            // some of the same slots with different values.
            NotificationRecord notificationRecord = new NotificationRecord(
                notificationId2,
                str,
                notificationTitle,
                notificationContent,
                isPermanent,
                sticky,
                autoCancel,
                finalSuppressSound,
                titleConcatJson,
                contentConcatJson,
                intentStr,
                GravityMapper.toCode(finalIntentType),
                true,
                highPriorityNotification,
                category.code,
                System.currentTimeMillis()
            );

            // Replaces any record already held under this id.
            NotificationManagerHub.notifications.put(notificationId2, notificationRecord);
            LazyValue eventBusLazy = EventBus.lazyInstance;
            CoroutineJobs.getEventBus().dispatchEvent(Dispatchers.getMain(), new NotificationChangedEvent());

            // Runs before the insert, so a tracker exception leaves the record in memory but not
            // in the database.
            FireBaseTracker.getInstance(context).trackNotiShow(notificationId2, notificationTitle, notificationContent);

            LazyValue databaseLazy = NotificationCenterDatabase.lazyInstance;
            NotificationHistoryDao dao = NotificationDatabaseHolder.getDatabase().notificationDao();

            RoomDatabase database = dao.database;
            database.assertNotSuspendingTransaction();
            // The insert has its own transaction, which is committed only if insert returns
            // normally.
            database.beginTransaction();

            try {
                dao.insertionAdapter.insert(notificationRecord);
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }

        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
