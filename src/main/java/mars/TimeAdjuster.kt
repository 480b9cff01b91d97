package mars

/**
 * Holds the callback that runs when the device time is changed (registered with the
 * TimeChangedReceiver), so that timers based on wall-clock time can be adjusted.
 */
object TimeAdjuster {
    @JvmField
    @Volatile
    var callback: Any? = null

    @JvmField
    @Volatile
    var lastAdjustTime = 0L
}
