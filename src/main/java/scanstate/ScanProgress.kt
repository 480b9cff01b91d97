package scanstate

/** The progress of the running scan, in percent (0 to 100), and whether one is running. */
class ScanProgress(initial: Int) {
    @Volatile
    var percent: Int = initial
        set(value) {
            field = value.coerceIn(0, 100)
        }

    @Volatile
    var running = false
}
