package common

import android.content.Context
import app.core2.AppGlobals

/**
 * The application's context, set by the application as soon as it is attached (context), and
 * the hash of the device id that the application works out at start (deviceIdHash).
 */
object AppContext {
    @JvmField
    @Volatile
    var context: Context? = null

    @JvmField
    @Volatile
    var deviceIdHash: String? = null

    /** The application context: the one set here, else the process globals' one. */
    @JvmStatic
    fun get(): Context? = context ?: AppGlobals.appContext ?: AppGlobals.context
}
