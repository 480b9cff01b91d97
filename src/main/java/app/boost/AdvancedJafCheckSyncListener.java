/*
 * On click, sets the activity's ignoreChanges to true and then copies the Bluetooth checkbox's
 * checked state into bluetoothEnabled.
 */
package app.boost;

import android.view.View;

import com.pelsavio.optimizer.ui.AdvancedJAFActivity;

public final class AdvancedJafCheckSyncListener implements View.OnClickListener {
   public final AdvancedJAFActivity activity;

   public AdvancedJafCheckSyncListener(AdvancedJAFActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      AdvancedJAFActivity activity = this.activity;
      // ignoreChanges is only set here and is never cleared by this listener.
      activity.ignoreChanges = true;
      activity.bluetoothEnabled = activity.bluetoothCheckBox.isChecked();
   }
}
