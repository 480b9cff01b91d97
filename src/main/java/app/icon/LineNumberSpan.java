/*
 * A leading-margin span that draws a paragraph's number followed by a period in the margin, inset
 * by 15 pixels plus a given indent. drawLeadingMargin draws only for the paragraph's first line.
 * Once it has drawn, it draws again only at the same top coordinate it recorded.
 */
package app.icon;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.style.LeadingMarginSpan;

import com.google.gson.internal.bind.RuntimeHelpers;

import java.util.HashMap;

public final class LineNumberSpan implements LeadingMarginSpan {
    public final int indent;
    public final int indentOffset = 15;
    /**
     * Maps lineNumber to the top coordinate where the number was drawn. The key is always this
     * span's own number, so the map holds at most one entry.
     */
    public final HashMap lineByNumber;
    public final int lineNumber;

    public LineNumberSpan(int i, int i2) {
        this.lineNumber = i;
        this.indent = i2;
        this.lineByNumber = new HashMap();
    }

    @Override
    public final void drawLeadingMargin(Canvas canvas, Paint paint, int i, int i2, int i3, int i4, int i5, CharSequence charSequence, int i6, int i7, boolean z, Layout layout) {
        RuntimeHelpers.j(canvas, "canvas");
        RuntimeHelpers.j(paint, "paint");
        if (z) {
            HashMap map = this.lineByNumber;
            // Draw the number only on the first visual line of the paragraph
            if (map.containsKey(Integer.valueOf(this.lineNumber))) {
                Integer previousTop = (Integer) map.get(Integer.valueOf(this.lineNumber));
                if (previousTop == null || previousTop.intValue() != i3) {
                    return;
                }
            }
            map.put(Integer.valueOf(this.lineNumber), Integer.valueOf(i3));
            String str = this.lineNumber + ".";
            float measureText = paint.measureText(str);
            // i is the margin x and i2 the direction, 1 or -1. Left to right, with x at 0 and a
            // text width of 20, this gives (15 + 0 - 10) * 1 = 5. For that direction a negative
            // result is clamped to 0.
            float f = (this.indentOffset + i - (measureText / 2)) * i2;
            canvas.drawText(str, i2 > 0 ? Math.max(f, 0.0F) : f, (float) i4, paint);
        }
    }

    @Override
    public final int getLeadingMargin(boolean z) {
        return this.indentOffset + this.indent;
    }
}
