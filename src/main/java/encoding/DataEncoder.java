package encoding;

import java.io.File;

/** Writes one kind of data to a file (for the disk cache). */
public interface DataEncoder<T> {
    /** Gives true when the data was written. */
    boolean encode(T data, File file);
}
