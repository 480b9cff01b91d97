/*
 * Runs one of three click actions, chosen by an integer fixed at construction, against an untyped
 * target whose real class depends on that integer. Actions 0 and 1 dismiss a CustomAlertDialog,
 * and any other value opens the system Wi-Fi settings from a NoNetworkActivity.
 */
package com.pelsavio.socialprivacyscanner.view;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

public final class AlertOrNoNetworkClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View view) {
        int action = this.action;

        Object target = this.target;

        switch (action) {
            case 0:
                // The dialog wires its own buttons (its listener, then dismiss); here both just close it.
                ((CustomAlertDialog) target).dismiss();
                break;
            case 1:
                ((CustomAlertDialog) target).dismiss();
                break;
            // Every action other than 0 and 1, negatives included, lands here, so the target must
            // be a NoNetworkActivity or the cast throws ClassCastException.
            default:
                ((NoNetworkActivity) target).startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                break;
        }
    }

    public final Object target;
    public final int action;

    public AlertOrNoNetworkClickListener(Object target , int action) {
        this.action = action;
        this.target = target;
    }

}
