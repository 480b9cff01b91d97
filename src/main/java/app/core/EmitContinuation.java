/*
 * Acts as the continuation that TypeFilteringCollector.emit uses when it suspends. It stores the
 * resume value and a state label, and on resume calls emit again with itself so emit can continue
 * where it stopped.
 */
package app.core;

import continuation.Continuation2;

import suspend.ContinuationBase;

public final class EmitContinuation extends ContinuationBase {
    public Object result;
    /**
     * The state label; its sign bit is set on resume by invokeSuspend.
     */
    public int label;

    public EmitContinuation(TypeFilteringCollector typeFilteringCollector, Continuation2 continuation) {
        super(continuation);
        this.emitter = typeFilteringCollector;
    }

    @Override
    public Object invokeSuspend(Object obj) {
        this.result = obj;
        // Flag the continuation as resumed before re-entering emit
        this.label |= Integer.MIN_VALUE;
        return this.emitter.emit(null, this);
    }

    public final TypeFilteringCollector emitter;
}
