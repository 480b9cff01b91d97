/*
 * Listens to one of two animations of a MitaRixColoredCircle and writes the outcome into the
 * circle's fields. With variant 0, the circle's completed flag is true from start until cancel or
 * end. With any other variant, cancel and end snap progress to targetProgress and redraw. On end,
 * both variants pass notifyOnFinish to the circle's progress listener and then reset it to false,
 * so a later end reports false unless the flag is set again.
 */
package app.ui.animation;

import android.animation.Animator;

import com.pelsavio.tmmssuite.consumer.mitarix.ui.MitaRixColoredCircle;

import app.clicks.FixStatusCallback;

public final class ColoredCircleAnimatorListener implements Animator.AnimatorListener {
    // Selects which of the circle's animations this listener handles
    public final int variant;
    public final MitaRixColoredCircle circle;

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationCancel(Animator animation) {
        // Android calls onAnimationEnd after onAnimationCancel, so a cancelled animation still
        // reaches the callback there.
        switch (variant) {
            case 0:
                com.google.gson.internal.bind.RuntimeHelpers.j(animation, "animation");
                circle.completed = false;
                return;
            default:
                com.google.gson.internal.bind.RuntimeHelpers.j(animation, "animation");
                circle.progress = circle.targetProgress;
                circle.invalidate();
                return;
        }
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(Animator animation) {
        switch (variant) {
            case 0:
                com.google.gson.internal.bind.RuntimeHelpers.j(animation, "animation");
                circle.completed = false;
                // The progress listener must be a FixStatusCallback or the cast throws
                // ClassCastException. A null listener is skipped, but notifyOnFinish is still
                // cleared.
                ProgressListener callback = circle.getProgressListener();
                if (callback != null) {
                    boolean success = circle.notifyOnFinish;
                    ((FixStatusCallback) callback).onResult(success);
                }
                circle.notifyOnFinish = false;
                return;
            default:
                com.google.gson.internal.bind.RuntimeHelpers.j(animation, "animation");
                // Setting progress before invalidate makes the redraw show the final value even if
                // the animation stopped early.
                circle.progress = circle.targetProgress;
                circle.invalidate();
                ProgressListener callback2 = circle.getProgressListener();
                if (callback2 != null) {
                    boolean success2 = circle.notifyOnFinish;
                    ((FixStatusCallback) callback2).onResult(success2);
                }
                circle.notifyOnFinish = false;
                return;
        }
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationRepeat(Animator animation) {
        // Neither variant changes any state on repeat.
        switch (variant) {
            case 0:
                com.google.gson.internal.bind.RuntimeHelpers.j(animation, "animation");
                return;
            default:
                com.google.gson.internal.bind.RuntimeHelpers.j(animation, "animation");
                return;
        }
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationStart(Animator animation) {
        switch (variant) {
            case 0:
                com.google.gson.internal.bind.RuntimeHelpers.j(animation, "animation");
                circle.completed = true;
                return;
            default:
                com.google.gson.internal.bind.RuntimeHelpers.j(animation, "animation");
                return;
        }
    }

    public ColoredCircleAnimatorListener(MitaRixColoredCircle mitaRixColoredCircle, int variant) {
        this.variant = variant;
        this.circle = mitaRixColoredCircle;
    }
}
