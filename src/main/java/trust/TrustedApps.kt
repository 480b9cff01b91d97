package trust

import app.scan3.ScanRecordStore

/** The scan's list of apps the user trusts (its approved list). */
object TrustedApps {
    /** Takes the app off the trusted list, so the scan reports it again. */
    @JvmStatic
    fun untrustPackage(packageName: String?) {
        ScanRecordStore.removeTrustedApp(packageName)
    }
}
