/*
 * Coroutine body that calls the stored two-argument block once with Boolean.TRUE and 0, and prints
 * and swallows anything the block throws. invoke uses create to build a fresh instance bound to
 * the given continuation, then runs its invokeSuspend at once with UnitValue.INSTANCE. Every path
 * returns UnitValue.INSTANCE.
 */
package app.coroutine;

import kotlinx.coroutines.CoroutineScope;

import runtime.UnitValue;

import functions.SuspendFunction2;

import continuation.Continuation2;

import coroutine.SuspendLambda;

public final class BillingBase extends SuspendLambda implements SuspendFunction2
{
    public final SuspendFunction2 block;
    
    public BillingBase(final SuspendFunction2 block, final Continuation2 continuation2) {
        super(2, continuation2);
        this.block = block;
    }
    
    @Override
    public final Object invoke(final Object o, final Object o2) {
        ((BillingBase)this.create((CoroutineScope)o, (Continuation2)o2)).invokeSuspend(UnitValue.INSTANCE);
        return UnitValue.INSTANCE;
    }
    
    @Override
    public final Continuation2 create(final Object o, final Continuation2 continuation2) {
        return new BillingBase(this.block, continuation2);
    }
    
    @Override
    public final Object invokeSuspend(final Object o) {
        ActivateEvent.throwOnFailure(o);
        try {
            // Throwable is caught, so a failing block never reaches the caller or the
            // continuation. Only its stack trace is printed.
            this.block.invoke(Boolean.TRUE, new Integer(0));
        }
        catch (Throwable t) {
            t.printStackTrace();
        }
        return UnitValue.INSTANCE;
    }
}
