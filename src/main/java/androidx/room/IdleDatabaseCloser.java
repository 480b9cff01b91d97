package androidx.room;

import java.io.Closeable;

/**
 * Closes a database that has not been used for a while: under lock n, the in-use flag g is
 * cleared, the close callback i runs, and the open database h (if any) is closed.
 */
public final class IdleDatabaseCloser {
    /** What to do when the database is closed for being idle. */
    public interface OnClose {
        void d();
    }

    public final Object n = new Object();
    public boolean g;
    public final OnClose i;
    public Closeable h;

    public IdleDatabaseCloser(OnClose onClose) {
        this.i = onClose;
    }
}
