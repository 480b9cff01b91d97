/*
 * Suspend lambda that saves one ThreatInfo through PrivacyRepository.saveEntry, which records it
 * in mars_record. invoke makes a fresh instance with create and runs invokeSuspend directly,
 * returning Unit; as invokeSuspend makes no suspending call, the lookup, insert and count all
 * finish on the thread that invokes it.
 */
package privacy;

import functions.SuspendFunction2;

import kotlinx.coroutines.CoroutineScope;

import runtime.UnitValue;

import app.coroutine.ActivateEvent;

import coroutine.SuspendLambda;

import continuation.Continuation2;

import debugmenu.CompanionTag;

import app.file.ThreatInfo;

public final class SaveEntryCoroutine extends SuspendLambda implements SuspendFunction2 {
    public final PrivacyRepository this$0;
    public final ThreatInfo $threatInfo;

    public SaveEntryCoroutine(PrivacyRepository privacyRepository, ThreatInfo threatInfo, Continuation2 continuation) {
        super(2, continuation);
        this.this$0 = privacyRepository;
        this.$threatInfo = threatInfo;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation) {
        // Copies the captured repository and ThreatInfo into a new instance tied to the given
        // continuation; the first argument is ignored.
        return new SaveEntryCoroutine(this.this$0, this.$threatInfo, continuation);
    }

    @Override // functions.SuspendFunction2
    public final Object invoke(Object scope, Object continuation) {
        SaveEntryCoroutine coroutine = (SaveEntryCoroutine) create((CoroutineScope) scope, (Continuation2) continuation);
        UnitValue unit = UnitValue.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ActivateEvent.throwOnFailure(result);
        CompanionTag companion = PrivacyRepository.Companion;
        this.this$0.saveEntry(this.$threatInfo);
        return UnitValue.INSTANCE;
    }
}
