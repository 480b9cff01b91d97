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
        TmmsLogger2.debugMessage("[AiChatbot] is_sss = " + value);
        return value;
    }

    public static final void setSss(boolean value) {
        store.encode("is_sss", value);
        // Each write posts an event, even when the value has not changed.
        EventBus.postOnIo(CoroutineJobs.getEventBus(), new WorkSpecRecord());
    }

    public static final void setSssType(String value) {
        if (!com.google.gson.internal.bind.RuntimeHelpers.b(getSssType(), value)) {
            // Only set, never cleared here; readers must reset it themselves.
            typeChanged = true;
        }
        store.encode("sss_type", value);
    }

    /**
     * The license has the SSS entitlement (the license type then gets "_SSS").
     */
    public static final boolean isEnabled() {
        return isSss();
    }

    /**
     * SSS can be offered on the main screen: the entitlement is there and its type is known.
     */
    public static final boolean isAvailable() {
        return isSss() && !getSssType().isEmpty();
    }

    /**
     * Records that the user opened the SSS message with this id (from its notification).
     */
    public final void setMessageTriggered(String msgId) {
        java.util.Set<String> ids = store.decodeStringSet("triggered_msg_ids", new java.util.HashSet<String>());
        java.util.Set<String> updated = new java.util.HashSet<>(ids);
        updated.add(msgId);
        store.encode("triggered_msg_ids", updated);
    }

    public final boolean isMessageTriggered(String msgId) {
        java.util.Set<String> ids = store.decodeStringSet("triggered_msg_ids", null);
        return ids != null && ids.contains(msgId);
    }
}
