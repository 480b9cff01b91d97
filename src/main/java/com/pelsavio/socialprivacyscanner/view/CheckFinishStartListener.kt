/*
 * Reacts to the start of the finish animation: with risks it hands off to the controller to reveal
 * the risk list, otherwise it swaps the checking layout for the no-risk views.
 */
package com.pelsavio.socialprivacyscanner.view

import android.animation.Animator

/** Shows the risk list, or the no-risk views when nothing was found. */
class CheckFinishStartListener(
    private val riskCount: Int,
    private val controller: PrivacyResultFragment.PrivacyResultAnimController,
    private val fragment: PrivacyResultFragment
) : MyAnimListener() {

    override fun onAnimationStart(animation: Animator) {
        if (riskCount != 0) {
            controller.animShowRecycler()
            return
        }
        // Only the no-risk path touches binding, so only that path needs the running check.
        if (!fragment.isRunning) {
            return
        }
        fragment.binding!!.noRiskLayout.alpha = 1.0f
        fragment.binding!!.noRiskLayout.visibility = 0
        fragment.binding!!.checkingLayout.visibility = 8
        fragment.binding!!.noRiskTitle.visibility = 0
        fragment.binding!!.noRiskDescription.visibility = 0
    }
}
