/*
 * On cancel, action 0 does nothing and any other action unchecks owner.firstSection, which is what
 * happens when the alert built with action 1 is cancelled.
 */
package app.boost;

import android.content.DialogInterface;

public final class DialogCancelListener implements DialogInterface.OnCancelListener {
   public final OptimizerMainViews owner;
   public final int action;

   public DialogCancelListener(OptimizerMainViews owner, int action) {
      this.action = action;
      this.owner = owner;
   }

   @Override
   public final void onCancel(DialogInterface dialog) {
      switch (this.action) {
         case 0:
            break;
         default:
            this.owner.firstSection.setChecked(false);
      }

   }
}
