/*
 * WorkManager job that loads the stored auth state, logs the current access-token expiry time and
 * asks AppAuth to refresh the token. The refresh callback ignores both its token and error
 * arguments and returns Unit. doWork then returns success whatever the callback received, so this
 * method never reports the work as failed or asks for a retry.
 */
package com.pelsavio.tmmssuite.sso;

import android.content.Context;

import androidx.work.CoroutineWorker;
import androidx.work.WorkerParameters;
import androidx.work.ListenableWorker;

import app.oidc.AuthState;
import app.sso.AppAuth;

import app.core2.TmmsLogger2;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class TokenRefreshWorker extends CoroutineWorker {
    @Override
    public Object doWork(Continuation<? super ListenableWorker.Result> continuation) {
        AuthState state = AppAuth.loadAuthState();
        TmmsLogger2.errorTagged("TokenRefreshWorker", "access token refresh started, current expired at: " + state.getAccessTokenExpirationTime());
        // the access token has expired: the refresh asks the token endpoint for a new one
        AppAuth.refreshTokenIfNeeded(null, (token, error) -> Unit.INSTANCE);
        return ListenableWorker.Result.success();
    }

    /**
     * Two-argument (Context, WorkerParameters) constructor, the signature WorkManager's default
     * factory uses to create workers.
     */
    public TokenRefreshWorker(Context context, WorkerParameters params) {
        super(context, params);
    }
}
