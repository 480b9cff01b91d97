package app.tasks;

/** Hears how a chain of tasks ended: with a result, or with the failure of its last step. */
public interface CompletionListener {
    void onComplete(Object result);

    void onFailure(Exception ex);
}
