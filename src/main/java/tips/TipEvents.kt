package tips

/** Posted when the first-time tip screen closes. */
class DestroyEvent

/** Posted when the user backs out of the first-time tip screen. */
class BackEvent

/** Posted when the main screen's protection status changed, so an open tip re-measures it. */
class StatusEvent
