/*
 * Picks a short scan toast naming only the app when LicenseUtils reports the device unlicensed,
 * and the full realtime alert otherwise. The full alert carries the expired-license flag, the
 * all-realtime flag and the caller's scan_source, with the fifth argument fixed at false.
 */
package app.main

import android.content.Context
import antimalware.alert.view.ScanAlertNotifier
import app.file.ThreatInfo
import billing.LicenseUtils
import app.scan.entry.ScanRecord
import kotlin.jvm.internal.Ref

suspend fun ScanLaunchTask(
    context: Context,
    appInfo: ThreatInfo,
    is_from_expired_liense: Boolean,
    is_realtime_all: Boolean,
    appUrl: String?,
    historyRef: Ref.ObjectRef<ScanRecord?>,
    scan_source: Int
) {
    val is_unlicense = LicenseUtils.isUnlicensed(context);
    if (is_unlicense) {
        ScanAlertNotifier.showScanToast(context, appInfo.appName);
    } else {
        ScanAlertNotifier.showRealtimeAlert(
            context,
            appInfo.virusName,
            appInfo.appName,
            appInfo.pkgName,
            false,
            is_from_expired_liense,
            is_realtime_all,
            appUrl,
            historyRef.element,
            scan_source,
            appInfo.filePath
        );
    }
    return Unit;
}
