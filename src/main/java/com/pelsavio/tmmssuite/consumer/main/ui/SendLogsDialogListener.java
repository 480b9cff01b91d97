/*
 * Dialog button handler for SendLogsActivity. Every action value, whether 0, 1 or any other,
 * dismisses the dialog and finishes the activity, so the chosen button does not change the
 * outcome.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.content.DialogInterface;

public final class SendLogsDialogListener implements DialogInterface.OnClickListener {
    public final int action;
    public final SendLogsActivity activity;

    public SendLogsDialogListener(SendLogsActivity sendLogsActivity, int i) {
        action = i;
        activity = sendLogsActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int action = this.action;
        SendLogsActivity sendLogsActivity = this.activity;
        switch (action) {
            case 0:
                int i2 = SendLogsActivity.MAX_IMAGES;
                sendLogsActivity.getClass();
                // The dialog is dismissed before finish, in the same order for every action.
                dialogInterface.dismiss();
                sendLogsActivity.finish();
                break;
            case 1:
                int i3 = SendLogsActivity.MAX_IMAGES;
                sendLogsActivity.getClass();
                dialogInterface.dismiss();
                sendLogsActivity.finish();
                break;
            default:
                int i4 = SendLogsActivity.MAX_IMAGES;
                sendLogsActivity.getClass();
                dialogInterface.dismiss();
                sendLogsActivity.finish();
                break;
        }
    }
}
