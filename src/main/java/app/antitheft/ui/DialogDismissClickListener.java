package app.antitheft.ui;

import android.view.View;

import dialog.AppDialog;

public final class DialogDismissClickListener implements View.OnClickListener {
    public final AppDialog dialog;

    public DialogDismissClickListener(AppDialog appDialog) {
        this.dialog = appDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        this.dialog.dismiss();
    }
}
