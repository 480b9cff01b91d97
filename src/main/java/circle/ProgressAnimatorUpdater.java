package circle;

import android.animation.ValueAnimator;

import com.pelsavio.tmmssuite.consumer.mitarix.ui.MitaRixColoredCircle;

/**
 * Drives the things-to-fix circle's completion animation: the animator's fraction (0 to 1) is
 * mapped onto the range from the progress the animation started at to the circle's target.
 */
public final class ProgressAnimatorUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final MitaRixColoredCircle circle;
    public final float startProgress;

    public ProgressAnimatorUpdater(MitaRixColoredCircle circle, float startProgress) {
        this.circle = circle;
        this.startProgress = startProgress;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        float fraction = (Float) animator.getAnimatedValue();
        circle.progress = startProgress + (circle.targetProgress - startProgress) * fraction;
        circle.invalidate();
    }
}
