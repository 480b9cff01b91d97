/*
 * Runs a Facebook login inside an embedded WebView and, once the login reaches a checkpoint or
 * settings page, opens a privacy result screen and removes itself. onResume sets up the WebView,
 * registers a connectivity receiver and loads the login page once per view. The WebViewClient then
 * injects a script library on every page event and routes each finished URL by pattern. The shared
 * mScanState goes from INIT to SCAN when the client takes over a navigation, and to PRIVACY when
 * settings() runs; the network-recovery receiver reads it to choose between restarting the login
 * and finishing. Cancel broadcasts, the back key and error dialogs clear state and return to the
 * login screen, while onDestroyView unregisters receivers, stops the timer and closes dialogs.
 */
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
import android.os.AsyncTask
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
import com.pelsavio.socialprivacyscanner.core.controller.BaseWebViewConfig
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
 * Fragment that owns the WebView login flow; its view and receivers live from onCreateView to
 * onDestroyView.
 */
class FacebookWebViewFragment : BaseFragment() {
    private var mProgressDialog: ProgressDialog? = null
    internal var browser: WebView? = null

    /**
     * Set by onReceivedError and cleared only by the connectivity broadcast, so the flow waits for
     * the network before it can finish.
     */
    internal var bNetworkErrorOccurred = false
    /**
     * Turned false by settings() after the handoff, which stops onResume from starting another
     * login on this view.
     */
    internal var mShouldLoad = true
    /**
     * Keeps the two error dialogs from stacking; it is reset when the dialog's button is pressed
     * or when showing the dialog throws.
     */
    private var errorDialogVisible = false
    /**
     * Set when the user backs out of the progress dialog; settings() then returns at once.
     */
    private var mCancel = false
    /**
     * Main-thread handler whose pending callbacks are all dropped in onDestroyView.
     */
    private val mHandler = Handler(Looper.getMainLooper())

    /**
     * Login timeout timer started when the page reports an account; null when none has been
     * started or after cancelTimer.
     */
    private var mCountDownTimer: CountDownTimer? = null
    private var mLbm: LocalBroadcastManager? = null
    /**
     * True between onCreateView and onDestroyView; activityExist() reads it so dialogs are not
     * shown on a torn-down view.
     */
    private var isRunning = false
    /**
     * Makes onResume start the login only once per created view; onCreateView resets it to false.
     */
    private var mLoginStarted = false
    /**
     * Activity captured in onCreateView and used for receivers, dialogs and the connectivity
     * check; it is null if the fragment had no activity at that point.
     */
    internal var mActivity: Activity? = null

    /**
     * Task set from outside through setMAUTask; this fragment only cancels it, in onDestroyView.
     */
    private var mAUTask: AsyncTask<Void, Void, Void>? = null

    fun getBrowser(): WebView? {
        return browser
    }

    fun setBrowser(browser: WebView?) {
        this.browser = browser
    }

    fun getMAUTask(): AsyncTask<Void, Void, Void>? {
        return mAUTask
    }

    fun setMAUTask(mAUTask: AsyncTask<Void, Void, Void>?) {
        this.mAUTask = mAUTask
    }

    /**
     * Login progress shared by the WebViewClient, settings() and the recovery receiver: INIT until
     * a navigation is taken over, SCAN after that, and PRIVACY once settings() hands off.
     */
    var mScanState: ScanState = ScanState.INIT

    /**
     * Resumes the flow when connectivity is reported back: in INIT it reloads the login page, and
     * in SCAN or PRIVACY it retries settings(false).
     */
    private val mNetworkRecoveryReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if ("com.pelsavio.network.action.connectivity" == action) {
                AppLogger.infoTagged(TAG,
                        "receive recovery action: " + mScanState)
                // Must be cleared before settings() runs, because settings() does nothing while it
                // is true.
                bNetworkErrorOccurred = false
                when (mScanState) {
                    ScanState.INIT -> loginFB()
                    ScanState.SCAN, ScanState.PRIVACY -> settings(false)
                    else -> {}
                }
            }
        }
    }

    /**
     * Local receiver for a scan cancel: it wipes the stored login flag and account, then removes
     * this fragment.
     */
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

    /**
     * Resets the per-view flags before building the view, so a recreated view logs in again on its
     * next resume.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        isRunning = true
        mLoginStarted = false
        mActivity = activity
        val rootView: View = inflater.inflate(R.layout.fragment_webview, container, false)
        initView(rootView)
        initData()
        return rootView
    }

    private fun initView(rootView: View) {
        browser = rootView.findViewById(R.id.webview)
    }

    /**
     * Registers the cancel receiver through LocalBroadcastManager, so only in-app broadcasts reach
     * it; without an activity nothing is registered and mLbm stays null.
     */
    private fun initData() {
        val intentFilter = IntentFilter()
        intentFilter.addAction("action_cancel_scan")
        mActivity?.let {
            mLbm = LocalBroadcastManager.getInstance(it)
            // Register BroadcastReceiver
            mLbm?.registerReceiver(mCancelScanReceiver, intentFilter)
        }
        // This early offline check sends the user to the no-network screen; onResume checks again
        // before it loads anything.
        if (!checkNetworkStatus()) {
            if (null != mActivity) {
                AppLogger.debugTagged(TAG, "no network on MainActivity")
                //start no network activity
                startActivity(Intent(mActivity, NoNetworkActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
            }
        }
    }

    /**
     * Back removes the cookies and returns to the login screen; the result is true in every case.
     */
    override fun onBackPressed(): Boolean {
        //cancel fb login, remove cookie
        CookieUtil.removeCookie(0)
        FragmentCacheHelper.backToLogin(fragmentManager, 0, 0)
        return true
    }

    /**
     * Teardown order: mark the view not running so later dialog calls are skipped, drop handler
     * callbacks, cancel the outside task, unregister both receivers, then turn off scripts and
     * stop the timer and progress dialog before the superclass call.
     */
    override fun onDestroyView() {
        AppLogger.infoTagged(TAG, "FacebookWebViewFragment onDestroy")
        isRunning = false
        mHandler.removeCallbacksAndMessages(null)
        if (mAUTask != null) {
            mAUTask!!.cancel(true)
        }

        // The connectivity receiver is registered only in onResume, and only when a network is
        // present, so it may not be registered here; any exception from unregistering is ignored.
        if (mActivity != null) {
            try {
                AppUtils.unregisterReceiver(mActivity, mNetworkRecoveryReceiver)
                if (null != mLbm) {
                    // Unregister BroadcastReceiver
                    mLbm!!.unregisterReceiver(mCancelScanReceiver)
                }
            } catch (e: Exception) {
                //ignore
            }
        }
        // settings() may already have destroyed the WebView; any exception from turning scripts
        // off is printed and teardown continues.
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
        // Starts the login only while loading is still wanted, it has not started for this view,
        // and an activity exists.
        if (mShouldLoad && !mLoginStarted && mActivity != null) {
            if (!checkNetworkStatus()) {
                AppLogger.infoTagged(TAG, "Resume - no network")
                //start no network activity
                startActivity(Intent(mActivity, NoNetworkActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
                // Returns before mLoginStarted is set, so the next resume with a network tries
                // again.
                return
            }
            // The connectivity receiver is registered once per view, on the first resume with a
            // network. It is unregistered only in onDestroyView.
            ReceiverCompat.registerReceiver(mActivity!!, mNetworkRecoveryReceiver, IntentFilter("com.pelsavio.network.action.connectivity"))
            setupLoginWV()
            loginFB()
            mLoginStarted = true
        }
    }

    /**
     * True only while the view is alive and the activity is present and not finishing; both error
     * dialogs check it first.
     */
    private fun activityExist(): Boolean {
        return isRunning && mActivity != null && !mActivity!!.isFinishing
    }


    /**
     * Prepares the WebView for the login: scripts on, a fixed user agent, cookies accepted and
     * synced, a JavaScript bridge, focus on touch, and a client that injects the script library
     * and routes pages by URL.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private fun setupLoginWV() {
        // Script library injected on every page start, every page finish and every taken-over
        // navigation.
        val jsLib = BaseWebViewConfig.fbJSLib

        val settings = browser?.settings
        settings?.useWideViewPort = true
        settings?.loadWithOverviewMode = false
        settings?.javaScriptEnabled = true
        val userAgent = "Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/93.0.4577.82 Safari/537.36"
        settings?.userAgentString = userAgent
        AppUtils.configureWebView(browser)
        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)

        // The legacy sync manager has to be created before getInstance(), which otherwise throws.
        CookieSyncManager.createInstance(mActivity)
        CookieSyncManager.getInstance().sync()

        // Bridge object that page scripts reach under the name passed below; only its methods
        // marked with JavascriptInterface can be called from the page.
        browser?.addJavascriptInterface(object : Any() {
            // Logs the message in pieces of at most 1024 characters
            private fun logChunked(tag: String, message: String) {
                var message = message
                var keyword: String

                if (tag.isEmpty() || message.isEmpty()) {
                    return
                }

                // Each pass logs the first 1024 characters and removes that text from the message;
                // a 2500-character message with no repeated chunk is logged as 1024, 1024 and then
                // the last 452 characters.
                while (message.length > 1024) {
                    keyword = message.substring(0, 1024)
                    message = message.replace(keyword, "")
                    AppLogger.errorTagged(tag, keyword)
                }
                AppLogger.errorTagged(tag, message)
            }

            // Called by page script with the logged-in account; a non-empty value starts the
            // 15-second timeout and stores the account, and an empty or null value is ignored.
            @JavascriptInterface
            fun notifyLoginAccount(account: String?) {
                if (!TextUtils.isEmpty(account)) {
                    startTimer(15000)
                    AppLogger.infoTagged(TAG, "notifyLoginAccount: $account")
                    SocialPrivacyKV.setFacebookAccount(account)
                }
            }

            @JavascriptInterface
            fun notifyLoggedIn() {
                AppLogger.infoTagged(TAG, "notifyLoggedIn")
            }

            // Hands script log text to logChunked under a fixed tag, so long values are split at
            // 1024 characters.
            @JavascriptInterface
            fun printLog(log: String) {
                logChunked("printLog: ", log)
            }
        }, "fpsa_js")
        browser?.requestFocus(View.FOCUS_DOWN)
        // Matches onLoginWebViewTouch: a down or up event gives the WebView focus, and returning
        // false still lets the WebView handle the touch.
        browser?.setOnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP -> if (!v.hasFocus()) {
                    v.requestFocus()
                }
            }
            false
        }

        browser?.webViewClient = object : WebViewClient() {
            // Each request is answered by whatever siteStandInPage returns for its URL; under the
            // WebViewClient contract, a null result lets the WebView load that URL itself.
            override fun shouldInterceptRequest(view: WebView, url: String) = BasePatternController.siteStandInPage(url)

            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                loadJavaScript(view, jsLib)
            }

            // Takes over every navigation: it loads the URL itself, injects the library again,
            // shows the progress dialog and sets SCAN. Returning true keeps the WebView from
            // loading the URL a second time.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                loadJavaScript(view, url, jsLib)
                showProgressDialog(getString(R.string.proDlgMsg))
                mScanState = ScanState.SCAN
                return true
            }

            // Routes the finished page by URL, and the first matching pattern wins: checkpoint is
            // tested before settings, checkpoint form and the general site pattern.
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                loadJavaScript(view, jsLib)
                dismissProgressDialog()
                if ( Constants.REG_FB_CHECKPOINT.matcher(url).find()) {
                    // Only a checkpoint reached while still in INIT triggers the handoff with the
                    // timer cancelled; a checkpoint reached in any other state is only logged.
                    AppLogger.infoTagged(TAG, "flow - checkpoint page")
                    //perform setting with checkpoint dialog
                    if (mScanState == ScanState.INIT) {
                        mScanState = ScanState.PRIVACY
                        settings(true)
                    }
                } else if (Constants.REG_FB_SETTING.matcher(url).find()) {
                    // A settings page hands off in any state and leaves the timeout timer running.
                    AppLogger.infoTagged(TAG, "flow - setting page, return url: $url")
                    //perform setting without checkpoint dialog
                        settings(false)
                } else if (Constants.REG_FB_CHECKPOINT_FORM.matcher(url).find()) {
                    AppLogger.infoTagged(TAG, "flow - checkpoint pass, return url: $url")
                } else if (Constants.REG_FB.matcher(url).find()) {
                    AppLogger.infoTagged(TAG, "flow - based page, return url: $url")
                    // While still in INIT, a site page whose URL lacks the cookie marker sends the
                    // browser back to the login page.
                    if (mScanState == ScanState.INIT && !url.contains(Constants.STR_COOKIES)) {
                        loginFB()
                    }
                } else {
                    AppLogger.infoTagged(TAG, "flow - other pages, return url: $url")
                    // Pages outside the site get the same treatment, and the progress dialog is
                    // dismissed again after the reload is started.
                    if (mScanState == ScanState.INIT && !url.contains(Constants.STR_COOKIES)) {
                        loginFB()
                        dismissProgressDialog()
                    }
                }
            }

            // Any load error marks the network as failed and shows the no-network dialog, whose
            // button returns the user to login.
            override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
                super.onReceivedError(view, errorCode, description, failingUrl)
                // This flag stays set until the network comes back. While it is set, settings()
                // does not finish the flow.
                bNetworkErrorOccurred = true
                AppLogger.infoTagged(TAG, "Error:$description, code:$errorCode")
                showNetworkErrorDialog()
            }

            // Runs the library text first, then calls its entry function in a second script URL.
            private fun loadJavaScript(view: WebView, jsLib: String?) {
                view.loadUrl("javascript:$jsLib")
                view.loadUrl("javascript:(function(){fpsaBusterV2();})()")
            }

            // Injects right after the load call returns; onPageStarted and onPageFinished inject
            // again for the new page.
            private fun loadJavaScript(view: WebView, url: String, jsLib: String?) {
                view.loadUrl(url)
                loadJavaScript(view, jsLib)
            }
        }

    }

    /**
     * Loads the mobile login page and shows the WebView; it runs on the first resume, on recovery
     * in INIT, and when the client lands on other pages in INIT.
     */
    private fun loginFB() {
        AppLogger.infoTagged(TAG, "flow - go login")
        browser?.loadUrl("https://m.facebook.com/login.php")
        browser?.visibility = View.VISIBLE
    }

    /**
     * Ends the login flow unless it was cancelled. With no pending network error and an activity
     * present, it sets PRIVACY, cancels the timeout if asked, adds the privacy result fragment,
     * blanks and destroys the WebView, and removes this fragment. Otherwise it does nothing, and
     * the recovery receiver calls it again later.
     */
    fun settings(dismissCheckPointDialog: Boolean) {
        AppLogger.infoTagged(TAG, "flow - setting page")
        if (mCancel) {
            AppLogger.debugTagged(TAG, "already cancelled")
            return
        }

        if (!bNetworkErrorOccurred && mActivity != null) {
            mScanState = ScanState.PRIVACY
            if (dismissCheckPointDialog) {
                cancelTimer()
            }
            //start scan activity
            val fragment = PrivacyResultFragment.newInstance(0, "", false)
            FragmentCacheHelper.addFragment(fragmentManager, fragment, 0, 3)
            //avoid continuing redirect to checkpoint page
            browser?.loadUrl("about:blank")
            // Stops onResume from starting another login if this view resumes before it is
            // removed.
            mShouldLoad = false
            browser?.destroy()
            //destroy self
            destroySelf()
        }
    }

    /**
     * Shows one no-network dialog at a time, and only while activityExist() holds; confirming
     * returns to login and allows the next dialog.
     */
    internal fun showNetworkErrorDialog() {
        if (activityExist()) {
            if (!errorDialogVisible) {
                errorDialogVisible = true
                try {
                    AlertDialogBuilder(mActivity).apply {
                        this.cancelable = false
                        this.message = getString(R.string.no_network_title)
                        this.title = getString(R.string.no_network_content)
                        val clk = DialogInterface.OnClickListener { dialogInterface, _ ->
                            FragmentCacheHelper.backToLogin(fragmentManager, 0, 0)
                            dialogInterface.dismiss()
                            errorDialogVisible = false
                        }

                        positiveText = getString(R.string.ok)
                        positiveListener = clk
                    }.show()
                } catch (e: Exception) {
                    // Resetting the flag after a failure lets a later error try to show the dialog
                    // again.
                    errorDialogVisible = false
                    AppLogger.debugTagged(TAG, "show network dialog error")
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Generic error dialog with the same one-at-a-time guard; confirming returns to the login
     * screen.
     */
    internal fun showErrorDialog() {
        if (activityExist()) {
            if (!errorDialogVisible) {
                errorDialogVisible = true
                try {
                    AlertDialogBuilder(mActivity).apply {
                        this.cancelable = false
                        this.message = getString(R.string.errorMsgDialogTitle)
                        this.title = getString(R.string.errorMsgDialogMsg)
                        val clk = DialogInterface.OnClickListener { dialogInterface, _ ->
                            dialogInterface.dismiss()
                            errorDialogVisible = false
                            FragmentCacheHelper.backToLogin(fragmentManager, 0, 0)
                        }

                        positiveText = getString(R.string.ok)
                        positiveListener = clk
                    }.show()
                } catch (e: Exception) {
                    errorDialogVisible = false
                    AppLogger.debugTagged(TAG, "show error dialog exception")
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Creates the dialog once and reuses it, so its message stays the one from the first call;
     * later calls only show it again.
     */
    internal fun showProgressDialog(string: String?) {
        try {
            if (mProgressDialog == null) {
                mProgressDialog = object : ProgressDialog(mActivity) {
                    // Back while the dialog is up cancels the login: it clears the cookies and the
                    // stored login, sets mCancel so later settings() calls stop, and returns to
                    // login.
                    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            AppLogger.debugTagged(TAG, "mProgressDialog onKeyDown KEYCODE_BACK")
                            //cancel fb login, remove cookie
                            CookieUtil.removeCookie(0)
                            // dismiss dialog first
                            dismiss()

                            clearLoginInfo()
                            mCancel = true
                            FragmentCacheHelper.backToLogin(fragmentManager, 0, 0)
                        }
                        return super.onKeyDown(keyCode, event)
                    }
                }.apply {
                    setTitle("")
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

    /**
     * Dismisses the dialog only if it is showing; the instance is kept for showProgressDialog to
     * reuse.
     */
    internal fun dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog!!.isShowing) {
            try {
                mProgressDialog?.dismiss()
            } catch (e: Exception) {
                //ignore
            }
        }
    }

    /**
     * Marks the stored Facebook login as off and blanks the stored account.
     */
    private fun clearLoginInfo() {
        SocialPrivacyKV.setFacebookLogin(false)
        SocialPrivacyKV.setFacebookAccount("")
    }

    /**
     * One-shot timer: onTick does nothing, and onFinish reports a timeout to the tracker. With
     * 15000 ms and a 5000 ms interval, it finishes 15 seconds after start unless cancelTimer runs
     * first.
     */
    private fun startTimer(mills: Int) {
        mCountDownTimer = object : CountDownTimer(mills.toLong(), 5000) {
            override fun onTick(millisUntilFinished: Long) {

            }

            override fun onFinish() {
                //exception log for time out
                FireBaseTracker.trackNonFetalException(Exception("Facebook Scanner Time Out"))
                FireBaseTracker.getInstance(context).trackSNSException("Ev_Facebook_Timeout")
            }
        }.start()
    }

    /**
     * Cancels and forgets the timer; settings(true) and onDestroyView call it, and it does nothing
     * when no timer is set.
     */
    private fun cancelTimer() {
        try {
            if (mCountDownTimer != null) {
                mCountDownTimer!!.cancel()
                mCountDownTimer = null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * False when there is no activity, no connectivity service or no active network; true only for
     * an active, connected network.
     */
    internal fun checkNetworkStatus(): Boolean {
        val cm = mActivity?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        val nwInfo = cm?.activeNetworkInfo
        return nwInfo != null && nwInfo.isConnected
    }

    /**
     * Removes this fragment through the cache helper; it runs after a handoff and on a cancel
     * broadcast.
     */
    private fun destroySelf() {
        FragmentCacheHelper.removeFragment(fragmentManager, this, 0, 1)
    }

    companion object {
        private const val TAG = "FacebookWebViewFragment"

        /**
         * Factory that takes no arguments; all per-view state is set in onCreateView.
         */
        @JvmStatic
        fun newInstance(): FacebookWebViewFragment {
            return FacebookWebViewFragment()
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

        /** Logs a value the login page's script handed back. */
        @JvmStatic
        fun logReceivedValue(value: String?) {
            AppLogger.infoTagged(TAG, "onReceiveValue: $value")
        }

    }
}
