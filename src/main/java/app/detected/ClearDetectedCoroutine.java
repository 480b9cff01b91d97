/*
 * Coroutine body that clears every row through the owner's dao, cast to NotificationHistoryDao.
 * invoke builds a fresh copy bound to the same owner and runs invokeSuspend at once, which
 * finishes without suspending.
 */
package app.detected;

import android.database.sqlite.SQLiteException;

import app.coroutine.ActivateEvent;
import app.notification.db.NotificationHistoryDao;

import continuation.Continuation2;

import coroutine.SuspendLambda;

import debugmenu.CompanionTag;

import functions.SuspendFunction2;

import kotlinx.coroutines.CoroutineScope;

import runtime.UnitValue;

public final class ClearDetectedCoroutine extends SuspendLambda implements SuspendFunction2 {
    public final ReferralFlags owner;

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((ClearDetectedCoroutine) create((CoroutineScope) scope, (Continuation2) completion)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // The incoming result goes to throwOnFailure before any delete is attempted.
        ActivateEvent.throwOnFailure(result);
        CompanionTag companionTag = ReferralFlags.Companion;
        ReferralFlags referralFlags = this.owner;
        referralFlags.getClass();
        try {
            ((NotificationHistoryDao) referralFlags.dao)
                    .deleteAll();
        } catch (SQLiteException | IllegalStateException e) {
            e.printStackTrace();
        }
        return UnitValue.INSTANCE;
    }

    public ClearDetectedCoroutine(ReferralFlags referralFlags, Continuation2 completion) {
        super(2, completion);
        this.owner = referralFlags;
    }

    @Override
    public final Continuation2 create(Object value, Continuation2 completion) {
        return new ClearDetectedCoroutine(this.owner, completion);
    }
}
