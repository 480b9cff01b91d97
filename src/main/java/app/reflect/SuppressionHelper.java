/*
 * Attaches a suppressed exception to its cause through the reflected Throwable.addSuppressed, and
 * does nothing when that method was not found. createFactory returns a new DefaultFactory on each
 * call.
 */
package app.reflect;

import app.factory.BaseFactory;
import app.factory.DefaultFactory;

import com.google.gson.internal.bind.RuntimeHelpers;

import java.lang.reflect.Method;

public class SuppressionHelper {
    public void addSuppressed(Throwable cause, Throwable exception) {
        try {
            RuntimeHelpers.j(cause, "cause");
            RuntimeHelpers.j(exception, "exception");
            final Method method = ThrowableMethods.addSuppressedMethod;
            // Null when Throwable has no addSuppressed(Throwable) method, in which case the
            // exception is simply not recorded.
            if (method != null) {
                method.invoke(cause, exception);
            }
        } catch (Throwable thrown) {
            // Reflection failures such as InvocationTargetException are rethrown as they are, not
            // wrapped in an unchecked exception.
            throw sneakyThrow(thrown);
        }
    }

    public BaseFactory createFactory() {
        return new DefaultFactory();
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
