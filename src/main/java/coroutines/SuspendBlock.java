package coroutines;

import continuation.Continuation2;

/**
 * A coroutine body of the app lock's fingerprint steps; the same restartable body as the program's
 * other coroutine steps (coroutine.SuspendLambda).
 */
public abstract class SuspendBlock extends coroutine.SuspendLambda {

    protected SuspendBlock(int arity, Continuation2 completion) {
        super(arity, completion);
    }

    protected SuspendBlock(int arity) {
        super(arity);
    }
}
