/*
 * Forwards a click to the schedule check box through performClick. The box toggles and its own
 * click listener runs as if tapped.
 */
package app.boost;

import android.view.View;

import com.pelsavio.optimizer.ui.AdvancedJAFActivity;

public final class AdvancedJafFirstProxyClickListener implements View.OnClickListener {
    public final AdvancedJAFActivity activity;

    public AdvancedJafFirstProxyClickListener(AdvancedJAFActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.scheduleCheckBox.performClick();
    }
}
