package app.core2;

import android.content.Context;

import app.oidc.AuthState;
import app.sso.ConfigValueProvider;

/**
 * Shares the signed-in session with the maker's other apps once a token exchange has ended: the
 * access token of the state goes to this app's SSO provider (see ConfigValueProvider).
 */
public final class GroupViewHolder {
    private GroupViewHolder() {
    }

    public static void persistAuthState(Context context, AuthState state) {
        if (context == null || state == null) {
            return;
        }
        try {
            ConfigValueProvider.saveState(context, state);
        } catch (Exception e) {
            TmmsLogger2.errorTagged("AppAuth", "persist auth state failed: " + e);
        }
    }
}
