package blocking

import security.BlockingThreatDispatcher

/** Blocks a threat found at run time through the shared dispatcher. */
object ThreatBlocker {
    @JvmField
    @Volatile
    var dispatcher: BlockingThreatDispatcher? = null

    @JvmStatic
    fun block(packageName: String) {
        dispatcher?.dispatch(packageName, 1)
    }
}
