/*
 * Runs one of three lock-screen jobs for LockScreenUIService, chosen by the kind given at
 * construction: kind 0 hides the popup dialog, kind 1 watches the emergency dialer, and any other
 * kind watches an active call. Both watchers poll every 100 ms, sleeping whichever thread runs
 * them, and restore the lock view through addLockViewAndGoHome with the service's window manager,
 * root layout and layout params once the watched app leaves the front. The service's fields are
 * re-read on each poll, so a change elsewhere, such as to serviceState, ends the call watcher.
 */
package app.antitheft.ui;

import android.app.ActivityManager;

import com.pelsavio.tmmssuite.consumer.antitheft.ui.LockScreenUIService;

import app.core2.TmmsLogger2;
import app.setup.LdpUtils;

public final class LockScreenTask implements Runnable {
    public final int kind;
    public final LockScreenUIService service;

    public LockScreenTask(LockScreenUIService lockScreenUIService, int i) {
        this.kind = i;
        this.service = lockScreenUIService;
    }

    @Override
    public final void run() {
        int i = this.kind;
        LockScreenUIService lockScreenUIService = this.service;
        switch (i) {
            case 0: {
                String str = LockScreenUIService.TAG;
                lockScreenUIService.hidePopupDialog();
                return;
            }
            case 1: {
                // Follows the emergency dialer and restores the lock view once another app comes to the front
                String lastPackage = null;
                boolean running = true;
                boolean dialerSeen = false;
                // Before the dialer is seen, the first foreground package is only recorded and a
                // later, different non-dialer package re-locks. Once it has been seen, each poll
                // with the dialer in front restarts the outer loop and resets misses, while polls
                // elsewhere count up; the sixth consecutive miss, about 600 ms, re-locks.
                watch:
                while (true) {
                    int misses = 0;
                    while (running) {
                        try {
                            Thread.sleep(100L);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        String foregroundPackage = LdpUtils.getForegroundPackage(lockScreenUIService.getApplicationContext());
                        if (foregroundPackage != null) {
                            String dialerPackage = lockScreenUIService.emergencyDialerPackage;
                            if (dialerPackage != null) {
                                if (!dialerSeen) {
                                    if (foregroundPackage.equals(dialerPackage)) {
                                        dialerSeen = true;
                                    } else if (lastPackage != null && !foregroundPackage.equals(lastPackage)) {
                                        lockScreenUIService.addLockViewAndGoHome(lockScreenUIService.windowManager, lockScreenUIService.rootLayout, lockScreenUIService.layoutParams);
                                        running = false;
                                    }
                                    lastPackage = foregroundPackage;
                                    continue;
                                }
                                if (!foregroundPackage.equals(dialerPackage)) {
                                    // tolerate a few polls away from the dialer before locking again
                                    if (++misses <= 5) {
                                        continue;
                                    }
                                    TmmsLogger2.debugTagged(LockScreenUIService.TAG, "LockScreen tryAddView");
                                    lockScreenUIService.addLockViewAndGoHome(lockScreenUIService.windowManager, lockScreenUIService.rootLayout, lockScreenUIService.layoutParams);
                                    running = false;
                                }
                                // Reached with the dialer still in front or right after
                                // re-locking; the outer loop resets misses, and once running is
                                // false it falls through to the return.
                                continue watch;
                            }
                        }
                        // A null foreground package or an unknown dialer package re-locks at once
                        // and ends polling.
                        lockScreenUIService.addLockViewAndGoHome(lockScreenUIService.windowManager, lockScreenUIService.rootLayout, lockScreenUIService.layoutParams);
                        running = false;
                    }
                    return;
                }
            }
            default: {
                // Restores the lock view as soon as the phone app leaves the front during a call
                ActivityManager activityManager = (ActivityManager) lockScreenUIService.getApplicationContext().getSystemService("activity");
                boolean waiting = true;
                // Polling stops when the call state becomes idle (1) or the lock view has been restored.
                for (boolean checking = true; checking; checking = lockScreenUIService.serviceState != 1 && waiting) {
                    try {
                        Thread.sleep(100L);
                    } catch (InterruptedException e2) {
                        e2.printStackTrace();
                    }
                    // getRunningTasks(1) lists at most the top task; a top activity outside
                    // com.android.phone restores the view and ends waiting, while an empty list
                    // just polls again.
                    for (ActivityManager.RunningTaskInfo info : activityManager.getRunningTasks(1)) {
                        String packageName = info.topActivity.getPackageName();
                        TmmsLogger2.debugTagged(LockScreenUIService.TAG, "Checking call: " + packageName);
                        if (!packageName.equals("com.android.phone")) {
                            lockScreenUIService.addLockViewAndGoHome(lockScreenUIService.windowManager, lockScreenUIService.rootLayout, lockScreenUIService.layoutParams);
                            waiting = false;
                            break;
                        }
                    }
                }
                return;
            }
        }
    }
}
