/*
 * Closes the lock-screen activity's dialog through hideDialog when the attached view is clicked;
 * nothing else about the activity is changed.
 */
package app.antitheft.ui;

import android.view.View;

import com.pelsavio.tmmssuite.consumer.antitheft.ui.LockScreenActivity;

public final class LockScreenCloseClickListener implements View.OnClickListener {
    public final LockScreenActivity activity;

    public LockScreenCloseClickListener(LockScreenActivity lockScreenActivity) {
        this.activity = lockScreenActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        String str = LockScreenActivity.TAG;
        this.activity.hideDialog();
    }
}
