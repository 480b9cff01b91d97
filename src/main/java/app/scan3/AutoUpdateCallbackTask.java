/*
 * Coroutine body that tells a callback whether the last automatic update ended by a network
 * failure or a timeout.
 */
package app.scan3;

import app.coroutine.ActivateEvent;
import functions.Callback;
import functions.SuspendFunction2;
import kotlinx.coroutines.CoroutineScope;
import runtime.UnitValue;
import continuation.Continuation2;
import coroutine.SuspendLambda;

public final class AutoUpdateCallbackTask extends SuspendLambda implements SuspendFunction2 {
    public final boolean networkFailed;
    public final boolean timedOut;
    public final Callback callback;


    public AutoUpdateCallbackTask(Callback callback, boolean networkFailed, boolean timedOut, Continuation2 continuation) {
        super(2, continuation);
        this.callback = callback;
        this.networkFailed = networkFailed;
        this.timedOut = timedOut;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation) {
        // Copies the callback and both flags into a fresh instance bound to the new continuation;
        // the scope argument is not used.
        return new AutoUpdateCallbackTask(callback, networkFailed, timedOut, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((AutoUpdateCallbackTask) create((CoroutineScope) obj, (Continuation2) obj2)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        ActivateEvent.throwOnFailure($result);
        // The callback receives true when either flag is set, and false only when both are false.
        callback.invoke(this.networkFailed || this.timedOut);
        return UnitValue.INSTANCE;
    }
}
