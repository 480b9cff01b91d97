package charset;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/** The charsets the program uses; DEFAULT is UTF-8. */
public final class Charsets {
    public static final Charset DEFAULT = StandardCharsets.UTF_8;
    public static final Charset UTF_8 = StandardCharsets.UTF_8;
    public static final Charset ISO_8859_1 = StandardCharsets.ISO_8859_1;

    private Charsets() {
    }
}
