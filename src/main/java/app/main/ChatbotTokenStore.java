package app.main;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.core2.Global;

import com.tencent.mmkv.MMKV;

public final class ChatbotTokenStore {
    public static final MMKV store;

    /**
     * The token goes to default SharedPreferences under "tomo_token", not into the MMKV store
     * declared here. apply() writes asynchronously.
     */
    public static final void saveToken(String token) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(Global.appContext);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("tomo_token", token);
        editor.apply();
    }

    /**
     * True once the user has been through the AI chatbot's usage check ("is_usage_checked" in the
     * chatbot store).
     */
    public static final boolean isUsageChecked() {
        return store.getBoolean("is_usage_checked", false);
    }

    /** Records that the usage check was done. */
    public static final void setUsageChecked(boolean checked) {
        store.putBoolean("is_usage_checked", checked);
    }

    static {
        // The store is opened once, when the class is first loaded, under the ID "AiChatbotUtil".
        MMKV kv = MMKV.mmkvWithID("AiChatbotUtil");
        store = kv;
    }
}
