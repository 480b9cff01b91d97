package appdata

import android.app.Application
import app.callblock.ForegroundTracker
import app.main.ForegroundListener

/**
 * The activity callbacks that the application registers: the app's foreground tracker,
 * ForegroundTracker.instance, which the parts read to know whether the app is in front.
 */
object ActivityTracker {
    @JvmField
    val callbacks: Lazy<Application.ActivityLifecycleCallbacks> = lazy {
        ForegroundTracker().also { ForegroundTracker.instance = it; it.listeners.add(object : ForegroundListener {}) }
    }
}
