package app.applock.lockscreen;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.biometric.BiometricManager;

import app.applock2.AppLockPrefs;
import app.applock2.NotifyLockStateSuspend;
import app.applock2.NotifyPackageListenersSuspend;
import app.core2.Hashes;
import app.parentalcontrol.ParentalControlPrefs;
import app.prefs.AppPrefs;

import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.JobKt;

import runtime.UnitValue;

/**
 * Presenter of the app lock screen: checks the PIN, pattern or password that the user enters
 * against the stored credential, counts failures, and reports the result to the app lock listeners
 * (an unlock lets the locked app through, a cancel sends the user home).
 *
 * Lock types: 0 password (salted SHA-256 in the parental control prefs under "hashpassword"),
 * 1 pattern and 2 PIN (both kept under "app_lock_credential").
 */
public final class LockChecker {
    public final LockScreenActions view;
    public final Context context;
    public final String pkgName;
    public final String activityName;
    public final boolean disableByForce;
    /** Wrong entries since the screen was shown; five start the PIN lockdown. */
    public int failCount;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final CompletableJob job = JobKt.Job(null);
    /** Turned off for a while when the fingerprint sensor locks out. */
    public final FingerprintGate callback = new FingerprintGate();

    /** Whether fingerprint input is taken now. */
    public static final class FingerprintGate {
        private volatile boolean active = true;

        public void setActive(boolean active) {
            this.active = active;
        }

        public boolean isActive() {
            return this.active;
        }
    }

    public LockChecker(LockScreenActions view, Context context, String pkgName, String activityName, boolean disableByForce) {
        this.view = view;
        this.context = context;
        this.pkgName = pkgName;
        this.activityName = activityName;
        this.disableByForce = disableByForce;
    }

    /** Fingerprint works when the user turned it on, the device has one enrolled and nothing disabled it. */
    public final boolean isFingerprintUsable() {
        if (this.disableByForce || !this.callback.isActive() || !AppPrefs.isFingerprintUnlockEnabled()) {
            return false;
        }
        try {
            return BiometricManager.from(this.context).canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK) == BiometricManager.BIOMETRIC_SUCCESS;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** Checks a four-digit PIN against the stored one. */
    public final void checkPin(String pin) {
        if (isLockedDown()) {
            return;
        }
        String stored = AppLockPrefs.store.getString("app_lock_credential", null);
        if (!TextUtils.isEmpty(pin) && pin.equals(stored)) {
            unlock();
        } else {
            this.failCount++;
            app.common2.AccountUtils.handleUnlockFailure(this.context, this.pkgName);
            this.view.onShown();
        }
    }

    /** Checks a drawn pattern (its cells as a string) against the stored one. */
    public final void checkPattern(String pattern) {
        String stored = AppLockPrefs.store.getString("app_lock_credential", null);
        if (!TextUtils.isEmpty(pattern) && pattern.equals(stored)) {
            unlock();
        } else {
            this.failCount++;
            app.common2.AccountUtils.handleUnlockFailure(this.context, this.pkgName);
            this.view.onPatternFailed();
        }
    }

    /**
     * Checks the lock password: its salted hash must equal the stored one. With notify false a
     * wrong password is only counted, without telling the view.
     */
    public final void checkPassword(String password, boolean notify) {
        String stored = ParentalControlPrefs.prefs.getString("hashpassword", "");
        boolean ok = false;
        if (!TextUtils.isEmpty(password) && !TextUtils.isEmpty(stored)) {
            String salt = new androidx.biometric.WtpConfig(this.context, 0).a();
            ok = stored.equals(Hashes.sha256(password, salt));
        }
        if (ok) {
            unlock();
        } else {
            this.failCount++;
            app.common2.AccountUtils.handleUnlockFailure(this.context, this.pkgName);
            if (notify) {
                this.view.onHidden();
            }
        }
    }

    /** Cancel: the user leaves the locked app (or this app's locked feature) without unlocking. */
    public final void onCancelClicked() {
        leave();
        this.view.onCancel();
    }

    /** Back on a lock over one of this app's own features ("_" names): the feature is left locked. */
    public final void onUnlock() {
        leave();
    }

    /** Back on the overlay lock: only this app's own features ("_" names) can be left this way. */
    public final void launchIfListed() {
        if (this.pkgName.startsWith("_")) {
            leave();
        }
    }

    private boolean isLockedDown() {
        if (AppLockPrefs.getLockType() != 2 || !AppLockPrefs.store.getBoolean("app_lock_pin_lock_down", false)) {
            return false;
        }
        long since = System.currentTimeMillis() - AppLockPrefs.store.getLong("app_lock_pin_lock_down_timestamp", 0L);
        return since < 300000L;
    }

    private void unlock() {
        this.failCount = 0;
        AppLockPrefs.store.putBoolean("app_lock_pin_lock_down", false);
        AppLockPrefs.store.putLong("app_lock_pin_lock_down_timestamp", 0L);
        // Listeners close the lock screen for this package and let the app through.
        new NotifyLockStateSuspend(this.pkgName, this.activityName, true, this.pkgName.startsWith("_"), null, null).invokeSuspend(UnitValue.INSTANCE);
        this.view.onUnlocked();
    }

    private void leave() {
        if (this.pkgName.startsWith("_")) {
            // This app's own screen: its lock screen closes with the "dismissed" result.
            new NotifyPackageListenersSuspend(this.pkgName, null).invokeSuspend(UnitValue.INSTANCE);
        } else {
            Intent home = new Intent(Intent.ACTION_MAIN);
            home.addCategory(Intent.CATEGORY_HOME);
            home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.context.startActivity(home);
            new NotifyLockStateSuspend(this.pkgName, this.activityName, false, false, null, null).invokeSuspend(UnitValue.INSTANCE);
        }
    }
}
