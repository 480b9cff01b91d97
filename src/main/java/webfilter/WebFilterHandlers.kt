package webfilter

import app.core2.AppLogger
import browsing.BrowsingEvent

/** The web filter's handlers on the event bus. */
object WebFilterHandlers {
    /** The last URL each browser opened, by package name. */
    @JvmField
    val lastUrls = java.util.concurrent.ConcurrentHashMap<String, String>()

    @JvmField
    val browsingEventHandler: (BrowsingEvent) -> Unit = { event ->
        lastUrls[event.packageName] = event.url
        AppLogger.debugTagged("WebFilter", "browsing " + event.packageName)
    }
}
