package closing;

import java.io.Closeable;
import java.io.IOException;

/** Closing of streams whose close failure is of no interest. */
public final class CloseUtils {
    private CloseUtils() {}

    /** Closes each non-null item; a failure to close is printed and the rest are still closed. */
    public static void closeQuietly(Closeable... items) {
        if (items == null) {
            return;
        }
        for (Closeable c : items) {
            if (c == null) {
                continue;
            }
            try {
                c.close();
            } catch (IOException | RuntimeException e) {
                e.printStackTrace();
            }
        }
    }
}
