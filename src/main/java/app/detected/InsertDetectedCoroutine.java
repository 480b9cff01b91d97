/*
 * Coroutine body that records one detected entry by passing its five stored values to the owner's
 * insertDetected. invoke rebuilds the coroutine through create, which copies every field, so each
 * run inserts the same values.
 */
package app.detected;

import app.coroutine.ActivateEvent;

import continuation.Continuation2;

import coroutine.SuspendLambda;

import debugmenu.CompanionTag;

import functions.SuspendFunction2;

import kotlinx.coroutines.CoroutineScope;

import runtime.UnitValue;

public final class InsertDetectedCoroutine extends SuspendLambda implements SuspendFunction2 {
    public final String detail;
    public final String extra;
    public final int kind;
    public final String source;
    public final String target;
    public final ReferralFlags owner;

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((InsertDetectedCoroutine) create((CoroutineScope) scope, (Continuation2) completion)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ActivateEvent.throwOnFailure(result);
        CompanionTag companionTag = ReferralFlags.Companion;
        // insertDetected takes kind first, then source, target, detail and extra. The constructor
        // takes source, target, kind, detail and extra, so keep both orders in mind when adding
        // fields.
        this.owner.insertDetected(this.kind, this.source, this.target, this.detail, this.extra);
        return UnitValue.INSTANCE;
    }

    public InsertDetectedCoroutine(ReferralFlags referralFlags, String source, String target, int kind, String detail, String extra, Continuation2 completion) {
        super(2, completion);
        this.owner = referralFlags;
        this.source = source;
        this.target = target;
        this.kind = kind;
        this.detail = detail;
        this.extra = extra;
    }

    @Override
    public final Continuation2 create(Object value, Continuation2 completion) {
        // Arguments follow the constructor's order rather than the field order, so kind goes third
        // here.
        return new InsertDetectedCoroutine(this.owner, this.source, this.target, this.kind, this.detail, this.extra, completion);
    }
}
