/*
 * Click handler for the threshold check box on the advanced JAF screen. It copies the box's state
 * after the toggle into the threshold flag, the row's enabled state and the label colour (black
 * when on, gray when off).
 */
package app.boost;

import android.graphics.Color;
import android.view.View;

import com.pelsavio.optimizer.ui.AdvancedJAFActivity;

public final class AdvancedJafSecondCheckBoxListener implements View.OnClickListener {
    public final AdvancedJAFActivity activity;

    public AdvancedJafSecondCheckBoxListener(AdvancedJAFActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The flag is raised before the threshold widgets change, and nothing here clears it
        // afterwards.
        activity.ignoreChanges = true;
        if (activity.thresholdCheckBox.isChecked()) {
            activity.thresholdEnabled = true;
            activity.thresholdRow.setEnabled(true);
            activity.thresholdText.setTextColor(Color.BLACK);
        } else {
            activity.thresholdEnabled = false;
            activity.thresholdRow.setEnabled(false);
            activity.thresholdText.setTextColor(Color.GRAY);
        }

    }
}
