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

    /** The same store, under the names other callers read. */
    public static final MMKV mmkv = store;
    public static final MMKV storage = store;
}
