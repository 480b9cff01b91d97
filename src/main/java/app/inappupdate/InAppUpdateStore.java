package app.inappupdate;

import com.tencent.mmkv.MMKV;

public abstract class InAppUpdateStore {

    /**
     * Backing store for in-app update counters such as the popup count.
     */
    public static final MMKV store;

    static {
        MMKV defaultMMKVWithID = MMKV.x("in_app_update_data");
        store = defaultMMKVWithID;
    }
}
