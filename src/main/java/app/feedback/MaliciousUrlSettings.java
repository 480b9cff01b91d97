/*
 * Holds one process-wide MMKV store with ID malicious_url_settings, opened once when the class is
 * first loaded.
 */
package app.feedback;

import com.google.gson.internal.bind.RuntimeHelpers;

import com.tencent.mmkv.MMKV;

public abstract class MaliciousUrlSettings {
    public static final MMKV settings;

    static {
        MMKV mmkv = MMKV.mmkvWithID("malicious_url_settings");
        RuntimeHelpers.g(mmkv);
        settings = mmkv;
    }
}
