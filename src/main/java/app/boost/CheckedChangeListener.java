/*
 * Reacts to a toggle on the optimizer's main view, and the action code given at construction picks
 * the behavior. Any nonzero code turns the auto-saver on or off to match the toggle and runs its
 * smart checks when it is turned on. Code 0 handles the other toggle. Turning it off starts a
 * background ScanRunnable in mode 1. Turning it on either shows a confirmation dialog or, once the
 * stored preference is false, starts ScanRunnable in mode 0 straight away. The dialog's buttons go
 * to JafAlertDialogListener, which shares the owner and the ignore checkbox, and its cancel goes
 * to DialogCancelListener.
 */
package app.boost;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import app.autosaver.AutoSaverManager;
import dialog.AlertDialogBuilder;
import app.power.ScanRunnable;
import app.protection.whitelist.DeviceCapabilities;
import app.scan.ViewCallback;
import app.settings.MmkvPrefs;

import com.pelsavio.optimizer.ui.OptimizerMainEntry;
import com.pelsavio.tmmssuite.oemnttw.jp.R;

public final class CheckedChangeListener implements ViewCallback {
   public final OptimizerMainViews owner;
   public final int action;

   public CheckedChangeListener(OptimizerMainViews owner, int action) {
      this.action = action;
      this.owner = owner;
   }

   @Override
   public final void onViewEvent(View view, boolean isChecked, boolean fromUser) {
      int action = this.action;
      OptimizerMainViews owner = this.owner;
      if (action != 0) {
         AutoSaverManager.getInstance(owner.activity).setAutoSaverEnabled(isChecked);
         if (isChecked) {
            AutoSaverManager.getInstance(owner.activity).applySmartChecks();
         }

      } else {
         if (isChecked) {
            // The preference defaults to true, so the alert keeps showing until something stores
            // false under this key.
            if (MmkvPrefs.store.getBoolean("if_show_turn_on_jaf_alert", true)) {
               OptimizerMainEntry activity = owner.activity;
               View alertView = LayoutInflater.from(activity).inflate(R.layout.optimizer_jaf_alert_layout, null);
               // The ignore checkbox is handed to both button listeners so they can read what the
               // user ticked.
               CheckBox ignoreBox = (CheckBox) alertView.findViewById(R.id.checkbox_ignore_jaf_alert);
               ((TextView) alertView.findViewById(R.id.tv_jaf_alrt_title))
                  .setText(DeviceCapabilities.getCapabilities(activity).hasPhone ? R.string.turn_on_jaf_alert_message
                     : R.string.turn_on_jaf_alert_message_no_phone);
               AlertDialogBuilder builder = new AlertDialogBuilder(activity);
               builder.customView = alertView;
               // The title follows the same hasPhone choice, so the title and the message always
               // match.
               builder.setTitle(DeviceCapabilities.getCapabilities(activity).hasPhone ? R.string.turn_on_jaf_alert_title
                  : R.string.turn_on_jaf_alert_title_no_phone);
               builder.setPositiveButton(R.string.enable, new JafAlertDialogListener(owner, ignoreBox, 1));
               builder.setNegativeButton(R.string.cancel, new JafAlertDialogListener(owner, ignoreBox, 0));
               // Cancelling the dialog goes to DialogCancelListener with action 1, which unchecks
               // firstSection.
               builder.cancelListener = new DialogCancelListener(owner, 1);
               builder.create().show();
            } else {
               OptimizerMainEntry activity = owner.activity;
               // The scan runs on a new thread and is given owner.uiHandler along with the
               // activity.
               new Thread(new ScanRunnable(owner.uiHandler, activity, 0)).start();
            }

            return;
         }

         OptimizerMainEntry activity = owner.activity;
         // Turning the toggle off always starts the mode 1 scan, with no dialog.
         new Thread(new ScanRunnable(owner.uiHandler, activity, 1)).start();
      }

   }
}
