package events;

/**
 * Event posted when the app lock puts a lock view over an app, so that whoever shows the locked
 * state (notification, main screen) updates it.
 */
public final class UpdateTask {
    public UpdateTask() {
    }
}
