package result;

import kotlin.ResultKt;

/**
 * Checks the value a coroutine resumed with: a failed kotlin.Result is thrown again, any other
 * value passes.
 */
public final class ResultUtils {

    private ResultUtils() {
    }

    public static void throwOnFailure(Object obj) {
        ResultKt.throwOnFailure(obj);
    }
}
