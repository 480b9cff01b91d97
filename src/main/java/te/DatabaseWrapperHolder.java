package te;

/**
 * Holds the wrapper of an open framework database (kind 11: the open helper's reference), so the
 * same wrapper is handed out for the same database.
 */
public final class DatabaseWrapperHolder {
    public Object wrapper;
    public final int kind;

    public DatabaseWrapperHolder(Object wrapper, int kind) {
        this.wrapper = wrapper;
        this.kind = kind;
    }
}
