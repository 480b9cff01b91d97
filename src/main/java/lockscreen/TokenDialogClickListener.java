package lockscreen;

import android.view.View;

import com.pelsavio.tmmssuite.consumer.antitheft.ui.LockScreenActivity;

/**
 * The one button of the lost-device lock screen's dialog that shows the token sent back by the
 * server: it closes the dialog.
 */
public final class TokenDialogClickListener implements View.OnClickListener {
    public final LockScreenActivity activity;

    public TokenDialogClickListener(LockScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.hideDialog();
    }
}
