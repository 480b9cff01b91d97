/*
 * Opens the activity's dialog with id 1 on any click; the clicked view itself is not read.
 */
package app.boost;

import android.view.View;

import com.pelsavio.optimizer.ui.AutoSaverActivity;

public final class AutoSaverSecondDialogListener implements View.OnClickListener {
  public final AutoSaverActivity activity;

  @Override
  public void onClick(View v) {
    activity.showDialog(1);
  }

  public AutoSaverSecondDialogListener(AutoSaverActivity autoSaverActivity) {
    activity = autoSaverActivity;
  }
}
