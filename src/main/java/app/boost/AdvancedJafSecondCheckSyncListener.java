/*
 * On click, sets the activity's ignoreChanges to true and then copies the stop-apps checkbox's
 * checked state into stopAppsEnabled.
 */
package app.boost;

import android.view.View;

import com.pelsavio.optimizer.ui.AdvancedJAFActivity;

public final class AdvancedJafSecondCheckSyncListener implements View.OnClickListener {
   public final AdvancedJAFActivity activity;

   public AdvancedJafSecondCheckSyncListener(AdvancedJAFActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      AdvancedJAFActivity activity = this.activity;
      // The flag is raised before the copy and is not cleared here.
      activity.ignoreChanges = true;
      activity.stopAppsEnabled = activity.stopAppsCheckBox.isChecked();
   }
}
