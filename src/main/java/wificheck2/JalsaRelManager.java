/*
 * Holds the process-wide state of a smart Wi-Fi check feature and schedules its delayed checks.
 * start() runs only while the preference "fun_is_smart_wifi_check" is on. It marks the feature
 * active, then either schedules a resume check or, when Wi-Fi is off and WifiCloser is in mode 1,
 * runs SettingsToggleTask 6. Each scheduling method creates its scheduler lazily, then, under that
 * scheduler's lock, cancels what is pending and starts a new Timer whose delay in minutes comes
 * from the MMKV store. stop() cancels and drops both schedulers.
 */
package wificheck2;

import android.content.Context;

import com.tencent.mmkv.MMKV;
import com.pelsavio.optimizer.jalsarel.business.JalsaRelReceiver;

import java.util.Timer;

import app.monitor.DelayedTask;
import app.power.SystemUtils;
import app.power.WifiCloser;
import app.settings2.SettingsToggleTask;
import jalsarel.JalsaRelPrefs;

public final class JalsaRelManager {

    public boolean resumeNotified;
    public final Context context;
    public WifiCheckScheduler checkScheduler;
    public WifiResumeScheduler resumeScheduler;
    public JalsaRelReceiver receiver = null;
    public static JalsaRelManager instance;
    public boolean jalsaRelActive = false;

    public JalsaRelManager(Context context) {
        this.context = context;
        resumeNotified = false;
    }

    /**
     * The context from the first call is kept for the life of the process; contexts passed to
     * later calls are ignored.
     */
    public static synchronized JalsaRelManager getInstance(Context context) {
        if (instance == null) {
            instance = new JalsaRelManager(context);
        }

        return instance;
    }

    /**
     * Stops listening: the receiver is unregistered from the context it was registered on (a
     * receiver that is not registered is ignored) and dropped.
     */
    public void unregister() {
        JalsaRelReceiver current = this.receiver;
        if (current != null) {
            try {
                this.context.getApplicationContext().unregisterReceiver(current);
            } catch (IllegalArgumentException e) {
                // Not registered: nothing to undo.
            }
            this.receiver = null;
        }
    }

    public void scheduleResume() {
        if (this.resumeScheduler == null) {
            this.resumeScheduler = new WifiResumeScheduler(context);
        }

        WifiResumeScheduler scheduler = resumeScheduler;
        synchronized (scheduler) {
            // Cancelling first means repeated calls restart the countdown instead of stacking
            // resume tasks.
            scheduler.cancelPendingTasks();
            scheduler.resumeTask = new DelayedTask(scheduler, 3);
            scheduler.timer = new Timer();
            int resumeDelay = ((MMKV) JalsaRelPrefs.getInstance(scheduler.context).store).getInt("time_when_smart_wifi_resume", 15);
            // The stored delay is in minutes: the default of 15 becomes 15 * 60 * 1000 = 900000
            // ms.
            scheduler.timer.schedule(scheduler.resumeTask, (long) (resumeDelay * 60 * 1000));
        }
    }

    public void scheduleWifiCheck() {
        if (this.checkScheduler == null) {
            this.checkScheduler = new WifiCheckScheduler(context, this);
        }

        WifiCheckScheduler scheduler = checkScheduler;
        synchronized (scheduler) {
            // A plain check is scheduled only when no check of either kind is pending, so a
            // pending resume check blocks it and a pending plain check is not restarted. The
            // default delay of 3 minutes gives 180000 ms.
            if (!scheduler.resumeCheckScheduled && !scheduler.checkScheduled) {
                scheduler.cancelPendingTasks();
                scheduler.checkTask = new JalsaRelTimerTask(scheduler, 0);
                scheduler.timer = new Timer();
                int checkDelay = ((MMKV) JalsaRelPrefs.getInstance(scheduler.context).store).getInt("time_when_smart_wifi_check", 3);
                scheduler.timer.schedule(scheduler.checkTask, (long) (checkDelay * 60 * 1000));
                scheduler.checkScheduled = true;
            }
        }
    }

    public void scheduleResumeCheck() {
        if (this.checkScheduler == null) {
            this.checkScheduler = new WifiCheckScheduler(context, this);
        }

        WifiCheckScheduler scheduler = checkScheduler;
        synchronized (scheduler) {
            // cancelPendingTasks clears both flags, so a resume check replaces a pending plain
            // check but never another pending resume check.
            if (!scheduler.resumeCheckScheduled) {
                scheduler.cancelPendingTasks();
                scheduler.checkTask = new JalsaRelTimerTask(scheduler, 1);
                scheduler.timer = new Timer();
                int checkDelay = ((MMKV) JalsaRelPrefs.getInstance(scheduler.context).store).getInt("time_when_smart_wifi_check", 3);
                scheduler.timer.schedule(scheduler.checkTask, (long) (checkDelay * 60 * 1000));
                scheduler.resumeCheckScheduled = true;
            }
        }
    }

    public void start() {
        // Calls made while the feature is already active do nothing, as do calls while the
        // preference is off.
        if (!this.jalsaRelActive) {
            if (JalsaRelPrefs.getInstance(context).getBoolean("fun_is_smart_wifi_check", false)) {
                this.jalsaRelActive = true;
                // With Wi-Fi on and mobile data connected, the feature becomes active but nothing
                // is scheduled.
                if (SystemUtils.isWifiEnabled(context)) {
                    if (!SystemUtils.isMobileDataConnected(context)) {
                        this.scheduleResumeCheck();
                    }
                } else if (WifiCloser.getInstance().closerMode == 1) {
                    new SettingsToggleTask(context, 6).execute();
                    this.resumeNotified = false;
                }
            }
        }
    }

    public void stop() {
        // Clearing the schedulers to null makes the next scheduling call build fresh ones.
        if (this.jalsaRelActive) {
            this.jalsaRelActive = false;
            if (this.checkScheduler != null) {
                this.checkScheduler.cancelPendingTasks();
                this.checkScheduler = null;
            }

            if (this.resumeScheduler != null) {
                this.resumeScheduler.cancelPendingTasks();
                this.resumeScheduler = null;
            }

            // Applies the same mode-1 toggle that start() uses when Wi-Fi is off.
            if (WifiCloser.getInstance().closerMode == 1) {
                new SettingsToggleTask(context, 6).execute();
                this.resumeNotified = false;
            }

        }
    }
}
