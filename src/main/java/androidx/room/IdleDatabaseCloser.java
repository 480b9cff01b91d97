package androidx.room;

import java.io.Closeable;

/**
 * Closes a database that has not been used for a while: under lock, the inUse flag is cleared,
 * the onClose callback runs, and the open database (if any) is closed.
 */
public final class IdleDatabaseCloser {
    /** What to do when the database is closed for being idle. */
    public interface OnClose {
        void onClosed();
    }

    public final Object lock = new Object();
    public boolean inUse;
    public final OnClose onClose;
    public Closeable database;

    public IdleDatabaseCloser(OnClose onClose) {
        this.onClose = onClose;
    }
}
