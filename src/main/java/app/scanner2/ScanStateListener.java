package app.scanner2;

/**
 * The host of the scan settings page (ThreatScannerMain): when a setting changes the scan state,
 * the page finds its status fragment through this host and refreshes it.
 */
public interface ScanStateListener {
}
