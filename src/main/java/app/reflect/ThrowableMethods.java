/*
 * Looks up Throwable's public addSuppressed method once, when the class is initialized, so callers
 * can invoke it reflectively. The scan checks each method for the name "addSuppressed" and exactly
 * one parameter of type Throwable. It keeps the first match.
 */
package app.reflect;

import com.google.gson.internal.bind.RuntimeHelpers;

import java.lang.reflect.Method;

public abstract class ThrowableMethods {
    public static final Method addSuppressedMethod;

    static {
        final Method[] throwableMethods = Throwable.class.getMethods();
        RuntimeHelpers.i(
            throwableMethods,
            "throwableMethods"
        );
        final int length = throwableMethods.length;
        int i = 0;
        Method method = null;
        while (i < length) {
            Method it = throwableMethods[i];
            // Matching the parameter type as well as the name rules out any other method that
            // happens to be called addSuppressed.
            if ((RuntimeHelpers.b(it.getName(), "addSuppressed")) && it.getParameterTypes().length == 1 && (RuntimeHelpers.b(
                    it.getParameterTypes()[0],
                    Throwable.class
                ))) {
                method = it;
                break;
            }
            i++;
        }
        // Stays null when no method matched; SuppressionHelper checks for this before invoking.
        addSuppressedMethod = method;

        int j = 0;
        final int suppressedLen = throwableMethods.length;
        while (j < suppressedLen) {
            Method it = throwableMethods[j];
            if (RuntimeHelpers.b(it.getName(), "getSuppressed")) {
                break;
            }
            j++;
        }
    }
}
