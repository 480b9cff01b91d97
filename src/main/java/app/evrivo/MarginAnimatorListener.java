/*
 * Moves LauncherFragment's floating add container on each animation frame by setting its bottom
 * margin to the animator's current integer plus a fixed base.
 */
package app.evrivo;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

public final class MarginAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final int actionId;// 0: slide animation, 1: fade animation, 2: bounce animation
    /**
     * Changed in place and passed back through setLayoutParams, so the container is laid out again
     * at the new margin.
     */
    public final ViewGroup.MarginLayoutParams params;
    /**
     * Offset added to each frame's value; with a base of 30 dp and a value of -20 dp, the margin
     * becomes 10 dp.
     */
    public final int baseMargin;
    public final LauncherFragment fragment;

    public MarginAnimatorListener(LauncherFragment evriVoLauncherFragment, ViewGroup.MarginLayoutParams marginLayoutParams, int baseMargin, int actionId) {
        this.actionId = actionId;
        this.fragment = evriVoLauncherFragment;
        this.params = marginLayoutParams;
        this.baseMargin = baseMargin;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        int action = actionId;
        ViewGroup.MarginLayoutParams marginLayoutParams = params;
        int margin = baseMargin;
        LauncherFragment launcherFragment = fragment;
        // All three ids run the same update. The animator must yield Integer values, as
        // ValueAnimator.ofInt does, or the cast fails.
        switch (action) {
            case 0: {
                int mode = LauncherFragment.DEFAULT_MODE;
                launcherFragment.getClass();
                marginLayoutParams.bottomMargin = ((Integer) valueAnimator.getAnimatedValue()).intValue() + margin;
                launcherFragment.addFloatContainer.setLayoutParams(marginLayoutParams);
                return;
            }
            case 1: {
                int mode = LauncherFragment.DEFAULT_MODE;
                launcherFragment.getClass();
                marginLayoutParams.bottomMargin = ((Integer) valueAnimator.getAnimatedValue()).intValue() + margin;
                launcherFragment.addFloatContainer.setLayoutParams(marginLayoutParams);
                return;
            }
            default: {
                int mode = LauncherFragment.DEFAULT_MODE;
                launcherFragment.getClass();
                marginLayoutParams.bottomMargin = ((Integer) valueAnimator.getAnimatedValue()).intValue() + margin;
                launcherFragment.addFloatContainer.setLayoutParams(marginLayoutParams);
                return;
            }
        }
    }
}
