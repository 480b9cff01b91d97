package com.pelsavio.mars.marssdk.scan;

/**
 * Callbacks the scan engine makes while it runs: a finished background task, a scan result that
 * is reported without being asked for (queued scans), and a newly installed pattern.
 */
public interface OnScanEventsListener {
	void onPTaskDone(PTaskResult result);

	void onReportResult(ScanResult result);

	void onPatternUpdated(String patternVersion);
}
