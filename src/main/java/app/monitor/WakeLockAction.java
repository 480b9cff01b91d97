/*
 * Runnable that holds the ModeController's wake lock while it restores connections (kind 0) or
 * closes them (any other kind). MonitorManager queues kind 0 when a monitor takes the empty active
 * slot, and kind 1 when the active monitor leaves with nothing pending.
 */
package app.monitor;

import android.os.PowerManager;

public final class WakeLockAction implements Runnable {

    public final int kind;
    public final ModeController target;

    public WakeLockAction(ModeController target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        ModeController target = this.target;
        switch (kind) {
            case 0:
                PowerManager.WakeLock wakeLock = target.getWakeLock();
                // The lock is taken before the work and released after it, so the device stays
                // awake for the whole call.
                wakeLock.acquire();
                target.restoreConnections();
                wakeLock.release();
                return;
            default:
                PowerManager.WakeLock wakeLock2 = target.getWakeLock();
                wakeLock2.acquire();
                target.closeConnections();
                wakeLock2.release();
                return;
        }
    }
}
