package com.pelsavio.tmmssuite.consumer.scanner.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

/**
 * The round badge of the permission pages: the feature's icon inside a ring that fills as the
 * permissions are granted (progress in degrees, 0 to 360).
 */
public class CirclePermission extends FrameLayout {

    public final ProgressBar progressBar;
    public final ImageView iconView;
    /** How much of the ring is filled, in degrees. */
    public int progress;

    public CirclePermission(Context context) {
        this(context, null);
    }

    public CirclePermission(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(360);
        progressBar.setIndeterminate(false);
        addView(progressBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        iconView = new ImageView(context);
        addView(iconView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /** Shows the icon, faded to alpha (0.5 while permissions are missing, 1 when all are granted). */
    public void setIcon(Context context, int iconRes, float alpha) {
        if (iconRes != 0) {
            iconView.setImageResource(iconRes);
        }
        iconView.setAlpha(alpha);
    }

    public void bind(Context context, int iconRes, float alpha) {
        setIcon(context, iconRes, alpha);
    }

    /** Fills the ring to the given number of degrees. */
    public void setProgress(int degrees) {
        progress = Math.max(0, Math.min(360, degrees));
        progressBar.setProgress(progress);
    }
}
