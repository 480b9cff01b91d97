/*
 * Lowers by one the cached privacy-risk count picked by the step given at construction: 1 picks
 * the low count, 2 the medium and 3 the high, while any other value changes nothing.
 */
package app.scan3;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class CounterDecrementTask extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Selects the counter to decrement; create copies it into each fresh instance.
     */
    public final int step;

    @Override
    public final Object invoke(Object scope, Object completion) {
        // Runs a fresh copy at once and returns Unit, discarding the body's result.
        CounterDecrementTask task = (CounterDecrementTask) create((CoroutineScope) scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        task.invokeSuspend(unit);
        return unit;
    }

    public CounterDecrementTask(int n, Continuation continuation) {
        super(2, continuation);
        step = n;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new CounterDecrementTask(step, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        int step = this.step;
        if (step != 1) {
            if (step != 2) {
                if (step == 3) {
                    // The count is read and written back by two separate calls.
                    ScanStats.setHighPrivacyRiskCount(ScanStats.getHighPrivacyRiskCount() - 1);
                }
            } else {
                ScanStats.setMediumPrivacyRiskCount(ScanStats.getMediumPrivacyRiskCount() - 1);
            }
        } else {
            ScanStats.setLowPrivacyRiskCount(ScanStats.getLowPrivacyRiskCount() - 1);
        }
        return Unit.INSTANCE;
    }
}
