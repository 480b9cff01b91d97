package bootstrap

import android.app.Application
import app.core2.AppGlobals
import appcontext.ContextHolder

/**
 * The first step of the application's start (from attachBaseContext): the global context holders
 * are set so that code run before onCreate can reach the application.
 */
object AppBootstrap {
    @JvmStatic
    fun attach(application: Application) {
        AppGlobals.appContext = application
        AppGlobals.context = application
        AppGlobals.initUid(application)
        ContextHolder.context = application
    }
}
