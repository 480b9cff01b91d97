package functions;

import kotlin.jvm.functions.Function2;

/**
 * A suspending function of one argument and its continuation (a coroutine body started with a
 * receiver, such as a CoroutineScope): invoke(receiver, continuation) runs it and returns its
 * result, or COROUTINE_SUSPENDED when it waits.
 */
public interface SuspendFunction2 extends Function2<Object, Object, Object> {
}
