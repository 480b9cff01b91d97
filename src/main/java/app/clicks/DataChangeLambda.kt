/*
 * Dispatches on kind for a ScanViewModel: kind 0 rebuilds the view model's result lists for an
 * incoming CategoryKey, and any other kind takes a DeviceToken or IndexedCode and starts the view
 * model's background task. Every call returns Unit.
 */
package app.clicks

import app.registration.DeviceToken
import app.registration.IndexedCode
import kotlin.jvm.internal.Lambda
import mitarix.ResultLists

class DataChangeLambda(val owner: ScanViewModel, val kind: Int) : Lambda<Any?>(1), (Any?) -> Any? {

    override operator fun invoke(it: Any?): Any? {
        when (kind) {
            0 -> {
                // Each of the three lists is refilled from the matching list of whatever value
                // liveEvents holds now, filtered by the event's name; with no current value, null
                // is passed as the source.
                val event = it as CategoryKey
                val liveEvents = owner.liveEvents
                val lists = ResultLists()

                val pending = lists.pendingItems
                val currentPending = liveEvents.current() as ResultLists?
                val pendingSource = if (currentPending != null) currentPending.pendingItems else null
                pending.addAll(ScanViewModel.filterIgnoredItems(owner, event.name, pendingSource))

                val done = lists.doneItems
                val currentDone = liveEvents.current() as ResultLists?
                val doneSource = if (currentDone != null) currentDone.doneItems else null
                done.addAll(ScanViewModel.filterIgnoredItems(owner,
                    event.name, doneSource
                ))

                val failed = lists.failedItems
                val currentFailed = liveEvents.current() as ResultLists?
                val failedSource = if (currentFailed != null) currentFailed.failedItems else null
                failed.addAll(ScanViewModel.filterIgnoredItems(owner,
                    event.name, failedSource
                ))
                // A fresh ResultLists is published instead of the current one being changed in
                // place, so observers get one new value holding all three filtered lists.
                liveEvents.setOrPost(lists)
            }
            1 -> {
                // The cast only checks the argument type; a value of another type throws
                // ClassCastException before the task starts.
                it as DeviceToken
                owner.startBackgroundTask()
            }
            else -> {
                it as IndexedCode
                owner.startBackgroundTask()
            }
        }
        return Unit
    }
}
