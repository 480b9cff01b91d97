/* Stand-in for MPAndroidChart (com.github.mikephil.charting, not served by Maven Central): only the members this app calls. */
package com.github.mikephil.charting.animation;

import android.animation.TimeInterpolator;

/** An easing curve for chart animations. */
public interface EasingFunction extends TimeInterpolator {
}
