package disposables;

/**
 * A handle to work that was started (a scheduled task, a worker, a queue): dispose() cancels what
 * has not run yet and frees what it holds.
 */
public interface Disposable {

	void dispose();
}
