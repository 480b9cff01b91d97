package app.text;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * The character set the program encodes and decodes text with (kotlin's Charsets.UTF_8).
 */
public final class CharsetHolder {
    private CharsetHolder() {
    }

    /** UTF-8. */
    public static final Charset charset = StandardCharsets.UTF_8;

    /** The same charset under the name some callers read. */
    public static final Charset DEFAULT = charset;
}
