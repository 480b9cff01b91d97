/*
 * Coroutine body that passes a stored token response and exception to the callback registered in
 * AppAuth.accessTokenCallbacks under key. If no callback is registered it does nothing. invoke
 * builds a fresh instance for the given completion and runs it at once.
 */
package app.sso;

import net.openid.appauth.AuthorizationException;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import net.openid.appauth.TokenResponse;
import net.openid.appauth.AuthorizationService.TokenResponseCallback;
import kotlin.ResultKt;
import kotlin.Unit;

public final class TokenSaveContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String key;
    public final TokenResponse tokenResult;
    public final AuthorizationException exception;

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // The callback is looked up when the body runs, not at construction, so it reflects the
        // map's contents at that moment.
        TokenResponseCallback cb = (TokenResponseCallback) AppAuth.accessTokenCallbacks.get(this.key);
        if (cb != null) {
            cb.onTokenRequestCompleted(this.tokenResult, this.exception);
        }

        return Unit.INSTANCE;
    }

    public TokenSaveContinuation(String key, TokenResponse tokenResult, AuthorizationException exception, Continuation completion) {
        super(2, completion);
        this.key = key;
        this.tokenResult = tokenResult;
        this.exception = exception;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        TokenSaveContinuation continuation = new TokenSaveContinuation(this.key, this.tokenResult, this.exception, completion);
        return continuation;
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        // The first argument is ignored; the result is always Unit.INSTANCE once the callback, if
        // any, returns.
        return ((TokenSaveContinuation) this.create(value, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }
}
