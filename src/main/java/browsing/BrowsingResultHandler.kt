package browsing

import app.core2.AppLogger

/**
 * Receives the result of each URL check and keeps the count of blocked pages of this run.
 */
object BrowsingResultHandler : (BrowsingResultEvent) -> Unit {
    @Volatile
    var blockedCount = 0
        private set

    override fun invoke(event: BrowsingResultEvent) {
        if (event.blocked) {
            blockedCount++
            AppLogger.infoTagged("BrowsingResult", "blocked " + event.url + " reason " + event.reason)
        }
    }
}
