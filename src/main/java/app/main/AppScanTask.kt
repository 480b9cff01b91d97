/*
 * Handles one detected app: it looks up the scan history entry for its URL, checks whether the
 * threat name counts as a PUA, and launches the matching alert on the main dispatcher without
 * waiting for it. It then adds the package to the allowlist rule sets, records a "REALTIMESCAN"
 * usage entry and posts a DeviceToken event for the package.
 */
package app.main

import android.content.Context
import android.text.TextUtils
import app.allowlist.AllowlistRules
import app.core.CoroutineJobs
import app.core.EventBus
import app.coroutine.AppScope
import app.file.ThreatInfo
import app.history.HistoryManager
import app.registration.DeviceToken
import app.scan.entry.ScanRecord
import app.storage.db.ThreatClassifier
import com.google.gson.internal.bind.RuntimeHelpers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

suspend fun AppScanTask(
    appUrl: String?,
    appInfo: ThreatInfo,
    context: Context,
    is_realtime: Boolean
) {
    // The launched coroutine reads the history entry from this shared holder, so it is filled
    // before launch. It stays null when appUrl is null or empty.
    val historyRef = Ref.ObjectRef<ScanRecord?>();
    if (!appUrl.isNullOrEmpty()) {
        val HistoryManager_tmp = HistoryManager.instance;
        val it = HistoryManager_tmp.findScanHistory(appUrl);
        historyRef.element = it;
    }
    val malwareName = appInfo.virusName;
    val isPua = ThreatClassifier(malwareName).isPua();
    val scope = AppScope.get();
    val dispatcher = Dispatchers.Main.immediate;
    if (isPua) {
        // With Main.immediate, a caller already on the main thread runs this block at once, up to
        // its first suspension. Otherwise the block is queued, and the set updates below may
        // happen first.
        scope.launch(dispatcher) {
            PuaAlertLauncher(context, appInfo, appUrl, null).invokeSuspend(Unit);
        };
        val it_1 = appInfo.pkgName;
        val trackedPackages = AllowlistRules.trackedPackages;
        try {
            // Null or empty package names are skipped. A PUA goes into both unsafePackages and
            // puaPackages, while the non-PUA branch adds only to unsafePackages.
            if (!TextUtils.isEmpty(it_1)) {
                AllowlistRules.unsafePackages.add(it_1);
                AllowlistRules.puaPackages.add(it_1);
            }
        } catch (e: Throwable) {
            e.printStackTrace();
        }
    } else {
        scope.launch(dispatcher) {
            ScanDispatchTask(context, appInfo, is_realtime, appUrl, historyRef);
        };
        val it_3 = appInfo.pkgName;
        val trackedPackages = AllowlistRules.trackedPackages;
        try {
            if (!TextUtils.isEmpty(it_3)) {
                AllowlistRules.unsafePackages.add(it_3);
            }
        } catch (e: Throwable) {
            e.printStackTrace();
        }
    }
    RuntimeHelpers.scanUsageData(context).addRecord(1, 1, 0, 0, System.currentTimeMillis(), "REALTIMESCAN");
    val eventBus = EventBus.lazyInstance;
    EventBus.postOnIo(CoroutineJobs.getEventBus(), DeviceToken(appInfo.pkgName));
    return Unit;
}
