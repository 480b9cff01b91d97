/*
 * Handles the positive button of the schedule time dialog. It copies hour and minute from the
 * start and end pickers into the activity. Equal start and end times are rejected with a toast,
 * leaving the dialog open. Otherwise both are stored as minutes of the day, the tip text is
 * refreshed and the dialog is dismissed.
 */
package app.boost;

import android.view.View;
import android.widget.TimePicker;
import android.widget.Toast;

import app.core2.AppLogger;
import app.time.TimeOfDay;

import com.pelsavio.tmmssuite.oemnttw.jp.R;

public final class ScheduleEndTimeListener implements View.OnClickListener {
    /**
     * Holds the show listener, and its activity field reaches the schedule screen.
     */
    public final ScheduleDialogShowListener activity;

    public ScheduleEndTimeListener(ScheduleDialogShowListener scheduleDialogShowListener) {
        this.activity = scheduleDialogShowListener;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        TimePicker startPicker = this.activity.activity.startTimePicker;
        // A null picker leaves the earlier startHour and startMinute in place, and the same holds
        // for the end picker.
        if (startPicker != null) {
            this.activity.activity.startHour = startPicker.getCurrentHour();
            this.activity.activity.startMinute = this.activity.activity.startTimePicker.getCurrentMinute();
        }
        TimePicker endPicker = this.activity.activity.endTimePicker;
        if (endPicker != null) {
            AppLogger.debugMessage("updateEndTime " + endPicker.getCurrentHour() + " " + endPicker.getCurrentMinute());
            this.activity.activity.endHour = endPicker.getCurrentHour();
            this.activity.activity.endMinute = this.activity.activity.endTimePicker.getCurrentMinute();
        }
        AppLogger.debugMessage("update Start/End schedule" + this.activity.activity.startHour + " " + this.activity.activity.endHour + " " + this.activity.activity.startMinute + " " + this.activity.activity.endMinute + " ");
        // The boxed values are compared with equals, and the dialog closes only if the hour or the
        // minute differs. For example, 22:00 to 22:00 is rejected.
        if (!this.activity.activity.startHour.equals(this.activity.activity.endHour) || !this.activity.activity.startMinute.equals(this.activity.activity.endMinute)) {
            // Times are kept as minutes of the day
            TimeOfDay scheduleStart = this.activity.activity.scheduleStart;
            // For example, 23:30 gives 23 * 60 + 30 = 1410. Taking % 1440 keeps the result within
            // one day.
            scheduleStart.minutes = Math.abs(this.activity.activity.startHour.intValue() * 60 + this.activity.activity.startMinute.intValue()) % 1440;
            TimeOfDay scheduleEnd = this.activity.activity.scheduleEnd;
            scheduleEnd.minutes = Math.abs(this.activity.activity.endHour.intValue() * 60 + this.activity.activity.endMinute.intValue()) % 1440;
            this.activity.activity.scheduleTipText.setText(this.activity.activity.buildScheduleTip());
            this.activity.activity.timeDialog.dismiss();
            return;
        }
        // The dialog is not dismissed here, so the user can pick again.
        Toast.makeText(this.activity.activity.getApplicationContext(), this.activity.activity.appContext.getResources().getString(R.string.jaf_schedule_conflict_tip), 0).show();
    }
}
