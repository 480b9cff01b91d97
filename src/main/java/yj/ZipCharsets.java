package yj;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/** The charsets of zip entry names: b for names flagged as UTF-8, c the default for writing. */
public final class ZipCharsets {
    public static final Charset b = StandardCharsets.UTF_8;
    public static final Charset c = StandardCharsets.UTF_8;

    private ZipCharsets() {
    }
}
