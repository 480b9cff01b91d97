/*
 * Animation listener whose callbacks do nothing, for callers that need a listener but no reaction.
 */
package app.zenderen;

import android.view.animation.Animation;

public final class NoOpAnimationListener implements Animation.AnimationListener {
    @Override
    public final void onAnimationEnd(Animation animation) {
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
