/*
 * Counts the scan history records of the last 30 days whose scanMode is 1, either for one risk
 * type or for all of them. Integer.MIN_VALUE as the type means no type filter. A failed load
 * counts as an empty list, so the result is 0, not an error.
 */
package app.scan3;

import app.scan.entry.ScanRecord;
import app.shield.NetworkUtils;

import java.util.Iterator;
import java.util.List;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.EmptyList;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class RecentCountTask extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Risk type passed to the repository; Integer.MIN_VALUE selects the unfiltered query instead.
     */
    public final int type;

    @Override
    public final Object invoke(Object scope, Object completion) {
        // Unlike the Unit-returning tasks, this returns the body's boxed count to the caller.
        return ((RecentCountTask) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        int type = this.type;
        List list;
        // Records of the last 30 days
        try {
            if (type != Integer.MIN_VALUE) {
                // 2592000000 ms is 30 × 24 × 3600 × 1000, so the cutoff is exactly 30 days before
                // the current time.
                list = NetworkUtils.getScanHistoryRepository().loadRiskHistorySince(type, System.currentTimeMillis() - 2592000000L);
            } else {
                list = NetworkUtils.getScanHistoryRepository().loadHistorySince(System.currentTimeMillis() - 2592000000L);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            list = null;
        }
        int count = 0;
        // A null list from a failed load is replaced by the empty list, so the loop simply runs
        // zero times.
        for (Iterator iterator = (list == null ? EmptyList.INSTANCE : list).iterator(); iterator.hasNext();) {
            ScanRecord record = (ScanRecord) iterator.next();
            if (record.scanMode == 1) {
                count++;
            }
        }
        return new Integer(count);
    }

    public RecentCountTask(int n, Continuation continuation) {
        super(2, continuation);
        type = n;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new RecentCountTask(type, continuation);
    }
}
