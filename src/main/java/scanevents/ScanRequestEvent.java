package scanevents;

/** Posted to ask for a scan: of one package or APK file (its path), or of the device when packageName is null. */
public final class ScanRequestEvent {
    public final String packageName;
    public final int scanType;

    public ScanRequestEvent(String packageName, int scanType) {
        this.packageName = packageName;
        this.scanType = scanType;
    }
}
