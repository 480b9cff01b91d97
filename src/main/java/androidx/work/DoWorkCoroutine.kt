/*
 * Runs CoroutineWorker.doWork as a hand-built suspend lambda and settles the worker's future with
 * the outcome. invokeSuspend is a two-state machine: state 0 starts doWork with this object as its
 * continuation, and state 1 takes the value when a suspended doWork resumes. The value is set on
 * the future, and errors from doWork or from setting the result go to setException.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package androidx.work

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope

internal class DoWorkCoroutine(
    @JvmField val worker: CoroutineWorker,
    completion: Continuation<*>?,
) : SuspendLambda(2, completion as Continuation<Any?>?), Function2<Any?, Any?, Any?> {

    override fun create(value: Any?, continuation: Continuation<*>): Continuation<Unit> {
        return DoWorkCoroutine(worker, continuation)
    }

    override fun invoke(scope: Any?, continuation: Any?): Any? {
        return (create(scope as CoroutineScope, continuation as Continuation<*>) as DoWorkCoroutine).invokeSuspend(
            Result.success(Unit)
        )
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        var value: Any? = null
        // Any state other than 0 or 1 means resume arrived before invoke started the coroutine.
        if (state != 0) {
            if (state != 1) {
                error("call to 'resume' before 'invoke' with coroutine")
            }
            try {
                value = result.getOrThrow()
            } catch (e: Throwable) {
                worker.future.setException(e)
                return Unit
            }
        } else {
            result.getOrThrow()
            try {
                // State is set to 1 before starting, so a later resume of this continuation lands
                // in the resume branch.
                state = 1
                value = CoroutineWorker::doWork.startCoroutineUninterceptedOrReturn(
                    worker,
                    this as Continuation<ListenableWorker.Result>
                )
                // When doWork suspends, the marker is returned and the resume completes the future
                // later.
                if (value === COROUTINE_SUSPENDED) {
                    return COROUTINE_SUSPENDED
                }
            } catch (e: Throwable) {
                worker.future.setException(e)
                return Unit
            }
        }
        try {
            worker.future.set(value as ListenableWorker.Result)
        } catch (e: Throwable) {
            worker.future.setException(e)
        }
        return Unit
    }

    @JvmField var state: Int = 0
}
