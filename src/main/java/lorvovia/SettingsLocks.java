package lorvovia;

import android.content.Context;

import androidx.appcompat.view.menu.NamedMmkvStore;

/**
 * Preferences named "smart_screen", read through the inherited decodeBool(key, default) helper.
 */
public final class SettingsLocks extends NamedMmkvStore
{
    public static SettingsLocks instance;
    public static final Object lock;
    
    static {
        lock = new Object();
    }
    
    /** The MMKV instance of this store (the inherited mmkvStore), under the names callers use. */
    public final Object store;
    public final Object mmkv;

    public SettingsLocks(final Context context) {
        super(context, "smart_screen");
        this.store = this.mmkvStore;
        this.mmkv = this.mmkvStore;
    }
    
    /**
     * Synchronized, so only one instance is ever created; the context passed on later calls is
     * ignored.
     */
    public static synchronized SettingsLocks getInstance(final Context context) {
        if (SettingsLocks.instance == null) {
            SettingsLocks.instance = new SettingsLocks(context);
        }
        return SettingsLocks.instance;
    }
    
    public final boolean isScheduleSync() {
        // Defaults to true when the key has not been stored.
        return this.decodeBool("schedule_sync", true);
    }
    
    public final boolean isLorvoViaMode() {
        return this.decodeBool("mode_is_smart_screen_check", false);
    }

    public final boolean isLorvoViaEnabled() {
        return isLorvoViaMode();
    }

    public final boolean isEnabled() {
        return isLorvoViaMode();
    }

    public final boolean isScheduleSyncEnabled() {
        return isScheduleSync();
    }

    /** On while the controller runs: start sets schedule_sync, stop clears it. */
    public final boolean isActive() {
        return isScheduleSync();
    }

    public final boolean getBoolean(final String key, final boolean defaultValue) {
        return this.decodeBool(key, defaultValue);
    }
}
