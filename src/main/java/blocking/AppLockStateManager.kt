package blocking

import security.BlockingThreatDispatcher

/**
 * The lock state of each locked app (package name to its state map; "app_lock_state" 0 is locked
 * and waiting, 1 is blocked on screen), and the dispatcher that blocks them.
 */
object AppLockStateManager {
    @JvmField
    @Volatile
    var dispatcher: BlockingThreatDispatcher? = null

    @JvmField
    val states = java.util.concurrent.ConcurrentHashMap<String, HashMap<String, Any>>()

    @Volatile
    var lockedCount = 0
        private set

    /** Counts the apps that have a lock state again. */
    @JvmStatic
    fun refresh() {
        lockedCount = states.size
    }
}
