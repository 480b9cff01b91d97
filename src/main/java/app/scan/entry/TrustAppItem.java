package app.scan.entry;

/**
 * A row of the privacy approved (trusted) list: an app or file the user chose to trust despite
 * its privacy scan result, with what the scan found at that time (leak bits, risk level, the leaks
 * new since the last scan, behaviour bits and virus name). Type 1 is an installed app.
 */
public final class TrustAppItem {
	public final String id;
	public final String packageName;
	/** The same as packageName. */
	public final String pkgName;
	public final String appName;
	public final int versionCode;
	public final String versionName;
	public final String filePath;
	public final String leakBits;
	public final int riskLevel;
	public final String newAddLeakBits;
	public final int newAddLeakLevel;
	public final int fileType;
	public final String behaviorBits;
	public final String virusName;

	public TrustAppItem(String id, String packageName, String appName, int versionCode, String versionName, String filePath,
			String leakBits, int riskLevel, String newAddLeakBits, int newAddLeakLevel, int fileType, String behaviorBits,
			String virusName) {
		this.id = id;
		this.packageName = packageName;
		this.pkgName = packageName;
		this.appName = appName;
		this.versionCode = versionCode;
		this.versionName = versionName;
		this.filePath = filePath;
		this.leakBits = leakBits;
		this.riskLevel = riskLevel;
		this.newAddLeakBits = newAddLeakBits;
		this.newAddLeakLevel = newAddLeakLevel;
		this.fileType = fileType;
		this.behaviorBits = behaviorBits;
		this.virusName = virusName;
	}

	@Override
	public String toString() {
		return "TrustAppItem(id=" + id + ", packageName=" + packageName + ", appName=" + appName + ", versionCode=" + versionCode
				+ ", versionName=" + versionName + ", filePath=" + filePath + ", riskLevel=" + riskLevel + ", type=" + fileType + ")";
	}
}
