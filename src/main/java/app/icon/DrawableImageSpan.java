/*
 * Draws a drawable inline in text with its top on the font's ascent line, rather than using
 * ImageSpan's own vertical placement.
 */
package app.icon;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public final class DrawableImageSpan extends ImageSpan {
    public DrawableImageSpan(Drawable drawable) {
        super(drawable, 1);
    }

    @Override
    public final void draw(
            Canvas canvas,
            CharSequence charSequence,
            int start,
            int end,
            float x,
            int top,
            int y,
            int bottom,
            Paint paint) {
        Drawable drawable = getDrawable();
        canvas.save();
        // Ascent is negative, so y + ascent lies above the baseline; the drawable's bounds decide
        // its size.
        canvas.translate(
                x, y + paint.getFontMetricsInt().ascent);
        drawable.draw(canvas);
        canvas.restore();
    }
}
