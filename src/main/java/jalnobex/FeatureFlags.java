/*
 * Shared state for tracking the foreground app and fanning events out to app-lock listeners. start
 * polls through a ModeTimerTask every 350 ms, after a first delay of 350 ms, on a timer named
 * running-task. It only does so when at least one listener is registered and usage-stats access is
 * granted. stopTimer cancels and drops that timer, and unregister calls it once no listeners
 * remain. TrialPolicy writes the package fields as events arrive.
 */
package jalnobex;

import android.content.Context;

import com.google.android.exoplayer2.analytics.StatelessCallbacks;

import java.util.Timer;
import java.util.concurrent.ConcurrentHashMap;

import lazy.LazyValue;

import app.coroutine.AppScope;

import app.core.ServiceProvider;
import app.core2.AppGlobals;
import app.shield.NetworkUtils;

import landedor.ModeTimerTask;

import com.google.gson.internal.bind.RuntimeHelpers;

public abstract class FeatureFlags
{
    public static StatelessCallbacks callback;
    public static String activePackage;
    /** The app in the foreground as last seen (the same value as activePackage, under the name the URL checks read). */
    public static volatile String currentPackage;
    public static final ConcurrentHashMap<String, AppLockEventListener> listeners;
    public static String previousPackage;
    public static final ConcurrentHashMap<String, AppLockEventListener> noStartListeners;
    public static boolean started;
    public static Timer timer;
    public static boolean timerRunning;
    public static final LazyValue usageStatsProvider;
    
    static {
        listeners = new ConcurrentHashMap<>();
        noStartListeners = new ConcurrentHashMap<>();
        usageStatsProvider = AppScope.lazy(ServiceProvider.USAGE_STATS_PROVIDER);
    }
    
    public static final void start() {
        // Only listeners counts here; entries in noStartListeners alone never start polling.
        if (FeatureFlags.listeners.size() == 0) {
            return;
        }
        final Context appContext = AppGlobals.appContext;
        RuntimeHelpers.g(appContext);
        if (!app.icon.PermissionUtils2.hasUsageStatsAccess(appContext)) {
            return;
        }
        // Stopping first means a repeated start replaces the timer instead of running two.
        stopTimer();
        final Timer timer = RuntimeHelpers.newTimer("running-task");
        timer.scheduleAtFixedRate(new ModeTimerTask(2), 350L, 350L);
        FeatureFlags.timer = timer;
    }
    
    public static final void stopTimer() {
        // timerRunning is cleared even when no timer exists. The null checks let repeated calls
        // pass without effect.
        FeatureFlags.timerRunning = false;
        final Timer timer = FeatureFlags.timer;
        if (timer != null) {
            timer.cancel();
        }
        final Timer timer2 = FeatureFlags.timer;
        if (timer2 != null) {
            timer2.purge();
        }
        FeatureFlags.timer = null;
    }
    
    public static final void unregister(final String s) {
        FeatureFlags.listeners.remove(s);
        FeatureFlags.noStartListeners.remove(s);
        // A key is dropped from both maps, but the timer stops only when listeners is empty,
        // whatever noStartListeners still holds.
        if (FeatureFlags.listeners.size() == 0) {
            stopTimer();
        }
    }
}
