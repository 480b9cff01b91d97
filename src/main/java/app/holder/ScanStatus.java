package app.holder;

/**
 * Posted by ScanAgent when a scan's state changes (status: 1 started, 2 and 3 ended, and the
 * other codes the screens map), with the scanned count and the counts found (malware, privacy
 * risks, and the PUA part of the malware count).
 */
public final class ScanStatus {
	public final int status;
	public final int scannedCount;
	public final int malwareCount;
	public final int privacyCount;
	public final int puaCount;

	public ScanStatus(int status, int scannedCount, int malwareCount, int privacyCount, int puaCount) {
		this.status = status;
		this.scannedCount = scannedCount;
		this.malwareCount = malwareCount;
		this.privacyCount = privacyCount;
		this.puaCount = puaCount;
	}

	@Override
	public String toString() {
		return "ScanStatus{status=" + status + ", scanned=" + scannedCount + ", malware=" + malwareCount + ", privacy=" + privacyCount + ", pua=" + puaCount + "}";
	}
}
