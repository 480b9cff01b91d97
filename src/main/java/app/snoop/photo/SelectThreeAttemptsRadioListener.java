/*
 * Gives a second view the same effect as SelectThreeAttemptsListener: only the three box stays
 * checked, and selectedAttempts becomes "3" for SaveAttemptsListener to save.
 */
package app.snoop.photo;

import android.view.View;

import com.pelsavio.tmmssuite.consumer.antitheft.snoop.ui.IncorrectAttemptDialog;

public final class SelectThreeAttemptsRadioListener implements View.OnClickListener {
    public final IncorrectAttemptDialog dialog;

    public SelectThreeAttemptsRadioListener(IncorrectAttemptDialog dialog) {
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
