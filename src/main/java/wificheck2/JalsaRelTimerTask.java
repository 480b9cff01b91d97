/*
 * Runs one delayed check for WifiCheckScheduler: mode 0 is the plain check and any other mode is
 * the resume check. Each run re-reads the feature preference and does nothing while it is off.
 * Otherwise, if Wi-Fi is enabled or enabling, mobile data is not connected, the screen is on and
 * the matching flag is still set, it marks the manager's resumeNotified, puts WifiCloser into mode
 * 1 and runs SettingsToggleTask 2. It then clears its flag.
 */
package wificheck2;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.PowerManager;

import app.power.SystemUtils;
import app.power.WifiCloser;
import app.settings2.SettingsToggleTask;
import jalsarel.JalsaRelPrefs;

import java.util.TimerTask;

public final class JalsaRelTimerTask extends TimerTask {

    public final int mode;
    public final WifiCheckScheduler owner;

    public JalsaRelTimerTask(WifiCheckScheduler owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    private void executeCheckMode() {
        if (JalsaRelPrefs.getInstance(owner.context).getBoolean("fun_is_smart_wifi_check", false)) {
            Context context = owner.context;
            int wifiState = ((WifiManager) context.getSystemService("wifi")).getWifiState();
            // enabled or enabling
            boolean wifiOn = wifiState == 3 || wifiState == 2;
            // checkScheduled must still be true and no resume check may be pending.
            // cancelPendingTasks clears both flags, so a task cancelled while it is already
            // running takes no action.
            if (wifiOn && !SystemUtils.isMobileDataConnected(context) && ((PowerManager) context.getSystemService("power")).isScreenOn()
                    && !owner.resumeCheckScheduled && owner.checkScheduled) {
                owner.manager.resumeNotified = true;
                WifiCloser.getInstance().setCloserMode(1);
                new SettingsToggleTask(context, 2).execute();
            }

            // Clearing the flag here, even when no action was taken, lets scheduleWifiCheck
            // schedule the next plain check; this happens only while the preference is on.
            owner.checkScheduled = false;
        }

    }

    private void executeResumeCheckMode() {
        if (JalsaRelPrefs.getInstance(owner.context).getBoolean("fun_is_smart_wifi_check", false)) {
            Context context = owner.context;
            int wifiState = ((WifiManager) context.getSystemService("wifi")).getWifiState();
            // enabled or enabling
            boolean wifiOn = wifiState == 3 || wifiState == 2;
            // Requires resumeCheckScheduled, which cancelPendingTasks clears, so a resume check
            // that was replaced or stopped takes no action.
            if (wifiOn && !SystemUtils.isMobileDataConnected(context) && owner.resumeCheckScheduled && ((PowerManager) context.getSystemService("power")).isScreenOn()) {
                owner.manager.resumeNotified = true;
                WifiCloser.getInstance().setCloserMode(1);
                new SettingsToggleTask(context, 2).execute();
            }

            // Lets scheduleResumeCheck schedule again, but only while the preference is on.
            owner.resumeCheckScheduled = false;
        }

    }

    public void run() {
        int mode = this.mode;
        if (mode == 0) {
            executeCheckMode();
        } else {
            this.executeResumeCheckMode();
        }
    }
}
