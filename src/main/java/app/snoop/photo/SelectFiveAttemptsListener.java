/*
 * Picks five incorrect attempts. It checks the five box and unchecks three and seven, so only one
 * box is checked. It sets selectedAttempts to "5", which SaveAttemptsListener later stores.
 */
package app.snoop.photo;

import android.view.View;

import com.pelsavio.tmmssuite.consumer.antitheft.snoop.ui.IncorrectAttemptDialog;

public final class SelectFiveAttemptsListener implements View.OnClickListener {
    public final IncorrectAttemptDialog dialog;

    public SelectFiveAttemptsListener(IncorrectAttemptDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.fiveAttemptsBox.setChecked(true);
        this.dialog.threeAttemptsBox.setChecked(false);
        this.dialog.sevenAttemptsBox.setChecked(false);
        this.dialog.selectedAttempts="5";
    }
}
