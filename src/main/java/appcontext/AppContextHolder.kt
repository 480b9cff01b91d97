package appcontext

import android.content.Context

/** The application context, as set at start (ContextHolder). */
object AppContextHolder {
    @JvmStatic
    val context: Context?
        get() = ContextHolder.context
}
