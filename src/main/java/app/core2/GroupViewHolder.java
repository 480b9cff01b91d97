package app.core2;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;

import com.pelsavio.tmmssuite.sso.SsoTokenProvider;

import app.oidc.AuthState;

/**
 * Shares the signed-in session with the maker's other apps: the auth state's JSON goes into the
 * one row of the SSO provider's "oidc" table (column oidcstate).
 */
public final class GroupViewHolder {
    private GroupViewHolder() {
    }

    public static void persistAuthState(Context context, AuthState state) {
        if (context == null || state == null) {
            return;
        }
        try {
            ContentResolver resolver = context.getContentResolver();
            ContentValues values = new ContentValues();
            values.put("oidcstate", state.toJson());
            // the table holds one row: update it, or insert it the first time
            int updated = resolver.update(SsoTokenProvider.oidcUri, values, null, null);
            if (updated <= 0) {
                resolver.insert(SsoTokenProvider.oidcUri, values);
            }
        } catch (Exception e) {
            TmmsLogger2.errorTagged("AppAuth", "persist auth state failed: " + e);
        }
    }
}
