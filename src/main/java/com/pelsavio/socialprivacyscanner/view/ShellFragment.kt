package com.pelsavio.socialprivacyscanner.view

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.pelsavio.socialprivacyscanner.constants.PrivacyScannerUIConstants
import com.pelsavio.socialprivacyscanner.manager.FragmentCacheHelper
import com.pelsavio.tmmssuite.oemnttw.jp.R

/**
 * One page of the social privacy scanner's pager: a frame (fl_shell) for one site, 0 Facebook or
 * 1 Twitter, that starts on the site's sign-in screen. The sign-in, web view and result screens of
 * the site then replace each other inside it through FragmentCacheHelper.
 */
class ShellFragment : BaseFragment() {
    var siteType = 0
        private set

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        siteType = arguments?.getInt(ARG_SITE_TYPE, 0) ?: 0
        val shell = FrameLayout(inflater.context)
        shell.id = R.id.fl_shell
        shell.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return shell
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // After a configuration change the fragment manager restores the pages by itself.
        if (savedInstanceState == null && childFragmentManager.fragments.isEmpty()) {
            // Once the sign-in page is up, it decides (version control) whether the site is supported and unlocks itself.
            val handler = Handler(Looper.getMainLooper())
            if (siteType == 1) {
                val login = TwitterLoginFragment.newInstance()
                FragmentCacheHelper.addFragment(childFragmentManager, login, 1, PrivacyScannerUIConstants.TWITTER_LOGIN)
                view.post { if (login.view != null) login.requestVersionControl(handler) }
            } else {
                val login = FacebookLoginFragment.newInstance()
                FragmentCacheHelper.addFragment(childFragmentManager, login, 0, PrivacyScannerUIConstants.FACEBOOK_LOGIN)
                view.post { if (login.view != null) login.requestVersionControl(handler) }
            }
        }
    }

    /** Back goes to the page shown before inside this site; false when the site has none left. */
    override fun onBackPressed(): Boolean {
        return FragmentCacheHelper.onBackPressed(siteType)
    }

    companion object {
        private const val ARG_SITE_TYPE = "site_type"

        @JvmStatic
        fun newInstance(siteType: Int): ShellFragment {
            val fragment = ShellFragment()
            val bundle = Bundle()
            bundle.putInt(ARG_SITE_TYPE, siteType)
            fragment.arguments = bundle
            return fragment
        }
    }
}
