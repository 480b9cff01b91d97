/*
 * Cancel-button handler for ReportDialog: it calls onCancel on the dialog's callback when one is
 * set, then dismisses the dialog either way.
 */
package ui.report;

import android.view.View;

public final class CancelClickListener
        implements View.OnClickListener {
    public final ReportDialog dialog;

    public CancelClickListener(ReportDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        ReportCallback callback = dialog.listener;
        if (callback != null) {
            callback.onCancel();
        }
        dialog.dismiss();
    }
}
