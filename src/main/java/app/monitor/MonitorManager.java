/*
 * Arbitrates which registered monitor holds the single active slot, keeps one waiting monitor in
 * pending and stops the others. Monitors reach it through requestActivate and onMonitorDeactivated
 * via their listener lists. restore and shutdown arm, start, stop and disarm the whole set. The
 * active action type and the auto_delay flag are written to the ModeStore so that a later restore
 * can pick the same monitor. The callback's ModeController is told to restore connections when the
 * empty slot is taken, and to close them when the slot is freed with nothing pending.
 */
package app.monitor;

import com.google.gson.internal.bind.RuntimeHelpers;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.Iterator;

import v2.ControllerHolder;

public final class MonitorManager {
    public MonitorBase active;
    public ControllerHolder callback;
    public final ModeStore prefs;
    /**
     * Calls from monitors are ignored until restore sets this, and again after stopAll or shutdown
     * clears it.
     */
    public volatile boolean started = false;
    public volatile boolean autoDelay;
    /** Set while the monitors are stopped because force mode was turned off. */
    public volatile boolean suspended = false;
    public final ArrayList monitors = new ArrayList(2);
    /**
     * Holds one monitor at most; a new assignment replaces the earlier one.
     */
    public MonitorBase pending;

    public MonitorManager(ModeStore controller) {
        this.prefs = controller;
    }

    public final void register(MonitorBase monitor) {
        monitor.addListener(this);
        monitor.controller = this.prefs;
        synchronized (this.monitors) {
            this.monitors.add(monitor);
        }
    }

    public final void stopAll() {
        synchronized (this.monitors) {
            Iterator it = this.monitors.iterator();
            while (it.hasNext()) {
                MonitorBase monitorBase = (MonitorBase) it.next();
                monitorBase.idle = true;
                monitorBase.stop();
                monitorBase.setPaused(false);
            }
        }
        this.started = false;
        clearActive();
    }

    public final void requestActivate(MonitorBase monitor) {
        MonitorBase base;
        boolean wasAdded = false;
        if (!this.started) {
            return;
        }
        synchronized (this) {
            MonitorBase base2 = this.active;
            // A repeated request from the monitor that is already active changes nothing.
            if (base2 != monitor) {
                // A monitor of equal or lower priority waits behind the active one
                if (base2 != null && monitor.getPriority() <= this.active.getPriority()) {
                    this.pending = monitor;
                } else {
                    // The displaced monitor becomes pending, so it gets the slot back when the new
                    // one deactivates. Example: a priority 1 monitor is active and battery
                    // (priority 2) asks; battery becomes active, and the priority 1 monitor goes
                    // to pending and is stopped below.
                    this.pending = this.active;
                    setActive(monitor);
                    setAutoDelay(false);
                    wasAdded = true;
                }
                base = this.pending;
            } else {
                return;
            }
        }
        // Connections are restored only when the slot was empty before, callback is set and
        // RuntimeHelpers.B(context, 6) holds.
        if (wasAdded && base == null && this.callback != null && RuntimeHelpers.B(((ModeController) this.callback.controller).context, 6)) {
            ModeController modeController = (ModeController) this.callback.controller;
            modeController.executeTask(new WakeLockAction(modeController, 0));
        }
        // Whichever monitor is now pending, either the displaced one or the newcomer that lost, is
        // marked idle and stopped, so only the active monitor keeps running.
        if (base != null) {
            base.idle = true;
            base.stop();
        }
    }

    public final void onMonitorDeactivated(MonitorBase monitor) {
        MonitorBase base;
        if (!this.started) {
            return;
        }
        boolean wasRemoved = false;
        synchronized (this) {
            if (this.active == null) {
                return;
            }
            base = null;
            // A deactivation from a monitor that is not active is ignored, and pending stays as it
            // is.
            if (this.active == monitor) {
                wasRemoved = true;
                setActive(this.pending);
                this.pending = null;
                base = this.active;
            }
        }
        if (base != null) {
            // The promoted monitor is started again with no delay. With nothing pending,
            // connections are closed instead.
            base.requestStop(false);
        } else if (wasRemoved && this.callback != null) {
            ModeController modeController = (ModeController) this.callback.controller;
            modeController.executeTask(new WakeLockAction(modeController, 1));
        }
    }

    public final void setActive(MonitorBase monitor) {
        this.active = monitor;
        // Persists the type so restore can find this monitor again; an empty string is stored when
        // the slot is cleared.
        this.prefs.setCurrentActionType(monitor != null ? monitor.getActionType() : "");
    }

    public final synchronized void setAutoDelay(boolean z10) {
        if (this.autoDelay != z10) {
            this.autoDelay = z10;
            // The flag is written only when it changes.
            this.prefs.setFlag("auto_delay", z10);
        }
    }

    public final void restore(boolean delay) {
        // Assigned directly rather than through setActive, so the stored action type read below is
        // not overwritten first.
        this.active = null;
        this.pending = null;
        this.started = true;
        String string = ((MMKV) this.prefs.mmkv).getString("current_action_type", "");
        this.autoDelay = this.prefs.getFlag("auto_delay", false);
        synchronized (this.monitors) {
            Iterator it = this.monitors.iterator();
            while (it.hasNext()) {
                MonitorBase monitorBase = (MonitorBase) it.next();
                // If several monitors share the saved type, the last one in the list wins.
                if (string.equals(monitorBase.getActionType())) {
                    this.active = monitorBase;
                    monitorBase.setPaused(true);
                }
            }
            // The previously active monitor is started last
            MonitorBase monitorBase2 = this.active;
            Iterator it2 = this.monitors.iterator();
            while (it2.hasNext()) {
                MonitorBase monitorBase3 = (MonitorBase) it2.next();
                if (monitorBase3 != monitorBase2) {
                    boolean z11 = this.autoDelay;
                    monitorBase3.armed = true;
                    // Without delay the monitors are only armed and stay idle until something
                    // calls requestStop.
                    if (delay) {
                        monitorBase3.requestStop(z11);
                    }
                }
            }
            if (monitorBase2 != null) {
                boolean z12 = this.autoDelay;
                monitorBase2.armed = true;
                if (delay) {
                    monitorBase2.requestStop(z12);
                }
            }
        }
    }

    public final void shutdown() {
        synchronized (this.monitors) {
            Iterator it = this.monitors.iterator();
            while (it.hasNext()) {
                MonitorBase monitorBase = (MonitorBase) it.next();
                // started is still true during this loop, so notifyStopped here still runs
                // onMonitorDeactivated, which may promote and restart the pending monitor.
                if (monitorBase.paused) {
                    monitorBase.setPaused(false);
                    monitorBase.notifyStopped();
                }
                monitorBase.stop();
                monitorBase.armed = false;
            }
        }
        // Unlike stopAll, active and pending are kept here; restore resets them.
        this.started = false;
    }

    public final synchronized void clearActive() {
        setActive(null);
        this.pending = null;
    }

    /** Turns the arbitration on (the saved monitors start again) or off (every monitor stops). */
    public final void setEnabled(boolean enabled) {
        if (enabled) {
            // Passes the current autoDelay field, read before restore reloads it, so monitors
            // start here only when it was already true; refresh does the same.
            restore(this.autoDelay);
        } else {
            shutdown();
        }
    }

    /** Stops the monitors and starts them again, so changed settings take effect. */
    public final void refresh() {
        shutdown();
        restore(this.autoDelay);
    }

    /** Suspending stops every monitor (restore starts them again). */
    public final void setSuspended(boolean suspended) {
        this.suspended = suspended;
        // Passing false only records the flag and starts nothing.
        if (suspended) {
            shutdown();
        }
    }
}
