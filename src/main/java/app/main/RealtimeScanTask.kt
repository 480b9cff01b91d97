/*
 * Follows the same flow as the other realtime launchers, but the step launched here is
 * FakeAppAlertTask. It looks up history for the URL, starts the fake-app alert on the main
 * dispatcher without waiting, then logs a "REALTIMESCAN" usage record and posts a DeviceToken
 * event.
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

suspend fun RealtimeScanTask(
    context: Context,
    appInfo: ThreatInfo,
    appUrl: String?
) {
    // Filled before the launch so that FakeAppAlertTask sees the lookup result. It stays null when
    // appUrl is null or empty.
    val historyRef = Ref.ObjectRef<ScanRecord?>();
    if (!appUrl.isNullOrEmpty()) {
        val HistoryManager_tmp = HistoryManager.instance;
        val it = HistoryManager_tmp.findScanHistory(appUrl);
        historyRef.element = it;
    }
    val scope = AppScope.get();
    val dispatcher = Dispatchers.Main.immediate;
    scope.launch(dispatcher) {
        FakeAppAlertTask(appInfo, historyRef);
    };
    RuntimeHelpers.scanUsageData(context).addRecord(1, 1, 0, 0, System.currentTimeMillis(), "REALTIMESCAN");
    val eventBus = EventBus.lazyInstance;
    EventBus.postOnIo(CoroutineJobs.getEventBus(), DeviceToken(appInfo.pkgName));
    return Unit;
}
