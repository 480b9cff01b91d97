/*
 * Coroutine body that calls the stored two-argument block once with Boolean.FALSE and the stored
 * id, and prints and swallows anything it throws. invoke uses create to carry block and id over to
 * a fresh instance bound to the given continuation, then runs its invokeSuspend at once. Every
 * path returns UnitValue.INSTANCE.
 */
package app.coroutine;

import kotlinx.coroutines.CoroutineScope;

import runtime.UnitValue;

import functions.SuspendFunction2;

import continuation.Continuation2;

import coroutine.SuspendLambda;

public final class CallbackWithId extends SuspendLambda implements SuspendFunction2
{
    public final SuspendFunction2 block;
    /**
     * Passed to the block as the second argument, boxed as an Integer. BillingBase passes 0 with
     * TRUE in that same slot.
     */
    public final int id;
    
    public CallbackWithId(final SuspendFunction2 block, final int id, final Continuation2 continuation2) {
        super(2, continuation2);
        this.block = block;
        this.id = id;
    }
    
    @Override
    public final Object invoke(final Object o, final Object o2) {
        ((CallbackWithId)this.create((CoroutineScope)o, (Continuation2)o2)).invokeSuspend(UnitValue.INSTANCE);
        return UnitValue.INSTANCE;
    }
    
    @Override
    public final Continuation2 create(final Object o, final Continuation2 continuation2) {
        return new CallbackWithId(this.block, this.id, continuation2);
    }
    
    @Override
    public final Object invokeSuspend(final Object o) {
        ActivateEvent.throwOnFailure(o);
        try {
            this.block.invoke(Boolean.FALSE, new Integer(this.id));
        }
        catch (Throwable t) {
            t.printStackTrace();
        }
        return UnitValue.INSTANCE;
    }
}
