/*
 * Wraps a single call to AppLockScreenFingerprintView.show in a coroutine block, carrying the view
 * and the visible flag into each copy that create makes.
 */
package app.applock.lockscreen;

import com.pelsavio.tmmssuite.consumer.parentalControls.lockscreen.AppLockScreenFingerprintView;

import app.coroutine.ActivateEvent;
import functions.SuspendFunction2;
import runtime.UnitValue;
import continuation.Continuation2;
import coroutines.SuspendBlock;

import kotlinx.coroutines.CoroutineScope;

public final class FingerprintCheckJob extends SuspendBlock implements SuspendFunction2 {
    public final AppLockScreenFingerprintView view;
    public final boolean visible;

    public FingerprintCheckJob(AppLockScreenFingerprintView appLockScreenFingerprintView, boolean visible, Continuation2 continuation) {
        super(2, continuation);
        this.view = appLockScreenFingerprintView;
        this.visible = visible;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // invoke makes a copy tied to the given continuation and runs its body at once, so show is
        // called synchronously inside invoke.
        FingerprintCheckJob job = (FingerprintCheckJob) create((CoroutineScope) obj, (Continuation2) obj2);
        UnitValue unit = UnitValue.INSTANCE;
        job.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation) {
        return new FingerprintCheckJob(this.view, this.visible, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failed incoming result is rethrown before the view is touched, so show runs only on
        // success.
        ActivateEvent.throwOnFailure(obj);
        this.view.show(this.visible);
        return UnitValue.INSTANCE;
    }
}
