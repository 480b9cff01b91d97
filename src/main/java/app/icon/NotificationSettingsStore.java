/*
 * Opens the MMKV store with ID notification_settings once, when the class loads, and shares it
 * through store.
 */
package app.icon;

import com.google.gson.internal.bind.RuntimeHelpers;
import com.tencent.mmkv.MMKV;

public abstract class NotificationSettingsStore {
    public static final MMKV store;

    static {
        MMKV mmkv = MMKV.mmkvWithID("notification_settings");
        RuntimeHelpers.g(mmkv);
        store = mmkv;
    }
}
