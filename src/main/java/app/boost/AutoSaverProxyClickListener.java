/*
 * Forwards a click to the keep-mobile-data check box with performClick. The box toggles and its
 * own listener runs as if tapped.
 */
package app.boost;

import android.view.View;

import com.pelsavio.optimizer.ui.AutoSaverActivity;

public final class AutoSaverProxyClickListener implements View.OnClickListener {
    public final AutoSaverActivity activity;

    public AutoSaverProxyClickListener(AutoSaverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.keepMobileDataCheckBox.performClick();
    }
}
