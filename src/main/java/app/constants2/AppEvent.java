/*
 * An event carrying a name; the no-argument form names the app-loaded event.
 */
package app.constants2;

public final class AppEvent {
    public final String eventName;

    public AppEvent() {
        this.eventName = "launcher_app_loaded";
    }

    public AppEvent(String str) {
        this.eventName = str;
    }
}
