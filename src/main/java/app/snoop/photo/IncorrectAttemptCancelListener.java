/*
 * Closes the incorrect-attempts dialog when cancel is clicked. SaveAttemptsListener is not
 * involved, so the stored attempts setting stays unchanged.
 */
package app.snoop.photo;

import android.view.View;

import com.pelsavio.tmmssuite.consumer.antitheft.snoop.ui.IncorrectAttemptDialog;

public final class IncorrectAttemptCancelListener implements View.OnClickListener {
    public final IncorrectAttemptDialog dialog;

    public IncorrectAttemptCancelListener(IncorrectAttemptDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.finish();
    }
}
