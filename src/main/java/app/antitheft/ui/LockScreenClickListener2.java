/*
 * Click handler bound to one lock screen activity; each click asks that activity to hide its
 * dialog.
 */
package app.antitheft.ui;

import android.view.View;

import com.pelsavio.tmmssuite.consumer.antitheft.ui.LockScreenActivity;

public final class LockScreenClickListener2 implements View.OnClickListener {

    public final LockScreenActivity activity;

    public LockScreenClickListener2(LockScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String tag = LockScreenActivity.TAG;
        activity.hideDialog();
    }
}
