package app.scan3

import android.content.pm.PackageManager
import app.core2.AppGlobals
import app.shield.NetworkUtils
import app.zenderen.PreInstallPopup

/**
 * What the scan recorded for APK files on storage, and the install-time popup for one of them.
 * A virus result reads as risk level -120, a privacy result as its level 1 (low) to 3 (high).
 */
object ApkResultStore {

    class ApkScanResult(@JvmField val riskLevel: Int, @JvmField val virusName: String?)

    object ResultDao {
        fun query(filePath: String): ApkScanResult? {
            val row = NetworkUtils.scanHistoryRepository.findLatestByFilePath(filePath) ?: return null
            val virusName = row[0]
            val level = if (!virusName.isNullOrEmpty()) -120 else (row[1]?.toIntOrNull() ?: 0)
            return ApkScanResult(level, virusName)
        }
    }

    @JvmField
    val resultDao = ResultDao

    /** Shows the pre-install popup for the APK, named from the archive itself. */
    fun startPopup(filePath: String) {
        val context = AppGlobals.appContext ?: return
        val pm: PackageManager = context.packageManager
        val info = pm.getPackageArchiveInfo(filePath, 0) ?: return
        val appInfo = info.applicationInfo
        val appName = if (appInfo != null) {
            appInfo.sourceDir = filePath
            appInfo.publicSourceDir = filePath
            pm.getApplicationLabel(appInfo).toString()
        } else {
            info.packageName
        }
        val packageName = info.packageName
        // The popup is a window: it is added on the main thread.
        android.os.Handler(android.os.Looper.getMainLooper()).post { PreInstallPopup.show(appName, packageName) }
    }
}
