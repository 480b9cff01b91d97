package app.core2

/** Debug-level log lines under a tag (through the app's logger, so they follow its log level). */
object DebugLogger {
    @JvmStatic
    fun log(tag: String, message: String) {
        TmmsLogger2.debugTagged(tag, message)
    }
}
