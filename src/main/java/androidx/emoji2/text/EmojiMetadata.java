package androidx.emoji2.text;

import app.flatbuffer.FlatTable;
import app.flatbuffer.MetadataList;
import jd.usage.ScanUsageDao;

/**
 * One emoji of the metadata repository (ScanUsageDao built from a Typeface and a MetadataList):
 * metadataItem() its metadata item, codepointsLength() how many code points it has,
 * codepointAt(i) each of them.
 */
public final class EmojiMetadata {
    public final ScanUsageDao repo;
    public final int index;

    public EmojiMetadata(ScanUsageDao repo, int index) {
        this.repo = repo;
        this.index = index;
    }

    /** The metadata item of this emoji. */
    public FlatTable metadataItem() {
        return ((MetadataList) repo.first).list(new FlatTable(), index);
    }

    /** Number of code points of this emoji. */
    public int codepointsLength() {
        FlatTable item = metadataItem();
        return item != null ? item.vectorLength(16) : 0;
    }

    /** The code point at position i of this emoji. */
    public int codepointAt(int i) {
        FlatTable item = metadataItem();
        if (item == null || item.offset(16) == 0) {
            return 0;
        }
        return item.buffer.getInt(item.vector(16) + i * 4);
    }

    /** The emoji id. */
    public int id() {
        FlatTable item = metadataItem();
        int o = item != null ? item.offset(4) : 0;
        return o != 0 ? item.buffer.getInt(o + item.position) : 0;
    }
}
