/*
 * Drives the rescan animation: its start removes the risk list when risks exist, and its end picks
 * the UI state by risk count.
 */
package com.pelsavio.socialprivacyscanner.view

import android.animation.Animator

/** Removes the risk list when rescanning and switches the UI once done. */
class RescanListener(
    private val riskCount: Int,
    private val controller: PrivacyResultFragment.PrivacyResultAnimController,
    private val fragment: PrivacyResultFragment
) : MyAnimListener() {

    override fun onAnimationEnd(animation: Animator) {
        if (riskCount == 0) {
            fragment.setupUI(2, 0)
        } else {
            fragment.setupUI(4, riskCount)
        }
    }

    override fun onAnimationStart(animation: Animator) {
        // With no risks there is no list to remove.
        if (riskCount != 0) {
            controller.animRemoveRecycler()
        }
    }
}
