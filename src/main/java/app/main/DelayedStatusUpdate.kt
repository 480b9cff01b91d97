/*
 * Waits 500 ms, then shows a notification whose count is viruses, plus privacy risks when that
 * scan is on, minus cleaner PUAs when that scan is off.
 */
package app.main

import android.content.Context
import app.scan3.ScanSettings
import app.scan3.ScanStats
import app.zenderen.ZendeRen
import kotlinx.coroutines.delay

suspend fun DelayedStatusUpdate(context: Context) {
    delay(500L);
    val risk_count = ScanStats.getVirusCount() + (if (ScanSettings.isAppPrivacyScan()) ScanStats.getTotalRiskCount() else 0) - (if (ScanSettings.isPuaCleanerScan()) 0 else ScanStats.getCleanerPuaCount());
    ZendeRen.showNotification(risk_count, context);
}
