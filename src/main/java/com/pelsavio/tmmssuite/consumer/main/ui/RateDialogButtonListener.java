/*
 * Click handler that shows its button's pressed background, then closes the rate confirmation
 * activity.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.view.View;
import android.widget.Button;

import com.pelsavio.tmmssuite.oemnttw.jp.R;

public final class RateDialogButtonListener implements View.OnClickListener {

    public final RateConfirmDialogActivity activity;
    public final Button button;

    public RateDialogButtonListener(RateConfirmDialogActivity rateConfirmDialogActivity, Button button) {
        activity = rateConfirmDialogActivity;
        this.button = button;
    }

    @Override
    public void onClick(View view) {
        // The background changes before finish is called.
        button.setBackgroundResource(R.drawable.btn_bg_right_pressed);
        activity.finish();
    }

}
