/*
 * Tracks whether the app's activities are in the foreground by reacting to activity pause and
 * resume callbacks. A pause marks the tracker paused and posts a fresh TaskRunner to the handler
 * 500 ms later, replacing any pending one. A resume cancels that pending task, so a quick pause
 * then resume does not run it. Resume also sets isForeground, and only on a change from background
 * does it notify each registered listener.
 */
package app.callblock;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;

import app.core2.TmmsLogger2;
import app.coroutine.AppScope;
import app.main.ForegroundListener;
import app.task2.TaskRunner;

import com.google.android.exoplayer2.analytics.StatelessCallbacks;
import com.pelsavio.tmmssuite.service.tc.TelemetryCollectionManager;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ForegroundTracker implements Application.ActivityLifecycleCallbacks {
    
    public static ForegroundTracker instance;
    public static final String TAG = AppScope.tagFor(ForegroundTracker.class);
    /**
     * Iteration in onActivityResumed works on a snapshot, so listeners added or removed while it
     * runs cause no ConcurrentModificationException.
     */
    public final CopyOnWriteArrayList listeners;
    /**
     * Set true on every resume; onActivityResumed reads its previous value to tell a real
     * background-to-foreground change from a repeat resume.
     */
    public boolean isForeground;
    /**
     * True from a pause until the next resume; it starts true because no activity has resumed yet.
     */
    public boolean isPaused;
    public final Handler handler;
    /**
     * Last task posted on pause, kept so that a later pause or resume can remove it from the
     * handler queue.
     */
    public TaskRunner pauseRunnable;
    public StatelessCallbacks sessionTracker;
    
    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {
    }
    
    @Override
    public final void onActivityDestroyed(Activity activity) {
    }
    
    @Override
    public final void onActivityPaused(Activity activity) {
        this.isPaused = true;
        TaskRunner runnable = this.pauseRunnable;
        if (runnable != null) {
            // Dropping the earlier task keeps at most one queued, so two quick pauses leave only
            // the newest pending.
            this.handler.removeCallbacks(this.pauseRunnable);
        }
        
        // A resume within the 500 ms delay removes this task before it can run.
        this.handler.postDelayed(this.pauseRunnable = new TaskRunner(this, 11), 500L);
    }
    
    @Override
    public final void onActivityResumed(Activity activity) {
        // When set, every resume starts a telemetry session, whether or not the app was in the
        // background.
        if (this.sessionTracker != null) {
            TelemetryCollectionManager.sessionStart();
        }
        this.isPaused = false;
        // Read before the write below: the first resume after construction logs "went foreground"
        // and notifies listeners, while a second resume with no change in between logs "still
        // foreground".
        boolean wasBackground = !this.isForeground;
        this.isForeground = true;
        if (this.pauseRunnable != null) {
            this.handler.removeCallbacks(this.pauseRunnable);
        }
        
        if (wasBackground) {
            TmmsLogger2.infoTagged(ForegroundTracker.TAG, "went foreground");
            Iterator listenersIterator = this.listeners.iterator();
            while (true) {
                if (!listenersIterator.hasNext()) {
                    break;
                }
                
                ForegroundListener listener = (ForegroundListener) listenersIterator.next();
                
                // A throwing listener is logged and the loop goes on, so one failure does not stop
                // the rest.
                try {
                    listener.getClass();
                    TelemetryCollectionManager.launchAPP();
                } catch (Exception exception) {
                    TmmsLogger2.errorWithThrowable(TAG, "Listener threw exception!", exception);
                }
            }
        } else {
            TmmsLogger2.infoTagged(TAG, "still foreground");
        }
    }
    
    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }
    
    @Override
    public final void onActivityStarted(Activity activity) {
    }
    
    @Override
    public final void onActivityStopped(Activity activity) {
    }
    
    public ForegroundTracker() {
        this.listeners = new CopyOnWriteArrayList();
        this.isForeground = false;
        this.isPaused = true;
        // The no-argument Handler binds to the constructing thread's Looper, so construct on a
        // thread that has one; posted tasks run on that thread.
        this.handler = new Handler();
    }
}
