/*
 * Handles clicks on the app-lock password screen, with behaviour chosen by the mode fixed at
 * construction. Mode 0 asks the activity to save the password, telling it whether a stored hash is
 * absent. If saving succeeds, it sets result 100, resets the lock type to 0 and closes the screen.
 * Any other mode just closes the screen.
 */
package app.applock5;

import android.view.View;

import com.pelsavio.tmmssuite.oem.nttw.pcpassword.APPLockPasswordActivity;

import app.applock2.AppLockPrefs;
import app.parentalcontrol.ParentalControlPrefs;

public final class PasswordClickListener implements View.OnClickListener {

    public final APPLockPasswordActivity activity;

    public PasswordClickListener(APPLockPasswordActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    public final int mode;

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                String tag = APPLockPasswordActivity.TAG;
                // reading the constant makes sure AppLockConstants is initialized
                int defaultMode = AppLockConstants.DEFAULT_MODE;
                boolean needToSave;
                var tmp = ParentalControlPrefs.prefs;
                String str = "hashpassword";
                // A missing "hashpassword" entry reads as the "" default, so both missing and
                // empty values count as no stored password yet.
                if (((String) tmp.getString(str, "")).isEmpty()) {
                    needToSave = true;
                } else {
                    needToSave = false;
                }
                // The flag is reused to hold the save outcome, so finishing depends on
                // savePassword's answer and not on whether a hash existed.
                needToSave = activity.savePassword(needToSave);
                if (needToSave) {
                    activity.setResult(100);
                    AppLockPrefs.setLockType(0);
                    activity.finish();
                }
                return;
            }
            default: {
                String tag = APPLockPasswordActivity.TAG;
                activity.finish();
            }
        }
    }
}
