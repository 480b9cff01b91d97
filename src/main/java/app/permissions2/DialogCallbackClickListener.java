/*
 * A dialog button listener that closes the dialog and then runs an optional callback; mode is
 * stored but both branches of the switch act the same.
 */
package app.permissions2;

import android.content.DialogInterface;

import kotlin.jvm.functions.Function0;

public final class DialogCallbackClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final Function0 callback;

    public DialogCallbackClickListener(int mode, Function0 callback) {
        this.mode = mode;
        this.callback = callback;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        Function0 callback = this.callback;
        switch (this.mode) {
            case 0:
                // The dialog is dismissed before the callback runs, so the callback sees it
                // already closed; with a null callback the click only dismisses.
                dialogInterface.dismiss();
                if (callback != null) {
                    callback.invoke();
                    return;
                }
                return;
            default:
                dialogInterface.dismiss();
                if (callback != null) {
                    callback.invoke();
                    return;
                }
                return;
        }
    }
}
