package smoothscroll;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.i1_2;

import com.google.gson.internal.bind.a_2;

import smoothscroll.c_2;

/**
 * A smooth scroller that ends exactly on the snap position computed by the provider.
 */
public final class SnapScroller extends LinearSmoothScroller {
    public final i1_2 layoutManager;
    public final c_2 provider;

    public SnapScroller(c_2 snapHelper, i1_2 layoutManager, Context context) {
        super(context);
        this.provider = snapHelper;
        this.layoutManager = layoutManager;
    }

    @Override
    public final float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        a_2.j(displayMetrics, "displayMetrics");
        // Returns milliseconds per pixel. Dividing by densityDpi keeps physical speed equal across
        // screens; for example, d of 100 at 480 dpi gives about 0.21 ms per pixel.
        return this.provider.d / displayMetrics.densityDpi;
    }

    @Override
    public final void onTargetFound(View targetView, RecyclerView.State state, RecyclerView.SmoothScroller.Action action) {
        a_2.j(targetView, "targetView");
        a_2.j(state, "state");
        a_2.j(action, "action");
        int[] distances = this.provider.b(targetView, this.layoutManager);
        // The duration is based on the longer axis so both axes arrive together. A time of 0
        // leaves the action unchanged.
        int time = calculateTimeForDeceleration(Math.max(Math.abs(distances[0]), Math.abs(distances[1])));
        if (time > 0) {
            int dx = distances[0];
            int dy = distances[1];
            DecelerateInterpolator mDecelerateInterpolator = this.mDecelerateInterpolator;
            action.a = dx;
            action.b = dy;
            action.c = time;
            action.e = mDecelerateInterpolator;
            action.f = true;
        }
    }
}
