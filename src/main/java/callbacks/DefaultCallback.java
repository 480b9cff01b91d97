package callbacks;

/**
 * A callback chosen by kind; kind 22 is the application's global hook (hooks.GlobalHooks): it
 * logs what is handed to it under the program's tag.
 */
public final class DefaultCallback {
    public final int kind;

    public DefaultCallback(int kind) {
        this.kind = kind;
    }

    public void invoke(Object value) {
        app.core2.AppLogger.debugTagged("DefaultCallback", "callback " + kind + ": " + value);
    }
}
