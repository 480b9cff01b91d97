package app.scan4

/** What a scan hears from the tasks it started, one call per scanned target. */
interface ScanCallback {
    /** A target is done: pkgName for an app, name what the progress shows (app name or file path). */
    fun finishedOneFile(pkgName: String?, name: String?)

    /** Adds the time one target took to the scan's total. */
    fun addCostTime(time: Long?)
}
