package app.background2;

import android.graphics.Typeface;

/**
 * The outcome of one font load by FontLoader: the typeface on success (result 0), or no typeface
 * and the failure code (-1 provider not found, -2 and -3 lookup failed, or the font's own code).
 */
public final class FontResult {
    public final Typeface typeface;
    public final int result;

    public FontResult(Typeface typeface) {
        this.typeface = typeface;
        this.result = 0;
    }

    public FontResult(int result) {
        this.typeface = null;
        this.result = result;
    }

    public boolean isSuccess() {
        return this.result == 0;
    }
}
