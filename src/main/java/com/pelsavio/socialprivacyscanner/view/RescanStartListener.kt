package com.pelsavio.socialprivacyscanner.view

import android.animation.Animator

/** Starts the rotation and hides the no-risk layout when a rescan begins. */
class RescanStartListener(private val fragment: PrivacyResultFragment) : MyAnimListener() {

    override fun onAnimationStart(animation: Animator) {
        // Skip when the fragment is not running, so the rotation never starts on a dead view.
        if (!fragment.isRunning) {
            return
        }
        fragment.mRotateAnim.start()
        // GONE, so the no-risk layout takes no space during the rescan.
        fragment.binding!!.noRiskLayout.visibility = 8
    }
}
