package patternupdate

/** Posted when the pattern update service stops without running an update. */
object UpdatePatternExitEvent
