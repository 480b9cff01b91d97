package app.tasks;

/** Hears that a step of a chain of tasks failed. */
public interface FailureListener {
    void onError(Exception ex);
}
