/*
 * Holds one MMKV store with ID "scan_recording", opened once when the class loads and shared
 * statically.
 */
package app.devicescan;

import com.google.gson.internal.bind.RuntimeHelpers;
import com.tencent.mmkv.MMKV;

public abstract class ScanRecordingStore {
    public static final MMKV store;

    static {
        MMKV mmkv = MMKV.mmkvWithID("scan_recording");
        RuntimeHelpers.g(mmkv);
        store = mmkv;
    }
}
