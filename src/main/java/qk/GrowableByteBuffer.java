package qk;

import java.io.EOFException;
import java.util.Arrays;

/** A growable byte buffer read from the front; size is the number of bytes it holds. */
public final class GrowableByteBuffer {
    private byte[] data = new byte[0];
    private int pos;
    public long size;

    public GrowableByteBuffer() {
    }

    public final GrowableByteBuffer write(byte[] bytes) {
        int have = (int) size;
        byte[] next = Arrays.copyOf(Arrays.copyOfRange(data, pos, pos + have), have + bytes.length);
        System.arraycopy(bytes, 0, next, have, bytes.length);
        data = next;
        pos = 0;
        size = next.length;
        return this;
    }

    /** Copies byteCount bytes starting offset bytes in to out; this buffer is unchanged. */
    public final GrowableByteBuffer copyTo(GrowableByteBuffer out, long offset, long byteCount) {
        if (offset < 0 || byteCount < 0 || offset + byteCount > size) {
            throw new ArrayIndexOutOfBoundsException("size=" + size + " offset=" + offset + " byteCount=" + byteCount);
        }
        int from = pos + (int) offset;
        out.write(Arrays.copyOfRange(data, from, from + (int) byteCount));
        return this;
    }

    /** True when no bytes are left. */
    public final boolean exhausted() {
        return size == 0;
    }

    private int readByte() throws EOFException {
        if (size == 0) {
            throw new EOFException();
        }
        size--;
        return data[pos++] & 0xff;
    }

    /** Reads one UTF-8 code point; a malformed sequence gives U+FFFD. */
    public final int readUtf8CodePoint() throws EOFException {
        int first = readByte();
        int count;
        int cp;
        int min;
        if ((first & 0x80) == 0) {
            return first;
        } else if ((first & 0xe0) == 0xc0) {
            count = 1;
            cp = first & 0x1f;
            min = 0x80;
        } else if ((first & 0xf0) == 0xe0) {
            count = 2;
            cp = first & 0x0f;
            min = 0x800;
        } else if ((first & 0xf8) == 0xf0) {
            count = 3;
            cp = first & 0x07;
            min = 0x10000;
        } else {
            return 0xfffd;
        }
        if (size < count) {
            throw new EOFException("size < " + (count + 1));
        }
        for (int i = 0; i < count; i++) {
            int next = data[pos] & 0xff;
            if ((next & 0xc0) != 0x80) {
                return 0xfffd;
            }
            pos++;
            size--;
            cp = (cp << 6) | (next & 0x3f);
        }
        if (cp > 0x10ffff || (cp >= 0xd800 && cp <= 0xdfff) || cp < min) {
            return 0xfffd;
        }
        return cp;
    }
}
