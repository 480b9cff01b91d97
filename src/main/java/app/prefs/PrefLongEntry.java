/*
 * Exposes one long in SecondaryEmailPrefs.preferences as a Map.Entry. getValue reads it fresh on
 * each call, with 0 when missing, and setValue writes straight through.
 */
package app.prefs;

import com.tencent.mmkv.MMKV;

import java.util.Map;

public final class PrefLongEntry implements Map.Entry {
    public final String key;

    public PrefLongEntry(String str) {
        this.key = str;
    }

    @Override
    public final Object getKey() {
        return this.key;
    }

    @Override
    public final Object getValue() {
        return Long.valueOf(SecondaryEmailPrefs.preferences.getLong(this.key, 0L));
    }

    @Override
    public final Object setValue(Object obj) {
        // Requires a Long, so null or another type throws. Returns the value just written.
        Long l = (Long) obj;
        MMKV preferences = SecondaryEmailPrefs.preferences;
        preferences.putLong(this.key, l.longValue());
        return l;
    }
}
