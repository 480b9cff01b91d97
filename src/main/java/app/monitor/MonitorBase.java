/*
 * Shared state and listener plumbing for monitors that compete for the single active slot of a
 * MonitorManager. Subclasses supply readiness, priority, action type, and start, resume and stop.
 * notifyStarted and notifyStopped forward to every registered manager, which may then start or
 * stop other monitors. Flags are volatile for reads across threads, while setPaused and subclass
 * decisions synchronize on the instance.
 */
package app.monitor;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class MonitorBase {
    public final Context context;
    public ModeStore controller;
    public volatile boolean running = false;
    public volatile boolean paused = false;
    /**
     * Starts true and is cleared only by requestStop; evaluate and BatteryMonitor.applyLevel do
     * nothing while it is set.
     */
    public volatile boolean idle = true;
    /**
     * Set by MonitorManager.restore; evaluate and requestStop do nothing while it is false.
     */
    public volatile boolean armed = false;
    public final ArrayList listeners = new ArrayList();
    /** Set while the monitor's own window (e.g. its schedule) is in force. */
    public volatile boolean active = false;

    public MonitorBase(Context context) {
        this.context = context;
    }

    public abstract String getActionType();

    public abstract int getPriority();

    public abstract boolean isReady();

    public abstract void resume();

    public abstract void start(boolean z10);

    public abstract void stop();

    public final void notifyStarted() {
        // The listeners lock is held during each manager's requestActivate, which then takes the
        // manager's own lock.
        synchronized (this.listeners) {
            Iterator it = this.listeners.iterator();
            while (it.hasNext()) {
                ((MonitorManager) it.next()).requestActivate(this);
            }
        }
    }

    public final void notifyStopped() {
        synchronized (this.listeners) {
            Iterator it = this.listeners.iterator();
            while (it.hasNext()) {
                ((MonitorManager) it.next()).onMonitorDeactivated(this);
            }
        }
    }

    /**
     * Called after a setting changes, as BatteryMonitor.setLevel does. A monitor that is no longer
     * ready gives up the slot if it held one and stops. A ready one resumes if it is running and
     * otherwise starts without delay.
     */
    public final void evaluate() {
        if (this.armed && !this.idle) {
            if (!isReady()) {
                if (this.paused) {
                    setPaused(false);
                    notifyStopped();
                }
                stop();
                return;
            }
            boolean z10 = this.running;
            if (z10) {
                resume();
            } else {
                start(false);
            }
        }
    }

    public final void addListener(MonitorManager monitorManager) {
        synchronized (this.listeners) {
            this.listeners.add(monitorManager);
        }
    }

    /**
     * Clears idle and starts the monitor. If start left it not running while it was still paused,
     * the slot is released so the manager can move on.
     */
    public final void requestStop(boolean delay) {
        if (this.armed) {
            this.idle = false;
            start(delay);
            if (!this.running && this.paused) {
                setPaused(false);
                notifyStopped();
            }
        }
    }

    public final synchronized void setPaused(boolean z10) {
        this.paused = z10;
    }

    public final void setActive(boolean active) {
        this.active = active;
    }

    /** The monitor's window began: its manager is asked to give it the active slot. */
    public void onActivated() {
        notifyStarted();
    }

    /** The monitor's window ended: its manager is told it stopped. */
    public void onDeactivated() {
        notifyStopped();
    }

    /** A suspended monitor is disarmed: it may not run until it is armed again. */
    public final void setSuspended(boolean suspended) {
        // Passing false leaves armed unchanged; only MonitorManager.restore arms monitors again.
        if (suspended) {
            this.armed = false;
        }
    }
}
