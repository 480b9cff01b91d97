/*
 * Dialog button listener that dismisses the dialog in every mode. Modes 0, 1 and any other value
 * take identical branches, so the mode passed in has no visible effect.
 */
package app.account.ui;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    public final int mode;

    @Override
    public final void onClick(DialogInterface dlg, int which) {
        switch (this.mode) {
            case 0: {
                dlg.dismiss();
                return;
            }
            case 1: {
                dlg.dismiss();
                return;
            }
            default: {
                dlg.dismiss();
            }
        }
    }

    public DismissClickListener(int mode) {
        super();
        this.mode = mode;
    }
}
