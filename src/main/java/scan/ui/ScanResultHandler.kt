/*
 * Handles scan-test values according to kind. Kind 0 shows scanned/total progress. Kind 1 turns a
 * virus list into a text report and passes it on with the protection level. Any other kind treats
 * the value as a final status. Status 2 re-enters this handler as kind 1 through
 * PreinstallCheckJob, so a finished scan leads to the report path.
 */
package scan.ui

import android.widget.TextView
import androidx.room.ResultCallbacks
import app.coroutine.AppScope
import app.holder.ScanProgress
import app.holder.ScanStatus
import app.scan.entry.VirusEntry
import app.scan3.IndexedAsyncJob
import app.scan3.PreinstallCheckJob
import app.scan3.ScanSettings
import com.pelsavio.tmmssuite.debug.scantest.ScanTestActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ScanResultHandler(private val owner: ScanTestSession, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                // The cast must match kind or it throws ClassCastException; for example, 12 of 40
                // shows "Scanned Apps: 12/40".
                val progress = value as ScanProgress
                (owner.binding.progressLabel as TextView).text = "Scanned Apps: ${progress.scannedCount}/${progress.totalCount}"
            }
            1 -> {
                val rawVirusList = value as List<VirusEntry>
                val filtered = ArrayList<VirusEntry>()
                var i = 0
                val size = rawVirusList.size
                while (i < size) {
                    val entry = rawVirusList[i]
                    val virusInfo = entry.virusInfo
                    val isFakeAdCleaner = virusInfo != null && virusInfo.contains("AndroidOS_FakeAdAlertCleaner", ignoreCase = true)
                    // FakeAdAlertCleaner detections, matched on virusInfo ignoring case, are kept
                    // only when the PUA cleaner scan setting is on; entries with null virusInfo
                    // always stay.
                    if (!isFakeAdCleaner || ScanSettings.isPuaCleanerScan()) {
                        filtered.add(entry)
                    }
                    i += 1
                }
                // Each kept entry adds its package name, a colon and newline, then its
                // ScanTestActivity description and a newline; an empty list gives an empty report.
                val builder = StringBuilder()
                i = 0
                val filteredSize = filtered.size
                while (i < filteredSize) {
                    val entry = filtered[i]
                    builder.append(entry.pkgName)
                    builder.append(":\n")
                    builder.append(ScanTestActivity.describe(entry))
                    builder.append("\n")
                    i += 1
                }
                val protectionLevel = ScanSettings.getProtectionLevel()
                val callback = ResultCallbacks(5, builder, owner)
                // IndexedAsyncJob runs ThreatFilterTask with the protection level on IO, and the
                // result reaches callback on the main thread.
                AppScope.scope().launch(Dispatchers.IO) { IndexedAsyncJob(this, protectionLevel) { callback.invoke(it) }.run() }
            }
            else -> {
                val scanStatus = value as ScanStatus
                // Clearing running lets ProgressTicker leave its loop and post the completed
                // label.
                owner.running = false
                when (scanStatus.status) {
                    2 -> {
                        // Status 2 fetches the virus list through PreinstallCheckJob and feeds it
                        // to a new kind-1 handler.
                        AppScope.scope().launch(Dispatchers.IO) { PreinstallCheckJob(ScanResultHandler(owner, 1)).run(this) }
                    }
                    3 -> {
                        (owner.binding.statusLabel as TextView).text = "Scan failed"
                    }
                    else -> {}
                }
            }
        }
    }
}
