package state

/** Whether the things-to-fix screen is on screen (set in its onResume, cleared in onStop). */
object ThingsToFixState {
    @JvmStatic
    @Volatile
    var isVisible: Boolean = false
}
