/*
 * Reacts to the selected-icon animations that FeatureViewHolder builds. Mode 0 belongs to the hide
 * animation and sets the holder's selected icon to GONE when that animation ends. Any other mode
 * belongs to the show animation and makes the icon VISIBLE at full opacity when it starts. Each
 * callback first passes the animator to RuntimeHelpers.j under the name "animation"; cancel and
 * repeat do nothing more.
 */
package app.common;

import android.animation.Animator;

import com.google.gson.internal.bind.RuntimeHelpers;

public final class AnimationEndListener implements Animator.AnimatorListener {

    /**
     * Chooses the branch in every callback: 0 for the hide animation, any other value for the show
     * animation.
     */
    public final int mode;

    public final FeatureViewHolder holder;

    public AnimationEndListener(FeatureViewHolder featureViewHolder, int mode) {
        this.mode = mode;
        this.holder = featureViewHolder;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        int mode = this.mode;
        switch (mode) {
            case 0:
                RuntimeHelpers.j(animator, "animation");
                return;
            default:
                RuntimeHelpers.j(animator, "animation");
                return;
        }
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        int mode = this.mode;
        switch (mode) {
            case 0:
                RuntimeHelpers.j(animator, "animation");
                // 8 is View.GONE, so the icon leaves the layout only after the fade-out has run to
                // its end.
                this.holder.selectedIcon.setVisibility(8);
                return;
            default:
                RuntimeHelpers.j(animator, "animation");
                return;
        }
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
        int mode = this.mode;
        switch (mode) {
            case 0:
                RuntimeHelpers.j(animator, "animation");
                return;
            default:
                RuntimeHelpers.j(animator, "animation");
                return;
        }
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        int mode = this.mode;
        switch (mode) {
            case 0:
                RuntimeHelpers.j(animator, "animation");
                return;
            default:
                RuntimeHelpers.j(animator, "animation");
                FeatureViewHolder featureViewHolder = this.holder;
                // 0 is View.VISIBLE; the icon may have been left GONE by a previous hide, and
                // alpha is restored to 1 so it starts opaque whatever its earlier state.
                featureViewHolder.selectedIcon.setVisibility(0);
                featureViewHolder.selectedIcon.setAlpha(1.0f);
                return;
        }
    }
}
