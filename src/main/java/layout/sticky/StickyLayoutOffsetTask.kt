/*
 * A no-argument function object built by one of two public constructors, each fixing the variant
 * to match the type it stores. A manager and a position give variant 0, which scrolls the manager
 * to that position. A position and a SubscribableTask give variant 1, which builds a new
 * TaskRecord from the position and the task's delegate.
 */
package layout.sticky

import app.scan.listener.SubscribableTask
import com.airbnb.epoxy.stickyheader.StickyHeaderLinearLayoutManager
import kotlin.jvm.internal.Lambda
import taskqueue.TaskRecord

/**
 * Being private, this constructor keeps variant tied to the type of layoutManager, so the casts in
 * invoke cannot fail.
 */
class StickyLayoutOffsetTask private constructor(
    val variant: Int,
    val targetPosition: Int,
    val layoutManager: Any
) : Lambda<Any?>(0), Function0<Any?> {
    public constructor(
        obj: StickyHeaderLinearLayoutManager,
        i: Int
    ) : this(0, i, obj)

    public constructor(
        i: Int,
        subscribableTask: SubscribableTask
    ) : this(1, i, subscribableTask)

    override fun invoke(): Any? {
        return when (this.variant) {
            0 -> {
                (this.layoutManager as StickyHeaderLinearLayoutManager).scrollToPosition(
                    this.targetPosition
                )
            }

            else -> {
                TaskRecord(
                    this.targetPosition,
                    (this.layoutManager as SubscribableTask).delegate
                )
            }
        }
    }
}
