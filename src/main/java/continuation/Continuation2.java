package continuation;

import kotlin.Result;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

/**
 * A continuation of this program's coroutine steps: a kotlin Continuation, so that the steps
 * written against it run inside kotlinx coroutines (launch, withContext) and resume whatever
 * waits for them.
 */
public interface Continuation2<T> extends Continuation<T> {

	/** The continuation itself, or one that passes everything on to it. */
	@SuppressWarnings("unchecked")
	static <T> Continuation2<T> of(Continuation<? super T> continuation) {
		if (continuation == null) {
			return null;
		}
		if (continuation instanceof Continuation2) {
			return (Continuation2<T>) continuation;
		}
		return new Continuation2<T>() {
			@Override
			public CoroutineContext getContext() {
				return continuation.getContext();
			}

			@Override
			public void resumeWith(Object result) {
				((Continuation<Object>) continuation).resumeWith(result);
			}

			@Override
			public String toString() {
				return continuation.toString();
			}
		};
	}
}
