/*
 * Opens the activity's dialog with id 0 on any click; the clicked view itself is not read.
 */
package app.boost;

import android.view.View;

import com.pelsavio.optimizer.ui.AutoSaverActivity;

public final class AutoSaverDialogOpenListener implements View.OnClickListener {
  public final AutoSaverActivity activity;

  @Override
  public void onClick(View v) {
    activity.showDialog(0);
  }

  public AutoSaverDialogOpenListener(AutoSaverActivity autoSaverActivity) {
    activity = autoSaverActivity;
  }
}
