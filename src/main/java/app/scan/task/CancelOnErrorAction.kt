/*
 * Callback taking an optional throwable; each call cancels the owner task and ignores both the
 * throwable and caseIndex.
 */
package app.scan.task

import functions.Callback
import kotlin.jvm.internal.Lambda

internal class CancelOnErrorAction(val owner: TaskOwner, val caseIndex: Int) : Lambda<Unit>(1), Callback<Throwable?, Unit> {

    // Every case index cancels the owner.
    override fun invoke(caughtThrowable: Throwable?) {
        this.owner.cancel()
    }
}
