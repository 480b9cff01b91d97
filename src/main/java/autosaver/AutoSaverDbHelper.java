/*
 * Gives process-wide access to a key-value store named auto_saver, with boolean reads and writes
 * forwarded to the NamedMmkvStore base.
 */
package autosaver;

import android.content.Context;

import androidx.appcompat.view.menu.NamedMmkvStore;

public final class AutoSaverDbHelper extends NamedMmkvStore {
    public static AutoSaverDbHelper instance;

    public AutoSaverDbHelper(Context context) {
        super(context, "auto_saver");
    }

    /**
     * The first call's context builds the single instance; contexts passed to later calls are
     * ignored.
     */
    public static synchronized AutoSaverDbHelper getInstance(Context context) {
        AutoSaverDbHelper autoSaverDbHelper;
        synchronized (AutoSaverDbHelper.class) {
            if (instance == null) {
                instance = new AutoSaverDbHelper(context);
            }
            autoSaverDbHelper = instance;
        }
        return autoSaverDbHelper;
    }

    public final boolean getBoolean(String key, boolean defaultValue) {
        return decodeBool(key, defaultValue);
    }

    public final void putBoolean(String key, boolean value) {
        encodeBool(key, value);
    }
}
