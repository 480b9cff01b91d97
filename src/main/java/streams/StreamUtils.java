package streams;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Copies streams in 8 KB chunks and closes them without complaint. */
public final class StreamUtils {

    private StreamUtils() {
    }

    /** Copies everything [in] gives until its end into [out]; returns the number of bytes. Neither stream is closed. */
    public static long copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        long total = 0;
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
            total += n;
        }
        out.flush();
        return total;
    }

    /** Closes [c] if it is not null, ignoring any error. */
    public static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException ignored) {
        }
    }
}
