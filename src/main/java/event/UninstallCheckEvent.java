package event;

/**
 * Asks whether uninstall protection must lock the device now.
 */
public final class UninstallCheckEvent {
	public final long time = System.currentTimeMillis();
}
