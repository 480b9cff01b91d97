package app.event

/** Posted on the event bus when a scan result changes what the home screen shows for an app. */
data class HomeAppInfoChangedEvent(@JvmField val packageName: String?)
