/*
 * Dialog key handler for ExtendProtection; the type fixed at construction picks what happens when
 * key code 84 or 4 arrives, and all other keys are left unconsumed.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

public final class ExtendProtectionKeyListener implements DialogInterface.OnKeyListener {
   public final int type;
   public final ExtendProtection activity;

   public ExtendProtectionKeyListener(ExtendProtection protection, int type) {
      this.type = type;
      this.activity = protection;
   }

   @Override
   public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
      // True means consumed; each branch sets it to false for keys other than 84 and 4.
      boolean handled = true;
      int type = this.type;
      ExtendProtection activity = this.activity;
      switch(type) {
      // Types 0 and 1 act alike: the activity finishes, without an explicit dismiss of the dialog.
      case 0:
         if (event.getKeyCode() != 84 && event.getKeyCode() != 4) {
            handled = false;
         } else {
            activity.finish();
         }

         return handled;
      case 1:
         if (event.getKeyCode() != 84 && event.getKeyCode() != 4) {
            handled = false;
         } else {
            activity.finish();
         }

         return handled;
      // Any other type closes the dialog and opens the main entry.
      default:
         if (event.getKeyCode() != 84 && event.getKeyCode() != 4) {
            handled = false;
         } else {
            dialog.dismiss();
            activity.goToMainEntry(false);
         }

         return handled;
      }
   }
}
