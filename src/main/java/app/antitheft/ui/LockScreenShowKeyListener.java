package app.antitheft.ui;

import android.view.View;

import com.pelsavio.tmmssuite.consumer.antitheft.ui.LockScreenActivity;
import com.pelsavio.tmmssuite.oemnttw.jp.R;

import app.expandlist.ClickListenerWrapper;

/**
 * Shows the dialog in its two-button password form, asking whether to send the super key.
 */
public final class LockScreenShowKeyListener implements View.OnClickListener {

    public final LockScreenActivity activity;

    public LockScreenShowKeyListener(LockScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dialogLayout.setVisibility(View.VISIBLE);
        activity.inputPasswordLayout.setVisibility(View.VISIBLE);
        activity.dialogBody.setVisibility(View.VISIBLE);
        activity.dialogSubBody.setVisibility(View.GONE);
        activity.dialogTitle.setVisibility(View.VISIBLE);
        activity.dialogLine.setVisibility(View.VISIBLE);
        activity.dialogContent.setVisibility(View.VISIBLE);
        activity.singleButtonLayout.setVisibility(View.GONE);
        activity.doubleButtonLayout.setVisibility(View.VISIBLE);
        activity.dialogTitle.setText(activity.getString(R.string.send_super_key_dialog_title));
        activity.dialogContent.setText(activity.getString(R.string.send_super_key_dialog_content));
        activity.progressBar.setVisibility(View.GONE);
        // The left button goes to the unlock flow and the right button requests the super key;
        // both are wrapped in ClickListenerWrapper.
        activity.leftButtonLayout.setOnClickListener(new ClickListenerWrapper(new LockScreenUnlockListener(activity)));
        activity.rightButtonLayout.setOnClickListener(new ClickListenerWrapper(new SuperKeyRequestClickListener(activity)));
    }
}
