/*
 * Forwards a click to the stop-apps check box through performClick. The box toggles and its own
 * listener runs as if tapped.
 */
package app.boost;

import android.view.View;

import com.pelsavio.optimizer.ui.AdvancedJAFActivity;

public final class AdvancedJafProxyClickListener implements View.OnClickListener {
    public final AdvancedJAFActivity activity;

    public AdvancedJafProxyClickListener(AdvancedJAFActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.stopAppsCheckBox.performClick();
    }
}
