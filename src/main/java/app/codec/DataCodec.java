package app.codec;

import net.lingala.zip4j.exception.ZipException;

/** Decrypts len bytes of data in place from offset start; returns the count decrypted. */
public interface DataCodec {
    int decrypt(int start, int len, byte[] data) throws ZipException;
}
