/*
 * Reacts to a tap on the auto saver checkbox, reading its state after the toggle has already
 * happened.
 */
package app.boost;

import android.view.View;
import android.widget.CheckBox;

import com.pelsavio.optimizer.ui.AutoSaverActivity;

public final class AutoSaverCheckListener implements View.OnClickListener {
  public final AutoSaverActivity activity;

  @Override
  public void onClick(View v) {
    CheckBox checkBox = (CheckBox) v;
    // Checking only opens dialog 4 and changes no setting here; unchecking turns the saver off at
    // once and disables the dependent controls.
    if (checkBox.isChecked()) {
      activity.showDialog(4);
    } else {
      activity.saverSettings.setAutoSaverEnabled(false);
      activity.setControlsEnabled(checkBox.isChecked());
      activity.saving = true;
    }
  }

  public AutoSaverCheckListener(AutoSaverActivity autoSaverActivity) {
    activity = autoSaverActivity;
  }
}
