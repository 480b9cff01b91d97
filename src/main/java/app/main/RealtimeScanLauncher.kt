/*
 * Starts the alert for a scanned app through ScanLaunchTask on the main dispatcher, after looking
 * up the history entry for its URL. It then records a "REALTIMESCAN" usage entry and posts a
 * DeviceToken event for the package. It passes scan_source through and flags source 3 as coming
 * from an expired license.
 */
package app.main

import android.content.Context
import app.core.CoroutineJobs
import app.core.EventBus
import app.coroutine.AppScope
import app.file.ThreatInfo
import app.history.HistoryManager
import app.registration.DeviceToken
import app.scan.entry.ScanRecord
import com.google.gson.internal.bind.RuntimeHelpers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

suspend fun RealtimeScanLauncher(
    appUrl: String?,
    scan_source: Int,
    context: Context,
    appInfo: ThreatInfo,
    is_realtime: Boolean
) {
    val historyRef = Ref.ObjectRef<ScanRecord?>();
    if (!appUrl.isNullOrEmpty()) {
        val HistoryManager_tmp = HistoryManager.instance;
        val it = HistoryManager_tmp.findScanHistory(appUrl);
        historyRef.element = it;
    }
    // Only source 3 sets this flag. The flag goes to the alert and also picks the third usage
    // field: 1 when set, 0 otherwise.
    val is_from_expired_liense = scan_source == 3;
    val scope = AppScope.get();
    val dispatcher = Dispatchers.Main.immediate;
    scope.launch(dispatcher) {
        ScanLaunchTask(
            context,
            appInfo,
            is_from_expired_liense,
            is_realtime,
            appUrl,
            historyRef,
            scan_source
        );
    };
    RuntimeHelpers.scanUsageData(context).addRecord(
        1,
        0,
        if (is_from_expired_liense) 1 else 0,
        0,
        System.currentTimeMillis(),
        "REALTIMESCAN"
    );
    val eventBus = EventBus.lazyInstance;
    EventBus.postOnIo(CoroutineJobs.getEventBus(), DeviceToken(appInfo.pkgName));
    return Unit;
}
