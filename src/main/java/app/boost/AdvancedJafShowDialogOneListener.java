/*
 * Click listener that sets ignoreChanges on an AdvancedJAFActivity before opening its managed
 * dialog with id 1; nothing here clears the flag again.
 */
package app.boost;

import android.view.View;

import com.pelsavio.optimizer.ui.AdvancedJAFActivity;

public final class AdvancedJafShowDialogOneListener implements View.OnClickListener {
   public final AdvancedJAFActivity activity;

   public AdvancedJafShowDialogOneListener(AdvancedJAFActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View v) {
      this.activity.ignoreChanges = true;
      this.activity.showDialog(1);
   }
}
