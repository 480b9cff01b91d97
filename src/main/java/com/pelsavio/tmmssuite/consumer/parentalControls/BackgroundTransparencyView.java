/*
 * Draws a translucent black mask over the whole view and leaves one rectangular hole where
 * holeRect lies. Each onDraw rebuilds a single path from two parts: an outer clockwise rectangle
 * and, when a hole is set, an inner counter-clockwise one. With the default non-zero fill rule,
 * the opposite windings cancel, so the hole stays unpainted. Only setBlurEnabled calls invalidate;
 * after setHoleRect or setMaskAlpha the caller must trigger the redraw.
 */
package com.pelsavio.tmmssuite.consumer.parentalControls;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import app.lock.ViewBounds;
import app.core2.AppGlobals;
import app.icon.AppUtils;

public class BackgroundTransparencyView extends View {
    public final Path path = new Path();
    public final Paint paint = new Paint();
    public ViewBounds holeRect = null;
    /**
     * Static, so a value set through setMaskAlpha on any instance applies to every instance at its
     * next draw; 204 out of 255 is 80 percent opacity.
     */
    public static int maskAlpha=204;
    /**
     * Radius in pixels. The mask rectangle and the hole are both pushed out by this much on each
     * side, so the blurred edge falls outside them instead of fading inward.
     */
    public final int blurRadius = AppUtils.dpToPx(AppGlobals.appContext,4);
    public final BlurMaskFilter blurFilter = new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL);
    public boolean blurEnabled = true;
    public boolean outlineEnabled=false;
    public int outlineWidth=0;
    public CornerPathEffect cornerEffect;

    public BackgroundTransparencyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBlurEnabled(boolean enabled) {
        blurEnabled = enabled;
        invalidate();
    }

    @Override
    public final void onDraw(final Canvas canvas) {
        path.reset();
        paint.setColor(Color.BLACK);
        paint.setAlpha(maskAlpha);
        if (blurEnabled) {
            paint.setMaskFilter(blurFilter);
        }

        // Blur takes precedence over the outline: with both enabled, the offset is the blur
        // radius. Example: blurRadius 8 starts the rectangle at (-8, -8).
        final int xOff = blurEnabled ? -blurRadius : outlineEnabled?-outlineWidth : 0;
        final int yOff = blurEnabled ? -blurRadius : outlineEnabled?-outlineWidth : 0;

        // With blur, the size grows by twice the radius, so width 1080 with radius 8 gives 1096.
        // With only the outline, outlineWidth is added once.
        final int w = canvas.getWidth() + (blurEnabled ? blurRadius * 2: outlineEnabled?outlineWidth : 0);
        final int h = canvas.getHeight() + (blurEnabled ? blurRadius * 2: outlineEnabled?outlineWidth : 0);

        //full mask area
        path.addRect(xOff, yOff, w, h, Path.Direction.CW);

        //transparent hole
        if (holeRect != null) {
            if(outlineEnabled)
            {
                // The corner effect is set on the shared paint only here, only when the outline is
                // on, and it stays on the paint for later draws.
                paint.setPathEffect(cornerEffect);
            }
            // When blur is on, the hole is widened by blurRadius on every side. The soft edge then
            // sits outside holeRect instead of covering it.
            path.addRect(holeRect.left - (blurEnabled ? blurRadius: 0), holeRect.top - (blurEnabled ? blurRadius: 0),
                    holeRect.left + holeRect.width+  (blurEnabled ? blurRadius: 0), holeRect.top + holeRect.height +  (blurEnabled ? blurRadius: 0), Path.Direction.CCW);
        }

        canvas.drawPath(path, paint);
    }

    public void setHoleRect(ViewBounds holeRect) {
        this.holeRect = holeRect;
    }
    public void setMaskAlpha(final float alpha) {
        // Maps a 0..1 fraction onto the 0..255 alpha range with truncation, so 0.5 gives 127; the
        // value is not clamped.
        maskAlpha = (int)(alpha * 255);
    }
}
