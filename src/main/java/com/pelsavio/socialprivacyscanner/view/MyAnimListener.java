/*
 * No-op base for Animator.AnimatorListener, so subclasses can override only the callbacks they
 * need. Each of the four callbacks just passes the animator, labelled "animation", to
 * RuntimeHelpers.j. An override that skips super also skips that call.
 */
package com.pelsavio.socialprivacyscanner.view;

import android.animation.Animator;

import com.google.gson.internal.bind.RuntimeHelpers;

public class MyAnimListener implements Animator.AnimatorListener{
    
    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationCancel(Animator animator) {
        RuntimeHelpers.j(animator, "animation");
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationEnd(Animator animator) {
        RuntimeHelpers.j(animator, "animation");
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationRepeat(Animator animator) {
        RuntimeHelpers.j(animator, "animation");
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationStart(Animator animator) {
        RuntimeHelpers.j(animator, "animation");
    }

}
