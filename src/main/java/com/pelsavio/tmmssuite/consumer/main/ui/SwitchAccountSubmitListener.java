/*
 * Validates the text entered on the switch-account screen, then shows a dialog chosen by network
 * state. The text is stored in the activity's pendingAccount before any check, so it holds the
 * last entry even when that entry is rejected.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.pelsavio.tmmssuite.oemnttw.jp.R;
import app.core2.TmmsLogger2;

import java.util.regex.Pattern;

public final class SwitchAccountSubmitListener implements View.OnClickListener {
    public final SwitchAccountActivity activity;

    public SwitchAccountSubmitListener(SwitchAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        boolean isConnected = false;

        SwitchAccountActivity host = activity;

        host.pendingAccount = host.passwordInput.getText().toString();
        // Empty input shows the no_data hint; 0 is View.VISIBLE.
        if (host.pendingAccount.equals("")) {
            host.passwordErrorHint.setVisibility(0);
            host.passwordErrorHint.setText(R.string.no_data);
            return;
        } else {
            // Requires 4 to 50 characters with no line breaks: "abc" fails and "abcd" passes.
            if (!Pattern.compile("^.{4,50}$").matcher(host.pendingAccount).matches()) {
                host.passwordErrorHint.setVisibility(0);
                host.passwordErrorHint.setText(R.string.invalid_password);
                return;
            }
            // A missing connectivity service or no active network leaves isConnected false.
            ConnectivityManager connectivityManager = (ConnectivityManager)
                    host.getSystemService("connectivity");
            if (connectivityManager != null) {
                NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
                if ((activeNetwork != null)) {
                    isConnected = activeNetwork.isConnected();
                    TmmsLogger2.warnTagged(SwitchAccountActivity.TAG, "Netowrk status is " + isConnected);
                }
            }
            // Offline input gets dialog 1107; online input hides the hint (4 is View.INVISIBLE)
            // and gets dialog 1101.
            if (!isConnected) {
                host.showDialog(1107);
                return;
            } else {
                host.passwordErrorHint.setVisibility(4);
                host.showDialog(1101);
                return;
            }
        }
    }
}
