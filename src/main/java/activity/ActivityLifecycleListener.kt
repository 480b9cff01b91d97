package activity

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The application's one activity lifecycle listener: it counts the started activities, keeps the
 * resumed one, and passes every callback on to the listeners added to [listeners].
 */
class ActivityLifecycleListener : Application.ActivityLifecycleCallbacks {
    /** The callback the application installs for lifecycle-related work. */
    @JvmField
    var handler: Any? = null

    @JvmField
    val listeners = CopyOnWriteArrayList<Application.ActivityLifecycleCallbacks>()

    @Volatile
    var startedCount = 0
        private set

    private var resumed: WeakReference<Activity>? = null

    val resumedActivity: Activity?
        get() = resumed?.get()

    val isAppInForeground: Boolean
        get() = startedCount > 0

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        for (l in listeners) l.onActivityCreated(activity, savedInstanceState)
    }

    override fun onActivityStarted(activity: Activity) {
        startedCount++
        for (l in listeners) l.onActivityStarted(activity)
    }

    override fun onActivityResumed(activity: Activity) {
        resumed = WeakReference(activity)
        for (l in listeners) l.onActivityResumed(activity)
    }

    override fun onActivityPaused(activity: Activity) {
        for (l in listeners) l.onActivityPaused(activity)
    }

    override fun onActivityStopped(activity: Activity) {
        if (startedCount > 0) startedCount--
        for (l in listeners) l.onActivityStopped(activity)
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        for (l in listeners) l.onActivitySaveInstanceState(activity, outState)
    }

    override fun onActivityDestroyed(activity: Activity) {
        if (resumed?.get() === activity) resumed = null
        for (l in listeners) l.onActivityDestroyed(activity)
    }

    companion object {
        @JvmField
        var instance: ActivityLifecycleListener? = null
    }
}
