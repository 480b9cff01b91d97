/*
 * Snaps a RecyclerView so that an item lines up with a gravity-chosen start, center or end point,
 * optionally only on every step-th adapter position. The distance math comes from strategy, an
 * EdgeSnapProvider picked from the gravity. findSnapView chooses the resting item after a scroll,
 * findTargetSnapPosition chooses the item a fling should end on, and calculateDistanceToFinalSnap
 * turns a chosen view into the scroll still needed. The last snapped position is remembered
 * between calls, and listener hears each new choice.
 */
package smoothscroll

import android.view.View
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import kotlin.math.abs

class GravitySnapHelper(
    gravity: Gravity,
    private val step: Int = 1,
    val maxDistance: Float = 100F,
    private val offset: Int = 0
) : SnapHelper() {
    private val strategy: SnapDistanceProvider = when (gravity) {
        Gravity.START -> EdgeSnapProvider(EdgeSnapProvider.START, offset)
        Gravity.CENTER -> EdgeSnapProvider(EdgeSnapProvider.CENTER, offset)
        // END is built without offset, so offset only shifts START and CENTER snapping.
        Gravity.END -> EdgeSnapProvider(EdgeSnapProvider.END)
    }
    private var orientationHelper: OrientationHelper? = null
    private var recyclerView: RecyclerView? = null
    private var snapPosition = 0

    var listener: PositionListener? = null

    override fun calculateDistanceToFinalSnap(
        layoutManager: RecyclerView.LayoutManager,
        targetView: View
    ): IntArray {
        val orientationHelper = getOrientationHelper(layoutManager)
        val snapDistance = strategy.calculateDistanceToTarget(
            targetView,
            orientationHelper
        ) - strategy.calculateDistanceToStart(orientationHelper)
        // The same distance goes on whichever axis can scroll and 0 on the other; a manager that
        // scrolls both ways gets it on both.
        return intArrayOf(
            if (layoutManager.canScrollHorizontally()) snapDistance else 0,
            if (layoutManager.canScrollVertically()) snapDistance else 0
        )
    }

    @Suppress("ComplexMethod", "NestedBlockDepth")
    override fun findSnapView(layoutManager: RecyclerView.LayoutManager): View? {
        val orientationHelper = getOrientationHelper(layoutManager)
        // Despite its name, this holds the last adapter position, not the count.
        val itemCount = layoutManager.itemCount - 1
        var snapPosition = -1
        val childCount = layoutManager.childCount
        if (childCount == 0) {
            return null
        }
        var snapView: View? = null
        var prevDistance = Int.MAX_VALUE
        for (i in 0 until childCount) {
            val view = layoutManager.getChildAt(i) as View
            val childPosition = layoutManager.getPosition(view)
            val distance = abs(
                strategy.calculateDistanceToTarget(view, orientationHelper) -
                        strategy.calculateDistanceToStart(orientationHelper)
            )
            // The first item wins at once when its decorated start sits exactly at start padding
            // plus offset, unless it was already the last snapped position. A list scrolled fully
            // to the top therefore snaps there even when step or distance would pick another item.
            if (this.snapPosition != 0 && childPosition == 0) {
                val helper = getOrientationHelper(layoutManager)
                val off = helper.getDecoratedStart(view)
                val startAfterPadding = helper.startAfterPadding + offset
                val lastChildSnapMargin = off - startAfterPadding
                if (lastChildSnapMargin == 0) {
                    snapView = view
                    snapPosition = childPosition
                    break
                }
            }
            // Likewise, the last item wins at once when its decorated end meets the end padding
            // exactly, so a list scrolled fully to the end snaps to it.
            if (this.snapPosition != itemCount && childPosition == itemCount) {
                val helper = getOrientationHelper(layoutManager)
                val off = helper.getDecoratedStart(view)
                val measuredHeight = helper.getDecoratedMeasurement(view)
                val endAfterPadding = helper.endAfterPadding
                val lastChildSnapMargin = off + measuredHeight - endAfterPadding
                if (lastChildSnapMargin == 0) {
                    snapView = view
                    snapPosition = childPosition
                    break
                }
            }
            // Otherwise the closest child on a multiple of step is kept; with step 3, only
            // positions 0, 3, 6 and so on compete. If none is attached, snapPosition stays -1,
            // null is returned and the listener is not called.
            if (childPosition % step == 0 && distance < prevDistance) {
                prevDistance = distance
                snapView = view
                snapPosition = childPosition
            }
        }
        if (snapPosition != -1) {
            this.snapPosition = snapPosition
        }
        listener?.let { if (snapPosition != -1) it.onPositionSelected(snapPosition) }
        return snapView
    }

    override fun findTargetSnapPosition(
        layoutManager: RecyclerView.LayoutManager,
        velocityX: Int,
        velocityY: Int
    ): Int {
        val orientationHelper = getOrientationHelper(layoutManager)
        val velocity = if (layoutManager.canScrollHorizontally()) velocityX else velocityY
        val lastPosition = layoutManager.itemCount - 1
        // A positive velocity scans upward from 0, and any other velocity, zero included, scans
        // downward from the last position. The scan skips positions with no attached view and
        // stops at the first view whose distance has the fling's sign, the first item still ahead
        // of the snap point.
        val startPos = if (velocity > 0) 0 else lastPosition
        var snapPosition = startPos
        val direction = if (velocity > 0) 1 else -1
        // One iterator is shared by both passes: the second pass continues where the first stopped.
        val positions = ((if (velocity > 0) 0..lastPosition else lastPosition downTo 0) step 1).iterator()
        while (positions.hasNext()) {
            snapPosition = positions.next()
            val currentView = layoutManager.findViewByPosition(snapPosition) ?: continue
            val distance = strategy.calculateDistanceToTarget(currentView, orientationHelper) -
                    strategy.calculateDistanceToStart(orientationHelper)
            if (if (direction > 0) distance > 0 else distance < 0) {
                break
            }
        }
        // When that stop is off the step grid, the loop below walks on in the same direction to
        // the next multiple: with step 3 and an upward fling stopping at 4, it continues to 5 and
        // 6 and returns 6. If the positions run out first, the last one reached is returned
        // unaligned.
        if (snapPosition % step != 0) {
            while (positions.hasNext()) {
                snapPosition = positions.next()
                if (snapPosition % step == 0) {
                    break
                }
            }
        }
        return snapPosition
    }

    /**
     * Built on first use and then cached; horizontal takes priority when both axes scroll, and a
     * manager that scrolls neither way throws.
     */
    private fun getOrientationHelper(layoutManager: RecyclerView.LayoutManager): OrientationHelper {
        var helper = orientationHelper
        if (helper == null) {
            helper = when {
                layoutManager.canScrollHorizontally() -> OrientationHelper.createHorizontalHelper(layoutManager)
                layoutManager.canScrollVertically() -> OrientationHelper.createVerticalHelper(layoutManager)
                else -> throw IllegalStateException("unknown orientation")
            }
            orientationHelper = helper
        }
        return helper
    }

    override fun attachToRecyclerView(recyclerView: RecyclerView?) {
        super.attachToRecyclerView(recyclerView)
        // Kept so that createScroller can take the RecyclerView's context.
        this.recyclerView = recyclerView
    }

    /**
     * Null when the layout manager cannot supply scroll vectors or when no RecyclerView is
     * attached; the early return sits inside the argument list.
     */
    override fun createScroller(layoutManager: RecyclerView.LayoutManager): RecyclerView.SmoothScroller? {
        return if (layoutManager !is RecyclerView.SmoothScroller.ScrollVectorProvider) null else SnapScroller(
            this,
            layoutManager,
            recyclerView?.context ?: return null
        )
    }
}
