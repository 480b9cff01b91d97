package com.pelsavio.tmmssuite.sso;

import android.content.Context;

import androidx.work.CoroutineWorker;
import androidx.work.WorkerParameters;
import androidx.work.r_2;
import androidx.work.s_2;

import auth.SsoAuthManager;

import app.core2.TmmsLogger2;

import tokens.RefreshReason;

public final class TokenRefreshWorker extends CoroutineWorker {
    @Override
    public r_2 a() {
        TmmsLogger2.errorTagged("TokenRefreshWorker", "access token refresh started, current expired at: " + SsoAuthManager.loadAuthState().getExpiryTime());
        SsoAuthManager.loadAuthState().refreshRequired = true;
        SsoAuthManager.refreshTokenIfNeeded(null, RefreshReason.TOKEN_EXPIRED);
        r_2 result = s_2.a();
        return result;
    }

    public TokenRefreshWorker(Context context, WorkerParameters params) {
        super(context, params);
    }
}
