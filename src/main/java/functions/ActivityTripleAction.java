package functions;

import kotlin.jvm.functions.Function3;

/**
 * An action on an activity with two more arguments (for a permission page: the activity, what
 * to run once the permission is asked, what to run when asking fails): invoke(a, b, c). It is a
 * kotlin function, so Kotlin lambdas of three arguments can stand for it.
 */
public interface ActivityTripleAction<A, B, C, R> extends Function3<A, B, C, R> {
}
