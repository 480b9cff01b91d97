/* Stand-in for MPAndroidChart (com.github.mikephil.charting, not served by Maven Central): only the members this app calls. */
package com.github.mikephil.charting.animation;

import android.animation.ValueAnimator;

/**
 * Holds the animation phases (0 to 1) of the x and y axes; renderers draw that share of the data.
 * The listener (the chart) is told on each frame so it redraws.
 */
public class ChartAnimator {

	public float phaseX = 1f;
	public float phaseY = 1f;
	private final ValueAnimator.AnimatorUpdateListener listener;

	public ChartAnimator(ValueAnimator.AnimatorUpdateListener listener) {
		this.listener = listener;
	}

	public float getPhaseX() {
		return phaseX;
	}

	public float getPhaseY() {
		return phaseY;
	}

	public void setPhaseY(float phase) {
		phaseY = Math.max(0f, Math.min(1f, phase));
	}

	/** Grows the bars from 0 to full height over durationMillis with the given easing. */
	public void animateY(int durationMillis, EasingFunction easing) {
		ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
		animator.setInterpolator(easing);
		animator.setDuration(durationMillis);
		animator.addUpdateListener(animation -> {
			phaseY = (Float) animation.getAnimatedValue();
			if (listener != null)
				listener.onAnimationUpdate(animation);
		});
		phaseY = 0f;
		animator.start();
	}
}
