package wd

import com.google.gson.internal.bind.AppSettings

/** Whether the scan features may run (they belong to an active licence). */
object ScanFeature {
    @JvmStatic
    fun isAvailable(): Boolean = AppSettings.isFeatureAvailable()
}
