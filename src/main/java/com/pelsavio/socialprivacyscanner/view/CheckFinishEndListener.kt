/*
 * When the finish animation ends, clears the fragment's animation flag and shows or hides the
 * privacy hint.
 */
package com.pelsavio.socialprivacyscanner.view

import android.animation.Animator
import com.pelsavio.socialprivacyscanner.util.SocialPrivacyKV

/** Ends the check-finish animation and shows the privacy hint when risks were found. */
class CheckFinishEndListener(private val fragment: PrivacyResultFragment) : MyAnimListener() {

    override fun onAnimationEnd(animation: Animator) {
        // A stopped fragment keeps mIsAnim set and its views untouched.
        if (!fragment.isRunning) {
            return
        }
        fragment.mIsAnim = false
        var showPrivacyHint = true
        // The hint needs both a non-empty risk list and the stored setting; 0 and 8 below are
        // View.VISIBLE and View.GONE.
        if (fragment.presenter.riskList.isEmpty() || !SocialPrivacyKV.shouldShowPrivacyHint()) {
            showPrivacyHint = false
        }
        if (showPrivacyHint) {
            fragment.binding!!.privacyHint.visibility = 0
        } else {
            fragment.binding!!.privacyHint.visibility = 8
        }
    }
}
