package entity;

/** One risk found while pay guard guarded an app: when, and its description. */
public final class ScanEventItem {
    public final long time;
    public final String name;

    public ScanEventItem(long time, String name) {
        this.time = time;
        this.name = name;
    }
}
