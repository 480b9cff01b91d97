/*
 * On click, asks LockScreenActivity to hide its dialog; the clicked view is ignored and nothing
 * else happens.
 */
package app.antitheft.ui;

import android.view.View;

import com.pelsavio.tmmssuite.consumer.antitheft.ui.LockScreenActivity;

public final class LockScreenUnlockListener implements View.OnClickListener {
    public final LockScreenActivity activity;

    public LockScreenUnlockListener(LockScreenActivity lockScreenActivity) {
        this.activity = lockScreenActivity;
    }

    @Override
    public void onClick(View view) {
        String str = LockScreenActivity.TAG;
        this.activity.hideDialog();
    }
}
