package app.applock3;

import android.app.Activity;
import android.content.Intent;

import androidx.lifecycle.EventRelayHandlers;

import app.applock2.ActivityNameHolder;
import app.applock2.ActivityTagHolder;
import app.applock2.AppLockCallbacks;
import app.applock2.AppLockHostCallback;
import app.applock2.AppLockPrefs;
import app.applock4.LockScreenCallbacks;
import app.core.BackgroundRunner;
import app.core.CoroutineJobs;
import app.core.EventBus;
import app.core2.TmmsLogger2;
import app.host.HostCallbackImpl;
import session.AppSession;
import ui.CollectionUtils2;
import jalnobex.A11yEventInfo;
import com.pelsavio.tmmssuite.consumer.parentalControls.page.AppLockSettingActivity;
import java.util.ArrayList;

/**
 * SelfLockManager - Decides whether our own app should be locked (SelfLock).
 */
public final class SelfLockManager {

    private static final String TAG = "SelfLock";
    private static final String APP_LOCK_SELF_LOCK_DISABLED = "app_lock_self_lock_disabled";

    // Package names that are whitelisted
    public static final ArrayList<String> whitelist = new ArrayList<>();

    // Package names that are explicitly locked
    public static final ArrayList<String> lockedPackages = new ArrayList<>();

    // Package names for which self-lock is switched back on
    public static final ArrayList<String> excludedPackages = new ArrayList<>();

    // Whether names that are not locked get reported
    public static boolean enabled = true;

    // Currently tracked foreground package
    public static String currentPackage;

    // Used to skip the lock check (e.g. while the settings screen is open)
    public static boolean skipLock;

    // Host used to open the lock settings screen
    public static AppLockHostCallback pendingSettingsIntent;

    public static final SelfLockManager INSTANCE = new SelfLockManager();

    static {
        // Runs once, when the class loads, so the listener and the observer are registered a
        // single time per process.
        AppLockCallbacks.listeners.add(new ModeHolder(2));
        EventBus.observe(CoroutineJobs.getEventBus(), null, null, ActivityNameHolder.class, (kotlin.jvm.functions.Function1) EventRelayHandlers.onActivityName, 3);
    }

    /**
     * Check if the app in foreground should be locked.
     *
     * @param activity The activity currently in foreground
     * @param packageName The package name of the foreground app
     */
    public static final void onResume(Activity activity, String packageName) {
        boolean selfLockDisabled;
        // A package in excludedPackages turns self-lock back on: the stored disabled flag is
        // cleared and ignored for this call.
        if (CollectionUtils2.contains(excludedPackages, packageName)) {
            AppLockPrefs.setSelfLockDisabled(false);
            selfLockDisabled = false;
        } else {
            selfLockDisabled = AppLockPrefs.store.decodeBool(
                    APP_LOCK_SELF_LOCK_DISABLED, false);
        }

        TmmsLogger2.debugTagged(TAG, "resume --> " + packageName
                + " , skip:" + skipLock
                + ", selfLockDisabled:" + selfLockDisabled);

        // Empty or missing package name, a pending skip or disabled self-lock all unlock the
        // activity and clear skipLock, so a skip only ever covers one resume.
        if ((packageName == null || packageName.length() == 0) || skipLock || selfLockDisabled) {
            if (activity instanceof LockScreenCallbacks) {
                ((LockScreenCallbacks) activity).onUnlock();
            }
            skipLock = false;
            return;
        }

        // Whitelisted packages close every overlay and leave currentPackage unchanged.
        if (whitelist.contains(packageName)) {
            AppLockOverlay.dismissAll();
            return;
        }

        // Only set for packages that pass the skip and whitelist checks.
        currentPackage = packageName;

        if (lockedPackages.contains(packageName)) {
            // Check if lock type needs password setup
            if (AppLockPrefs.getLockType() == -1 && pendingSettingsIntent != null) {
                // Need to set up password first
                skipLock = true;
                // Always true here, because the enclosing condition already checked it.
                if (pendingSettingsIntent != null) {
                    Intent settingsIntent = new Intent(
                            ((app.main.LockScreenRegistry) pendingSettingsIntent).context,
                            AppLockSettingActivity.class);
                    // Request code 10021 must match the one onSettingsResult checks, or the result
                    // is treated as unrelated.
                    activity.startActivityForResult(
                            settingsIntent,
                            10021);
                }
                return;
            }

            // Self-lock: show lock screen for this package
            if (activity instanceof LockScreenCallbacks) {
                ((LockScreenCallbacks) activity).onDismiss();
            }
            // The package name goes in with a leading underscore, for example "_com.x" for
            // "com.x".
            A11yEventInfo holder = new A11yEventInfo(
                    "_" + packageName, null);
            AppLockOverlay.INSTANCE.onAppLaunch(holder);
            return;
        }

        // Not in locked list -- report it
        if (enabled) {
            EventBus.postOnIo(CoroutineJobs.getEventBus(),
                    new ActivityTagHolder(packageName));
            BackgroundRunner.launchIo(AppSession.current(),
                    new ActivityTagHolder(packageName));
        }
    }

    /**
     * Handle settings activity result.
     */
    public static final void onSettingsResult(Activity activity, Integer resultCode) {
        // Any other result, or no host, clears the skip so the next resume locks normally.
        if (resultCode == null ||
                resultCode.intValue() != 10021 ||
                pendingSettingsIntent == null) {
            skipLock = false;
            return;
        }

        // A password still unset after settings means the caller is finished rather than left
        // unlocked.
        if (AppLockPrefs.getLockType() == -1) {
            // Still no lock type set -- finish the lock screen
            if (activity != null) {
                activity.finish();
            }
        } else {
            // Keeps the next resume from locking straight after the password is set.
            skipLock = true;
        }
    }
}
