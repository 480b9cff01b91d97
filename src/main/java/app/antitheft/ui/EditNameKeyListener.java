/*
 * Dialog key listener that finishes the device-name editing activity on certain keys. With
 * notificationId 0 it reads the event's own key code, finishes on 84 or 4, and returns true to
 * consume the key. With any other value it finishes only when keyCode is 84, and it returns false
 * so the dialog still handles the key.
 */
package app.antitheft.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.pelsavio.tmmssuite.consumer.antitheft.ui.EditDeviceNameActivity;

public final class EditNameKeyListener implements DialogInterface.OnKeyListener {
    public final int notificationId;
    public final EditDeviceNameActivity activity;

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        switch (this.notificationId) {
            case 0:
                boolean b = false;
                if (event.getKeyCode() == 84 || event.getKeyCode() == 4) {
                    this.activity.finish();
                    b = true;
                }
                return b;
            default:
                if (keyCode == 84) {
                    this.activity.finish();
                }
                return false;
        }
    }

    public EditNameKeyListener(final EditDeviceNameActivity activity, final int notificationId) {
        this.notificationId = notificationId;
        this.activity = activity;
    }
}
