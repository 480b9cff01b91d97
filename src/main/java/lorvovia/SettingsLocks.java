package lorvovia;

import android.content.Context;

import androidx.appcompat.view.menu.e_2;

/**
 * Preferences named "smart_screen", read through the inherited q(key, default) helper.
 */
public final class SettingsLocks extends e_2
{
    public static SettingsLocks instance;
    public static final Object lock;
    
    static {
        lock = new Object();
    }
    
    public SettingsLocks(final Context context) {
        super(context, "smart_screen");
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
        return this.q("schedule_sync", true);
    }
    
    public final boolean isLorvoViaMode() {
        return this.q("mode_is_smart_screen_check", false);
    }
}
