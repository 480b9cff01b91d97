/*
 * Checks the key typed on the lock screen against stored hashes and unlocks LockScreenUIService on
 * a match. The text is hashed with SHA-256 twice. Once it has the account ID appended and is
 * compared to the stored hashed password. Once it has an MD5 digest of the device's compact info
 * appended and is compared to the super key. A match resets currentState to 0. A miss raises it by
 * one, may request a snoop camera picture, and shows an invalid password toast.
 */
package app.antitheft.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.pelsavio.tmmssuite.consumer.antitheft.ui.LockScreenUIService;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.uicomponent.EditTextDisableAutofill;
import app.icon.AppUtils;
import app.core2.Hashes;
import app.core2.TmmsLogger2;
import app.logstore.NotificationScanner;
import app.prefs.AppPrefs;

public final class UnlockClickListener2 implements View.OnClickListener {
    /**
     * The input view found by SuperKeyClickListener. Its text is read only at click time.
     */
    public final EditTextDisableAutofill keyInput;
    public final LockScreenUIService service;

    public UnlockClickListener2(LockScreenUIService lockScreenUIService, EditTextDisableAutofill editTextDisableAutofill) {
        this.service = lockScreenUIService;
        this.keyInput = editTextDisableAutofill;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        String str = LockScreenUIService.TAG;
        TmmsLogger2.debugTagged(LockScreenUIService.TAG, "Unlock key pressed.");
        String text = this.keyInput.getText().toString();
        int length = text.length();
        LockScreenUIService lockScreenUIService = this.service;
        // An empty key is rejected at once and does not count as a failed attempt.
        if (length == 0) {
            lockScreenUIService.showToast(lockScreenUIService.getString(R.string.invalid_password));
            return;
        }
        String hardwareInfo = NotificationScanner.getCompactInfo(lockScreenUIService.getApplicationContext());
        String deviceHash;
        // When the compact info is null, deviceHash stays null, and the string concatenation below
        // then appends the text "null" to the key.
        if (hardwareInfo != null) {
            byte[] hexDigits = Hashes.HEX_DIGITS;
            deviceHash = Hashes.digest("MD5", hardwareInfo.getBytes());
        } else {
            deviceHash = null;
        }
        String accountID = lockScreenUIService.jobManager.getAccountID();
        // A missing account is only logged. The hash below still runs, appending the text "null"
        // when accountID is null.
        if (accountID == null || accountID.length() == 0) {
            TmmsLogger2.errorTagged(LockScreenUIService.TAG, "get null account:" + AppPrefs.store.getString("Account", null));
        }
        String hash = Hashes.hash(text + accountID, "SHA-256");
        String hash2 = Hashes.hash(text + deviceHash, "SHA-256");
        String hashedPassword = lockScreenUIService.jobManager.getHashedPassword();
        String superKey = lockScreenUIService.jobManager.getSuperKey();
        if (hashedPassword == null || hashedPassword.length() == 0) {
            TmmsLogger2.errorTagged(LockScreenUIService.TAG, "get null password:");
        }
        // The checks run when a password hash is stored, or when it is empty but a super key
        // exists. An empty hash with a super key therefore still requires the super key to match.
        if (hashedPassword != null && (hashedPassword.length() >= 1 || superKey != null)) {
            // The super key is tried first, and either match leads to the same unlock and counter
            // reset.
            if (hash2 != null && hash2.equals(superKey)) {
                lockScreenUIService.unlockCurrent();
                lockScreenUIService.currentState = 0;
                return;
            } else if (hash != null && hash.equals(hashedPassword)) {
                lockScreenUIService.unlockCurrent();
                lockScreenUIService.currentState = 0;
                return;
            }
        } else {
            // no stored password: unlock without checking
            lockScreenUIService.unlockCurrent();
            lockScreenUIService.currentState = 0;
            return;
        }
        // A failed attempt raises the counter that ServiceCallback also increments.
        lockScreenUIService.currentState++;
        // The threshold is stored as a string and parsed on every attempt. A non-numeric value
        // throws NumberFormatException, and 0 makes the modulo below throw ArithmeticException.
        int parseInt = Integer.parseInt(AppPrefs.getSnoopCameraIncorrectAttempts());
        Long valueOf = Long.valueOf(System.currentTimeMillis());
        TmmsLogger2.debugTagged(LockScreenUIService.TAG, "unLockNum:" + lockScreenUIService.currentState);
        // take a picture every parseInt failed attempts, at most once per 10 seconds
        if (lockScreenUIService.currentState % parseInt == 0 && valueOf.longValue() - LockScreenUIService.savedTime > 10000 && AppPrefs.isSnoopCameraEnabled()) {
            // With a threshold of 3, attempts 3, 6 and 9 qualify. If attempt 3 requested a picture
            // at time t, attempt 6 requests one only when more than 10000 ms have passed since t
            // and the snoop camera is enabled.
            Intent intent = new Intent();
            intent.setAction("UNLOCK_FAILURE_TAKE_PICTURE");
            String string = AppPrefs.store.getString("snoop_camera_source", "");
            // SnapReason is UniProtection or LDP depending on the stored snoop_camera_source. Any
            // other source sends the broadcast without a reason.
            if (!TextUtils.isEmpty(string) && string.equals("from_uninstall_protection")) {
                intent.putExtra("SnapReason", "UniProtection");
            } else if (!TextUtils.isEmpty(string) && (string.equals("from_sim_lock") || string.equals("from_portal"))) {
                intent.putExtra("SnapReason", "LDP");
            }
            AppUtils.sendLocalBroadcast(view.getContext(), intent);
            // savedTime is static and is updated only when a picture is requested.
            LockScreenUIService.savedTime = valueOf.longValue();
            TmmsLogger2.debugTagged(LockScreenUIService.TAG, "unLockNum picture:" + lockScreenUIService.currentState + "; from:" + string);
        }
        // The invalid password toast is shown on every failed attempt, whether or not a picture
        // was requested.
        lockScreenUIService.showToast(lockScreenUIService.getString(R.string.invalid_password));
    }
}
