/*
 * Battery monitor that asks its managers for the active slot when a reading falls below the
 * threshold in level, and gives the slot back when a reading reaches the threshold again. start
 * registers batteryReceiver for battery broadcasts and blocks briefly for a first reading.
 * applyLevel makes the pause or unpause decision from a reading, and resume reapplies
 * pendingLevel. The shared flags are guarded by the object's own monitor, while lock and changed
 * serve only the wait in start.
 */
package app.monitor;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

import app.icon.ReceiverShortcutHelper;

public final class BatteryMonitor extends MonitorBase {
    public final ModeEventReceiver batteryReceiver;
    public final Condition changed;
    /**
     * While true, a drop below the threshold does not pause. A delayed start sets it; resume or
     * any reading at or above the threshold clears it.
     */
    public boolean deferred;
    public final ReentrantLock lock;
    /**
     * The threshold; at zero or below, isReady is false and evaluate stops the monitor.
     */
    public volatile int level;
    public volatile int pendingLevel;
    public volatile boolean waitRequested;
    public volatile boolean waitingForUpdate;

    public BatteryMonitor(Context context) {
        super(context);
        this.waitingForUpdate = true;
        this.waitRequested = false;
        this.batteryReceiver = new ModeEventReceiver(this, 1);
        ReentrantLock reentrantLock = new ReentrantLock();
        this.lock = reentrantLock;
        this.changed = reentrantLock.newCondition();
    }

    @Override
    public final int getPriority() {
        return 2;
    }

    @Override
    public final String getActionType() {
        return "battery";
    }

    @Override
    public final boolean isReady() {
        return this.level > 0;
    }

    @Override
    public final void resume() {
        this.deferred = false;
        applyLevel(this.pendingLevel);
    }

    /**
     * Example with level 20: a reading of 15 while neither paused nor deferred sets paused and
     * calls notifyStarted. A second 15 while paused changes nothing. A reading of 25 clears paused
     * and calls notifyStopped.
     */
    public final void applyLevel(int i10) {
        boolean arm;
        boolean nowPaused;
        // An idle monitor ignores readings entirely.
        if (this.idle) {
            return;
        }
        synchronized (this) {
            if (i10 < this.level && !this.paused && !this.deferred) {
                this.paused = true;
                arm = true;
            } else if (i10 >= this.level) {
                if (this.paused) {
                    this.paused = false;
                    arm = true;
                } else {
                    arm = false;
                }
                this.deferred = false;
            } else {
                arm = false;
            }
            nowPaused = this.paused;
        }
        // Listeners are called outside the synchronized block, after the decision is fixed in arm
        // and nowPaused.
        if (arm) {
            if (nowPaused) {
                notifyStarted();
            } else {
                notifyStopped();
            }
        }
    }

    public final void setLevel(int level) {
        synchronized (this) {
            this.level = level;
        }
        evaluate();
    }

    @Override
    public final void start(boolean delayed) {
        synchronized (this) {
            if (!this.running && isReady()) {
                this.running = true;
                // -1 is below any positive threshold, so a resume before pendingLevel is updated
                // pauses the monitor unless it is deferred.
                this.pendingLevel = -1;
                if (delayed) {
                    this.paused = false;
                }
                this.deferred = delayed;
                this.waitingForUpdate = true;
                this.waitRequested = false;
                IntentFilter f10 = new IntentFilter("android.intent.action.BATTERY_CHANGED");
                if (Build.VERSION.SDK_INT >= 33) {
                    ReceiverShortcutHelper.registerSecondaryReceiver(this.context, this.batteryReceiver, f10);
                } else {
                    this.context.registerReceiver(this.batteryReceiver, f10);
                }
            }
        }
        // Give the receiver a short time to deliver the first battery reading
        if (this.running) {
            // The wait runs outside the synchronized block and lasts at most 200 ms. waitRequested
            // records that a caller is waiting, and an interrupt just ends the wait early.
            this.lock.lock();
            try {
                if (this.waitingForUpdate) {
                    this.waitRequested = true;
                    this.changed.await(200, TimeUnit.MILLISECONDS);
                }
            } catch (InterruptedException e10) {
            } finally {
                this.lock.unlock();
            }
        }
    }

    @Override
    public final synchronized void stop() {
        // Unregisters only if start registered the receiver, so repeated stop calls do nothing.
        if (this.running) {
            this.context.unregisterReceiver(this.batteryReceiver);
            this.running = false;
        }
    }
}
