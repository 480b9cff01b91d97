/*
 * Callback for LockScreenActivity whose action is fixed by the kind given at construction: kind 0
 * finishes the activity and every other kind increments its counter field. Each call ignores its
 * argument and returns the UnitValue singleton, whichever branch ran.
 */
package app.antitheft.ui;

import com.pelsavio.tmmssuite.consumer.antitheft.ui.LockScreenActivity;

import functions.Callback;
import runtime.UnitValue;

public final class LockScreenActivityCallback implements Callback {
    public final int kind;
    public final LockScreenActivity activity;

    public LockScreenActivityCallback(LockScreenActivity lockScreenActivity, int i) {
        this.kind = i;
        this.activity = lockScreenActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        UnitValue unitValue = UnitValue.INSTANCE;
        switch (this.kind) {
            case 0:
                String str = LockScreenActivity.TAG;
                this.activity.finish();
                break;
            default:
                this.activity.counter++;
                break;
        }
        return unitValue;
    }
}
