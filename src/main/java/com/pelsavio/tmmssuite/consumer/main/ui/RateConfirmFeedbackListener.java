/*
 * On click, shows the pressed background on the given button, opens the feedback screen from the
 * rate confirmation dialog, then finishes the dialog.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.view.View;
import android.widget.Button;

import com.pelsavio.tmmssuite.oemnttw.jp.R;

public final class RateConfirmFeedbackListener implements View.OnClickListener {
    public final RateConfirmDialogActivity activity;
    public final Button button;

    public RateConfirmFeedbackListener(RateConfirmDialogActivity activity, Button button) {
        this.activity = activity;
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        this.button.setBackgroundResource(R.drawable.btn_bg_left_pressed);
        // Feedback is started before finish, so the dialog's activity is still usable as the
        // launching context.
        FeedbackActivity.start(this.activity);
        this.activity.finish();
    }
}
