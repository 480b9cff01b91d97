package yj;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * The charsets of zip entry names: CHARSET_UTF_8 for names flagged as UTF-8, DEFAULT_CHARSET for
 * writing.
 */
public final class ZipCharsets {
    public static final Charset CHARSET_UTF_8 = StandardCharsets.UTF_8;
    public static final Charset DEFAULT_CHARSET = StandardCharsets.UTF_8;

    private ZipCharsets() {
    }
}
