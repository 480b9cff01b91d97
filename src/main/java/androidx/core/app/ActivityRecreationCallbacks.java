package androidx.core.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Watches the activity being recreated on old platforms: token is the token of the activity being
 * recreated (set once the recreate is posted); when that activity is paused after being destroyed,
 * its stop is performed so it is not leaked in the started state.
 */
public final class ActivityRecreationCallbacks implements Application.ActivityLifecycleCallbacks {
    public Object token;
    private Activity activity;
    private final int processInitialHashCode;
    private boolean started;
    private boolean destroyed;
    private boolean stopQueued;

    public ActivityRecreationCallbacks(Activity activity) {
        this.activity = activity;
        this.processInitialHashCode = activity.hashCode();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (this.activity == activity) {
            started = true;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (destroyed && !stopQueued && !started && token != null
                && activity.hashCode() == processInitialHashCode) {
            stopQueued = true;
            final Object recreatedToken = token;
            try {
                final Object thread = ActivityRecreationHooks.mainThreadField != null ? ActivityRecreationHooks.mainThreadField.get(activity) : null;
                if (thread != null) {
                    ActivityRecreationHooks.mainHandler.postAtFrontOfQueue(() -> {
                        try {
                            if (ActivityRecreationHooks.performStopWithReason != null) {
                                ActivityRecreationHooks.performStopWithReason.invoke(thread, recreatedToken, false, "AppCompat recreation");
                            } else if (ActivityRecreationHooks.performStop != null) {
                                ActivityRecreationHooks.performStop.invoke(thread, recreatedToken, false);
                            }
                        } catch (Throwable t) {
                            // the stop is best effort
                        }
                    });
                }
            } catch (Throwable t) {
                // the stop is best effort
            }
            this.activity = null;
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (this.activity == activity) {
            this.activity = null;
            destroyed = true;
        }
    }
}
