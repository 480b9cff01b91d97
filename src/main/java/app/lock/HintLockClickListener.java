/*
 * Click handler for the hint lock settings screen. Whatever action value it was built with,
 * onClick finishes the activity.
 */
package app.lock;

import android.app.Activity;
import android.view.View;

import com.pelsavio.tmmssuite.consumer.parentalControls.page.HintLockSettingActivity;

public final class HintLockClickListener implements View.OnClickListener {
    public final int action;
    public final HintLockSettingActivity activity;

    public HintLockClickListener(HintLockSettingActivity hintLockSettingActivity, int n) {
        this.action = n;
        this.activity = hintLockSettingActivity;
    }

    @Override
    public final void onClick(View view) {
        Activity activity = this.activity;
        // Cases 1 and 2 and the default return after finishing, and case 0 falls through to the
        // same finish below, so the action value never changes the outcome.
        switch (this.action) {
            default: {
                int n = HintLockSettingActivity.defaultMode;
                activity.finish();
                return;
            }
            case 1: {
                int n = HintLockSettingActivity.defaultMode;
                activity.finish();
                return;
            }
            case 2: {
                int n = HintLockSettingActivity.defaultMode;
                activity.finish();
                return;
            }
            case 0: 
        }
        int n = HintLockSettingActivity.defaultMode;
        activity.finish();
    }
}
