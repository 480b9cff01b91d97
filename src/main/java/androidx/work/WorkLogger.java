package androidx.work;

import android.util.Log;

/**
 * Log helpers of the network jobs: they join a message from parts, write it to the log under the
 * job's tag, and for server errors hand back the numeric error code.
 */
public final class WorkLogger {
    private WorkLogger() {
    }

    public static StringBuilder concat(Object... parts) {
        StringBuilder builder = new StringBuilder();
        for (Object part : parts) {
            builder.append(part);
        }
        return builder;
    }

    /**
     * Appends the last part to the message and logs it at debug level.
     */
    public static String appendAndLog(StringBuilder builder, Object last, String tag) {
        builder.append(last);
        String message = builder.toString();
        Log.d(tag, message);
        return message;
    }

    /**
     * Logs a server error (message, then the server's error text) and returns its code.
     */
    public static int logErrorCode(String message, String responseError, String tag, int code) {
        Log.e(tag, message + responseError);
        return code;
    }

    public static int logError(StringBuilder message, String responseError, String tag, int code) {
        return logErrorCode(message.toString(), responseError, tag, code);
    }

    /** The same, for a response code given as text (a code that is not a number gives -1). */
    public static int logErrorCode(String message, String responseError, String tag, String code) {
        return logErrorCode(message, responseError, tag, parseCode(code));
    }

    public static int logError(StringBuilder message, String responseError, String tag, String code) {
        return logErrorCode(message.toString(), responseError, tag, parseCode(code));
    }

    private static int parseCode(String code) {
        try {
            return Integer.parseInt(code == null ? "" : code.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
