package app.holder;

/** A file that appeared on the device's storage: its path and size in bytes (to be scanned). */
public final class HolderData {
    public final String path;
    public final long size;

    public HolderData(String path, long size) {
        this.path = path;
        this.size = size;
    }
}
