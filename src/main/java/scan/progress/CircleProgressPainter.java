/*
 * Holds the drawing state for a circular progress view. It keeps three antialiased fill paints
 * (arc, glow and track), the two gradient colors from resources with positions 0 and 1, a reusable
 * RectF and Matrix, and a start angle of -90 degrees.
 */
package scan.progress;

import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;

import com.pelsavio.tmmssuite.consumer.scanner.ui.CircleProgress2;
import com.pelsavio.tmmssuite.oemnttw.jp.R;

public final class CircleProgressPainter {

    public final CircleProgress2 progressView;

    public final Matrix matrix;

    /**
     * The sweep gradient is not created here and stays null until it is assigned.
     */
    public SweepGradient sweepGradient;
    public final float[] gradientPositions;

    public final RectF rect;
    public boolean animating;
    public int strokeWidth;
    public final int startAngle;

    public final Paint arcPaint;
    public final Paint glowPaint;
    public final Paint trackPaint;

    public final int[] gradientColors;

    public CircleProgressPainter(CircleProgress2 progressView) {
        this.progressView = progressView;
        matrix = new Matrix();
        rect = new RectF();
        animating = true;
        // Stroke width 0 is applied to all three paints. With the FILL style the width does not
        // affect filled shapes.
        strokeWidth = 0;
        // -90 degrees starts at 12 o'clock, because Android angles run clockwise from 3 o'clock.
        startAngle = -90;
        Paint paint = new Paint();

        arcPaint = paint;
        arcPaint.setAntiAlias(true);
        arcPaint.setStyle(Paint.Style.FILL);
        arcPaint.setStrokeWidth(strokeWidth);
        arcPaint.setColor(0xffffcc00);
        // Alpha 0 makes the arc paint fully transparent until something raises it.
        arcPaint.setAlpha(0);
        gradientColors = new int[]{progressView.getResources().getColor(R.color.health_check_circle_begin), progressView.getResources().getColor(R.color.health_check_circle_end)};
        // Positions 0 and 1 spread the two colors from the start to the end of the sweep.
        gradientPositions = new float[]{0.0f, 1.0f};

        Paint paint2 = new Paint();
        glowPaint = paint2;
        glowPaint.setAntiAlias(true);
        glowPaint.setStyle(Paint.Style.FILL);
        glowPaint.setStrokeWidth(strokeWidth);
        glowPaint.setColor(0xffffcc00);
        arcPaint.setAlpha(0);

        Paint paint3 = new Paint();
        trackPaint = paint3;
        trackPaint.setAntiAlias(true);
        trackPaint.setStyle(Paint.Style.FILL);
        trackPaint.setStrokeWidth(strokeWidth);
        trackPaint.setColor(-7829368);
    }

}
