/*
 * Gives a second view the same effect as SelectFiveAttemptsListener: only the five box stays
 * checked, and selectedAttempts becomes "5" for SaveAttemptsListener to save.
 */
package app.snoop.photo;

import android.view.View;

import com.pelsavio.tmmssuite.consumer.antitheft.snoop.ui.IncorrectAttemptDialog;

public final class SelectFiveAttemptsRadioListener implements View.OnClickListener {
    public final IncorrectAttemptDialog dialog;

    public SelectFiveAttemptsRadioListener(IncorrectAttemptDialog dialog) {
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
