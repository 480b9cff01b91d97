package billingconfig

import com.tencent.mmkv.MMKV

/**
 * The pay guard's settings: its store (with the user's trusted packages under "trusted_pkg") and
 * the packages found risky by the last scan.
 */
object BillingSettings {
    @JvmField
    val store: MMKV = MMKV.x("billing_security")

    @JvmField
    val riskyPackages: MutableSet<String> = java.util.concurrent.CopyOnWriteArraySet()
}
