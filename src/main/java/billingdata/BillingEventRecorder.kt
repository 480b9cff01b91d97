package billingdata

import billingmodel.BillingEvent

/** Keeps the pay guard's events of this run, newest last, at most 200. */
class BillingEventRecorder private constructor() {
    private val events = ArrayList<BillingEvent>()

    @Synchronized
    fun add(event: BillingEvent) {
        events.add(event)
        while (events.size > MAX) events.removeAt(0)
    }

    @Synchronized
    fun all(): List<BillingEvent> = ArrayList(events)

    companion object {
        private const val MAX = 200
        private val INSTANCE = BillingEventRecorder()

        @JvmStatic
        fun getInstance(): BillingEventRecorder = INSTANCE
    }
}
