/*
 * Click listener that dismisses the AlertDialog it was built with; SuperKeyRequestClickListener
 * uses it as the cancel action of the security-key input dialog.
 */
package app.antitheft.ui;

import android.view.View;

import android.app.AlertDialog;

public final class DialogDismissClickListener implements View.OnClickListener {
    public final AlertDialog dialog;

    public DialogDismissClickListener(AlertDialog appDialog) {
        this.dialog = appDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        this.dialog.dismiss();
    }
}
