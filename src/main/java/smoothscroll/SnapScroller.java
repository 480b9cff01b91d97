/*
 * Smooth-scrolls a RecyclerView so that a target view comes to rest at the snap position that
 * GravitySnapHelper computes. The scrolling speed comes from the helper's maximum distance and the
 * screen density. Once the target view is laid out, the remaining offset becomes a single
 * decelerating action.
 */
package smoothscroll;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.internal.bind.RuntimeHelpers;

public final class SnapScroller extends LinearSmoothScroller {
    public final RecyclerView.LayoutManager layoutManager;
    public final GravitySnapHelper provider;

    public SnapScroller(GravitySnapHelper snapHelper, RecyclerView.LayoutManager layoutManager, Context context) {
        super(context);
        this.provider = snapHelper;
        this.layoutManager = layoutManager;
    }

    @Override
    public final float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        RuntimeHelpers.j(displayMetrics, "displayMetrics");
        // Time per pixel is the helper's getMaxDistance divided by the screen's densityDpi, so
        // denser screens scroll each pixel faster.
        return this.provider.getMaxDistance() / displayMetrics.densityDpi;
    }

    @Override
    public final void onTargetFound(View targetView, RecyclerView.State state, RecyclerView.SmoothScroller.Action action) {
        RuntimeHelpers.j(targetView, "targetView");
        RuntimeHelpers.j(state, "state");
        RuntimeHelpers.j(action, "action");
        int[] distances = this.provider.calculateDistanceToFinalSnap(this.layoutManager, targetView);
        // The duration follows the larger of the two offsets; for example, offsets (-30, 10) are
        // timed as 30 pixels.
        int time = calculateTimeForDeceleration(Math.max(Math.abs(distances[0]), Math.abs(distances[1])));
        // A zero time, as a zero offset gives, leaves the action unchanged.
        if (time > 0) {
            int dx = distances[0];
            int dy = distances[1];
            // The inherited decelerate interpolator makes the scroll ease out as it reaches the
            // snap point.
            DecelerateInterpolator mDecelerateInterpolator = this.mDecelerateInterpolator;
            action.update(dx, dy, time, mDecelerateInterpolator);
        }
    }
}
