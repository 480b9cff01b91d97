/*
 * Key handler for dialogs of LostDeviceProtectionActivity that finishes the activity when key code
 * 84 arrives. The switch on the constructor's type runs the same test in every branch, so the type
 * does not change behaviour. No check is made on the event's action, so both the down and the up
 * event of that key reach finish. Whatever the key, onKey returns false and leaves the event
 * unconsumed, so the dialog's default key handling still runs afterwards.
 */
package app.antitheft.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.pelsavio.tmmssuite.consumer.antitheft.ui.LostDeviceProtectionActivity;

public final class LostDeviceKeyListener implements DialogInterface.OnKeyListener {
    public final int type;
    public final LostDeviceProtectionActivity activity;

    public LostDeviceKeyListener(LostDeviceProtectionActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        switch (this.type) {
            case 0: {
                String tag = LostDeviceProtectionActivity.TAG;
                // Only code 84 closes the activity, and any other key leaves it open.
                if (keyCode == 84) {
                    activity.finish();
                } else {
                    activity.getClass();
                }

                // Returning false means the dialog, not this listener, decides what else happens
                // with the key.
                return false;
            }
            case 1: {
                String tag = LostDeviceProtectionActivity.TAG;
                if (keyCode == 84) {
                    activity.finish();
                } else {
                    activity.getClass();
                }

                return false;
            }
            case 2: {
                String tag = LostDeviceProtectionActivity.TAG;
                if (keyCode == 84) {
                    activity.finish();
                } else {
                    activity.getClass();
                }

                return false;
            }
            case 3: {
                String tag = LostDeviceProtectionActivity.TAG;
                if (keyCode == 84) {
                    activity.finish();
                } else {
                    activity.getClass();
                }

                return false;
            }
            default: {
                String tag = LostDeviceProtectionActivity.TAG;
                if (keyCode == 84) {
                    activity.finish();
                } else {
                    activity.getClass();
                }

                return false;
            }
        }
    }
}
