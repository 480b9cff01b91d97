/*
 * Bundles an index with a ranked item and its metadata, all fixed at construction.
 */
package app.list;

public final class ItemSlot {
    public final int index;
    public final RankedItem entry;
    public final ItemMeta meta;

    public ItemSlot(int index, RankedItem entry, ItemMeta meta) {
        this.index = index;
        this.entry = entry;
        this.meta = meta;
    }
}
