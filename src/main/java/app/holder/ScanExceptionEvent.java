package app.holder;

/** Posted on the event bus when scanning an app failed with an exception. */
public final class ScanExceptionEvent {
	public final String packageName;
	public final int versionCode;

	public ScanExceptionEvent(String packageName, int versionCode) {
		this.packageName = packageName;
		this.versionCode = versionCode;
	}

	@Override
	public String toString() {
		return "ScanExceptionEvent(packageName=" + packageName + ", versionCode=" + versionCode + ")";
	}
}
