/*
 * Marks the current scan target's result as level 0 and builds a scan-history record for it
 * labelled as a safe install. It then queues that record's insertion on an IO coroutine in the app
 * scope and logs the record id.
 */
package event.bridge

import app.coroutine.AppScope
import app.core2.TmmsLogger2
import app.holder.ScanTargetHolder
import app.scan.entry.ScanRecord
import app.scanhistory.InsertHistoryCoroutine
import app.shield.NetworkUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CalmeRixHistoryInserter(private val scanState: ScanTargetHolder) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val marsResult = scanState.target.marsResult
        // This runs before the record is built, so the stored record always carries level 0.
        marsResult.level = 0

        val repository = NetworkUtils.scanHistoryRepository
        val target = scanState.target
        val packageName = target.pkgName
        // The label and the file path both get the same prefixed path text.
        val label = "Safe Install: ${target.filePath}"
        val filePath = "Safe Install: ${target.filePath}"
        val currentTimeMillis = System.currentTimeMillis()
        val marsResult2 = target.marsResult
        val scanRecord = ScanRecord(packageName, label, filePath, currentTimeMillis, marsResult2.category.toString(), marsResult2.level, target.virusName)

        // The insert is launched and not awaited, so the log line below can run before the
        // insertion finishes.
        AppScope.appScope2().launch(Dispatchers.IO) { InsertHistoryCoroutine(repository, scanRecord, null).invokeSuspend(Unit) }

        TmmsLogger2.infoTagged("ScanHistoryRepository", "insert safe install history Log:" + scanRecord.id)
    }
}
