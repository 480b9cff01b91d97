package app.flatbuffer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * The emoji metadata root table: field 0 the version, field 1 (slot 6) the list of metadata
 * items, each a table whose slot 4 is the emoji id and slot 16 its code points.
 */
public final class MetadataList extends FlatTable {

    public static MetadataList getRootAsMetadataList(ByteBuffer buffer) {
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        MetadataList list = new MetadataList();
        list.init(buffer.getInt(buffer.position()) + buffer.position(), buffer);
        return list;
    }

    public int version() {
        int o = offset(4);
        return o != 0 ? buffer.getInt(o + position) : 0;
    }

    /** Fills item with the index-th metadata item and returns it, or null when the list is absent. */
    public FlatTable list(FlatTable item, int index) {
        if (offset(6) == 0) {
            return null;
        }
        item.init(indirect(vector(6) + index * 4), buffer);
        return item;
    }

    public int listLength() {
        return vectorLength(6);
    }
}
