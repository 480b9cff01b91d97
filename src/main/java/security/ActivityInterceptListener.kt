package security

import android.app.Activity
import android.app.Application
import android.os.Bundle
import eventbus.EventBuses
import state.AppStateEvent

/**
 * Watches the app's activities: posts AppStateEvent FOREGROUND when the first activity starts and
 * BACKGROUND when the last one stops.
 */
class ActivityInterceptListener : Application.ActivityLifecycleCallbacks {
    private var started = 0

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {
        started++
        if (started == 1) EventBuses.getDefault().post(AppStateEvent(AppStateEvent.FOREGROUND))
    }

    override fun onActivityResumed(activity: Activity) {
        app.applock3.SelfLockManager.onResume(activity, activity.javaClass.canonicalName)
    }

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {
        if (started > 0) {
            started--
            if (started == 0) EventBuses.getDefault().post(AppStateEvent(AppStateEvent.BACKGROUND))
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}
}
