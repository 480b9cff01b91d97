package base

import app.coroutine.CertHolder

/** The shared state of a credential query started from things to fix. */
object BillingBase {
    /** The query is over: its progress dialog goes away. */
    @JvmStatic
    fun reset() {
        CertHolder.dismissProgress()
    }
}
