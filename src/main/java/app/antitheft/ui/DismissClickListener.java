/*
 * Dialog button listener that dismisses its dialog; which2 selects a branch, but both branches do
 * the same dismiss, so the value never changes the result.
 */
package app.antitheft.ui;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    public final int which2;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.which2) {
            case 0:
                dialog.dismiss();
                break;
            default:
                dialog.dismiss();
                break;
        }
    }

    public DismissClickListener(final int which2) {
        this.which2 = which2;
    }
}
