package widgets

/**
 * A widget of the constraint layout solver: its anchors (left, top, right, bottom, baseline,
 * center), through which constraints connect widgets, and the dependency group it belongs to in
 * each orientation (-1: none yet).
 */
open class LayoutWidget {
    @JvmField var horizontalGroup: Int = -1
    @JvmField var verticalGroup: Int = -1

    @JvmField val leftAnchor = WidgetAnchor(this, WidgetAnchor.LEFT)
    @JvmField val topAnchor = WidgetAnchor(this, WidgetAnchor.TOP)
    @JvmField val rightAnchor = WidgetAnchor(this, WidgetAnchor.RIGHT)
    @JvmField val bottomAnchor = WidgetAnchor(this, WidgetAnchor.BOTTOM)
    @JvmField val baselineAnchor = WidgetAnchor(this, WidgetAnchor.BASELINE)
    @JvmField val centerAnchor = WidgetAnchor(this, WidgetAnchor.CENTER)

    /** The anchors under their short names, as the solver's row builder reads them. */
    val left: WidgetAnchor get() = leftAnchor
    val top: WidgetAnchor get() = topAnchor
    val right: WidgetAnchor get() = rightAnchor
    val bottom: WidgetAnchor get() = bottomAnchor
    val baseline: WidgetAnchor get() = baselineAnchor
}

/** A helper (barrier, flow...) that refers to other widgets. */
open class HelperLayoutWidget : LayoutWidget() {
    @JvmField var widgets: Array<LayoutWidget> = emptyArray()
    @JvmField var widgetCount: Int = 0

    fun add(widget: LayoutWidget) {
        widgets = widgets + widget
        widgetCount = widgets.size
    }
}

/** A guideline: one anchor, across its orientation (0 horizontal, 1 vertical). */
open class GuideLayoutWidget(@JvmField val orientation: Int) : LayoutWidget() {
    @JvmField val anchor: WidgetAnchor = if (orientation == 1) leftAnchor else topAnchor
}
