package app.clicks

/**
 * Posted on the things-to-fix session bus (MitaRixCache.sessionLock) when the things-to-fix
 * screen has taken in a new set of results.
 */
class WorkSpecRecord
