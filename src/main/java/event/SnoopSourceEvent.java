package event;

/**
 * Posted when a remote lock starts, with what started it (portal, uninstall protection or SIM
 * watch), so that the intruder photos taken during the lock carry their source.
 */
public final class SnoopSourceEvent {
	public final boolean fromPortal;
	public final boolean fromUninstall;
	public final boolean fromSim;

	public SnoopSourceEvent(boolean fromPortal, boolean fromUninstall, boolean fromSim) {
		this.fromPortal = fromPortal;
		this.fromUninstall = fromUninstall;
		this.fromSim = fromSim;
	}
}
