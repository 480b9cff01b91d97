/*
 * Switches the SSO account list between edit and done modes. Pressing the edit label records the
 * edit event, relabels the button done and sets the adapter's deleteMode to 2. Any other label,
 * including empty text, returns to edit with deleteMode 1. The adapter is then refreshed.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.tracker.FireBaseTracker;

import app.core2.AppGlobals;

public final class SsoEditToggleListener implements View.OnClickListener {

    public final SsoLoginActivity activity;
    public final TextView textView;

    public SsoEditToggleListener(SsoLoginActivity activity, TextView textView) {


        this.activity = activity;
        this.textView = textView;
    }

    @Override
    public void onClick(View v) {
        int deleteMode;
        String currentText = this.textView.getText().toString();
        // The mode is chosen by comparing the shown text with the edit resource string, so the
        // label itself holds the current state.
        if (!TextUtils.isEmpty(currentText) && currentText
                .equals(this.activity.getResources().getString(R.string.sso_menu_edit))) {
            FireBaseTracker.getInstance(AppGlobals.appContext).trackSSOPageEdit();
            this.textView.setText(R.string.sso_menu_done);
            deleteMode = 2;
        } else {
            this.textView.setText(R.string.sso_menu_edit);
            deleteMode = 1;
        }

        this.activity.accountAdapter.deleteMode = deleteMode;
        // Every row is rebound so each one redraws for the new deleteMode.
        this.activity.accountAdapter.notifyDataSetChanged();
    }
}
