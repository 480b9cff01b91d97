package app.net;

/**
 * A byte string kept in segments: {@link #segments} holds the pieces and {@link #directory} the
 * running end offset of each piece (AccountUtils.findSegmentIndex searches it for the piece that
 * holds a position).
 */
public final class AppInfoItem {
    public final byte[][] segments;
    public final int[] directory;

    public AppInfoItem(byte[][] segments, int[] directory) {
        this.segments = segments;
        this.directory = directory;
    }
}
