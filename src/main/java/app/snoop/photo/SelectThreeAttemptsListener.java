/*
 * Picks three incorrect attempts. It checks the three box and unchecks five and seven, so only one
 * box is checked. It sets selectedAttempts to "3", which SaveAttemptsListener later stores.
 */
package app.snoop.photo;

import android.view.View;

import com.pelsavio.tmmssuite.consumer.antitheft.snoop.ui.IncorrectAttemptDialog;

public final class SelectThreeAttemptsListener implements View.OnClickListener {
    public final IncorrectAttemptDialog dialog;

    public SelectThreeAttemptsListener(IncorrectAttemptDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.threeAttemptsBox.setChecked(true);
        this.dialog.fiveAttemptsBox.setChecked(false);
        this.dialog.sevenAttemptsBox.setChecked(false);
        this.dialog.selectedAttempts="3";
    }
}
