/*
 * On each progress update, chooses a display type from license state and the concern count,
 * optionally posts a count notification, then hands type and count to an AppListAdapter run on the
 * main thread.
 */
package app.scan.ui

import android.content.Context
import app.coroutine.AppScope
import app.core2.AppGlobals
import app.zenderen.ZendeRen
import app.scan.listener.DataEventListener
import app.scan3.ScanSettings
import app.scan3.ScanStats
import mitarix.MitaRixCache
import billing.LicenseUtils
import com.pelsavio.tmmssuite.consumer.main.ui.MainActivityCallbacks
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Forwards scan progress to the main screen and, when ZendeRen.notifyType is 1, posts a count
 * notification built from MitaRixCache and ScanStats.
 */
class ScanTaskCallback(
    val context: Context,
    val uiHost: MainActivityCallbacks,
) : DataEventListener {
    public override fun onProgress(progress: Int) {
        val concerns = MitaRixCache.countConcerns()
        // A licensed app always gets type 4. Otherwise zero concerns gives type 1 and any concerns
        // give type 3.
        var type: Int
        if (LicenseUtils.isLicensed(AppGlobals.appContext)) {
            type = 4
        } else {
            if (concerns == 0) {
                type = 1
            } else {
                type = 3
            }
        }
        if (ZendeRen.notifyType == 1) {
            var count: Int
            // Only a licensed app whose scan was cancelled uses the ScanStats total, the same
            // formula as getTotalCount. Every other case shows the concern count.
            if (LicenseUtils.isLicensed(AppGlobals.appContext) &&
                MitaRixCache.scanCancelled
            ) {
                count =
                    (ScanStats.getVirusCount() + ((if (ScanSettings.isAppPrivacyScan()) ScanStats.getTotalRiskCount() else 0)) -
                            ((if (ScanSettings.isPuaCleanerScan()) 0 else ScanStats.getCleanerPuaCount())))
            } else {
                count = concerns
            }

            ZendeRen.showNotification(count, context)
            // Clearing the flag means only the first notifying update after a cancel uses the
            // ScanStats total.
            MitaRixCache.scanCancelled = false
        }
        // Main.immediate runs the adapter at once when already on the main thread, and otherwise
        // posts it there.
        AppScope.launch(Dispatchers.Main.immediate) {
            AppListAdapter(
                uiHost,
                type,
                concerns

            ).run()
        }
    }

    public override fun onFinished(resultsContainer: Int) {
    }
}
