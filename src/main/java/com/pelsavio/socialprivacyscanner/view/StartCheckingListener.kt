/*
 * When the checking animation starts, makes the first check icon and text visible (0 is
 * View.VISIBLE), unless the fragment stopped running.
 */
package com.pelsavio.socialprivacyscanner.view

import android.animation.Animator

/** Shows the first checking item. */
class StartCheckingListener(private val fragment: PrivacyResultFragment) : MyAnimListener() {

    override fun onAnimationStart(animation: Animator) {
        if (!fragment.isRunning) {
            return
        }
        fragment.binding!!.firstCheckIcon.visibility = 0
        fragment.binding!!.firstCheckText.visibility = 0
    }
}
