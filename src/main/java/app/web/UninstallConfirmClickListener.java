/*
 * Handles the confirm button of the uninstall prompt by asking the system to uninstall the package
 * named in PackageLists.installedPackage, then closing the prompt.
 */
package app.web;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.icon.PackageLists;

import com.pelsavio.tmmssuite.UninstallAskActivity;

public final class UninstallConfirmClickListener implements View.OnClickListener {
   public final UninstallAskActivity activity;

   @Override
   public void onClick(View v) {
      Uri packageUri = Uri.parse("package:" + PackageLists.installedPackage);
      Intent uninstallIntent = new Intent("android.intent.action.DELETE", packageUri);
      // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK (0x10000000), so the uninstall screen starts in
      // its own task.
      uninstallIntent.addFlags(268435456);
      this.activity.startActivity(uninstallIntent);
      this.activity.finish();
   }

   public UninstallConfirmClickListener(UninstallAskActivity activity) {
      this.activity = activity;
   }
}
