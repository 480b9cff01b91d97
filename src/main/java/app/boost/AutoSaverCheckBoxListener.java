/*
 * Click handler for the keep-mobile-data check box on the auto saver screen. It must be attached
 * to a CheckBox, since the clicked view is cast to one. Its post-toggle state is written to the
 * activity's saver settings.
 */
package app.boost;

import android.view.View;
import android.widget.CheckBox;

import com.pelsavio.optimizer.ui.AutoSaverActivity;

public final class AutoSaverCheckBoxListener implements View.OnClickListener {
    public final AutoSaverActivity activity;

    public AutoSaverCheckBoxListener(AutoSaverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (((CheckBox) v).isChecked()) {
            activity.saverSettings.setMobileDataKeepEnabled(true);
        } else {
            activity.saverSettings.setMobileDataKeepEnabled(false);
        }

    }
}
