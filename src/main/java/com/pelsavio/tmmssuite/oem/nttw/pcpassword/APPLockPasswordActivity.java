/*
 * Validates, hashes and hands off a new password and its hint. onCreate attaches the save and
 * cancel buttons to two PasswordClickListener instances and sets the hint field to what
 * ParentalControlPrefs.prefs.j returns for the key "hint". savePassword checks the entered pair
 * and, on success, passes the Hashes.sha256 result and the hint to mmkv.q under "hashpassword" and
 * "hint". Each onResume asks AccountStore whether the license expired and, if so, shows dialog
 * 100, which onCreateDialog builds as a non-cancelable message with one OK button.
 */
package com.pelsavio.tmmssuite.oem.nttw.pcpassword;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.biometric.WtpConfig;

import com.tencent.mmkv.MMKV;
import com.pelsavio.tmmssuite.consumer.main.ui.DialogActionListener;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.tracker.TrackedActivity;

import app.applock5.PasswordClickListener;
import app.core2.Hashes;
import app.parentalcontrol.ParentalControlPrefs;
import app.coroutine.AppScope;

import billing.AccountStore;

public class APPLockPasswordActivity extends TrackedActivity {
    public static final String TAG = AppScope.tagFor(APPLockPasswordActivity.class);
    public EditText hintEditText;

    /**
     * Both listeners get this activity and differ only in the second argument: 0 for save, 1 for
     * cancel.
     */
    public final PasswordClickListener saveListener =
        new PasswordClickListener(this, 0);

    public final PasswordClickListener cancelListener =
        new PasswordClickListener(this, 1);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(com.pelsavio.tmmssuite.oemnttw.jp.R.string.password_title);
        }
        setContentView(com.pelsavio.tmmssuite.oemnttw.jp.R.layout.app_lock_password);
        Button mSaveButton = findViewById(com.pelsavio.tmmssuite.oemnttw.jp.R.id.btn_save_pwd);
        mSaveButton.setOnClickListener(saveListener);
        Button mCancelButton = findViewById(com.pelsavio.tmmssuite.oemnttw.jp.R.id.btn_cancel_pwd);
        mCancelButton.setOnClickListener(cancelListener);

        // Kept in a field because savePassword reads the hint from it later.
        hintEditText = (EditText) findViewById(com.pelsavio.tmmssuite.oemnttw.jp.R.id.password_hint_et);
        MMKV mmkv = ParentalControlPrefs.prefs;
        String hint = mmkv.j("hint", "");
        hintEditText.setText(hint);
    }

    @Override
    public final Dialog onCreateDialog(int id) {
        switch (id) {
            case 100:
                return new AlertDialog.Builder(this)
                    .setMessage(getResources().getString(com.pelsavio.tmmssuite.oemnttw.jp.R.string.license_expired))
                    .setCancelable(false)
                    .setPositiveButton(com.pelsavio.tmmssuite.oemnttw.jp.R.string.ok, new DialogActionListener(this, 10))
                    .create();
        }
        // Any id other than 100 falls through to the platform default.
        return super.onCreateDialog(id);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Checked on every resume, not just in onCreate, so an expiry is caught again when the
        // user returns to the activity.
        AccountStore as = new AccountStore(this);
        if (as.isLicenseExpired()) {
            Log.d(TAG, "License expired!");
            // showDialog is the managed-dialog API, so onCreateDialog builds the dialog for id 100
            // once and later calls reuse it.
            showDialog(100);
        }
    }

    /**
     * Returns true only when the new hash and hint were passed to mmkv.q. Every path shows exactly
     * one toast naming the outcome. create only changes the success text from password_saved to
     * password_created.
     */
    public final boolean savePassword(boolean create) {
        int strId = com.pelsavio.tmmssuite.oemnttw.jp.R.string.password_saved;
        EditText newPwd = (EditText) findViewById(com.pelsavio.tmmssuite.oemnttw.jp.R.id.new_password_et);
        EditText newPwdConfirm = (EditText) findViewById(com.pelsavio.tmmssuite.oemnttw.jp.R.id.confirm_password_et);
        String pwd = newPwd.getText().toString();
        String pwdConfirm = newPwdConfirm.getText().toString();
        boolean pwdOk = false;
        // Complexity is checked first, so "ab" gets password_complexity even when the confirmation
        // differs.
        if (!isRegularExpressionPWD(pwd)) {
            strId = com.pelsavio.tmmssuite.oemnttw.jp.R.string.password_complexity;
        } else {
            WtpConfig sp = new WtpConfig(this, 0);
            MMKV mmkv = ParentalControlPrefs.prefs;
            String hashPassword = mmkv.j("hashpassword", "");
            // The new password is hashed with the sp.a() value and compared to the stored
            // "hashpassword". A match means the password would not change, so it is rejected.
            String hashNewPwd = Hashes.sha256(pwd, sp.a());
            if (hashNewPwd.equals(hashPassword)) {
                strId = com.pelsavio.tmmssuite.oemnttw.jp.R.string.password_should_not_same;
            } else if (pwd.equals(pwdConfirm)) {
                String hint = hintEditText.getText().toString();

                sp = new WtpConfig(getApplicationContext(), 0);
                String salt = sp.a();
                String ret = Hashes.sha256(pwd, salt);
                mmkv.q("hashpassword", ret);
                mmkv.q("hint", hint);
                pwdOk = true;
                if (create) strId = com.pelsavio.tmmssuite.oemnttw.jp.R.string.password_created;
            } else {
                strId = com.pelsavio.tmmssuite.oemnttw.jp.R.string.password_not_same;
            }
        }

        Toast.makeText(this, strId, Toast.LENGTH_LONG).show();
        return pwdOk;
    }

    /**
     * Returns true exactly when the whole string is 4 to 20 ASCII letters or digits, because
     * String.matches must match the full input. For example, "abc1" passes, while "abc" (too
     * short) and "ab_12" (underscore) fail. ok is set when the match fails, and the method returns
     * its negation.
     */
    private static boolean isRegularExpressionPWD(String str) {
        String strPattern = "[a-zA-Z0-9]{4,20}";
        boolean ok = false;
        if (!str.matches(strPattern)) {
            ok = true;
        }
        return !ok;
    }
}
