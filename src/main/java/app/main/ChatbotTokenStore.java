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

    static {
        // The store is opened once, when the class is first loaded, under the ID "AiChatbotUtil".
        MMKV kv = MMKV.mmkvWithID("AiChatbotUtil");
        store = kv;
    }
}
