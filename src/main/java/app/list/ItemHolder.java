/*
 * Bundles an index with a scan result entry and a timed label, all set once in the constructor.
 */
package app.list;

public final class ItemHolder {
    public final int index;
    public final ScanResultItem entry;
    public final TimedLabel extra;

    public ItemHolder(int index, ScanResultItem entry, TimedLabel extra) {
        this.index = index;
        this.entry = entry;
        this.extra = extra;
    }
}
