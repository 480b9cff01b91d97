package blocking

import security.BlockingThreatDispatcher

/** Tells the user of a threat found at run time through the shared dispatcher. */
object ThreatNotifier {
    @JvmField
    @Volatile
    var dispatcher: BlockingThreatDispatcher? = null

    @JvmStatic
    fun notify(packageName: String) {
        dispatcher?.dispatch(packageName, 2)
    }
}
