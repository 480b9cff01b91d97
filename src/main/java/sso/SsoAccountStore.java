package sso;

import android.content.Context;
import android.text.TextUtils;

import app.prefs.AppPrefs;

/**
 * The account that the main screen's credential query (query mode 4) signs in with: saveAccount
 * keeps it ("sso_last_account") so that the next SSO sign-in offers it first.
 */
public final class SsoAccountStore {
    private SsoAccountStore() {
    }

    public static void saveAccount(Context context, String account) {
        if (TextUtils.isEmpty(account)) {
            return;
        }
        AppPrefs.sharedPrefs.putString("sso_last_account", account);
    }

    public static String getLastAccount(Context context) {
        return AppPrefs.sharedPrefs.getString("sso_last_account", "");
    }
}
