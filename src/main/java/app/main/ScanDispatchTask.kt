/*
 * Shows the realtime alert for a non-PUA detection. It passes is_realtime in the slot where
 * ScanLaunchTask passes false, false for the next two flags, and -1 as the scan source.
 */
package app.main

import android.content.Context
import antimalware.alert.view.ScanAlertNotifier
import app.file.ThreatInfo
import app.scan.entry.ScanRecord
import kotlin.jvm.internal.Ref

suspend fun ScanDispatchTask(
    context: Context,
    appInfo: ThreatInfo,
    is_realtime: Boolean,
    appUrl: String?,
    historyRef: Ref.ObjectRef<ScanRecord?>
) {
    ScanAlertNotifier.showRealtimeAlert(
        context,
        appInfo.virusName,
        appInfo.appName,
        appInfo.pkgName,
        is_realtime,
        false,
        false,
        appUrl,
        historyRef.element,
        -1,
        appInfo.filePath
    );
    return Unit;
}
