package debugmenu;

/**
 * Posted on the event bus by the debug menu's "fetch remote config" action; the handler fetches
 * the remote config again and, half a second later, refreshes the debug menu.
 */
public final class ConfigFetchEvent {
	@Override
	public String toString() {
		return "ConfigFetchEvent";
	}
}
