/*
 * Keeps a wave percentage and a cached view size, and requests a redraw from any thread when the
 * wave width changes.
 */
package com.pelsavio.optimizer.widget;

import android.graphics.Canvas;
import android.view.View;

public class WaveView extends View {
    public float percentage;
    public int viewHeight;
    public int viewWidth;

    protected WaveView() {
        super(null);
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        // The size is cached only while either dimension is still zero, so setWaveWidth's value is
        // not overwritten by a later layout.
        if (this.viewWidth == 0 || this.viewHeight == 0) {
            this.viewWidth = getWidth();
            this.viewHeight = getHeight();
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.setDrawFilter(null);
        throw null;
    }

    public void setPercentage(float percentage2) {
        // Values outside 0 to 1 are ignored; NaN passes both tests, since comparisons with NaN are
        // false.
        if (!(percentage2 < 0.0f) && !(percentage2 > 1.0f)) {
            this.percentage = percentage2;
            getHeight();
        }
    }

    public void setWaveColor(int color) {
        throw null;
    }

    public void setWaveWidth(int viewWidth2) {
        this.viewWidth = viewWidth2;
        int p = (getWidth() - this.viewWidth) / 2;
        float f = this.percentage;
        if (f <= 0.11f || f >= 0.89f) {
            this.viewWidth += 0;
        }
        // postInvalidate may be called off the UI thread.
        postInvalidate();
    }
}
