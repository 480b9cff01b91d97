package app.lifecycle

import kotlinx.coroutines.Job

/**
 * The pending delayed screen-on and screen-off actions: each screen event cancels both and
 * starts its own, so only the latest screen state's action runs.
 */
object CoroutineJobs {
    @JvmStatic
    var screenOffJob: Job? = null

    @JvmStatic
    var screenOnJob: Job? = null
}
