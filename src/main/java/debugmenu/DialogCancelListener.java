/*
 * One cancel listener whose behaviour depends on the action code. Code 0 saves the chosen default
 * interval index as the license fetch interval for payment failure, and any other code clears
 * AppAuthHandleActivity.sessionFlag.
 */
package debugmenu;

import android.content.DialogInterface;

import com.pelsavio.tmmssuite.debug.ExtraControlDebug;
import com.pelsavio.tmmssuite.service.PreferenceHelper;
import com.pelsavio.tmmssuite.sso.AppAuthHandleActivity;

import app.core2.AppGlobals;

public final class DialogCancelListener implements DialogInterface.OnCancelListener {
  public final int action;

  public DialogCancelListener(int action) {
    this.action = action;
  }

  public final void onCancel(DialogInterface dialogInterface) {
    switch (this.action) {
      case 0:
        PreferenceHelper.getInstance(AppGlobals.appContext).setFetchLicenseIntervalForPaymentFailure(ExtraControlDebug.defaultIntervalIndex);
        return;
      default:
        AppAuthHandleActivity.sessionFlag = false;
        return;
    }
  }
}
