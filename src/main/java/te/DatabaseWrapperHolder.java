package te;

/**
 * Holds the wrapper of an open framework database (kind 11: the open helper's reference), so the
 * same wrapper is handed out for the same database.
 */
public final class DatabaseWrapperHolder {
    public Object a;
    public final int kind;

    public DatabaseWrapperHolder(Object a, int kind) {
        this.a = a;
        this.kind = kind;
    }
}
