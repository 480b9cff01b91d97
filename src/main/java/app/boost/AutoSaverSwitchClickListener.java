/*
 * Forwards a click on its view to the enable checkbox through performClick, so the checkbox's own
 * listener handles the toggle just as a direct tap would.
 */
package app.boost;

import android.view.View;

import com.pelsavio.optimizer.ui.AutoSaverActivity;

public final class AutoSaverSwitchClickListener implements View.OnClickListener {
    public final AutoSaverActivity activity;

    @Override
    public void onClick(View v) {
        activity.enableCheckBox.performClick();
    }

    public AutoSaverSwitchClickListener(AutoSaverActivity autoSaverActivity) {
        activity = autoSaverActivity;
    }
}
