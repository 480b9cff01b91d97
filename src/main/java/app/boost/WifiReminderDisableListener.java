/*
 * On the disable choice, turns off the WifiCloser singleton and stores false under wifi_reminder
 * in MmkvPrefs. It then ends the same way as the confirm handler: dismissState is set to 1 and the
 * reminder activity finishes.
 */
package app.boost;

import android.view.View;

import app.settings.MmkvPrefs;
import app.power.WifiCloser;

import com.pelsavio.optimizer.ui.JAFScheduleWifiReminderActivity;

public final class WifiReminderDisableListener implements View.OnClickListener {
    public final JAFScheduleWifiReminderActivity activity;

    public WifiReminderDisableListener(JAFScheduleWifiReminderActivity activity2) {
        this.activity = activity2;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        WifiCloser.getInstance().enabled = false;
        MmkvPrefs.putBoolean("wifi_reminder", false);
        this.activity.dismissState = 1;
        this.activity.finish();
    }
}
