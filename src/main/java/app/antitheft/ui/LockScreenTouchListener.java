/*
 * Touch listener for LockScreenActivity views that hides the soft keyboard on every touch event;
 * all three kinds run the same code. Returning false leaves the event unconsumed, so the touched
 * view still receives and handles it as usual.
 */
package app.antitheft.ui;

import android.view.MotionEvent;
import android.view.View;

import com.pelsavio.tmmssuite.consumer.antitheft.ui.LockScreenActivity;

public final class LockScreenTouchListener implements View.OnTouchListener {
    public final int kind;
    public final LockScreenActivity activity;

    public LockScreenTouchListener(LockScreenActivity lockScreenActivity, int i) {
        this.kind = i;
        this.activity = lockScreenActivity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (this.kind) {
            case 0:
                String str = LockScreenActivity.TAG;
                this.activity.hideSoftInput();
                return false;
            case 1:
                String str2 = LockScreenActivity.TAG;
                this.activity.hideSoftInput();
                return false;
            default:
                String str3 = LockScreenActivity.TAG;
                this.activity.hideSoftInput();
                return false;
        }
    }
}
