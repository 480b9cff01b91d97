package scanevents;

/** Posted with the result of a scan of one package: the threat's name, or null when clean. */
public final class ScanResultEvent {
    public final String packageName;
    public final String virusName;

    public ScanResultEvent(String packageName, String virusName) {
        this.packageName = packageName;
        this.virusName = virusName;
    }

    public boolean isThreat() {
        return virusName != null && !virusName.isEmpty();
    }
}
