/*
 * Animation listener that runs a two-stage dismissal of a ScanBlocker's view. Stage 0 starts the
 * dismiss animation when the current animation ends. Any other stage hides the view when its
 * animation ends.
 */
package app.zenderen;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.pelsavio.tmmssuite.oemnttw.jp.R;

import blocker.ScanBlocker;

public final class DismissAnimationListener implements Animation.AnimationListener {
    public final int action;
    public final ScanBlocker holder;

    public DismissAnimationListener(ScanBlocker holder, int action) {
        this.action = action;
        this.holder = holder;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // A listener created with action 0 attaches a new listener with action 1 to the next
        // animation. The chain therefore ends after the dismiss animation, when the view is
        // hidden.
        switch (action) {
            case 0: {
                Animation loadAnimation = AnimationUtils.loadAnimation((Context) holder.context, R.anim.scan_blocker_dismiss);
                loadAnimation.setAnimationListener(new DismissAnimationListener(holder, 1));
                ((View) holder.view).startAnimation(loadAnimation);
                break;
            }
            default: {
                ((View) holder.view).setVisibility(8);
                break;
            }
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
