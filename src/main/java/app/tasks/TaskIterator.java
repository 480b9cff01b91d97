package app.tasks;

import java.util.Iterator;

/** Tries the candidates of a chain one after another until one succeeds. */
public interface TaskIterator {
    /** Starts the next candidate of [remaining]; its outcome goes to [listener]. */
    void tryNext(Iterator<?> remaining, CompletionListener listener);
}
