package billingdata

import scanevents.ScanResultEvent

/** The last scan result of each package, as the scans report them. */
class ScanResultRepository private constructor() {
    private val results = java.util.concurrent.ConcurrentHashMap<String, ScanResultEvent>()

    fun put(result: ScanResultEvent) {
        results[result.packageName] = result
    }

    fun findByPackage(packageName: String): ScanResultEvent? = results[packageName]

    companion object {
        private val INSTANCE = ScanResultRepository()

        @JvmStatic
        fun getInstance(): ScanResultRepository = INSTANCE
    }
}
