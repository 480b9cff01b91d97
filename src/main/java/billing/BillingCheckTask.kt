package billing

import android.content.Context

/**
 * One check of a payment app as it comes to the foreground (pay guard): the package being
 * checked and the one in front, the activity now and before, the network's state (1 and 2 are
 * unsafe) and whether the device itself is unsafe.
 */
class BillingCheckTask(
    @JvmField val context: Context,
    @JvmField val targetPackage: String,
    @JvmField val currentPackage: String,
    @JvmField val currentActivity: String,
    @JvmField val previousActivity: String?,
    @JvmField val networkState: Int,
    @JvmField val deviceUnsafe: Boolean
) {
    /** The app in front as the pay guard last saw it; status -1 marks a fake of a payment app. */
    class ForegroundApp(@JvmField val packageName: String, @JvmField val status: Int)

    companion object {
        @JvmField
        @Volatile
        var foregroundApp: ForegroundApp? = null

        /** The id of the pay guard's notification, cancelled when its alert is shown. */
        const val notificationId = 0x7f0b0301
    }
}
