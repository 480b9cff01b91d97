package com.pelsavio.socialprivacyscanner.view

import android.animation.Animator

/** Stops the rotation and switches the UI to the finished state for the given risk count. */
class CheckFinishRotateEndListener(private val fragment: PrivacyResultFragment, private val riskCount: Int) : MyAnimListener() {

    override fun onAnimationEnd(animation: Animator) {
        // The rotation is cancelled first so it does not keep spinning under the finished layout.
        fragment.mRotateAnim.cancel()
        // A zero count selects a separate state and passes zero risks.
        if (riskCount == 0) {
            fragment.setupUI(5, 0)
        } else {
            fragment.setupUI(3, riskCount)
        }
    }
}
