package crash;

/**
 * Turns a throwable's stack trace into the one kept in a crash record, e.g. trimmed to a maximum
 * depth or with repeated frames folded.
 */
public interface StackTraceConverter {
    StackTraceElement[] convert(StackTraceElement[] stackTrace);
}
