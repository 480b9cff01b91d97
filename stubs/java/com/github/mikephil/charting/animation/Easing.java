/* Stand-in for MPAndroidChart (com.github.mikephil.charting, not served by Maven Central): only the members this app calls. */
package com.github.mikephil.charting.animation;

/** Easing curves for chart animations. */
public final class Easing {

	private Easing() {
	}

	public static final EasingFunction Linear = input -> input;

	/** Quadratic ease-out: fast at first, slowing at the end. */
	public static final EasingFunction EaseOutQuad = input -> -input * (input - 2f);

	public static final EasingFunction EaseInOutQuad = input -> {
		float t = input * 2f;
		if (t < 1f)
			return 0.5f * t * t;
		t -= 1f;
		return -0.5f * (t * (t - 2f) - 1f);
	};
}
