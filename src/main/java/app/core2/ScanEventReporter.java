package app.core2;

/** Receives the scan events to report: the scan type, the provider and the engine type. */
public interface ScanEventReporter {
	void reportScanEvent(int scanType, String providerType, String seType);
}
