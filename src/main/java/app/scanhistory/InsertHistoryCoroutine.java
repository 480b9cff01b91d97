/*
 * Runs as a two-argument suspend lambda that writes one ScanRecord through
 * ScanHistoryDaoImpl.insertHistory, which wraps the insert in its own Room transaction, and
 * completes with UnitValue. create copies the repository and the record into a fresh instance for
 * each continuation.
 */
package app.scanhistory;

import continuation.Continuation2;
import app.coroutine.ActivateEvent;
import functions.SuspendFunction2;
import app.scan.entry.ScanRecord;
import coroutine.SuspendLambda;
import runtime.UnitValue;

import kotlinx.coroutines.CoroutineScope;

public final class InsertHistoryCoroutine extends SuspendLambda implements SuspendFunction2 {
    public final ScanHistoryRepository repository;
    public final ScanRecord history;

    public InsertHistoryCoroutine(ScanHistoryRepository scanHistoryRepository, ScanRecord scanRecord, Continuation2 continuation) {
        super(2, continuation);
        this.repository = scanHistoryRepository;
        this.history = scanRecord;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation) {
        return new InsertHistoryCoroutine(this.repository, this.history, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((InsertHistoryCoroutine) create((CoroutineScope) coroutineScope, (Continuation2) continuation)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ActivateEvent.throwOnFailure(obj);
        // Runs synchronously on the calling thread; an exception from the insertion adapter
        // propagates out of invokeSuspend after the transaction has rolled back.
        this.repository.dao.insertHistory(this.history);
        return UnitValue.INSTANCE;
    }
}
