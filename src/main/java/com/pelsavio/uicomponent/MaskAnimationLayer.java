/*
 * Draws a mask image enlarged so that a set fraction of it spans the view, and slides it by offset
 * ratios over a fixed number of frames. onMeasure computes the enlarged size, and each onDraw
 * draws the current frame, advances the counter, schedules the next draw and reports progress to
 * listener. When the run ends, or when a draw happens while animating is false, the bitmap is
 * recycled and later draws do nothing; in this class only the constructor decodes it, so animating
 * must be set before the first draw.
 */
package com.pelsavio.uicomponent;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import app.main.StyleableIds;

import app.antitheft.ui.TaskHelper;

public class MaskAnimationLayer extends View {

    public float scale = 1.1F;
    public int duration = 60;
    public float widthRatio;
    public float heightRatio;
    public float offsetXRatio;
    public float offsetYRatio;

    public transient TaskHelper listener;

    public transient int currentFrame = 0;
    /**
     * Cleared by onDraw at the end of a run; while it is false, the next draw frees the bitmap.
     */
    public transient boolean animating = false;
    public long lastFrameTime = System.currentTimeMillis();

    public int maskResId;
    public Bitmap maskBitmap;
    public int bitmapWidth;
    public int bitmapHeight;

    public int viewWidth;
    public int scaledWidth;
    public int scaledHeight;
    public int frameCount;
    public long frameDelay;
    public Paint paint;

    /**
     * Frees the bitmap and clears the field, so onDraw stops drawing; repeat calls do nothing.
     */
    public final void recycleBitmap() {
        synchronized (this) {
            synchronized (this) {
                if (this.maskBitmap != null) {
                    this.maskBitmap.recycle();
                    this.maskBitmap = null;
                }
            }
        }
    }

    public MaskAnimationLayer(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray array = this
                .getContext()
                .obtainStyledAttributes(attrs, StyleableIds.MaskAnimationLayer, 0, 0);
        // Attribute values are read by index into StyleableIds.MaskAnimationLayer.
        this.maskResId = array.getResourceId(5, 0);
        this.scale = array.getFloat(2, this.scale);
        this.duration = array.getInteger(0, this.duration);
        this.widthRatio = array.getFloat(6, 0);
        this.heightRatio = array.getFloat(3, 0);
        this.offsetXRatio = array.getFloat(4, 0);
        this.offsetYRatio = array.getFloat(1, 0);

        // All five values must be non-zero, so a ratio or offset attribute cannot be set to 0.
        if (this.maskResId == 0 ||
                this.heightRatio == 0 ||
                this.widthRatio == 0 ||
                this.offsetXRatio == 0 ||
                this.offsetYRatio == 0) {
            throw new IllegalArgumentException(
                    array.getPositionDescription() +
                            "MaskAnimationLayer: The content attribute is required and must refer to a mask image.");
        }

        array.recycle();

        this.maskBitmap = BitmapFactory.decodeResource(this.getResources(), this.maskResId);
        this.bitmapWidth = this.maskBitmap.getWidth();
        this.bitmapHeight = this.maskBitmap.getHeight();

        // Example with the defaults: 60 × 1.1 gives 66 frames and 1100 / 66 gives a 16 ms delay,
        // so a run lasts about scale seconds.
        this.frameCount = (int) ((float) this.duration * this.scale);
        this.frameDelay = (long) (this.scale * 1000.0F / this.frameCount);

        this.paint = new Paint(1);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        synchronized (this) {
            if (this.maskBitmap != null) {
                // Example: frame 33 of 66, scaledWidth 600 and offsetXRatio 0.5 give offsetX 150,
                // so the image spans -150 to 450.
                int offsetX = (int) ((float) this.currentFrame / (float) this.frameCount * ((float) this.scaledWidth * this.offsetXRatio));
                int offsetY = (int) ((float) this.currentFrame / (float) this.frameCount * ((float) this.scaledHeight * this.offsetYRatio));
                RectF rectF = new RectF((float) (-offsetX), (float) (-offsetY), (float) (this.scaledWidth - offsetX), (float) (this.scaledHeight - offsetY));

                try {
                    canvas.drawBitmap(this.maskBitmap, null, rectF, this.paint);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                return;
            }
        }

        synchronized (this) {
            if (!this.animating) {
                this.recycleBitmap();
                return;
            }

            // Frames run from 1 to frameCount - 1 while counting, so progress passed to listener
            // stays below 1.
            if (++this.currentFrame < this.frameCount) {
                long currentTime = System.currentTimeMillis();
                // Redraws at once if the delay has passed, otherwise waits out the rest of it.
                if (currentTime - this.lastFrameTime >= this.frameDelay) {
                    this.invalidate();
                } else {
                    this.postInvalidateDelayed(this.frameDelay - (currentTime - this.lastFrameTime));
                }

                if (this.listener != null) {
                    this.listener.onSlideProgress((float) this.currentFrame / (float) this.frameCount);
                }

                this.lastFrameTime = System.currentTimeMillis();
            } else {
                // Reaching frameCount resets the counter and ends the run.
                this.currentFrame = 0;
                this.animating = false;
                this.recycleBitmap();
                if (this.listener != null) {
                    this.listener.getClass();
                }
            }
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        this.viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        int viewHeight = MeasureSpec.getSize(heightMeasureSpec);

        int scaledMaskWidth = (int) ((float) this.bitmapWidth * this.widthRatio);
        int scaledMaskHeight = (int) ((float) this.bitmapHeight * this.heightRatio);

        // scaledWidth works out to about viewWidth / widthRatio: a 300 px view with ratio 0.5
        // gives 600 px, so half the image spans the view.
        this.scaledWidth = (int) ((float) this.viewWidth / (float) scaledMaskWidth * (float) this.bitmapWidth);
        this.scaledHeight = (int) ((float) viewHeight / (float) scaledMaskHeight * (float) this.bitmapHeight);
    }
}
