/*
 * Gives a second view the same effect as SelectSevenAttemptsListener: only the seven box stays
 * checked, and selectedAttempts becomes "7" for SaveAttemptsListener to save.
 */
package app.snoop.photo;

import android.view.View;

import com.pelsavio.tmmssuite.consumer.antitheft.snoop.ui.IncorrectAttemptDialog;

public final class SelectSevenAttemptsRadioListener implements View.OnClickListener {
    public final IncorrectAttemptDialog dialog;

    public SelectSevenAttemptsRadioListener(IncorrectAttemptDialog dialog) {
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
