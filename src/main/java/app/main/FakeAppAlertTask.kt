/*
 * Warns the user about an app flagged as fake, using the threat name, package, download URLs and
 * the history entry held in historyRef. It opens a dedicated alert activity, or shows a
 * notification instead when an activity start is not possible.
 */
package app.main

import android.content.Intent
import android.text.TextUtils
import antimalware.alert.view.ScanAlertNotifier
import app.core2.AppGlobals
import app.core2.DeviceUtils
import app.file.ThreatInfo
import app.icon.PermissionUtils2
import app.scan.entry.ScanRecord
import kotlin.jvm.internal.Ref

suspend fun FakeAppAlertTask(
    appInfo: ThreatInfo,
    historyRef: Ref.ObjectRef<ScanRecord?>
) {
    val context = AppGlobals.appContext;
    val threatName = appInfo.virusName;
    val appLabel = appInfo.appName;
    val pkgName = appInfo.pkgName;
    val download_url = appInfo.marsResult.realAppUrl;
    val download_url_web = appInfo.marsResult.realAppUrlWeb;
    val itHistory = historyRef.element;
    val scanToastReceiver = ScanAlertNotifier.scanToastReceiver;
    val canOverlays = PermissionUtils2.canDrawOverlays(context);
    // Android 10 and later block activity starts from the background unless the app can draw
    // overlays. Without that permission, the notification path is used.
    if (!canOverlays && DeviceUtils.isAtLeastAndroid10()) {
        ScanAlertNotifier.showMaliciousNotification(context, itHistory, false);
    } else {
        // For threat "X" and label "Y", this gives " X | Y".
        val fake_packageInfo =
            " " + threatName + " | " + appLabel;
        // NEW_TASK is needed because the start comes from the application context rather than from
        // an activity.
        val it = Intent()
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            .addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
            .setClassName(
                context.getPackageName(),
                "com.pelsavio.tmmssuite.antimalware.scan.RealtimeAlert4Fake"
            )
            .putExtra("FakePackageInfo", fake_packageInfo)
            .putExtra("FakePackageName", pkgName);
        val it1 = itHistory;
        if (it1 != null) {
            it.putExtra("FakeHistoryId", it1.id);
        }
        val it2 = download_url;
        if (!TextUtils.isEmpty(it2)) {
            it.putExtra("realAppUrl", it2);
        }
        val it3 = download_url_web;
        if (!TextUtils.isEmpty(it3)) {
            it.putExtra("realAppUrlWeb", it3);
        }
        context.startActivity(it);
    }
    return Unit;
}
