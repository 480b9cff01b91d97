/*
 * Clips drawing to a circle of radius half the width, centered in the view, and, while the status
 * is RUNNING, tiles a wave bitmap across it. The bitmap is decoded and scaled to the view size
 * only once, on the first RUNNING draw.
 */
package com.pelsavio.optimizer.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Region;
import android.widget.FrameLayout;

import app.runstate.RunState;

import com.pelsavio.tmmssuite.oemnttw.jp.R;

public class SinkingView extends FrameLayout {
    public RunState status;
    public Bitmap waveBitmap;
    public int waveCount;
    public Bitmap scaledBitmap;

    protected SinkingView() {
        super(null);
    }

    public void setStatus(RunState status2) {
        this.status = status2;
    }
    public void setTextSizeInPixel(int textSize) {
    }

    public void setTextColor(int color) {
    }

    @Override
    public final void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        float value = 0;
        Path path = new Path();
        // save and restore bracket the clip changes, so children drawn later are not clipped.
        canvas.save();
        path.reset();
        canvas.clipPath(path);
        int cx = width / 2;
        int cy = height / 2;
        int radius = cx;
        path.addCircle(cx, cy, radius, Path.Direction.CCW);
        canvas.clipPath(path, Region.Op.REPLACE);
        if (this.status == RunState.RUNNING) {
            // The decoded bitmap is only a temporary; the scaled copy is the one kept for later
            // draws.
            if (this.waveBitmap == null) {
                Bitmap bitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.wave2);
                this.scaledBitmap = bitmap;
                this.waveBitmap = Bitmap.createScaledBitmap(bitmap, getWidth(), getHeight(), false);
                // createScaledBitmap returns the same instance when no scaling is needed, so the
                // source is recycled only when a new bitmap was made.
                if (this.scaledBitmap != this.waveBitmap) {
                    this.scaledBitmap.recycle();
                }
                this.scaledBitmap = null;
                // Example: width 300 and a 300-wide scaled bitmap give 300/300 = 1 (integer
                // division), ceil(1.5) = 2, then 3 tiles.
                this.waveCount = (int) Math.ceil(getWidth() / this.waveBitmap.getWidth() + 0.5d);
                this.waveCount++;
            }
            for (int i = 0; i < this.waveCount; i++) {
                // Tiles start one bitmap width left: with width 300 they begin at -300, 0 and 300.
                float cleft = (0 + value) + ((float) ((i - 1) * this.waveBitmap.getWidth()));
                float f6 = 1.0f - (((float) 0) / 100.0f);
                float height2 = (float) getHeight();
                canvas.drawBitmap(this.waveBitmap, cleft, f6 * height2, null);
            }
        }
        canvas.restore();
    }
}
