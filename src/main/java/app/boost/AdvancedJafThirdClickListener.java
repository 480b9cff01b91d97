/*
 * Forwards a click on any view to the activity's Bluetooth checkbox through performClick, so the
 * box toggles and its own listeners run.
 */
package app.boost;

import android.view.View;

import com.pelsavio.optimizer.ui.AdvancedJAFActivity;

public final class AdvancedJafThirdClickListener implements View.OnClickListener {
   public final AdvancedJAFActivity activity;

   public AdvancedJafThirdClickListener(AdvancedJAFActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      this.activity.bluetoothCheckBox.performClick();
   }
}
