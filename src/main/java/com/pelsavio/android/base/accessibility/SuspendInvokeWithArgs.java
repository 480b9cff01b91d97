/*
 * Coroutine body that, when run, calls the stored Callback with the stored String array and
 * completes with unit. invoke(scope, continuation) builds a fresh copy through create, bound to
 * the given continuation, and immediately runs that copy's invokeSuspend with unit. The callback
 * therefore runs synchronously on the caller's thread, and invoke never suspends.
 */
package com.pelsavio.android.base.accessibility;

import app.coroutine.ActivateEvent;

import continuation.Continuation2;

import functions.Callback;
import functions.SuspendFunction2;

import kotlinx.coroutines.CoroutineScope;

import coroutine.SuspendLambda;

import runtime.UnitValue;

public final class SuspendInvokeWithArgs extends SuspendLambda implements SuspendFunction2 {
    public final Callback callback;
    public final String[] arguments;

    @Override
    public final Object invoke(Object o, Object o2) {
        final SuspendInvokeWithArgs sim = (SuspendInvokeWithArgs) create((CoroutineScope) o, (Continuation2) o2);
        UnitValue unit = UnitValue.INSTANCE;
        sim.invokeSuspend(unit);

        return unit;
    }

    public SuspendInvokeWithArgs(final Callback callback, final String[] arguments, final Continuation2 continuation2) {
        // Arity 2 matches the two-argument invoke of SuspendFunction2.
        super(2, continuation2);
        this.callback = callback;
        this.arguments = arguments;
    }

    @Override
    public final Continuation2 create(final Object o, final Continuation2 continuation2) {
        // Copies share the same callback and array; only the continuation differs.
        return new SuspendInvokeWithArgs(this.callback, this.arguments, continuation2);
    }

    @Override
    public final Object invokeSuspend(Object object) {
        ActivateEvent.throwOnFailure(object);
        this.callback.invoke(this.arguments);
        return UnitValue.INSTANCE;
    }
}
