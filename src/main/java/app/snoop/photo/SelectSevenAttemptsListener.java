/*
 * Picks seven incorrect attempts. It checks the seven box and unchecks three and five, so the
 * boxes act as one choice. It sets selectedAttempts to "7", which SaveAttemptsListener later
 * stores.
 */
package app.snoop.photo;

import android.view.View;

import com.pelsavio.tmmssuite.consumer.antitheft.snoop.ui.IncorrectAttemptDialog;

public final class SelectSevenAttemptsListener implements View.OnClickListener {
    public final IncorrectAttemptDialog dialog;

    public SelectSevenAttemptsListener(IncorrectAttemptDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.sevenAttemptsBox.setChecked(true);
        this.dialog.threeAttemptsBox.setChecked(false);
        this.dialog.fiveAttemptsBox.setChecked(false);
        this.dialog.selectedAttempts="7";
    }
}
