/*
 * Routes view clicks to one of three static handlers picked by an integer code fixed at
 * construction, casting the stored target to the type that handler expects.
 */
package com.pelsavio.landedor_sdk.activity;

import android.app.AlertDialog;
import android.view.View;

public final class ActivityClickListener implements View.OnClickListener {
  public final int actionType;
  public final Object target;

  public ActivityClickListener(Object obj, int i) {
    this.actionType = i;
    this.target = obj;
  }

  @Override // android.view.View.OnClickListener
  public final void onClick(View view) {
    int i = this.actionType;
    Object obj = this.target;
    // Codes 0 and 1 need an AlertDialog target; every other value goes to the video download
    // handler and needs an ExoVideoViewActivity, or the cast throws ClassCastException.
    switch (i) {
      case 0:
        ChatMainActivity$8.onCancelClicked((AlertDialog) obj, view);
        break;
      case 1:
        ChatMainActivity.dismissDialogOnClick((AlertDialog) obj, view);
        break;
      default:
        ExoVideoViewActivity.onDownloadClicked((ExoVideoViewActivity) obj, view);
        break;
    }
  }
}
