/*
 * Runs as a coroutine body when biometric authentication fails: it logs the failure and, if a
 * message was captured, passes that message and the holding activity to
 * AccountUtils.handleUnlockFailure. The create method copies the captured message and activity
 * into a fresh instance bound to a new continuation. invoke builds such a copy and runs its
 * invokeSuspend at once, so each invocation works on its own instance and returns the unit value.
 */
package app.applock.lockscreen;

import com.pelsavio.tmmssuite.consumer.parentalControls.lockscreen.BiometricHoldingActivity;

import kotlinx.coroutines.CoroutineScope;

import app.common2.AccountUtils;
import continuation.Continuation2;
import app.coroutine.ActivateEvent;
import app.core2.TmmsLogger2;
import functions.SuspendFunction2;
import coroutine.SuspendLambda;
import runtime.UnitValue;

public final class BiometricFailureAction extends SuspendLambda implements SuspendFunction2 {

    public final String message;

    public final BiometricHoldingActivity activity;

    public BiometricFailureAction(String str, BiometricHoldingActivity biometricHoldingActivity, Continuation2 continuation2) {
        super(2, continuation2);
        this.message = str;
        this.activity = biometricHoldingActivity;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation2) {
        return new BiometricFailureAction(this.message, this.activity, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        BiometricFailureAction failureAction = (BiometricFailureAction) create((CoroutineScope) obj, (Continuation2) obj2);
        UnitValue unitValue = UnitValue.INSTANCE;
        failureAction.invokeSuspend(unitValue);
        return unitValue;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ActivateEvent.throwOnFailure(obj);
        TmmsLogger2.errorTagged("Biometric", "Authentication Failed");
        String str = this.message;
        // A null message skips the failure handling entirely, so only the log line is written.
        if (str != null) {
            AccountUtils.handleUnlockFailure(this.activity, str);
        }
        return UnitValue.INSTANCE;
    }
}
