/*
 * Click handler that calls hideDialog on the LockScreenActivity it was built with, closing the
 * in-window dialog that the other listeners fill in.
 */
package app.antitheft.ui;

import android.view.View;

import com.pelsavio.tmmssuite.consumer.antitheft.ui.LockScreenActivity;

public final class ShowActionClickListener implements View.OnClickListener {
    public final LockScreenActivity activity;

    public ShowActionClickListener(LockScreenActivity lockScreenActivity) {
        this.activity = lockScreenActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        String str = LockScreenActivity.TAG;
        this.activity.hideDialog();
    }
}
