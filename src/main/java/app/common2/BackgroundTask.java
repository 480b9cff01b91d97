package app.common2;

/**
 * Event posted when the device's protection state changes outside the app's screens (the
 * lost-device lock was lifted, the user switched away), so whatever shows that state refreshes.
 * It is posted on the event bus and handed to the background runner alike.
 */
public final class BackgroundTask {
    public BackgroundTask() {
    }
}
