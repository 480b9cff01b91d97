package event.bridge

import android.content.Context
import android.content.ContextWrapper

/**
 * A context over an activity's base context; with keepApplication the application context it
 * gives is the base's own application context.
 */
class ContextHelper(base: Context, private val keepApplication: Boolean) : ContextWrapper(base) {
    override fun getApplicationContext(): Context =
        if (keepApplication) baseContext.applicationContext else this
}
