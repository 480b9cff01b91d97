/*
 * Once the schedule time dialog appears, its positive button gets a ScheduleEndTimeListener. A
 * press then validates the times rather than closing the dialog directly.
 */
package app.boost;

import android.content.DialogInterface;

import app.expandlist.ClickListenerWrapper;

import com.pelsavio.optimizer.ui.AdvancedJAFActivity;

public final class ScheduleDialogShowListener implements DialogInterface.OnShowListener {
    public final AdvancedJAFActivity activity;

    public ScheduleDialogShowListener(AdvancedJAFActivity advancedJAFActivity) {
        this.activity = advancedJAFActivity;
    }

    @Override // android.content.DialogInterface.OnShowListener
    public final void onShow(DialogInterface dialogInterface) {
        // The buttons are only available after the dialog is shown, hence this is done in onShow.
        this.activity.timeDialog.getButton(-1).setOnClickListener(new ClickListenerWrapper(new ScheduleEndTimeListener(this)));
    }
}
