/*
 * Suspends until pending completes, then hands its value to onResult.
 */
package app.scan3

import kotlinx.coroutines.Deferred

class AwaitAndCallback(private val onResult: (Any?) -> Unit, private val pending: Deferred<Any?>) {
    suspend fun run() {
        onResult.invoke(pending.await())
    }
}
