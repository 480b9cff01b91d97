/*
 * Cancel handler for dialogs of LostDeviceProtectionActivity that closes the activity when the
 * dialog is cancelled. The type given at construction selects a switch case, but every case,
 * including default, reads the tag and finishes the activity, so any type gives the same result.
 */
package app.antitheft.ui;

import android.content.DialogInterface;

import com.pelsavio.tmmssuite.consumer.antitheft.ui.LostDeviceProtectionActivity;

public final class LostDeviceCancelListener implements DialogInterface.OnCancelListener {
    /**
     * Names which dialog this listener was made for; it picks a switch branch without changing the
     * outcome.
     */
    public final int type;
    public final LostDeviceProtectionActivity activity;

    public LostDeviceCancelListener(LostDeviceProtectionActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        // All five branches are identical, so an out-of-range type such as 9 also finishes.
        switch (this.type) {
            case 0: {
                String tag = LostDeviceProtectionActivity.TAG;
                activity.finish();
                return;
            }
            case 1: {
                String tag = LostDeviceProtectionActivity.TAG;
                activity.finish();
                return;
            }
            case 2: {
                String tag = LostDeviceProtectionActivity.TAG;
                activity.finish();
                return;
            }
            case 3: {
                String tag = LostDeviceProtectionActivity.TAG;
                activity.finish();
                return;
            }
            default: {
                String tag = LostDeviceProtectionActivity.TAG;
                activity.finish();
                return;
            }
        }
    }
}
