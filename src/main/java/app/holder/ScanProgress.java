package app.holder;

/**
 * Posted by ScanAgent while a manual scan runs: percent done, the app and path being scanned,
 * how many items are scanned out of the total, and the counts found so far (malware, privacy
 * risks, and the PUA part of the malware count).
 */
public final class ScanProgress {
	public final int percent;
	public final String appName;
	public final String path;
	public final int scannedCount;
	public final int totalCount;
	public final int malwareCount;
	public final int privacyCount;
	public final int puaCount;

	public ScanProgress(int percent, String appName, String path, int scannedCount, int totalCount, int malwareCount, int privacyCount, int puaCount) {
		this.percent = percent;
		this.appName = appName;
		this.path = path;
		this.scannedCount = scannedCount;
		this.totalCount = totalCount;
		this.malwareCount = malwareCount;
		this.privacyCount = privacyCount;
		this.puaCount = puaCount;
	}

	@Override
	public String toString() {
		return "ScanProgress{" + percent + "%, " + scannedCount + "/" + totalCount + ", malware=" + malwareCount + ", privacy=" + privacyCount + ", pua=" + puaCount + ", path=" + path + "}";
	}
}
