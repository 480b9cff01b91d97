/*
 * Wraps one font load as a Callable for an executor, where call() and loadFontResult() both
 * forward the stored key string, context, request and int to FontLoader.loadFont. The kind set at
 * construction changes only how a thrown failure is handled.
 */
package app.background2;

import android.content.Context;

import androidx.core.provider.FontRequest;

import java.util.concurrent.Callable;

public final class FontLoadCallable implements Callable {
    public final Context context;
    public final String fontFamily;
    public final int kind;
    public final int maxRetries;
    public final FontRequest request;

    @Override
    public final Object call() {
        switch (this.kind) {
            case 0:
                return loadFontResult();
            default:
                return loadFontResult();
        }
    }

    public final FontResult loadFontResult() {
        switch (this.kind) {
            case 0:
                // Kind 0 lets any exception from the load reach whoever runs the task.
                return FontLoader.loadFont(this.fontFamily, this.context, this.request, this.maxRetries);
            default:
                // Any failure is reported as a generic error result.
                try {
                    return FontLoader.loadFont(this.fontFamily, this.context, this.request, this.maxRetries);
                } catch (Throwable unused) {
                    return new FontResult(-3);
                }
        }
    }

    /**
     * The first int is stored as maxRetries and the second as kind, an order unlike the field
     * order.
     */
    public FontLoadCallable(String str, Context context, FontRequest fontRequest, int i, int i2) {
        this.kind = i2;
        this.fontFamily = str;
        this.context = context;
        this.request = fontRequest;
        this.maxRetries = i;
    }
}
