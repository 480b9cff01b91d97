package grouping

import widgets.LayoutWidget

/**
 * A dependency group of the constraint layout solver: the widgets that must be solved together
 * in one orientation (0 horizontal, 1 vertical). Each group has its own id.
 */
class TrialEvent(@JvmField var orientation: Int) {
    @JvmField val id: Int = nextId++
    @JvmField val widgets = ArrayList<LayoutWidget>()

    fun add(widget: LayoutWidget): Boolean {
        if (widgets.contains(widget)) {
            return false
        }
        widgets.add(widget)
        return true
    }

    /** Moves every widget of this group into [other], recording [other]'s id on them. */
    fun moveTo(orientation: Int, other: TrialEvent) {
        for (widget in widgets) {
            other.add(widget)
            if (orientation == 0) {
                widget.horizontalGroup = other.id
            } else {
                widget.verticalGroup = other.id
            }
        }
        widgets.clear()
    }

    companion object {
        private var nextId = 0
    }
}
