/*
 * Adapts one functions.Callback to four listener interfaces, Play services task success and
 * failure, LiveData Observer and the OIDC configuration callback, so whichever event fires, its
 * result reaches the same callback. The kind integer chosen at construction only changes behavior
 * in onFailure; the other handlers pass their value along the same way for every kind.
 */
package app.web;

import androidx.lifecycle.Observer;

import app.oidc.AuthConfigCallback;
import app.oidc.AuthServiceConfig;
import app.core2.AppGlobals;
import app.core2.TmmsLogger2;
import functions.Callback;
import app.sso.AppAuth;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.gson.internal.bind.RuntimeHelpers;
import com.pelsavio.tmmssuite.tracker.FireBaseTracker;

import net.openid.appauth.AuthorizationException;

public final class CallbackAdapter implements OnFailureListener, OnSuccessListener, Observer, AuthConfigCallback {
    public final Callback callback;
    public final int kind;

    @SuppressWarnings("unchecked")
    @Override
    public final void onChanged(Object p) {
        // Each case, default included, hands the observed value to callback unchanged.
        switch (kind) {
            case 2:
                RuntimeHelpers.j(callback, "$tmp0");
                callback.invoke(p);
                break;
            case 3:
                RuntimeHelpers.j(callback, "$tmp0");
                callback.invoke(p);
                break;
            case 4:
                RuntimeHelpers.j(callback, "$tmp0");
                callback.invoke(p);
                break;
            default:
                RuntimeHelpers.j(callback, "$tmp0");
                callback.invoke(p);
                break;
        }
    }

    @Override
    public final void onConfigurationFetched(AuthServiceConfig config, AuthorizationException e) {
        RuntimeHelpers.j(callback, "$cb");
        // Success needs both a null error and a non-null config, and only then is the config also
        // kept in the static AppAuth.authConfig.
        if (e == null && config != null) {
            TmmsLogger2.errorTagged("AppAuth", "fetch configuration success");
            AppAuth.authConfig = config;
        } else {
            FireBaseTracker.getInstance(AppGlobals.appContext).trackOIDCFailure("fetch_issuer", e);
            TmmsLogger2.errorTagged("AppAuth", "failed to fetch configuration. " + e);
            // Clearing config means callback receives null on any failure, even when a config
            // object arrived together with an error.
            config = null;
        }

        callback.invoke(config);
    }

    @Override
    public final void onFailure(Exception e) {
        // Kind 0 reports the failure as Boolean.FALSE and every other kind as null; both log the
        // same message, and the exception itself is never passed to callback.
        switch (kind) {
            case 0:
                RuntimeHelpers.j(callback, "$callback");
                RuntimeHelpers.j(e, "it");
                TmmsLogger2.debugTagged("RemoteConfigMgr", "Fetch Failed(2).");
                callback.invoke(Boolean.FALSE);
                break;
            default:
                RuntimeHelpers.j(callback, "$callback");
                RuntimeHelpers.j(e, "it");
                TmmsLogger2.debugTagged("RemoteConfigMgr", "Fetch Failed(2).");
                callback.invoke(null);
                break;
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void onSuccess(Object p) {
        switch (kind) {
            case 6:
                RuntimeHelpers.j(callback, "$tmp0");
                callback.invoke(p);
                break;
            default:
                RuntimeHelpers.j(callback, "$tmp0");
                callback.invoke(p);
                break;
        }
    }

    public CallbackAdapter(Callback callback, int kind) {
        this.kind = kind;
        this.callback = callback;
    }
}
