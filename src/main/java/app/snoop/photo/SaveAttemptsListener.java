/*
 * Saves the attempt count chosen in the incorrect-attempts dialog under
 * "snoop_camera_incorrect_attempts" when save is clicked, then closes the dialog. The value is the
 * string set by the select listeners.
 */
package app.snoop.photo;

import android.view.View;

import app.prefs.AppPrefs;

import com.pelsavio.tmmssuite.consumer.antitheft.snoop.ui.IncorrectAttemptDialog;

public final class SaveAttemptsListener implements View.OnClickListener {
    public final IncorrectAttemptDialog dialog;

    public SaveAttemptsListener(IncorrectAttemptDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        String selectedAttempts = this.dialog.selectedAttempts;
        AppPrefs.sharedPrefs.putString("snoop_camera_incorrect_attempts", selectedAttempts);
        this.dialog.finish();
    }
}
