/*
 * Click handler for the schedule check box on the advanced JAF screen. It reads the box's state
 * after the toggle and copies it into the activity's schedule flag, the row's enabled state and
 * the label colour.
 */
package app.boost;

import android.graphics.Color;
import android.view.View;

import com.pelsavio.optimizer.ui.AdvancedJAFActivity;

public final class AdvancedJafCheckBoxListener implements View.OnClickListener {
    public final AdvancedJAFActivity activity;

    public AdvancedJafCheckBoxListener(AdvancedJAFActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The flag is raised before the schedule widgets change, and nothing here clears it again.
        activity.ignoreChanges = true;
        if (activity.scheduleCheckBox.isChecked()) {
            activity.scheduleEnabled = true;
            activity.scheduleRow.setEnabled(true);
            activity.scheduleText.setTextColor(Color.BLACK);
        } else {
            activity.scheduleEnabled = false;
            activity.scheduleRow.setEnabled(false);
            activity.scheduleText.setTextColor(Color.GRAY);
        }

    }
}
