/*
 * Dialog button handler for ExtendProtection whose action is chosen by the type fixed at
 * construction.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.content.DialogInterface;

public final class ExtendProtectionClickListener2 implements DialogInterface.OnClickListener {
   public final int type;
   public final ExtendProtection activity;

   public ExtendProtectionClickListener2(ExtendProtection protection, int type) {
      this.type = type;
      this.activity = protection;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      int type = this.type;
      ExtendProtection activity = this.activity;
      switch(type) {
      case 0:
         // Type 0: when the user is neither signed in nor on a fake account, a fake sign-in is
         // started before the dialog closes and the activity finishes.
         if (!activity.networkJobManager.isLogin() && !activity.networkJobManager.isLoginWithFakeAccount()) {
            activity.networkJobManager.startFakeSignIn(false);
         }

         dialog.dismiss();
         activity.finish();
         break;
      // Any other type closes the dialog and opens the main entry.
      default:
         dialog.dismiss();
         activity.goToMainEntry(false);
      }

   }
}
