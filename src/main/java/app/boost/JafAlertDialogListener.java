/*
 * Handles the turn-on JAF alert buttons: action 0 unticks the first section, and any other action
 * starts a scan on a new thread with the main views' UI handler.
 */
package app.boost;

import android.content.DialogInterface;
import android.widget.CheckBox;

import app.power.ScanRunnable;
import app.settings.MmkvPrefs;

public final class JafAlertDialogListener implements DialogInterface.OnClickListener{
  public final int action;
    public final OptimizerMainViews owner;
    public final CheckBox checkBox;

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    switch (action) {
      case 0:
        owner.firstSection.setChecked(false);
        dialog.dismiss();
        // Stores the inverse of the checkbox, so a ticked box saves false under the show-alert
        // key; both branches do this after dismissing.
        MmkvPrefs.prefs.putBoolean("if_show_turn_on_jaf_alert", !checkBox.isChecked());
        break;
      default:
          new Thread(new ScanRunnable(owner.uiHandler, owner.activity, 0)).start();
        dialog.dismiss();
        MmkvPrefs.prefs.putBoolean("if_show_turn_on_jaf_alert", !checkBox.isChecked());
    }
  }

    public JafAlertDialogListener(OptimizerMainViews optMgrEntryActivity, CheckBox checkBox, int i) {
        action = i;
        owner = optMgrEntryActivity;
        this.checkBox = checkBox;
    }
}
