/*
 * Handles the unlock button of the lock-screen service overlay in one of two ways. When AppAuth
 * selects OIDC, unlocking is handed to AppLockScreenActivity, and a ToggleState result is awaited
 * on the event bus. Otherwise the typed password is hashed with the account ID, and separately
 * with an MD5 digest of the compact device info. The hashes are compared with the hashed password
 * and super key from the service's job manager. A match unlocks and resets the failure count; a
 * miss raises the count and may broadcast a snoop-camera request.
 */
package app.antitheft.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.pelsavio.tmmssuite.consumer.antitheft.ui.LockScreenUIService;
import com.pelsavio.tmmssuite.consumer.parentalControls.lockscreen.AppLockScreenActivity;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.tracker.FireBaseTracker;

import app.sso.AppAuth;
import broadcast.BroadcastHelper;
import app.evrivo.ResultHandler;
import app.icon.AppUtils;
import app.core.EventBus;
import app.prefs.AppPrefs;
import app.applock.lockscreen.ToggleState;
import app.logstore.NotificationScanner;
import app.core2.AppLogger;
import app.core2.Hashes;

public final class ServiceUnlockClickListener implements View.OnClickListener {
    public final LockScreenUIService service;

    public ServiceUnlockClickListener(LockScreenUIService service2) {
        this.service = service2;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        String md5Serial;
        if (AppAuth.shouldUseOidc()) {
            // The unlock screen reports its result as a ToggleState event.
            EventBus.getDefault().subscribe(this.service.job, ToggleState.class, new ResultHandler(this, 4));
            // The package extra is the service's canonical name prefixed with an underscore, and
            // the class extra is the same name without it.
            Intent iIntentUnlockScreen = new Intent().setClass(this.service.getApplicationContext(), AppLockScreenActivity.class).putExtra("extra_pkg_name", "_" + LockScreenUIService.class.getCanonicalName()).putExtra("extra_class_name", LockScreenUIService.class.getCanonicalName());
            iIntentUnlockScreen.addFlags(268435456);
            this.service.startActivity(iIntentUnlockScreen);
            LockScreenUIService lockScreenUIService = this.service;
            // The overlay is removed and the static running flag is cleared before returning, so
            // the password check below never runs on this path.
            lockScreenUIService.removeLockView(lockScreenUIService.windowManager, lockScreenUIService.rootLayout);
            LockScreenUIService.running.set(false);
            return;
        }
        AppLogger.debugTagged(LockScreenUIService.TAG, "Unlock key pressed.");
        FireBaseTracker.getInstance(this.service.getApplicationContext()).trackLDPUnlock();
        String password = this.service.passwordInput.getText().toString();
        // An empty entry shows the invalid-password toast and is not counted as a failure.
        if (password == null || password.length() == 0) {
            this.service.showToast(this.service.getString(R.string.invalid_password));
            return;
        }
        Context context = this.service.getApplicationContext();
        com.google.gson.internal.bind.RuntimeHelpers.j(context, "context");
        String strCompactInfo = NotificationScanner.getCompactInfo(context);
        // Without compact info, the super-key input ends in the literal text "null", since Java
        // concatenation turns a null reference into that text.
        if (strCompactInfo == null) {
            md5Serial = null;
        } else {
            byte[] bArr = Hashes.HEX_DIGITS;
            md5Serial = Hashes.digest("MD5", strCompactInfo.getBytes());
        }
        String accountId = this.service.jobManager.getAccountID();
        if (accountId == null || accountId.length() == 0) {
            AppLogger.errorTagged(LockScreenUIService.TAG, "get null account:" + AppPrefs.prefs.getString("Account", null));
        }
        // The password check hashes the password followed by the account ID, and the super-key
        // check hashes the password followed by the MD5 digest string. For "1234" and account
        // "abc", the first input is "1234abc".
        String strHash = Hashes.hash(password + accountId, "SHA-256");
        String strHash2 = Hashes.hash(password + md5Serial, "SHA-256");
        String strHashPassword = this.service.jobManager.getHashedPassword();
        String superKey = this.service.jobManager.getSuperKey();
        if (strHashPassword == null || strHashPassword.length() == 0) {
            AppLogger.errorTagged(LockScreenUIService.TAG, "get null password:");
        }
        // A stored value that is null or empty never matches, so both checks fail when the job
        // manager holds nothing.
        boolean passwordMatches = strHashPassword != null && strHashPassword.length() >= 1
                && strHash != null && strHash.equals(strHashPassword);
        boolean superKeyMatches = superKey != null && superKey.length() >= 1
                && strHash2 != null && strHash2.equals(superKey);
        if (!passwordMatches && !superKeyMatches) {
            // currentState is not reset before counting, so with a threshold of 3, failures 3, 6
            // and 9 qualify. A picture also needs more than 10000 ms since savedTime and the snoop
            // camera switched on.
            this.service.currentState++;
            this.service.showToast(this.service.getString(R.string.invalid_password));
            int failures = Integer.parseInt(AppPrefs.getSnoopCameraIncorrectAttempts());
            long j = System.currentTimeMillis();
            AppLogger.debugTagged(LockScreenUIService.TAG, "unLockNum:" + this.service.currentState);
            // Every N-th failed attempt takes a picture, at most once per 10 seconds.
            if (this.service.currentState % failures == 0 && j - LockScreenUIService.savedTime > 10000 && AppPrefs.isSnoopCameraEnabled()) {
                Intent intent2 = new Intent();
                intent2.setAction("UNLOCK_FAILURE_TAKE_PICTURE");
                String extraSource = AppPrefs.prefs.getString("snoop_camera_source", "");
                String snapReason;
                if (!TextUtils.isEmpty(extraSource) && extraSource.equals("from_uninstall_protection")) {
                    snapReason = "UniProtection";
                    intent2.putExtra("SnapReason", snapReason);
                } else if (!TextUtils.isEmpty(extraSource) && (extraSource.equals("from_sim_lock") || extraSource.equals("from_portal"))) {
                    snapReason = "LDP";
                    intent2.putExtra("SnapReason", snapReason);
                }
                int i = AppUtils.iconSize;
                BroadcastHelper.sendLocalBroadcast(this.service, intent2);
                // savedTime is static, so the 10-second window is shared by every instance of the
                // service.
                LockScreenUIService.savedTime = j;
                AppLogger.debugTagged(LockScreenUIService.TAG, "unLockNum picture:" + this.service.currentState + "; from:" + extraSource);
            }
        } else {
            this.service.unlockCurrent();
            this.service.currentState = 0;
        }
    }
}
