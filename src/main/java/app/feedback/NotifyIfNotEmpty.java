/*
 * Tells a callback whether a list has any items, as a coroutine body: it passes true for a
 * non-empty list and false for a null or empty one. invoke builds a fresh copy through create,
 * with the same callback and list, and runs it at once, returning Unit.
 */
package app.feedback;

import continuation.Continuation2;

import functions.Callback;
import functions.SuspendFunction2;

import java.util.Collection;
import java.util.List;

import kotlinx.coroutines.CoroutineScope;

import coroutine.SuspendLambda;

import app.coroutine.ActivateEvent;

import runtime.UnitValue;

public final class NotifyIfNotEmpty extends SuspendLambda implements SuspendFunction2 {
    @Override
    public final Object invoke(Object scope, Object continuation) {
        NotifyIfNotEmpty notifyIfNotEmpty = (NotifyIfNotEmpty) create((CoroutineScope) scope, (Continuation2) continuation);
        UnitValue unitValue = UnitValue.INSTANCE;
        notifyIfNotEmpty.invokeSuspend(unitValue);
        return unitValue;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.ResultKt.throwOnFailure(obj);
        Collection collection = this.items;
        // For example, an empty ArrayList and a null list both send Boolean.FALSE, while a list
        // with one element sends Boolean.TRUE.
        this.callback.invoke(Boolean.valueOf(!(collection == null || collection.isEmpty())));
        return UnitValue.INSTANCE;
    }

    public NotifyIfNotEmpty(kotlin.jvm.functions.Function1 callback, List list, Continuation2 continuation) {
        super(2, continuation);
        this.callback = callback;
        this.items = list;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation) {
        return new NotifyIfNotEmpty(this.callback, this.items, continuation);
    }

    public final kotlin.jvm.functions.Function1 callback;
    public final List items;
}
