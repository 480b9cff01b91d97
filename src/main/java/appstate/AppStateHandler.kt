package appstate

import android.content.Context
import app.core2.AppLogger
import state.AppStateEvent

/**
 * Handles the app's state changes (kind 2: the application's handler): keeps the state and the
 * time the app last went to the foreground or background.
 */
class AppStateHandler(context: Context, private val kind: Int) : (AppStateEvent) -> Unit {
    private val appContext: Context = context.applicationContext

    override fun invoke(event: AppStateEvent) {
        currentState = event.state
        when (event.state) {
            AppStateEvent.FOREGROUND -> lastForegroundTime = event.time
            AppStateEvent.BACKGROUND -> lastBackgroundTime = event.time
        }
        AppLogger.debugTagged("AppStateHandler", "state " + event.state + " (" + appContext.packageName + ", " + kind + ")")
    }

    companion object {
        @JvmField
        @Volatile
        var currentState = AppStateEvent.STARTED

        @JvmField
        @Volatile
        var lastForegroundTime = 0L

        @JvmField
        @Volatile
        var lastBackgroundTime = 0L
    }
}
