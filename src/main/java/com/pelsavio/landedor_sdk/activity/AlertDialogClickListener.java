/*
 * Forwards a view click, together with the stored ChatMainActivity$8 and AlertDialog, to one of
 * two static handlers on ChatMainActivity$8, so one listener class can serve two dialog buttons
 * that differ only in their code.
 */
package com.pelsavio.landedor_sdk.activity;

import android.app.AlertDialog;
import android.view.View;

public final class AlertDialogClickListener implements View.OnClickListener {
  public final int actionType;
  public final ChatMainActivity$8 activity;
  public final AlertDialog dialog;

  public AlertDialogClickListener(ChatMainActivity$8 chatMainActivity$8, AlertDialog alertDialog, int i) {
    this.actionType = i;
    this.activity = chatMainActivity$8;
    this.dialog = alertDialog;
  }

  @Override // android.view.View.OnClickListener
  public final void onClick(View view) {
    int i = this.actionType;
    AlertDialog alertDialog = this.dialog;
    ChatMainActivity$8 chatMainActivity$8 = this.activity;
    // Only 0 selects the disconnect-remote handler; every other code, negatives included, goes to
    // the terminate handler, so an unexpected code never fails but always terminates.
    switch (i) {
      case 0:
        ChatMainActivity$8.onDisconnectRemoteClicked(chatMainActivity$8, alertDialog, view);
        break;
      default:
        ChatMainActivity$8.onTerminateClicked(chatMainActivity$8, alertDialog, view);
        break;
    }
  }
}
