package display

import android.app.Activity
import android.content.res.Resources
import android.util.TypedValue

/** Sizes of the screen's system bars. */
object ScreenUtils {
    /** The height of the action bar in pixels, from the theme's actionBarSize; 0 if it has none. */
    @JvmStatic
    fun getActionBarHeight(activity: Activity): Int {
        val value = TypedValue()
        return if (activity.theme.resolveAttribute(android.R.attr.actionBarSize, value, true)) {
            TypedValue.complexToDimensionPixelSize(value.data, activity.resources.displayMetrics)
        } else {
            0
        }
    }

    /** A system dimension by name (e.g. "status_bar_height") in pixels; 0 when there is none. */
    @JvmStatic
    fun getDimensionByName(resources: Resources, name: String): Int {
        val id = resources.getIdentifier(name, "dimen", "android")
        return if (id > 0) resources.getDimensionPixelSize(id) else 0
    }
}
