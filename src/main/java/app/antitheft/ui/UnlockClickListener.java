/*
 * Unlock button handler for the lock screen. When AppAuth says OIDC is in use, it subscribes a
 * ResultHandler for ToggleState events and opens AppLockScreenActivity to do the check. Otherwise
 * it compares SHA-256 hashes of the typed password with two stored values from networkJobManager.
 * On a match it unlocks and resets the activity's failure counter. On a miss it counts the
 * attempt, may broadcast a picture request, and shows an invalid-password toast.
 */
package app.antitheft.ui;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import app.applock.lockscreen.ToggleState;
import app.common.AppUtils;
import app.core.EventBus;
import app.core2.Hashes;
import app.core2.TmmsLogger2;
import app.logstore.NotificationScanner;
import app.evrivo.ResultHandler;
import app.prefs.AppPrefs;
import app.sso.AppAuth;

import com.pelsavio.tmmssuite.consumer.antitheft.ui.LockScreenActivity;
import com.pelsavio.tmmssuite.consumer.parentalControls.lockscreen.AppLockScreenActivity;
import com.pelsavio.tmmssuite.oemnttw.jp.R;

public final class UnlockClickListener implements View.OnClickListener {
    public final LockScreenActivity activity;

    @Override
    public void onClick(final View view) {
        if (AppAuth.shouldUseOidc()) {
            // The handler is subscribed on the activity's completableJob before
            // AppLockScreenActivity is launched, so it is in place when the other screen starts.
            EventBus.getDefault().subscribe(this.activity.completableJob, ToggleState.class, new ResultHandler(this, 3));

            // The package extra is the lock screen's canonical class name with a leading
            // underscore, while the class extra is the plain canonical name.
            this.activity.startActivity(new Intent().setClass(this.activity.getApplicationContext(), AppLockScreenActivity.class)
                    .putExtra("extra_pkg_name", "_" + LockScreenActivity.class.getCanonicalName())
                    .putExtra("extra_class_name", LockScreenActivity.class.getCanonicalName()));
        } else {
            final String tag = LockScreenActivity.TAG;
            TmmsLogger2.debugTagged(tag, "Unlock key pressed.");
            final String string = this.activity.passwordInput.getText().toString();
            // An empty field never reaches the hash checks: only the toast is shown, and the
            // failure counter is left as it is.
            if (string == null || string.length() == 0) {
                this.activity.showToast(this.activity.getString(R.string.invalid_password));
                return;
            }
            final Context applicationContext = this.activity.getApplicationContext();
            com.google.gson.internal.bind.RuntimeHelpers.j(applicationContext, "context");
            // The compact info is reduced to an MD5 digest. When it is null the digest stays null,
            // and string concatenation then hashes the input followed by the text null.
            final String compactInfo = NotificationScanner.getCompactInfo(applicationContext);
            String digest = null;
            if (compactInfo != null) {
                digest = Hashes.digest("MD5", compactInfo.getBytes());
            }
            final String accountID = this.activity.networkJobManager.getAccountID();
            if (accountID == null || accountID.length() == 0) {
                // A missing account ID is only logged, and hashing goes on with whatever value was
                // returned.
                TmmsLogger2.errorTagged(tag, "get null account:" + AppPrefs.sharedPrefs.getString("Account", null));
            }
            final String hash = Hashes.hash(string + accountID, "SHA-256");
            final String hash2 = Hashes.hash(string + digest, "SHA-256");
            final String hashedPassword = this.activity.networkJobManager.getHashedPassword();
            final String superKey = this.activity.networkJobManager.getSuperKey();
            if (hashedPassword == null || hashedPassword.length() == 0) {
                TmmsLogger2.errorTagged(tag, "get null password:");
            }
            // Either match unlocks: the input plus account ID against the stored password hash, or
            // the input plus device digest against the super key.
            if (hashedPassword != null && hashedPassword.length() >= 1 && ((hash == null || !hash.equals(hashedPassword)) && (hash2 == null || !hash2.equals(superKey)))) {
                ++this.activity.counter;
                final int int1 = Integer.parseInt(AppPrefs.getSnoopCameraIncorrectAttempts());
                final Long value = System.currentTimeMillis();
                TmmsLogger2.debugTagged(tag, "unLockNum:" + this.activity.counter);
                // Worked example: with the attempts setting at 3, failures 3, 6 and 9 request a
                // picture. This happens only when the snoop camera is enabled and more than 10000
                // ms have passed since the static timestamp of the last request.
                if (this.activity.counter % int1 == 0 && value - LockScreenActivity.timestamp > 10000L && AppPrefs.isSnoopCameraEnabled()) {
                    final Intent intent = new Intent();
                    intent.setAction("UNLOCK_FAILURE_TAKE_PICTURE");
                    final String string2 = AppPrefs.sharedPrefs.getString("snoop_camera_source", "");
                    // The reason extra follows snoop_camera_source: UniProtection for the
                    // uninstall-protection source, LDP for SIM lock or portal, and no extra for an
                    // empty or other value.
                    if (!TextUtils.isEmpty(string2) && string2.equals("from_uninstall_protection")) {
                        intent.putExtra("SnapReason", "UniProtection");
                    } else if (!TextUtils.isEmpty(string2) && (string2.equals("from_sim_lock") || string2.equals("from_portal"))) {
                        intent.putExtra("SnapReason", "LDP");
                    }
                    AppUtils.sendLocalBroadcast(this.activity, intent);
                    LockScreenActivity.timestamp = value;
                    TmmsLogger2.debugTagged(tag, "unLockNum picture:" + this.activity.counter + "; from:" + string2);
                }
                this.activity.showToast(this.activity.getString(R.string.invalid_password));
            } else {
                LockScreenActivity.unlockCurrent(this.activity);
                this.activity.counter = 0;
            }
        }
    }

    public UnlockClickListener(final LockScreenActivity activity) {
        this.activity = activity;
    }
}
