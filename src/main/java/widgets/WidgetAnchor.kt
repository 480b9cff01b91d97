package widgets

import com.pelsavio.tmmssuite.tracker.ViewFinder
import grouping.TrialEvent

/**
 * One side (or the center, or the baseline) of a widget. Connecting it to another widget's anchor
 * makes this widget depend on that one; findDependents walks the widgets that depend on this
 * anchor into the same dependency group.
 */
class WidgetAnchor(@JvmField val owner: LayoutWidget, @JvmField val type: Int) {
    @JvmField var target: WidgetAnchor? = null
    @JvmField val dependents = HashSet<WidgetAnchor>()

    /** Constrains this anchor to [to] (null removes the constraint). */
    fun connect(to: WidgetAnchor?) {
        target?.dependents?.remove(this)
        target = to
        to?.dependents?.add(this)
    }

    /** Puts every widget whose anchors depend on this one into [group] (or its merged group). */
    fun findDependents(orientation: Int, group: TrialEvent, groups: ArrayList<TrialEvent>) {
        for (dependent in dependents.toList()) {
            ViewFinder.resolveChainGroup(dependent.owner, orientation, groups, group)
        }
    }

    companion object {
        const val LEFT = 1
        const val TOP = 2
        const val RIGHT = 3
        const val BOTTOM = 4
        const val BASELINE = 5
        const val CENTER = 6
    }
}
