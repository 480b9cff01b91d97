/*
 * Checks notification permission and keeps a persisted flag in MitaRixCache.kvStore. When
 * notifications are disabled, it sets is_notification_permission_denied_before and returns 12;
 * otherwise it returns 11. On the first run after notifications are enabled again, the stored flag
 * starts MainService and is then cleared. As a result, the service start happens once per denial
 * and not on every scan.
 */
package app.check;

import android.content.Context;

import androidx.core.app.NotificationSettings;

import com.tencent.mmkv.MMKV;
import com.pelsavio.tmmssuite.consumer.MainService;

import app.coroutine.ActivateEvent;
import app.core2.AppGlobals;
import app.scan.listener.DataEventHandler;
import mitarix.MitaRixCache;

public final class NotificationPermissionCheck implements DataEventHandler {
    public final long scanId;

    public NotificationPermissionCheck(long scanId) {
        this.scanId = scanId;
    }

    @Override
    public final int execute() {
        ActivateEvent.onCheck(this.scanId);
        Context context = AppGlobals.appContext;
        com.google.gson.internal.bind.RuntimeHelpers.g(context);
        int result = 11;
        if (!new NotificationSettings(context).areNotificationsEnabled()) {
            MitaRixCache.kvStore.encode("is_notification_permission_denied_before", true);
            result = 12;
        } else {
            MMKV kvStore = MitaRixCache.kvStore;
            if (kvStore.decodeBool("is_notification_permission_denied_before", false)) {
                MainService.startMainService(AppGlobals.appContext);
                // The flag is cleared only after the service start, so later scans with
                // notifications still enabled do not start it again.
                kvStore.encode("is_notification_permission_denied_before", false);
            }
        }
        return result;
    }

    @Override
    public final String getTitle() {
        return "NotificationPermission";
    }
}
