package coroutine;

import continuation.Continuation2;
import kotlin.coroutines.Continuation;

/**
 * Base of the program's coroutine bodies: a kotlin SuspendLambda (a restartable state machine
 * whose invokeSuspend runs the next step), whose copies are made by create(..., Continuation2).
 * Kotlin's own create calls are passed on to that form.
 */
public abstract class SuspendLambda extends kotlin.coroutines.jvm.internal.SuspendLambda implements Continuation2<Object> {

	protected SuspendLambda(int arity, Continuation2 completion) {
		super(arity, completion);
	}

	protected SuspendLambda(int arity) {
		super(arity);
	}

	/** A fresh copy of this body bound to value, which reports to completion. */
	public Continuation2 create(Object value, Continuation2<?> completion) {
		throw new UnsupportedOperationException("create(Any?;Continuation) has not been overridden");
	}

	/** A fresh copy of this body with no argument, which reports to completion. */
	public Continuation2 create(Continuation2<?> completion) {
		throw new UnsupportedOperationException("create(Continuation) has not been overridden");
	}

	@Override
	@SuppressWarnings({"unchecked", "rawtypes"})
	public Continuation create(Object value, Continuation completion) {
		return (Continuation) create(value, (Continuation2<?>) Continuation2.of((Continuation) completion));
	}

	@Override
	@SuppressWarnings({"unchecked", "rawtypes"})
	public Continuation create(Continuation completion) {
		return (Continuation) create((Continuation2<?>) Continuation2.of((Continuation) completion));
	}
}
