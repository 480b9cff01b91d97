package app.flatbuffer;

import java.nio.ByteBuffer;

/**
 * A table inside a FlatBuffers buffer: position is the table's start, offset(n) reads the field
 * offset of vtable slot n (0 when the field is absent).
 */
public class FlatTable {
    public int position;
    public ByteBuffer buffer;
    private int vtableStart;
    private int vtableSize;

    public void init(int position, ByteBuffer buffer) {
        this.buffer = buffer;
        this.position = position;
        this.vtableStart = position - buffer.getInt(position);
        this.vtableSize = buffer.getShort(vtableStart);
    }

    public int offset(int vtableOffset) {
        return vtableOffset < vtableSize ? buffer.getShort(vtableStart + vtableOffset) : 0;
    }

    /** The absolute position the relative offset stored at offset points to. */
    public int indirect(int offset) {
        return offset + buffer.getInt(offset);
    }

    /** Start of the elements of the vector in the field at vtable slot n. */
    public int vector(int vtableOffset) {
        int o = offset(vtableOffset) + position;
        return o + buffer.getInt(o) + 4;
    }

    /** Length of the vector in the field at vtable slot n, 0 when absent. */
    public int vectorLength(int vtableOffset) {
        int o = offset(vtableOffset);
        if (o == 0) {
            return 0;
        }
        o += position;
        return buffer.getInt(o + buffer.getInt(o));
    }
}
