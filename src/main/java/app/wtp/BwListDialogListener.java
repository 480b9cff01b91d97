/*
 * Dialog button handler for the black/white list screen. Action 0 only cancels the dialog. Any
 * other action cancels and dismisses it and clears the activity's selectedItem. The pressed button
 * index is ignored.
 */
package app.wtp;

import android.content.DialogInterface;

import com.pelsavio.tmmssuite.consumer.wtp.common.WtpBWListActivity;

public final class BwListDialogListener
  implements android.content.DialogInterface.OnClickListener {
  public final int buttonAction;
  public final WtpBWListActivity activity;

  @Override
  public  final void onClick(DialogInterface dialog, final int which) {
    switch(this.buttonAction) {
      case 0:
        dialog.cancel();
        break;
      default:
        dialog.cancel();
        dialog.dismiss();
        this.activity.selectedItem = null;
    }

  }

  public BwListDialogListener(WtpBWListActivity activity, int buttonAction) {
    this.buttonAction = buttonAction;
    this.activity = activity;
  }
}
