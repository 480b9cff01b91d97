/*
 * Runs as a coroutine body after biometric authentication succeeds. It logs, records an unlock
 * event when both names are known, clears the failure counters kept in AccountUtils and closes the
 * holding activity. As in the failure action, create copies the three captured values into a new
 * instance for a given continuation, and invoke runs that copy's invokeSuspend directly and
 * returns the unit value.
 */
package app.applock.lockscreen;

import com.pelsavio.tmmssuite.consumer.parentalControls.lockscreen.BiometricHoldingActivity;
import com.pelsavio.tmmssuite.tracker.ViewFinder;

import kotlinx.coroutines.CoroutineScope;

import app.common2.AccountUtils;
import continuation.Continuation2;
import app.coroutine.ActivateEvent;
import app.core2.TmmsLogger2;
import functions.SuspendFunction2;
import coroutine.SuspendLambda;
import runtime.UnitValue;

public final class BiometricSuccessAction extends SuspendLambda implements SuspendFunction2 {

    public final String sourceName;

    public final String targetName;

    public final BiometricHoldingActivity activity;

    public BiometricSuccessAction(String str, String str2, BiometricHoldingActivity biometricHoldingActivity, Continuation2 continuation2) {
        super(2, continuation2);
        this.sourceName = str;
        this.targetName = str2;
        this.activity = biometricHoldingActivity;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation2) {
        String str2 = this.targetName;
        BiometricHoldingActivity biometricHoldingActivity = this.activity;
        return new BiometricSuccessAction(this.sourceName, str2, biometricHoldingActivity, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        BiometricSuccessAction successAction = (BiometricSuccessAction) create((CoroutineScope) obj, (Continuation2) obj2);
        UnitValue unitValue = UnitValue.INSTANCE;
        successAction.invokeSuspend(unitValue);
        return unitValue;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ActivateEvent.throwOnFailure(obj);
        TmmsLogger2.errorTagged("Biometric", "Authentication Succeeded");
        // Tracking needs both names. If either is null the unlock is not tracked, but the counters
        // are still reset and the activity still finishes.
        if (this.sourceName != null && this.targetName != null) {
            ViewFinder.trackUnlock(true, false, this.sourceName, this.targetName, "finger_p");
        }
        // Both are static fields in AccountUtils, so every other reader of them sees this reset,
        // not only this activity.
        AccountUtils.failedAttempts = 0;
        AccountUtils.lastFailureTime = 0L;
        this.activity.finish();
        return UnitValue.INSTANCE;
    }
}
