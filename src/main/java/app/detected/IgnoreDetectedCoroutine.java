/*
 * Coroutine body that forwards one packageName to the owner's ignoreDetected. invoke gets a fresh
 * copy through create, keeping owner and packageName, and runs invokeSuspend at once. The body
 * never suspends and yields Unit when it returns normally.
 */
package app.detected;

import app.coroutine.ActivateEvent;

import continuation.Continuation2;

import coroutine.SuspendLambda;

import debugmenu.CompanionTag;

import functions.SuspendFunction2;

import kotlinx.coroutines.CoroutineScope;

import runtime.UnitValue;

public final class IgnoreDetectedCoroutine extends SuspendLambda implements SuspendFunction2 {
    public final String packageName;
    public final ReferralFlags owner;

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((IgnoreDetectedCoroutine) create((CoroutineScope) scope, (Continuation2) completion)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ActivateEvent.throwOnFailure(result);
        CompanionTag companionTag = ReferralFlags.Companion;
        // Exceptions from ignoreDetected are not caught and propagate to the caller of invoke.
        this.owner.ignoreDetected(this.packageName);
        return UnitValue.INSTANCE;
    }

    public IgnoreDetectedCoroutine(ReferralFlags referralFlags, String packageName, Continuation2 completion) {
        super(2, completion);
        this.owner = referralFlags;
        this.packageName = packageName;
    }

    @Override
    public final Continuation2 create(Object value, Continuation2 completion) {
        return new IgnoreDetectedCoroutine(this.owner, this.packageName, completion);
    }
}
