package app.task;

/**
 * Posted on the event bus when state that the screens show has changed (for example after a
 * remote command was confirmed); whoever collects it refreshes.
 */
public final class UpdateTask {
    public UpdateTask() {
    }

    @Override
    public String toString() {
        return "UpdateTask";
    }
}
