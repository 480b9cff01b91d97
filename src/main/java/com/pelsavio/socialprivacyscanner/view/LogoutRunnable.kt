/*
 * Runs after a logout: clears Facebook pattern data when a controller exists, then, unless
 * cancelled, closes the dialog and, for a Facebook login, returns to login and clears the Facebook
 * cache.
 */
package com.pelsavio.socialprivacyscanner.view

import com.pelsavio.socialprivacyscanner.core.controller.FacebookPatternController
import com.pelsavio.socialprivacyscanner.manager.FragmentCacheHelper
import com.pelsavio.socialprivacyscanner.util.SocialPrivacyKV
import core.AppLog

/** Finishes a logout: clears pattern data, closes the dialog and returns to the login screen. */
class LogoutRunnable(
    private val fbPatternController: FacebookPatternController?,
    private val fragment: PrivacyResultFragment
) : Runnable {

    override fun run() {
        val facebookPatternController = fbPatternController
        if (facebookPatternController != null) {
            facebookPatternController.clearData()
        }
        AppLog.info("force close logout progress dialog")
        AppLog.debug("mCancel = " + fragment.mCancel)
        // Pattern data is cleared even when cancelled; only the UI steps are skipped.
        if (fragment.mCancel) {
            return
        }
        fragment.dismissUpdatedDialog()
        if (SocialPrivacyKV.isFacebookLogin()) {
            // Any exception from navigation or cache clearing is swallowed; if backToLogin throws,
            // the cache is not cleared.
            try {
                FragmentCacheHelper.backToLogin(fragment.fragmentManager, 0, 0)
                fragment.presenter.clearFacebookCacheAfterLogout(fragment.mActivity)
            } catch (e: Exception) {
            }
        }
    }
}
