/*
 * A coroutine body run after an update attempt. It always posts a RegisterResult event carrying
 * allowNotify and the raw triggerCode. Only when shouldNotify is set does it clear the
 * network-failure flag and act on the mapped trigger code. Mapped 1 or 2 refreshes the update
 * state and 8 sets the network-failure flag again. Mapped 6 clears an earlier notification if
 * needed and posts an update-failure notification both to the system and to the notification hub.
 * Any other code leaves only the flag cleared.
 */
package app.main;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.gson.internal.bind.ObjectsUtil;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.tracker.TrackedLauncher;

import kotlinx.coroutines.CoroutineScope;

import app.core.CoroutineJobs;
import app.core.EventBus;
import app.coroutine.ActivateEvent;
import app.icon.AppUtils;
import app.notification.NotificationManagerHub;
import app.registration.RegisterResult;
import app.scan3.ScanStats;
import lazy.LazyValue;
import runtime.UnitValue;
import continuation.Continuation2;
import functions.SuspendFunction2;
import mapping.GravityMapper;
import notification.model.CardType;
import notification.NotificationHelper;
import coroutine.SuspendLambda;

public final class UpdateFailNotifier extends SuspendLambda implements SuspendFunction2 {
    public final ScanUpdateHelper contextHolder;
    public final boolean allowNotify;
    public final boolean forceRefresh;
    public final int triggerCode;
    public final boolean shouldNotify;

    @Override
    public final Object invoke(Object p1, Object p2) {
        UpdateFailNotifier updateFailNotifier = (UpdateFailNotifier)create((CoroutineScope)p1, (Continuation2)p2);
        UnitValue unit = UnitValue.INSTANCE;
        updateFailNotifier.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        ActivateEvent.throwOnFailure($result);
        LazyValue lazyValue = EventBus.instance;
        // The event is posted before the shouldNotify check, so listeners hear of the result even
        // when nothing is shown.
        EventBus.postOnIo(CoroutineJobs.getEventBus(), new RegisterResult(this.allowNotify, this.triggerCode));
        if (this.shouldNotify) {
            // Reset first so that an earlier network failure does not linger; only mapped code 8
            // sets the flag to true again.
            ScanStats.setLastAutoUpdateFailedByNetwork(false);
            int c = triggerCode;
            // The branches below test the mapped value, while the event above carried the raw
            // triggerCode.
            c = GravityMapper.mapUpdateCode(c);
            if (c == 1 || c == 2) {
                ObjectsUtil.notifyUpdateState(contextHolder.getContext());
            } else if (c != 6) {
                if (c == 8) {
                    ScanStats.setLastAutoUpdateFailedByNetwork(true);
                }
            } else {
                Context context = contextHolder.getContext();
                boolean my = false;

                // The state test and the state change happen in one block synchronized on the
                // helper class, so concurrent runs of this block cannot interleave between them.
                // Clearing happens outside the lock, and only on the path that changed the state.
                // When the state is already 7, my is true and clearing is skipped.
                synchronized (app.icon.NotificationHelper.class) {
                    if (7 != app.icon.NotificationHelper.notificationState) {
                        app.icon.NotificationHelper.setStateToSeven();
                    } else {
                        my = true;
                    }
                }
                if (my == false) {
                    app.icon.NotificationHelper.clearNotification(context);
                }
                NotificationManager notificationManager = (NotificationManager) context.getSystemService("notification");
                String string = context.getString(R.string.notification_update_no_memory);

                Intent launchIntent = new Intent(context, TrackedLauncher.class);

                // The extra carries 6, the mapped code that selects this branch.
                launchIntent.putExtra("Trigger", 6);
                launchIntent.setFlags(335544320);
                // The request code equals the notification id, so with FLAG_UPDATE_CURRENT a
                // repost updates the same PendingIntent.
                int nid = 32222;
                // The log and the hub receive resource entry names rather than localized text:
                // content is the title's entry name and tag is the message's.
                String content = context.getResources().getResourceEntryName(R.string.notification_update_fail_title);
                String tag = context.getResources().getResourceEntryName(R.string.notification_update_no_memory);
                NotificationHelper.logNotification(nid, content, tag, launchIntent);

                String title = context.getString(R.string.notification_update_fail_title);
                int pendingFlags;
                if (Build.VERSION.SDK_INT >= 23) {
                    pendingFlags = PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT;
                } else {
                    pendingFlags = PendingIntent.FLAG_UPDATE_CURRENT;
                }
                PendingIntent intent = PendingIntent.getActivity(context, nid, launchIntent, pendingFlags);

                androidx.core.app.NotificationBuilder notificationBuilder = new androidx.core.app.NotificationBuilder(context, "TMMS_NOTIFICATION_CHANNEL_SHOW_BADGE");
                notificationBuilder.setTicker(string);
                // Priority is applied before the content, and the ticker uses the same localized
                // message as the body text.
                AppUtils.applyPriority(1, notificationBuilder, context);
                AppUtils.applyContent(notificationBuilder, title, string, intent);

                NotificationHelper.logNotificationBuilder(nid, content, tag, notificationBuilder);
                Notification notification = notificationBuilder.build();
                // Assigning replaces every flag that build() set with auto-cancel alone, so the
                // notification disappears once tapped.
                notification.flags = Notification.FLAG_AUTO_CANCEL;
                notificationManager.notify(nid, notification);

                // The hub receives the same id and launch intent with the entry names, as a
                // recommend card.
                NotificationManagerHub.INSTANCE.postNotificationChecked(nid, -1, content, tag, launchIntent, 1, true, CardType.RECOMMEND);
            }
        }
        return UnitValue.INSTANCE;
    }

    @Override
    public final Continuation2 create(Object p1, Continuation2 p2) {
        // Every captured value, forceRefresh included, is carried into the fresh instance together
        // with the new continuation.
        return new UpdateFailNotifier(allowNotify, forceRefresh, triggerCode, shouldNotify, contextHolder, p2);
    }

    public UpdateFailNotifier(boolean allowNotify, boolean forceRefresh, int triggerCode, boolean shouldNotify, ScanUpdateHelper contextHolder, Continuation2 c) {
        super(2, c);
        this.contextHolder = contextHolder;
        this.allowNotify = allowNotify;
        this.forceRefresh = forceRefresh;
        this.triggerCode = triggerCode;
        this.shouldNotify = shouldNotify;
    }
}
