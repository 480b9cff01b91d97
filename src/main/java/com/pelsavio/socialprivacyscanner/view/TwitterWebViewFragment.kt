package com.pelsavio.socialprivacyscanner.view

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ProgressDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.pelsavio.socialprivacyscanner.constants.PrivacyScannerUIConstants
import com.pelsavio.socialprivacyscanner.core.constants.TwitterConstants
import com.pelsavio.socialprivacyscanner.core.controller.BaseWebViewConfig
import com.pelsavio.socialprivacyscanner.core.controller.JsResultCallback
import com.pelsavio.socialprivacyscanner.core.controller.BasePatternController
import com.pelsavio.socialprivacyscanner.manager.FragmentCacheHelper
import com.pelsavio.socialprivacyscanner.model.ScanState
import com.pelsavio.socialprivacyscanner.util.CookieUtil
import com.pelsavio.socialprivacyscanner.util.SocialPrivacyKV
import com.pelsavio.tmmssuite.oemnttw.jp.R
import com.pelsavio.tmmssuite.tracker.FireBaseTracker
import app.icon.AppUtils
import compat.ReceiverCompat
import dialog.AlertDialogBuilder
import app.core2.AppLogger

/**
 * Twitter sign-in page of the social privacy scanner: loads the mobile Twitter login in a WebView,
 * and once the user reaches the signed-in pages it keeps the Twitter cookie, marks the account as
 * logged in and hands over to the result screen, which reads the privacy settings.
 */
class TwitterWebViewFragment : BaseFragment() {
    private var mProgressDialog: ProgressDialog? = null
    private var browser: WebView? = null

    private var bNetworkErrorOccurred = false
    private var mShouldLoad = true
    internal var errorDialogVisible = false
    private var mCancel = false
    private val mHandler = Handler(Looper.getMainLooper())

    private var mCountDownTimer: CountDownTimer? = null
    private var mLbm: LocalBroadcastManager? = null
    private var isRunning = false
    private var mActivity: Activity? = null

    var mScanState: ScanState = ScanState.INIT

    fun getBrowser(): WebView? {
        return browser
    }

    private val mNetworkRecoveryReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if ("com.pelsavio.network.action.connectivity" == intent.action) {
                AppLogger.infoTagged(TAG, "receive recovery action: $mScanState")
                bNetworkErrorOccurred = false
                when (mScanState) {
                    // Still signing in: the login page is loaded again. Past it: the hand-over to
                    // the result screen is done now.
                    ScanState.INIT -> loginTW()
                    ScanState.SCAN, ScanState.PRIVACY -> settings()
                    else -> {}
                }
            }
        }
    }

    private val mCancelScanReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            AppLogger.debugTagged(TAG, "receive broadcast $action")
            if (!TextUtils.isEmpty(action) && action == "action_cancel_scan") {
                clearLoginInfo()
                destroySelf()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        isRunning = true
        mShouldLoad = true
        mActivity = activity
        val rootView: View = inflater.inflate(R.layout.fragment_webview, container, false)
        browser = rootView.findViewById(R.id.webview)
        val intentFilter = IntentFilter()
        intentFilter.addAction("action_cancel_scan")
        mActivity?.let {
            mLbm = LocalBroadcastManager.getInstance(it)
            mLbm?.registerReceiver(mCancelScanReceiver, intentFilter)
        }
        if (!checkNetworkStatus() && mActivity != null) {
            AppLogger.debugTagged(TAG, "no network on MainActivity")
            startActivity(Intent(mActivity, NoNetworkActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
        }
        return rootView
    }

    override fun onBackPressed(): Boolean {
        // Leaving the sign-in drops the Twitter cookie and goes back to the Twitter login screen.
        CookieUtil.removeCookie(1)
        FragmentCacheHelper.backToLogin(fragmentManager, 1, PrivacyScannerUIConstants.TWITTER_LOGIN)
        return true
    }

    override fun onDestroyView() {
        AppLogger.infoTagged(TAG, "TwitterWebViewFragment onDestroy")
        isRunning = false
        mHandler.removeCallbacksAndMessages(null)
        if (mActivity != null) {
            try {
                AppUtils.unregisterReceiver(mActivity, mNetworkRecoveryReceiver)
                mLbm?.unregisterReceiver(mCancelScanReceiver)
            } catch (e: Exception) {
                //ignore
            }
        }
        try {
            browser?.settings?.javaScriptEnabled = false
        } catch (e: Exception) {
            e.printStackTrace()
        }
        cancelTimer()
        dismissProgressDialog()
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        if (mShouldLoad && mActivity != null) {
            if (!checkNetworkStatus()) {
                AppLogger.infoTagged(TAG, "Resume - no network")
                startActivity(Intent(mActivity, NoNetworkActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
                return
            }
            ReceiverCompat.registerReceiver(mActivity!!, mNetworkRecoveryReceiver, IntentFilter("com.pelsavio.network.action.connectivity"))
            setupLoginWV()
            mHandler.post(TwitterWebViewRunnable(this, 0))
            mShouldLoad = false
        }
    }

    private fun activityExist(): Boolean {
        return isRunning && mActivity != null && !mActivity!!.isFinishing
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupLoginWV() {
        val jsLib = BaseWebViewConfig.twJSLib
        val settings = browser?.settings
        settings?.useWideViewPort = true
        settings?.loadWithOverviewMode = false
        settings?.javaScriptEnabled = true
        settings?.domStorageEnabled = true
        AppUtils.configureWebView(browser)
        CookieManager.getInstance().setAcceptCookie(true)
        CookieSyncManager.createInstance(mActivity)
        CookieSyncManager.getInstance().sync()

        val fragment = this
        browser?.addJavascriptInterface(object : Any() {
            @JavascriptInterface
            fun notifyLoginAccount(account: String?) {
                if (!TextUtils.isEmpty(account)) {
                    AppLogger.infoTagged(TAG, "notifyLoginAccount: $account")
                    SocialPrivacyKV.setTwitterAccount(account)
                }
            }

            // Script callbacks arrive on a WebView thread; the work is moved to the main thread.
            @JavascriptInterface
            fun notifyLoggedIn() {
                AppLogger.infoTagged(TAG, "notifyLoggedIn")
                mHandler.post(TwitterWebViewRunnable(fragment, 1))
            }

            @JavascriptInterface
            fun notifyError(message: String?) {
                AppLogger.errorTagged(TAG, "script error: $message")
                mHandler.post(TwitterWebViewRunnable(fragment, 2))
            }

            @JavascriptInterface
            fun printLog(log: String) {
                AppLogger.errorTagged("printLog: ", log)
            }
        }, "fpsa_js")
        browser?.requestFocus(View.FOCUS_DOWN)
        browser?.setOnTouchListener(WebViewTouchListener(1))

        browser?.webViewClient = object : WebViewClient() {
            override fun shouldInterceptRequest(view: WebView, url: String) = BasePatternController.siteStandInPage(url)

            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                if (mScanState != ScanState.INIT) {
                    showProgressDialog(getString(R.string.proDlgMsg))
                }
            }

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                if (!TextUtils.isEmpty(jsLib)) {
                    view.loadUrl(jsLib)
                }
                if (isSignedInPage(url)) {
                    AppLogger.infoTagged(TAG, "flow - signed in, url: $url")
                    if (mScanState == ScanState.INIT) {
                        mScanState = ScanState.SCAN
                        startTimer(15000)
                        // The account name is read from the page; its result goes to onJsResult.
                        view.evaluateJavascript("(function(){var a=document.querySelector('[data-testid=\"SideNav_AccountSwitcher_Button\"] span');return a?a.textContent:'';})()", JsResultCallback(8))
                        mHandler.post(TwitterWebViewRunnable(fragment, 1))
                    }
                } else if (url.startsWith(TwitterConstants.TWITTER_MOBILE_LOGIN_URL) || url.startsWith(TwitterConstants.TWITTER_LOGIN_URL)) {
                    AppLogger.infoTagged(TAG, "flow - login page")
                    dismissProgressDialog()
                } else {
                    AppLogger.infoTagged(TAG, "flow - other pages, return url: $url")
                    dismissProgressDialog()
                }
            }

            override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
                super.onReceivedError(view, errorCode, description, failingUrl)
                bNetworkErrorOccurred = true
                AppLogger.infoTagged(TAG, "Error:$description, code:$errorCode")
                dismissProgressDialog()
                showNetworkErrorDialog()
            }
        }
    }

    internal fun loginTW() {
        AppLogger.infoTagged(TAG, "flow - go login")
        browser?.loadUrl(TwitterConstants.TWITTER_MOBILE_LOGIN_URL)
        browser?.visibility = View.VISIBLE
    }

    /**
     * Signed in: the cookie is kept for the scan, the account is marked logged in, and the result
     * screen, which runs the privacy scan, replaces this page.
     */
    internal fun settings() {
        AppLogger.infoTagged(TAG, "flow - setting page")
        if (mCancel || mScanState == ScanState.PRIVACY) {
            AppLogger.debugTagged(TAG, "already cancelled or handed over")
            return
        }
        if (!bNetworkErrorOccurred && mActivity != null) {
            mScanState = ScanState.PRIVACY
            cancelTimer()
            val cookie = CookieManager.getInstance().getCookie(TwitterConstants.TWITTER_MOBILE_MAIN_URL)
            SocialPrivacyKV.setTwitterCookie(cookie ?: "")
            SocialPrivacyKV.setTwitterLogin(true)
            dismissProgressDialog()
            val fragment = PrivacyResultFragment.newInstance(1, "", false)
            FragmentCacheHelper.addFragment(fragmentManager, fragment, 1, PrivacyScannerUIConstants.TWITTER_RESULT)
            browser?.loadUrl("about:blank")
            mShouldLoad = false
            destroySelf()
        }
    }

    private fun showNetworkErrorDialog() {
        showDialog(R.string.no_network_title, R.string.no_network_content, 0)
    }

    internal fun showErrorDialog() {
        showDialog(R.string.errorMsgDialogTitle, R.string.errorMsgDialogMsg, 1)
    }

    private fun showDialog(msgId: Int, titleId: Int, action: Int) {
        // One error dialog at a time; the flag is cleared when it is closed or fails to show.
        if (activityExist() && !errorDialogVisible) {
            errorDialogVisible = true
            try {
                AlertDialogBuilder(mActivity).apply {
                    this.cancelable = false
                    this.message = getString(msgId)
                    this.title = getString(titleId)
                    positiveText = getString(R.string.ok)
                    positiveListener = TwitterWebViewDialogClickListener(this@TwitterWebViewFragment, action)
                }.show()
            } catch (e: Exception) {
                errorDialogVisible = false
                AppLogger.debugTagged(TAG, "show dialog error")
            }
        }
    }

    private fun showProgressDialog(string: String) {
        try {
            if (mProgressDialog == null) {
                mProgressDialog = object : ProgressDialog(mActivity) {
                    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            CookieUtil.removeCookie(1)
                            dismiss()
                            clearLoginInfo()
                            mCancel = true
                            FragmentCacheHelper.backToLogin(fragmentManager, 1, PrivacyScannerUIConstants.TWITTER_LOGIN)
                        }
                        return super.onKeyDown(keyCode, event)
                    }
                }
                mProgressDialog?.setMessage(string)
                mProgressDialog?.isIndeterminate = true
                mProgressDialog?.setCancelable(false)
            }
            mProgressDialog?.show()
        } catch (e: Exception) {
            //ignore
        }
    }

    private fun dismissProgressDialog() {
        try {
            if (mProgressDialog?.isShowing == true) {
                mProgressDialog?.dismiss()
            }
        } catch (e: Exception) {
            //ignore
        }
    }

    private fun clearLoginInfo() {
        SocialPrivacyKV.setTwitterLogin(false)
        SocialPrivacyKV.setTwitterAccount("")
    }

    private fun startTimer(mills: Int) {
        mCountDownTimer = object : CountDownTimer(mills.toLong(), 5000) {
            override fun onTick(millisUntilFinished: Long) {}

            override fun onFinish() {
                FireBaseTracker.trackNonFetalException(Exception("Twitter Scanner Time Out"))
                FireBaseTracker.getInstance(context).trackSNSException("Ev_Twitter_Timeout")
            }
        }.start()
    }

    private fun cancelTimer() {
        mCountDownTimer?.cancel()
        mCountDownTimer = null
    }

    private fun checkNetworkStatus(): Boolean {
        val cm = mActivity?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        val nwInfo = cm?.activeNetworkInfo
        return nwInfo != null && nwInfo.isConnected
    }

    private fun destroySelf() {
        FragmentCacheHelper.removeFragment(fragmentManager, this, 1, 5)
    }

    companion object {
        private const val TAG = "TwitterWebViewFragment"

        @JvmStatic
        fun newInstance(): TwitterWebViewFragment {
            return TwitterWebViewFragment()
        }

        /** The signed-in pages: home, settings and the privacy page, on either host. */
        @JvmStatic
        fun isSignedInPage(url: String?): Boolean {
            if (url == null) return false
            return url.startsWith(TwitterConstants.TWITTER_MOBILE_HOME_URL) || url.startsWith(TwitterConstants.TWITTER_HOME_URL) ||
                    url.startsWith(TwitterConstants.TWITTER_MOBILE_CHECK_LOGIN) || url.startsWith(TwitterConstants.TWITTER_CHECK_LOGIN) ||
                    url.startsWith(TwitterConstants.TWITTER_MOBILE_PRIVACY_SETTINGS) || url.startsWith(TwitterConstants.TWITTER_PRIVACY_SETTINGS)
        }

        /** Gives the touched WebView the focus so the login form can take typing; never consumes. */
        @JvmStatic
        fun onLoginWebViewTouch(view: View, event: MotionEvent): Boolean {
            when (event.action) {
                MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP -> if (!view.hasFocus()) {
                    view.requestFocus()
                }
            }
            return false
        }

        @JvmStatic
        fun onNetworkErrorDialogClick(fragment: TwitterWebViewFragment, dialog: DialogInterface, which: Int) {
            FragmentCacheHelper.backToLogin(fragment.fragmentManager, 1, PrivacyScannerUIConstants.TWITTER_LOGIN)
            dialog.dismiss()
            fragment.errorDialogVisible = false
        }

        @JvmStatic
        fun onErrorDialogClick(fragment: TwitterWebViewFragment, dialog: DialogInterface, which: Int) {
            dialog.dismiss()
            fragment.errorDialogVisible = false
            FragmentCacheHelper.backToLogin(fragment.fragmentManager, 1, PrivacyScannerUIConstants.TWITTER_LOGIN)
        }

        /** Result of the account-name script: a JSON string, kept as the signed-in account. */
        @JvmStatic
        fun onJsResult(value: String?) {
            AppLogger.infoTagged(TAG, "account script result: $value")
            if (value == null || value == "null") return
            val account = value.trim().removeSurrounding("\"")
            if (account.isNotEmpty()) {
                SocialPrivacyKV.setTwitterAccount(account)
            }
        }

        @JvmStatic
        fun runLogin(fragment: TwitterWebViewFragment) {
            fragment.loginTW()
        }

        @JvmStatic
        fun deliverJsResult(fragment: TwitterWebViewFragment) {
            fragment.settings()
        }

        @JvmStatic
        fun deliverJsError(fragment: TwitterWebViewFragment) {
            fragment.showErrorDialog()
        }
    }
}
