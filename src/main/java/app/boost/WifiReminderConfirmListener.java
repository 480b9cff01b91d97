/*
 * On confirm, sets WifiCloser's mode to 6 and runs a SettingsToggleTask with argument 2. It then
 * records dismissState 1 on the reminder activity and finishes it.
 */
package app.boost;

import android.view.View;

import app.power.WifiCloser;
import app.settings2.SettingsToggleTask;

import com.pelsavio.optimizer.ui.JAFScheduleWifiReminderActivity;

public final class WifiReminderConfirmListener implements View.OnClickListener {
    public final JAFScheduleWifiReminderActivity activity;

    public WifiReminderConfirmListener(JAFScheduleWifiReminderActivity activity2) {
        this.activity = activity2;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        WifiCloser.getInstance().setCloserMode(6);
        // The task is given the application context, which outlives the activity finished just
        // after.
        new SettingsToggleTask(this.activity.getApplicationContext(), 2).execute();
        this.activity.dismissState = 1;
        this.activity.finish();
    }
}
