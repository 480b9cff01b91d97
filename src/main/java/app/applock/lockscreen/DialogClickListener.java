package app.applock.lockscreen;

import android.content.DialogInterface;

/**
 * Button of the error dialogs that the app lock screen shows over other apps (kind 1: the "OK" of
 * a sign-in error); the button closes the dialog, the lock screen stays.
 */
public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;

    public DialogClickListener(int kind) {
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
