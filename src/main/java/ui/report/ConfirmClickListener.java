/*
 * Confirm-button handler for ReportDialog. It passes the adapter's owner, cast to HashSet, to the
 * callback's onConfirm, or passes null when the dialog has no adapter. It then dismisses the
 * dialog whether or not a callback is set.
 */
package ui.report;

import android.view.View;

import report.detail.EvriVoAdapter;

import java.util.HashSet;

public final class ConfirmClickListener implements View.OnClickListener {
    public final ReportDialog dialog;

    public ConfirmClickListener(ReportDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        ReportCallback callback = dialog.listener;
        if (callback != null) {
            EvriVoAdapter adapter = dialog.adapter;
            // The cast assumes owner holds a HashSet; any other type throws ClassCastException
            // before the dialog is dismissed.
            callback.onConfirm(adapter == null ?
                    null :
                    (HashSet) adapter.owner);
        }

        dialog.dismiss();
    }
}
