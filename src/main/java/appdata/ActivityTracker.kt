package appdata

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.lang.ref.WeakReference

/**
 * Keeps the activity on top (the last resumed one) for code that needs an activity to show on.
 */
object ActivityTracker {
    @Volatile
    private var top: WeakReference<Activity>? = null

    @JvmStatic
    fun topActivity(): Activity? = top?.get()

    @JvmField
    val callbacks: Lazy<Application.ActivityLifecycleCallbacks> = lazy {
        object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {
                top = WeakReference(activity)
            }
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {
                if (top?.get() === activity) top = null
            }
        }
    }
}
