/*
 * On click, shows the pressed background on the given button, runs the rate action for the rate
 * confirmation dialog, then finishes that dialog activity.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.view.View;
import android.widget.Button;

import com.pelsavio.tmmssuite.oemnttw.jp.R;

import rate.RateAction;

public final class RateConfirmDismissListener implements View.OnClickListener {
    public final RateConfirmDialogActivity activity;
    public final Button button;

    public RateConfirmDismissListener(RateConfirmDialogActivity activity, Button button) {
        this.activity = activity;
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        this.button.setBackgroundResource(R.drawable.btn_bg_left_pressed);
        // The action runs before finish is requested, so it gets the activity as its context while
        // the activity is still open.
        new RateAction(this.activity).perform();
        this.activity.finish();
    }
}
