package debugmenu;

/**
 * Posted on the event bus when a remote config value was changed or reset in the debug menu, so
 * the debug views redraw their lists.
 */
public final class RemoteConfigEvent {
    public RemoteConfigEvent() {
    }
}
