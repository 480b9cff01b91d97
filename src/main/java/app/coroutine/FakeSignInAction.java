/*
 * Coroutine body bound to one BillingSetLicenseFailedEvent. It checks the resume value with
 * ActivateEvent.throwOnFailure, calls getOrderId on the event and returns UnitValue.INSTANCE.
 */
package app.coroutine;

import com.pelsavio.tmmssuite.service.BillingSetLicenseFailedEvent;

import kotlinx.coroutines.CoroutineScope;

import runtime.UnitValue;

import functions.SuspendFunction2;

import continuation.Continuation2;

import coroutine.SuspendLambda;

public final class FakeSignInAction extends SuspendLambda implements SuspendFunction2
{
    public final BillingSetLicenseFailedEvent event;
    
    public FakeSignInAction(final BillingSetLicenseFailedEvent event, final Continuation2 continuation2) {
        super(2, continuation2);
        this.event = event;
    }
    
    /**
     * create copies the event into a fresh instance bound to the given continuation, and that copy
     * runs synchronously.
     */
    @Override
    public final Object invoke(final Object o, final Object o2) {
        ((FakeSignInAction)this.create((CoroutineScope)o, (Continuation2)o2)).invokeSuspend(UnitValue.INSTANCE);
        return UnitValue.INSTANCE;
    }
    
    @Override
    public final Continuation2 create(final Object o, final Continuation2 continuation2) {
        return new FakeSignInAction(this.event, continuation2);
    }
    
    @Override
    public final Object invokeSuspend(final Object o) {
        ActivateEvent.throwOnFailure(o);
        // A null event fails here with NullPointerException, and nothing in this class catches it.
        this.event.getOrderId();
        return UnitValue.INSTANCE;
    }
}
