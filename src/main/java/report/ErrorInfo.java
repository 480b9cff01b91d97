package report;

/**
 * One exception of a crash report: its type, the message, the stack frames, the exception that
 * caused it (or null) and how many causes were cut off past the depth limit.
 */
public abstract class ErrorInfo {

    public abstract String getType();

    public abstract String getReason();

    public abstract ItemList getFrames();

    public abstract ErrorInfo getCausedBy();

    public abstract int getOverflowCount();
}
