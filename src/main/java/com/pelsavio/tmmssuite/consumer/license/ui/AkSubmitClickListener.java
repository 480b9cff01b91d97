/*
 * Handles the submit tap on the activation-key screen. It joins the per-group input fields into
 * one hyphenated key and validates its shape. It stores the key in shared preferences and on the
 * owning InputAKActivity, then either starts an activation-code lookup through the activity's job
 * manager or shows another dialog when no login exists. Each validation failure writes a message
 * into the activity's error view and returns before anything is saved.
 */
package com.pelsavio.tmmssuite.consumer.license.ui;

import android.annotation.SuppressLint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;

import com.pelsavio.tmmssuite.oemnttw.jp.R;

import app.core2.TmmsLogger2;

import app.prefs.AppPrefs;

public final class AkSubmitClickListener implements View.OnClickListener {
    public final InputAKActivity inputAkActivity;

    @Override
    @SuppressLint({"DefaultLocale"})
    public void onClick(View v) {
        String inputCode = "";
        // Spaces are removed from each field's text. A field shorter than four characters stops
        // the submit with the empty-key message. Every field after the first gets a leading
        // hyphen, so fields "ab12" and "cd34" build "ab12-cd34".
        for (int i = 0; i < this.inputAkActivity.codeGridViews.size(); i++) {
            String code = ((EditText) this.inputAkActivity.codeGridViews.get(i)).getText().toString().replace(" ", "");
            if (code == null || code.length() < 4) {
                this.inputAkActivity.errorMsgView.setVisibility(0);
                this.inputAkActivity.errorMsgView.setText(R.string.enter_ak_err_msg_empty);
                return;
            }
            if (i != 0) {
                code = "-" + code;
            }
            inputCode = inputCode + code;
        }
        // Uppercasing happens before the check, so lowercase input passes and is stored in
        // uppercase. The required length of 24 is five groups of four plus four hyphens, so any
        // group longer than four fails it.
        String upperInputCode = inputCode.toUpperCase();
        // An activation key is five hyphen-separated groups of four characters
        boolean validFormat = upperInputCode != null && upperInputCode.length() == 24
                && upperInputCode.matches("\\b\\w{4}-\\w{4}-\\w{4}-\\w{4}-\\w{4}\\b");
        if (!validFormat) {
            this.inputAkActivity.errorMsgView.setVisibility(0);
            this.inputAkActivity.errorMsgView.setText(R.string.enter_ak_err_msg_wrong);
            return;
        }
        this.inputAkActivity.inputAk = upperInputCode;
        AppPrefs.sharedPrefs.putString("input_ak", this.inputAkActivity.inputAk);
        TmmsLogger2.debugTagged(InputAKActivity.TAG, "input AK is: " + this.inputAkActivity.inputAk);
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) this.inputAkActivity.getApplicationContext().getSystemService("connectivity")).getActiveNetworkInfo();
        // With no connected or connecting network this shows dialog 1016, and execution still
        // continues to the login check below.
        if (activeNetworkInfo == null || !activeNetworkInfo.isConnectedOrConnecting()) {
            this.inputAkActivity.showDialog(1016);
        }
        // Either a real login or a fake-account login starts the lookup with the stored key and
        // shows dialog 263. Otherwise only dialog 275 is shown and no lookup starts.
        if (this.inputAkActivity.jobManager.isLogin() || this.inputAkActivity.jobManager.isLoginWithFakeAccount()) {
            this.inputAkActivity.jobManager.startGetActivateCodeInfo(false, this.inputAkActivity.inputAk);
            this.inputAkActivity.showDialog(263);
            return;
        }
        this.inputAkActivity.showDialog(275);
    }

    public AkSubmitClickListener(InputAKActivity inputAkActivity) {
        this.inputAkActivity = inputAkActivity;
    }
}
