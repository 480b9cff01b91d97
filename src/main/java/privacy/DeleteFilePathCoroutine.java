/*
 * Suspend lambda that deletes the mars_record rows for one file path through
 * PrivacyRepository.deleteByFilePath. invoke builds a fresh instance with create and runs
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

public final class DeleteFilePathCoroutine extends SuspendLambda implements SuspendFunction2 {
    public final String $filePath;
    public final PrivacyRepository this$0;

    public DeleteFilePathCoroutine(PrivacyRepository privacyRepository, String filePath, Continuation2 continuation) {
        super(2, continuation);
        this.this$0 = privacyRepository;
        this.$filePath = filePath;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation) {
        // Copies the captured repository and file path into a new instance bound to the given
        // continuation; the first argument is not used.
        return new DeleteFilePathCoroutine(this.this$0, this.$filePath, continuation);
    }

    @Override // functions.SuspendFunction2
    public final Object invoke(Object scope, Object continuation) {
        DeleteFilePathCoroutine coroutine = (DeleteFilePathCoroutine) create((CoroutineScope) scope, (Continuation2) continuation);
        UnitValue unit = UnitValue.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ActivateEvent.throwOnFailure(result);
        CompanionTag companion = PrivacyRepository.Companion;
        this.this$0.deleteByFilePath(this.$filePath);
        return UnitValue.INSTANCE;
    }
}
