package app.applock2;

import com.tencent.mmkv.MMKV;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The two MMKV stores open when the class first loads; firstRun starts true.
 */
public abstract class AppLockPrefs {
    public static boolean forceDefault;
    public static final MMKV store;
    /** The app lock settings store under the name some callers read. */
    public static final MMKV prefs;
    public static final MMKV store2;
    public static final AtomicBoolean firstRun;
    /** The one-shot gate of the fingerprint prompt: the same flag as firstRun. */
    public static final AtomicBoolean canFingerprintShow;

    static {
        MMKV mmkv = MMKV.mmkvWithID("mmkv_app_lock");
        store = mmkv;
        prefs = mmkv;
        MMKV mmkv2 = MMKV.mmkvWithID("mmkv_app_lock_locked_apps");
        store2 = mmkv2;
        firstRun = new AtomicBoolean(true);
        canFingerprintShow = firstRun;
    }

    // Falls back to -1 when forceDefault is set, otherwise to 0.
    public static final int getLockType() {
        int defaultValue = forceDefault ? -1 : 0;
        return store.e(defaultValue, "app_lock_type");
    }

    // Any type other than 2 clears the PIN lock-down state.
    public static final void setLockType(final int lockType) {
        MMKV mmkv2 = store;
        // The type is written first, so it is saved even when the lock-down reset below is
        // skipped.
        mmkv2.o(lockType, "app_lock_type");
        if (lockType != 2) {
            mmkv2.encode("app_lock_pin_lock_down", false);
            // The lock-down timestamp is reset to 0 together with the flag.
            mmkv2.p(0L, "app_lock_pin_lock_down_timestamp");
        }
    }

    public static final boolean isEnabled() {
        return store.decodeBool("app_lock_enabled", false);
    }

    public static final void setSelfLockDisabled(boolean disabled) {
        store.encode("app_lock_self_lock_disabled", disabled);
    }

    /**
     * Whether the app lock asks before the app's own protected screens open; an in-app jump
     * (things to fix) clears it so the user is not asked for the screen they just chose.
     */
    public static final void setLockRequired(boolean required) {
        setSelfLockDisabled(!required);
    }

    public static final boolean isLockRequired() {
        return !store.decodeBool("app_lock_self_lock_disabled", false);
    }
}
