/*
 * Handles the three buttons of the scan detail screen. The action code given at construction picks
 * the button: removing a flagged app or file, trusting or untrusting it, or opening its store
 * page. Each handler reads the detected item's details straight from the owning
 * ScanDetailActivity, records the choice with ScanEventHandler or ScanRecordStore and reports it
 * to FireBaseTracker. Trusting an app also adds it to OverlayDetector's trusted packages and may
 * relaunch it through EvriVoLaunchingActivity, while untrusting takes it out of the trusted set
 * again. Paths that must wait for the user, such as a storage permission request or a
 * close-notification alert, return early and leave the activity open.
 */
package app.results

import android.content.Intent
import android.content.pm.PackageInfo
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import antimalware.alert.view.ScanAlertNotifier
import app.constants2.AppEntry
import app.constants2.AppGuardRepository
import app.core.CoroutineJobs
import app.core.EventBus
import app.core2.AppGlobals
import app.coroutine.AppScope
import app.icon.AppUtils
import app.prefs.AppPrefs
import app.registration.ClientName
import app.registration.ScanTagName
import app.scan.task.ScanEventHandler
import app.scan3.ScanRecordStore
import com.pelsavio.billingsecurity.ui.EvriVoLaunchingActivity
import com.pelsavio.tmmssuite.CommonWebView
import com.pelsavio.tmmssuite.antimalware.scan.CloseNotificationAlert
import com.pelsavio.tmmssuite.consumer.main.ui.permission.AllowPermissionsActivity
import com.pelsavio.tmmssuite.consumer.scanner.scandevice.AdviceUninstallResult
import com.pelsavio.tmmssuite.consumer.scanner.scandevice.ScanDetailActivity
import com.pelsavio.tmmssuite.consumer.scanner.scandevice.ScanningResultActivity
import com.pelsavio.tmmssuite.oemnttw.jp.R
import com.pelsavio.tmmssuite.tracker.FireBaseTracker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import overlay.OverlayDetector
import java.io.File
import java.util.Locale

/**
 * One instance is made per button: action 0 removes, 1 trusts or untrusts, and any other value
 * opens the store page.
 */
class ScanDetailClickListener(
    val activity: ScanDetailActivity,
    val action: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (this.action) {
            0 -> handleRemoveOrMask()
            1 -> handleTrustOrUntrust()
            else -> handleShowInStore()
        }
    }

    private fun handleRemoveOrMask() {
        // Type 1 is an installed app and type 2 a file; for any other type nothing is removed or
        // tracked and the activity just finishes.
        val type = activity.type
        if (type == 1) {
            val uri = Uri.parse("package:" + activity.appPackageName)
            // The uninstall goes through the system ACTION_DELETE dialog and the activity finishes
            // right after starting it, so the tracked "remove" only means the dialog was opened,
            // not that the app is gone.
            activity.startActivity(Intent(Intent.ACTION_DELETE, uri))
            val threatType = FireBaseTracker.getThreatType(activity.virusName, activity.privacyLevel)
            FireBaseTracker.getInstance(AppGlobals.appContext)
                .trackThreatScanAction("result_page", "remove", null, activity.appName, activity.appPackageName, threatType, activity.virusName)
        } else if (type == 2) {
            val file = File(activity.filePath)
            if (file.exists()) {
                val threatType = FireBaseTracker.getThreatType(activity.virusName, activity.privacyLevel)
                FireBaseTracker.getInstance(AppGlobals.appContext)
                    .trackThreatScanAction("result_page", "remove", FireBaseTracker.getFileNameByPath(activity.filePath), null, null, threatType, activity.virusName)
                // When a plain delete fails, the saved tree uri is tried only if external storage
                // access was granted; the short-circuit keeps an unset preference from being
                // parsed. Otherwise AllowPermissionsActivity is opened with request code 20 and
                // the method returns without setting a result or finishing.
                if (!file.delete()) {
                    // Fall back to the granted storage tree uri, otherwise ask for the permission
                    if (!AppPrefs.hasGrantedExternalStorage() || !AppUtils.deleteWithTreeUri(activity, Uri.parse(AppPrefs.prefs.getString("external_storage_uri", null)), activity.filePath)) {
                        val intent = Intent(activity, AllowPermissionsActivity::class.java)
                        intent.putExtra("is_source", "from_scan_detail")
                        activity.startActivityForResult(intent, 20)
                        return
                    }
                }
                // The stored threat record is removed here only for a history view that shows the
                // footer; result and advice screens instead get the path back through the result
                // intent below.
                if (activity.showFooter && activity.flag == "FROM ScanHistoryActivity") {
                    ScanEventHandler.instance.removeVirusById(activity.filePath)
                }
            }
            // The result is set even when the file did not exist, so the calling screen still
            // receives the path; -1 is Activity.RESULT_OK.
            var intent2: Intent? = null
            if ("FROM ScanningResultActivity" == activity.flag) {
                intent2 = Intent(activity, ScanningResultActivity::class.java)
            }
            if ("FROM AdviceUninstallResult" == activity.flag) {
                intent2 = Intent(activity, AdviceUninstallResult::class.java)
            }
            if (intent2 != null) {
                intent2.putExtra("KEY_FILE_PATH", activity.filePath)
                activity.setResult(-1, intent2)
            }
        }
        activity.finish()
    }

    private fun handleTrustOrUntrust() {
        // fromApproveList sets the direction: items not yet approved are trusted, approved ones
        // are untrusted.
        if (!activity.fromApproveList) {
            FireBaseTracker.getInstance(activity).trackSecurityScanTrustInfo(activity.appName, activity.appPackageName)
            
            if (activity.type == 1) {
                // A false result means the package info could not be read; the error toast is
                // already shown and the activity stays open.
                if (!processAppTrust()) {
                    return
                }
            } else {
                processFileTrust()
            }
            
            ScanAlertNotifier.trackScanStatus(activity)
            // Duration 0 is Toast.LENGTH_SHORT.
            Toast.makeText(activity.applicationContext, R.string.privacy_approve_added, 0).show()
            
            if ("FROM AdviceUninstallResult" == activity.flag) {
                val intent = Intent(activity, AdviceUninstallResult::class.java)
                intent.putExtra("KEY_FILE_PATH", activity.filePath)
                activity.setResult(-1, intent)
            }

            // The close-notification alert is only offered on API 29 and above, for PUA detections
            // with a description. Names starting with "androidos_fakeadalertcleaner" (compared
            // lowercased) qualify with either notification marker, any other name only with
            // "dynamic_scan_notification". For example, a fake ad alert cleaner whose description
            // holds only "static_scan_notification" gets the alert, while another PUA with the
            // same description does not.
            var showCloseAlert = false
            if (Build.VERSION.SDK_INT >= 29 && "PUA" == activity.virusType && !TextUtils.isEmpty(activity.puaDescription)) {
                val virusName = activity.virusName
                if (virusName == null || !virusName.lowercase(Locale.getDefault()).startsWith("androidos_fakeadalertcleaner")) {
                    if (activity.puaDescription?.contains("dynamic_scan_notification") == true) {
                        showCloseAlert = true
                    }
                } else if (activity.puaDescription?.contains("dynamic_scan_notification") == true || activity.puaDescription?.contains("static_scan_notification") == true) {
                    showCloseAlert = true
                }
            }
            // Outside realtime the alert starts in mode 1; from realtime it uses mode 2 only below
            // API 33, and on API 33 or later the activity simply finishes. Both alert cases return
            // before finish().
            if (showCloseAlert) {
                if (!activity.fromRealtime) {
                    CloseNotificationAlert.startAlert(activity, 1, activity.appPackageName, activity.appName, "source_detail")
                    return
                } else if (Build.VERSION.SDK_INT < 33) {
                    CloseNotificationAlert.startAlert(activity, 2, activity.appPackageName, activity.appName, "source_detail")
                    return
                }
            }
            activity.finish()
        } else {
            if (activity.type == 1) {
                // The package name is copied to a local before launching, so the IO coroutine does
                // not read the activity later. The removal is not awaited, so the toast and finish
                // happen before the record is gone.
                val packageName = activity.appPackageName
                AppScope.get().launch(Dispatchers.IO) {
                    ScanRecordStore.removeTrustedApp(packageName)
                }
                try {
                    // Failures from the overlay detector are only logged so that untrusting still
                    // finishes.
                    // The reverse of OverlayDetector.addTrustedPackage: the package leaves the pay
                    // guard's trusted set.
                    val trusted = HashSet<String>(OverlayDetector.trustStore.k("trusted_pkg", HashSet<String>()) ?: emptySet())
                    trusted.remove(activity.appPackageName)
                    OverlayDetector.trustStore.n("trusted_pkg", trusted)
                } catch (th: Throwable) {
                    th.printStackTrace()
                }
            } else {
                // As with apps, the path is captured first and the trusted file record is removed
                // in the background without waiting.
                val filePath = activity.filePath
                AppScope.get().launch(Dispatchers.IO) {
                    ScanRecordStore.removeTrustedFile(filePath)
                }
            }
            TextUtils.isEmpty(activity.leakBits)
            Toast.makeText(activity.applicationContext, R.string.privacy_approve_removed, 0).show()
            activity.finish()
        }
    }

    // Returns false when the package info could not be read
    private fun processAppTrust(): Boolean {
        // Nothing is recorded, posted or trusted until the package info is read; getPackageInfo
        // throws NameNotFoundException when the package is not installed.
        val pm = activity.packageManager
        val packageInfo: PackageInfo
        try {
            packageInfo = pm.getPackageInfo(activity.appPackageName, 0)
        } catch (e3: Exception) {
            Toast.makeText(activity.applicationContext, R.string.privacy_unable_to_add_approve, 0).show()
            e3.printStackTrace()
            return false
        }

        // With a virus name the privacy level is replaced by the fixed -120 and the first
        // recordScanResult argument is true; without one the activity's own level is kept and the
        // flag is false.
        var privacyLevel: Int
        if (TextUtils.isEmpty(activity.virusName)) {
            privacyLevel = activity.privacyLevel
        } else {
            privacyLevel = -120
        }
        
        ScanEventHandler.instance.recordScanResult(
            !TextUtils.isEmpty(activity.virusName),
            activity.appPackageName,
            activity.appName,
            packageInfo.versionCode,
            packageInfo.versionName,
            activity.filePath,
            activity.leakBits,
            privacyLevel,
            activity.behaviorBits,
            activity.virusName
        )
        
        // The ClientName event with the package name is posted on the IO event bus only after the
        // scan result is recorded.
        EventBus.postOnIo(CoroutineJobs.getEventBus(), ClientName(activity.appPackageName))
        
        val threatType = FireBaseTracker.getThreatType(activity.virusName, activity.privacyLevel)
        FireBaseTracker.getInstance(AppGlobals.appContext)
            .trackThreatScanAction("result_page", "trust", null, activity.appName, activity.appPackageName, threatType, activity.virusName)
        
        OverlayDetector.addTrustedPackage(activity.appPackageName)
        
        // When opened from the payment guard launcher, the app is looked up in the guarded, added
        // and other lists, in that order, and the first match is launched through
        // EvriVoLaunchingActivity.
        if (activity.fromPgmLauncher) {
            // Any failure in the lookup or launch, including an item that is not an AppEntry, is
            // caught and logged, so the trust still returns true.
            try {
                var guardedApp: AppEntry? = null
                
                for (item in AppGuardRepository.getInstance().getGuardedApps()) {
                    val entry = item as AppEntry
                    if (entry.packageName == activity.appPackageName) {
                        guardedApp = entry
                        break
                    }
                }
                if (guardedApp == null) {
                    for (item in AppGuardRepository.getInstance().getAddedApps()) {
                        val entry = item as AppEntry
                        if (entry.packageName == activity.appPackageName) {
                            guardedApp = entry
                            break
                        }
                    }
                }
                if (guardedApp == null) {
                    for (item in AppGuardRepository.getInstance().getOtherApps()) {
                        val entry = item as AppEntry
                        if (entry.packageName == activity.appPackageName) {
                            guardedApp = entry
                            break
                        }
                    }
                }
                
                if (guardedApp != null) {
                    val icon = guardedApp.icon
                    val pkgName = guardedApp.packageName
                    val label = guardedApp.label
                    // The package, label and icon reach EvriVoLaunchingActivity through its static
                    // fields, so they must be set before the activity is started.
                    EvriVoLaunchingActivity.packageName = pkgName
                    EvriVoLaunchingActivity.statusText = label
                    EvriVoLaunchingActivity.appIconDrawable = icon
                    activity.startActivity(Intent(activity, EvriVoLaunchingActivity::class.java))
                }
            } catch (e2: Throwable) {
                e2.printStackTrace()
            }
        }
        return true
    }

    private fun processFileTrust() {
        // Same level rule as processAppTrust; a null file path is recorded as an empty string.
        var level: Int
        if (TextUtils.isEmpty(activity.virusName)) {
            level = activity.privacyLevel
        } else {
            level = -120
        }
        ScanEventHandler.instance.recordFileScanResult(
            activity.appPackageName,
            activity.appName,
            level,
            activity.filePath ?: "",
            activity.leakBits,
            activity.behaviorBits,
            activity.virusName,
            !TextUtils.isEmpty(activity.virusName)
        )
        // Unlike app trust, file trust leaves OverlayDetector and the payment guard launcher
        // untouched.
        EventBus.postOnIo(CoroutineJobs.getEventBus(), ScanTagName(activity.filePath))
        val threatType = FireBaseTracker.getThreatType(activity.virusName, activity.privacyLevel)
        FireBaseTracker.getInstance(AppGlobals.appContext)
            .trackThreatScanAction("result_page", "trust", FireBaseTracker.getFileNameByPath(activity.filePath), null, null, threatType, activity.virusName)
    }

    private fun handleShowInStore() {
        val context = activity.activityContext
        val packageName = activity.appPackageName
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse("market://details?id=$packageName")
            // Pinning the intent to the "com.android.vending" package makes startActivity throw
            // ActivityNotFoundException when that app is missing, which sends control to the catch
            // below.
            intent.setPackage("com.android.vending")
            context.startActivity(intent)
        } catch (e: Exception) {
            // No store app available, open the store page in the web view instead
            e.printStackTrace()
            context.startActivity(CommonWebView.createIntent(context, "https://play.google.com/store/apps/details?id=$packageName"))
        }
    }
}
