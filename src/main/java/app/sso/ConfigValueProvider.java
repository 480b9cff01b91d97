package app.sso;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.pelsavio.tmmssuite.sso.OIDCState;
import com.pelsavio.tmmssuite.sso.SsoTokenProvider;

import java.util.ArrayList;

import app.core2.TmmsLogger2;
import app.oidc.AuthState;

/**
 * Single sign-on between this maker's apps on one device. Each app keeps, in its SSO content
 * provider ({@link SsoTokenProvider}), its client token (table "token") and the access token of
 * its OIDC sign-in (table "oidc"); an app signed with the same certificate can read them and sign
 * in with the same account. This class reads and writes this app's own rows and collects the
 * other apps' ones.
 */
public final class ConfigValueProvider {

    public static final String TAG = "SSOUtil";

    /** The column that holds a client token. */
    public static final String PREF_KEY = "token";

    private static final String OIDC_COLUMN = "oidcstate";

    private ConfigValueProvider() {
    }

    // ---- this app's client token

    /** This app's client token, or "" when none is stored. */
    public static String getClientToken(Context context) {
        String token = readFirst(context, SsoTokenProvider.tokenUri, PREF_KEY);
        return token != null ? token : "";
    }

    public static String getToken(Context context) {
        return getClientToken(context);
    }

    public static void saveClientToken(Context context, String token) {
        upsert(context, SsoTokenProvider.tokenUri, PREF_KEY, token);
    }

    public static void saveToken(Context context, String token) {
        saveClientToken(context, token);
    }

    public static void saveSsoToken(Context context, String token) {
        saveClientToken(context, token);
    }

    // ---- this app's OIDC sign-in

    public static void saveAccessToken(Context context, String accessToken) {
        upsert(context, SsoTokenProvider.oidcUri, OIDC_COLUMN, accessToken);
    }

    /** Publishes the access token of the given sign-in state to the other apps. */
    public static void saveState(Context context, AuthState state) {
        if (state != null) {
            saveAccessToken(context, state.getAccessToken());
        }
    }

    public static void update(Context context, AuthState state) {
        saveState(context, state);
    }

    /**
     * The server refused the access token: the stored one is withdrawn, and a fresh one is asked
     * for; it is published again once the refresh answers.
     */
    public static void requestRefresh(final Context context, AuthState state) {
        saveAccessToken(context, "");
        AppAuth.INSTANCE.refreshTokenIfNeeded(TAG, (token, error) -> {
            if (!TextUtils.isEmpty(token) && TextUtils.isEmpty(error)) {
                saveAccessToken(context, token);
            } else {
                TmmsLogger2.errorTagged(TAG, "token refresh failed: " + error);
            }
            return kotlin.Unit.INSTANCE;
        });
    }

    // ---- the other apps

    /** The client tokens of the other apps that share this app's signature. */
    public static ArrayList<String> getSsoAccounts(Context context) {
        return collect(context, "token", PREF_KEY);
    }

    public static ArrayList<String> getAccountList(Context context) {
        return getSsoAccounts(context);
    }

    public static ArrayList<String> getAccounts(Context context) {
        return getSsoAccounts(context);
    }

    public static ArrayList<String> getCredentials(Context context) {
        return getSsoAccounts(context);
    }

    public static ArrayList<String> getCredentialList(Context context) {
        return getSsoAccounts(context);
    }

    /** The OIDC sign-ins of the other apps, one per access token. */
    public static ArrayList<OIDCState> getOidcStates(Context context) {
        ArrayList<OIDCState> states = new ArrayList<>();
        for (String accessToken : collect(context, "oidc", OIDC_COLUMN)) {
            states.add(new OIDCState(accessToken, null, null, null, null));
        }
        return states;
    }

    public static ArrayList<OIDCState> getValues(Context context) {
        return getOidcStates(context);
    }

    // ---- provider access

    private static String readFirst(Context context, Uri uri, String column) {
        if (context == null) {
            return null;
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{column}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndex(column));
            }
        } catch (Exception e) {
            TmmsLogger2.errorTagged(TAG, "read " + uri + " failed: " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    private static void upsert(Context context, Uri uri, String column, String value) {
        if (context == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put(column, value != null ? value : "");
        try {
            if (context.getContentResolver().update(uri, values, null, null) <= 0) {
                context.getContentResolver().insert(uri, values);
            }
        } catch (Exception e) {
            TmmsLogger2.errorTagged(TAG, "write " + uri + " failed: " + e);
        }
    }

    /** Reads one column of a table from every other same-signature app's SSO provider. */
    private static ArrayList<String> collect(Context context, String table, String column) {
        ArrayList<String> values = new ArrayList<>();
        if (context == null) {
            return values;
        }
        PackageManager pm = context.getPackageManager();
        String self = context.getPackageName();
        for (PackageInfo info : pm.getInstalledPackages(PackageManager.GET_PROVIDERS)) {
            if (info.providers == null || self.equals(info.packageName)
                    || pm.checkSignatures(self, info.packageName) != PackageManager.SIGNATURE_MATCH) {
                continue;
            }
            for (ProviderInfo provider : info.providers) {
                if (provider.authority == null || !provider.authority.endsWith(".provider.sso")) {
                    continue;
                }
                String value = readFirst(context, Uri.parse("content://" + provider.authority + "/" + table), column);
                if (!TextUtils.isEmpty(value) && !values.contains(value)) {
                    values.add(value);
                }
            }
        }
        return values;
    }
}
