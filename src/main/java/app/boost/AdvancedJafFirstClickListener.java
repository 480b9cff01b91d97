/*
 * Forwards a click on any view to the activity's 3G checkbox through performClick, so the box
 * toggles and its own listeners run.
 */
package app.boost;

import android.view.View;

import com.pelsavio.optimizer.ui.AdvancedJAFActivity;

public final class AdvancedJafFirstClickListener implements View.OnClickListener {
   public final AdvancedJAFActivity activity;

   public AdvancedJafFirstClickListener(AdvancedJAFActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      this.activity.threeGCheckBox.performClick();
   }
}
