package app.clicks

import app.core.EventBus

/**
 * Asks the things-to-fix view model to rebuild its result lists while a check is running (a
 * refresh event on its own job queue, with no category filter).
 */
class ScanResultUpdateJob(private val viewModel: ScanViewModel) {
    fun run() {
        EventBus.postOnIo(viewModel.jobQueue, CategoryKey(""))
    }
}
