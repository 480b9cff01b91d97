/*
 * Drives a Facebook mobile login inside FacebookWebViewFragment, using a progress dialog while
 * pages load and reacting to each page's URL. Every page start passes through CheckURL, which
 * treats certain home-like or redirect URLs as a finished login. Every page finish injects jsLib
 * on the home or settings pages, calls GetAccount() or GetPhoneAccount() there, then returns to
 * the mobile home page. Once SocialPrivacyKV holds an account, the fragment's settings(true) is
 * called and the browser is hidden. Two flags, never reset, limit the settings-page detours to one
 * email and one phone attempt for each client instance.
 */
package com.pelsavio.socialprivacyscanner.view

import android.graphics.Bitmap
import android.text.TextUtils
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebView
import android.webkit.WebViewClient
import com.pelsavio.socialprivacyscanner.util.SocialPrivacyKV
import com.pelsavio.tmmssuite.oemnttw.jp.R
import app.util.LogHelper
import app.core2.TmmsLogger2

class SetupLoginWebViewClient(private val fragment: FacebookWebViewFragment, private val jsLib: String?) : WebViewClient() {
    /**
     * Set by BackToFPSAPhoneAccount before it requests the email settings page, so that detour
     * happens at most once for this client.
     */
    private var emailAccountTried = false
    private var phoneAccountTried = false
    override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
        TmmsLogger2.debugTagged(TAG, "onPageStarted - $url")
        // After BackToFPSA or BackToFPSAPhoneAccount sets the browser to GONE, later page starts
        // no longer show the loading dialog.
        if (fragment.browser == null || fragment.browser!!.visibility != View.GONE) {
            fragment.showProgressDialog(if (fragment.mActivity != null) fragment.mActivity!!.getString(R.string.wv_loading) else null)
        }
        // Checked at page start, so a matching redirect ends the flow before that page finishes
        // loading.
        CheckURL(url)
    }

    override fun onPageFinished(view: WebView, url: String) {
        TmmsLogger2.debugTagged(TAG, "OnPageFinished - $url")
        fragment.dismissProgressDialog()
        // The home page is the hub: each settings-page branch below navigates back to
        // FACEBOOK_URL, landing here again and re-running BackToFPSAPhoneAccount, with the cookie
        // saved first on each visit.
        if (url == FACEBOOK_URL || url == "https://m.facebook.com/?tbua=1") {
            TmmsLogger2.debugTagged(TAG, "check if already signed in")
            loadJsLib()
            SocialPrivacyKV.setFacebookCookie(CookieManager.getInstance().getCookie(FACEBOOK_URL))
            BackToFPSAPhoneAccount()
            fragment.mShouldLoad = false
        } else if (url.contains(PHONE_ACCOUNT_URL, false)) {
            TmmsLogger2.debugTagged(TAG, "phone account page loaded")
            loadJsLib()
            // The javascript: call runs in the page just loaded, then the following loadUrl
            // navigates back to the hub branch.
            fragment.browser?.loadUrl("javascript:GetPhoneAccount()")
            fragment.browser?.loadUrl(FACEBOOK_URL)
        } else if (url.contains(ACCOUNT_URL, false)) {
            TmmsLogger2.debugTagged(TAG, "account page loaded")
            loadJsLib()
            fragment.browser?.loadUrl("javascript:GetAccount()")
            fragment.browser?.loadUrl(FACEBOOK_URL)
        } else if (url == LOGIN_URL) {
            fragment.mShouldLoad = false
        } else if (url.startsWith(SAVE_DEVICE_URL, false)) {
            fragment.browser?.loadUrl(ACCOUNT_URL)
        }
    }

    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        TmmsLogger2.debugTagged(TAG, "shouldOverrideUrlLoading - $url")
        return super.shouldOverrideUrlLoading(view, url)
    }

    /**
     * The flag is set before either dialog, and the dialog is chosen by the fragment's own
     * connectivity check.
     */
    override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
        fragment.bNetworkErrorOccurred = true
        if (!fragment.checkNetworkStatus()) {
            fragment.showNetworkErrorDialog()
        } else {
            fragment.showErrorDialog()
        }
    }

    private fun CheckURL(url: String) {
        LogHelper.logValue("CheckURL= ", url, TAG)
        if (url.indexOf("add_friend.php") != -1
                || url.indexOf("home.php?refsrc") != -1
                || url.indexOf("home.php?_dmr") != -1
                || url.indexOf("/?paipv=") != -1
                || url.indexOf("/?eav=") != -1
                || url.indexOf("/?&eav=") != -1
                || url.indexOf("/?_rdr") != -1
                || url.indexOf("/?&_rdr") != -1) {
            // Falls through to BackToFPSA()
        } else if (url.startsWith("http://m.facebook.com/home.php?refsrc", false)
                || url.startsWith("http://m.facebook.com/download.php", false)
                || url.startsWith("http://m.facebook.com/home.php", false)
                || url == "http://www.facebook.com/"
                || url == "https://www.facebook.com/"
                || url == "https://www.facebook.com/?sk=welcome"
                || url == "http://www.facebook.com/?sk=welcome"
                || url.startsWith("https://m.facebook.com/home.php", false)
                || url.startsWith("http://h.facebook.com/hr/", false)) {
            TmmsLogger2.infoTagged(TAG, "manual login sucess")
        } else {
            return
        }
        BackToFPSA()
    }

    /**
     * Unlike BackToFPSAPhoneAccount it has no guard flag, so every matching URL with an empty
     * account loads the phone settings page again.
     */
    private fun BackToFPSA() {
        val strAccountID = SocialPrivacyKV.getFacebookAccount()
        TmmsLogger2.debugTagged(TAG, "BackToFPSA= $strAccountID")
        if (TextUtils.isEmpty(strAccountID)) {
            fragment.browser?.loadUrl(PHONE_ACCOUNT_URL)
        } else {
            fragment.settings(true)
            fragment.browser?.visibility = View.GONE
            fragment.dismissProgressDialog()
        }
    }

    /**
     * Mirrors BackToFPSA but falls back to the email settings page first, then the phone one.
     */
    private fun BackToFPSAPhoneAccount() {
        val accountId = SocialPrivacyKV.getFacebookAccount()
        TmmsLogger2.debugTagged(TAG, "BackToFPSAPhoneAccount= $accountId")
        // Example with no stored account: the first hub visit loads the email page, the second
        // loads the phone page, and the third and later do nothing, leaving the home page shown.
        if (TextUtils.isEmpty(accountId)) {
            if (!emailAccountTried) {
                emailAccountTried = true
                fragment.browser?.loadUrl(ACCOUNT_URL)
            } else if (!phoneAccountTried) {
                phoneAccountTried = true
                fragment.browser?.loadUrl(PHONE_ACCOUNT_URL)
            }
        } else {
            fragment.settings(true)
            fragment.browser?.visibility = View.GONE
            fragment.dismissProgressDialog()
        }
    }

    /**
     * Re-injected on each handled page because a new page does not keep scripts from the previous
     * one; only the evaluation result is logged.
     */
    private fun loadJsLib() {
        fragment.browser?.evaluateJavascript(jsLib) { value ->
            LogHelper.logValueTagged("onReceiveValue value=", value, TAG)
        }
    }

    companion object {
        private const val TAG = "FacebookWebViewFragment"
        private const val FACEBOOK_URL = "https://m.facebook.com/"
        private const val LOGIN_URL = "https://m.facebook.com/login.php"
        private const val PHONE_ACCOUNT_URL = "https://m.facebook.com/settings/sms/"
        private const val ACCOUNT_URL = "https://m.facebook.com/settings/email/"
        private const val SAVE_DEVICE_URL = "https://m.facebook.com/login/save-device/"
    }
}
