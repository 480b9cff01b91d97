/*
 * Touch handler for LockScreenUIService views that hides the soft keyboard on any touch. Returning
 * false leaves the event unconsumed, so the touched view still gets its normal click and focus
 * handling.
 */
package app.antitheft.ui;

import android.view.MotionEvent;
import android.view.View;

import com.pelsavio.tmmssuite.consumer.antitheft.ui.LockScreenUIService;

public final class ScreenTouchListener implements View.OnTouchListener {
    public final int actionType;
    public final LockScreenUIService service;

    public ScreenTouchListener(LockScreenUIService lockScreenUIService, int actionType) {
        this.actionType = actionType;
        this.service = lockScreenUIService;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // All three branches behave the same. actionType only tells the construction sites apart,
        // and any value outside 0 and 1 lands in the identical default.
        switch (this.actionType) {
            case 0:
                String str = LockScreenUIService.TAG;
                this.service.hideSoftKeyboard();
                return false;
            case 1:
                String str2 = LockScreenUIService.TAG;
                this.service.hideSoftKeyboard();
                return false;
            default:
                String str3 = LockScreenUIService.TAG;
                this.service.hideSoftKeyboard();
                return false;
        }
    }
}
