/*
 * Reverses one detection's effect on the scan counters, then posts the package name to the event
 * bus.
 */
package app.scan3

import app.core.CoroutineJobs
import app.core.EventBus
import app.main.ScanUpdateHelper
import app.pkgid.PackageRef
import app.registration.IndexedCode
import app.scan.entry.VirusEntry
import kotlin.jvm.internal.Ref

class CleanupTask(
    private val lastVirus: Ref.ObjectRef<VirusEntry?>,
    private val session: ScanUpdateHelper,
    private val request: PackageRef,
) {
    suspend fun run() {
        val virusCount = ScanStats.getVirusCount()
        // The virus count is lowered by exactly one for each run.
        ScanStats.setVirusCount(virusCount - 1)
        val virus = lastVirus.element
        // A null entry or a null virusInfo counts as no match; the name check ignores case.
        val isFakeAdCleaner = virus?.virusInfo?.let { it.contains("AndroidOS_FakeAdAlertCleaner", ignoreCase = true) } ?: false
        // Only FakeAdAlertCleaner detections also lower the cleaner PUA counter.
        if (isFakeAdCleaner) {
            val cleanerPuaCount = ScanStats.getCleanerPuaCount()
            ScanStats.setCleanerPuaCount(cleanerPuaCount - 1)
        }
        val pkgName = request.packageName
        // The package name is wrapped in IndexedCode and posted on the bus taken from
        // CoroutineJobs.
        EventBus.postOnIo(CoroutineJobs.getEventBus(), (IndexedCode(pkgName)))
    }
}
