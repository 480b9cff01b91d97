/*
 * Suspend lambda that deletes the mars_record rows for one package name through
 * PrivacyRepository.deleteByPackageName. invoke builds a fresh instance with create and runs
 * invokeSuspend directly, returning Unit; since invokeSuspend makes no suspending call, the delete
 * runs to completion on the thread that invokes it.
 */
package privacy;

import functions.SuspendFunction2;

import kotlinx.coroutines.CoroutineScope;

import runtime.UnitValue;

import app.coroutine.ActivateEvent;

import coroutine.SuspendLambda;

import continuation.Continuation2;

import debugmenu.CompanionTag;

public final class DeletePackageCoroutine extends SuspendLambda implements SuspendFunction2 {
    public final String $packageName;
    public final PrivacyRepository this$0;

    public DeletePackageCoroutine(PrivacyRepository privacyRepository, String packageName, Continuation2 continuation) {
        super(2, continuation);
        this.this$0 = privacyRepository;
        this.$packageName = packageName;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation) {
        // Copies the captured repository and package name into a new instance bound to the given
        // continuation; the first argument is not used.
        return new DeletePackageCoroutine(this.this$0, this.$packageName, continuation);
    }

    @Override // functions.SuspendFunction2
    public final Object invoke(Object scope, Object continuation) {
        DeletePackageCoroutine coroutine = (DeletePackageCoroutine) create((CoroutineScope) scope, (Continuation2) continuation);
        UnitValue unit = UnitValue.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ActivateEvent.throwOnFailure(result);
        CompanionTag companion = PrivacyRepository.Companion;
        this.this$0.deleteByPackageName(this.$packageName);
        return UnitValue.INSTANCE;
    }
}
