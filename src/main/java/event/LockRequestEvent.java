package event;

/**
 * Asks lost-device protection to lock the device, saying what asked (portal, uninstall
 * protection, SIM watch) and how: without the uninstall lock, or silently (no sound or prompt).
 */
public final class LockRequestEvent {
	public final boolean fromPortal;
	public final boolean fromUninstall;
	public final boolean fromSim;
	public final boolean skipUninstallLock;
	public final boolean silentLock;

	public LockRequestEvent(boolean fromPortal, boolean fromUninstall, boolean fromSim,
			boolean skipUninstallLock, boolean silentLock) {
		this.fromPortal = fromPortal;
		this.fromUninstall = fromUninstall;
		this.fromSim = fromSim;
		this.skipUninstallLock = skipUninstallLock;
		this.silentLock = silentLock;
	}
}
