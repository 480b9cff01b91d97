/*
 * A two-argument suspend lambda that checks fraud and scam reminders through FraudScamReminderMgr,
 * then logs a done message through AppLogger.errorTagged under the DateChangeWorker tag.
 */
package app.lifecycle;

import functions.SuspendFunction2;

import runtime.UnitValue;

import app.coroutine.ActivateEvent;
import app.core2.AppLogger;
import app.icon.FraudScamReminderMgr;

import continuation.Continuation2;

import coroutine.SuspendLambda;

public final class DateChangeTask extends SuspendLambda implements SuspendFunction2 {
    public DateChangeTask(Continuation2 continuation2) {
        super(2, continuation2);
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation2) {
        return new DateChangeTask(continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        UnitValue unitValue = UnitValue.INSTANCE;
        // Runs a fresh instance built on the given continuation and ignores the first argument.
        // The result of invokeSuspend is discarded and Unit is returned.
        new DateChangeTask((Continuation2) obj2).invokeSuspend(unitValue);
        return unitValue;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ActivateEvent.throwOnFailure(obj);
        FraudScamReminderMgr.checkReminders();
        AppLogger.errorTagged("DateChangeWorker", "DateChangeWorker-done");
        return UnitValue.INSTANCE;
    }
}
