/*
 * Holds the suspended state of an UpdatePatternManager.awaitUpdate call. On resume, invokeSuspend
 * stores the result and calls awaitUpdate again with this same object, so the call continues from
 * its saved label.
 */
package app.scan2;

import com.pelsavio.mars.marssdk.scan.ScanEngine;

import continuation.Continuation2;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ScanContinuation extends ContinuationImpl {
    public Object result;
    public final UpdatePatternManager manager;
    public int label;
    public UpdatePatternManager scanner;
    public ScanEngine engine;
    public long startTime;

    public ScanContinuation(UpdatePatternManager updatePatternManager, Continuation2 continuation) {
        super((kotlin.coroutines.Continuation) continuation);
        this.manager = updatePatternManager;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit marks label as a resumption, not a fresh call, while keeping its
        // lower bits.
        this.label |= Integer.MIN_VALUE;
        return this.manager.awaitUpdate(this);
    }
}
