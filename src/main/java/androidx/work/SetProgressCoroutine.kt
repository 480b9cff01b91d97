/*
 * Suspend lambda with two labels that hands a resumed value to the underlying future of a
 * JobListenableFuture. Label 0 records jobFuture as pendingFuture and moves to label 1 before
 * throwing. Label 1 sets the resumed result on that future's underlying future, and any other
 * label is rejected.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package androidx.work

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope

internal class SetProgressCoroutine(
    @JvmField val jobFuture: JobListenableFuture<*>,
    @JvmField val worker: CoroutineWorker,
    completion: Continuation<*>?,
) : SuspendLambda(2, completion as Continuation<Any?>?), Function2<Any?, Any?, Any?> {
    /**
     * Set in label 0 and read in label 1 to find where the resumed value goes.
     */
    @JvmField var pendingFuture: JobListenableFuture<*>? = null
    @JvmField var label = 0

    override fun create(value: Any?, continuation: Continuation<*>): Continuation<Unit> {
        return SetProgressCoroutine(jobFuture, worker, continuation)
    }

    override fun invoke(scope: Any?, continuation: Any?): Any? {
        val coroutine = create(scope as CoroutineScope, continuation as Continuation<*>) as SetProgressCoroutine
        // The value returned by invokeSuspend is dropped, and invoke always returns Unit.
        coroutine.invokeSuspend(Result.success(Unit))
        return Unit
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        when (label) {
            0 -> {
                result.getOrThrow()
                pendingFuture = jobFuture
                label = 1
                // no foreground info is provided
                throw IllegalStateException("Not implemented")
            }
            1 -> {
                val future = pendingFuture as JobListenableFuture<Any?>
                future.underlying.set(result.getOrThrow())
                return Unit
            }
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
    }
}
