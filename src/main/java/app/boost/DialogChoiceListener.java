/*
 * Dialog click listener for AdvancedJAFActivity whose kind picks the behaviour: 0 just dismisses,
 * 1 applies a threshold choice and refreshes its tip, other kinds do nothing.
 */
package app.boost;

import android.content.DialogInterface;

import com.pelsavio.optimizer.ui.AdvancedJAFActivity;

public final class DialogChoiceListener implements DialogInterface.OnClickListener {
   public final int kind;
   public final AdvancedJAFActivity activity;

   @Override
   public void onClick(DialogInterface dialog, int which) {
      switch(this.kind) {
      case 0:
         dialog.dismiss();
         break;
      case 1:
         AdvancedJAFActivity activity = this.activity;
         // List positions 0 to 5 map to thresholds 50, 40, 30, 20, 10 and 5; any other position
         // keeps the old threshold but still refreshes the tip and dismisses.
         switch(which) {
         case 0:
            activity.threshold = 50;
            break;
         case 1:
            activity.threshold = 40;
            break;
         case 2:
            activity.threshold = 30;
            break;
         case 3:
            activity.threshold = 20;
            break;
         case 4:
            activity.threshold = 10;
            break;
         case 5:
            activity.threshold = 5;
            break;
         }

         activity.thresholdTipText.setText(activity.buildThresholdTip());
         dialog.dismiss();
         break;
      }

   }

   public DialogChoiceListener(AdvancedJAFActivity activity, int kind) {
      this.kind = kind;
      this.activity = activity;
   }
}
