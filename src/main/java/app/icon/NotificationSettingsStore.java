package app.icon;

import com.google.gson.internal.bind.a_2;
import com.tencent.mmkv.MMKV;

public abstract class NotificationSettingsStore {
    public static final MMKV store;

    static {
        MMKV mmkv = MMKV.mmkvWithID("notification_settings");
        a_2.g(mmkv);
        store = mmkv;
    }
}
