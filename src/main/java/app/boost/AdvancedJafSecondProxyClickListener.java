/*
 * Forwards a click to the threshold check box through performClick. The box toggles and its own
 * click listener runs as if tapped.
 */
package app.boost;

import android.view.View;

import com.pelsavio.optimizer.ui.AdvancedJAFActivity;

public final class AdvancedJafSecondProxyClickListener implements View.OnClickListener {
    public final AdvancedJAFActivity activity;

    public AdvancedJafSecondProxyClickListener(AdvancedJAFActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.thresholdCheckBox.performClick();
    }
}
