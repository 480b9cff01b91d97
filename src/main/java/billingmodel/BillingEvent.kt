package billingmodel

/**
 * One pay guard event: the payment app, its label, and what was found (threat type 1
 * ransomware, 2 malware, 4 fake, 8 PUA; the network's state; device state 1 unsafe).
 */
class BillingEvent(@JvmField val packageName: String, @JvmField val label: String?) {
    @JvmField
    var threatType = 0

    @JvmField
    var networkState = 0

    @JvmField
    var deviceState = 0

    @JvmField
    val time = System.currentTimeMillis()
}
