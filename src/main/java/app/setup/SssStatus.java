package app.setup;

import com.tencent.mmkv.MMKV;

import app.core.CoroutineJobs;
import app.core.EventBus;
import app.core2.TmmsLogger2;

import java.util.HashMap;

/**
 * SSS state kept in MMKV.
 */
public final class SssStatus {
    public static final SssStatus INSTANCE = new SssStatus();

    public static final MMKV store;
    public static boolean typeChanged;

    static {
        MMKV mmkv = MMKV.mmkvWithID("sss_status");
        store = mmkv;
        new HashMap<>();
        // Starts as true, so the first check after the process starts sees a change.
        typeChanged = true;
    }

    public static final String getSssType() {
        String value = store.decodeString("sss_type", "");
        // A missing or null value reads as "".
        return value != null ? value : "";
    }

    public static final boolean isSss() {
        boolean value = store.decodeBool("is_sss", false);
        TmmsLogger2.logMessage("[AiChatbot] is_sss = " + value);
        return value;
    }

    public static final void setSss(boolean value) {
        store.encode("is_sss", value);
        // Each write posts an event, even when the value has not changed.
        EventBus.postOnIo(CoroutineJobs.getEventBus(), new WorkSpecRecord());
    }

    public static final void setSssType(String value) {
        if (!com.google.gson.internal.bind.a_2.b(getSssType(), value)) {
            // Only set, never cleared here; readers must reset it themselves.
            typeChanged = true;
        }
        store.encode("sss_type", value);
    }
}
