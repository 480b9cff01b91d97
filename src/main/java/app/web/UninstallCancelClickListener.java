/*
 * Handles the cancel button of the uninstall prompt by sending a local cancel_uninstall broadcast
 * and then closing UninstallAskActivity.
 */
package app.web;

import android.content.Intent;
import android.view.View;

import app.common.AppUtils;

import com.pelsavio.tmmssuite.UninstallAskActivity;

public final class UninstallCancelClickListener implements View.OnClickListener {
   public final UninstallAskActivity activity;

   @Override
   public void onClick(View v) {
      Intent dismissMainActivityIntent = new Intent("cancel_uninstall");
      AppUtils.sendLocalBroadcast(this.activity, dismissMainActivityIntent);
      this.activity.finish();
   }

   public UninstallCancelClickListener(UninstallAskActivity activity) {
      this.activity = activity;
   }
}
