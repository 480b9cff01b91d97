/*
 * Checks a password typed on the lock-screen activity and either unlocks the lock screen or counts
 * a failure. The text from the given input field is hashed two ways. The hashes are compared with
 * the hashed password and the super key held by the activity's network job manager, and either
 * match calls LockScreenActivity.unlockCurrent. On a failure, the activity's counter and the
 * static timestamp decide whether a local broadcast asks for a snoop-camera picture, and an
 * invalid-password toast is shown.
 */
package app.antitheft.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.pelsavio.tmmssuite.consumer.antitheft.ui.LockScreenActivity;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.uicomponent.EditTextDisableAutofill;

import broadcast.BroadcastHelper;
import app.icon.AppUtils;
import app.prefs.AppPrefs;
import app.logstore.NotificationScanner;
import app.core2.AppLogger;
import app.core2.Hashes;

public final class ActivityUnlockClickListener implements View.OnClickListener {
    public final LockScreenActivity activity;
    /**
     * The field this listener reads is supplied by the caller, so the same listener can check a
     * dialog's security-key field.
     */
    public final EditTextDisableAutofill passwordInput;

    public ActivityUnlockClickListener(LockScreenActivity lockScreenActivity, EditTextDisableAutofill contentInput) {
        this.activity = lockScreenActivity;
        this.passwordInput = contentInput;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        // The failure count is zeroed on every press, so a failed attempt below leaves it at 1.
        this.activity.counter = 0;
        String str = LockScreenActivity.TAG;
        AppLogger.debugTagged(str, "Unlock key pressed.");
        String password = this.passwordInput.getText().toString();
        // An empty entry is rejected before any hashing or counting.
        if (password.length() == 0) {
            this.activity.showToast(this.activity.getString(R.string.invalid_password));
            return;
        }
        String strCompactInfo;
        Context context = this.activity.getApplicationContext();
        com.google.gson.internal.bind.RuntimeHelpers.j(context, "context");
        // When present, the compact info is MD5-digested and later appended to the password for
        // the super-key hash; when absent, concatenation appends the literal text "null" instead.
        String strCompactInfo2 = NotificationScanner.getCompactInfo(context);
        if (strCompactInfo2 == null) {
            strCompactInfo = null;
        } else {
            byte[] bArr = Hashes.HEX_DIGITS;
            strCompactInfo = Hashes.digest("MD5", strCompactInfo2.getBytes());
        }
        String accountId = this.activity.networkJobManager.getAccountID();
        // A missing account is only logged, and the password hash is still computed with it.
        if (accountId == null || accountId.length() == 0) {
            AppLogger.errorTagged(str, "get null account:" + AppPrefs.prefs.getString("Account", null));
        }
        // For password "1234" and account "abc", the SHA-256 input is "1234abc".
        String strHash = Hashes.hash(password + accountId, "SHA-256");
        String strHash2 = Hashes.hash(password + strCompactInfo, "SHA-256");
        String strHashPassword = this.activity.networkJobManager.getHashedPassword();
        String superKey = this.activity.networkJobManager.getSuperKey();
        if (strHashPassword == null || strHashPassword.length() == 0) {
            AppLogger.errorTagged(str, "get null password:");
        }
        // Each stored value must be non-null and non-empty to count as a match, so an empty stored
        // hash can never unlock.
        if ((superKey != null && superKey.length() >= 1 && strHash2 != null && strHash2.equals(superKey))
                || (strHashPassword != null && strHashPassword.length() >= 1 && strHash != null && strHash.equals(strHashPassword))) {
            LockScreenActivity.unlockCurrent(this.activity);
            this.activity.counter = 0;
            return;
        }
        this.activity.counter++;
        // The threshold comes from preferences as a string and is parsed on every failure.
        int failures = Integer.parseInt(AppPrefs.getSnoopCameraIncorrectAttempts());
        Long now = Long.valueOf(System.currentTimeMillis());
        AppLogger.debugTagged(str, "unLockNum:" + this.activity.counter);
        // Every N-th failed attempt takes a picture, at most once per 10 seconds.
        if (this.activity.counter % failures == 0) {
            if (now.longValue() - LockScreenActivity.timestamp > 10000 && AppPrefs.isSnoopCameraEnabled()) {
                Intent intent = new Intent();
                intent.setAction("UNLOCK_FAILURE_TAKE_PICTURE");
                String extraSource = AppPrefs.prefs.getString("snoop_camera_source", "");
                String snapReason;
                // Sources other than the three listed, including the empty default, send the
                // broadcast without a SnapReason extra.
                if (!TextUtils.isEmpty(extraSource) && extraSource.equals("from_uninstall_protection")) {
                    snapReason = "UniProtection";
                    intent.putExtra("SnapReason", snapReason);
                } else if (!TextUtils.isEmpty(extraSource) && (extraSource.equals("from_sim_lock") || extraSource.equals("from_portal"))) {
                    snapReason = "LDP";
                    intent.putExtra("SnapReason", snapReason);
                }
                int i = AppUtils.iconSize;
                BroadcastHelper.sendLocalBroadcast(this.activity, intent);
                // The timestamp is static, so the 10-second gap holds across every instance of the
                // activity.
                LockScreenActivity.timestamp = now.longValue();
                AppLogger.debugTagged(str, "unLockNum picture:" + this.activity.counter + "; from:" + extraSource);
            }
        }
        this.activity.showToast(this.activity.getString(R.string.invalid_password));
    }
}
