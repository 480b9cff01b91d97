/*
 * Shows the privacy scanner's Twitter sign-in screen and decides whether the user sees the sign-in
 * panel, a saved scan result or a not-supported notice. requestVersionControl picks a panel from
 * an A/B flag. On the main panel, checkForJump checks a stored login by loading a check page in a
 * new web view, then either opens the result fragment with the last stored scan or clears the
 * login. The sign-in and promise buttons start disabled and are enabled once that check has run.
 * Sign-in first tests that the host is reachable, then opens the web view fragment or a
 * connection-issue dialog that is built once and reused.
 */
package com.pelsavio.socialprivacyscanner.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView

import app.network.NetworkHelper
import app.ui.bindings.PrivacyScannerLoginBinding

import com.pelsavio.socialprivacyscanner.core.controller.TwitterPatternController
import com.pelsavio.socialprivacyscanner.core.controller.WebViewFactory
import com.pelsavio.socialprivacyscanner.core.inter.PageFinishedListener
import com.pelsavio.socialprivacyscanner.manager.FragmentCacheHelper
import com.pelsavio.socialprivacyscanner.util.CookieUtil
import com.pelsavio.socialprivacyscanner.util.SocialPrivacyKV
import com.pelsavio.tmmssuite.oemnttw.jp.R
import com.pelsavio.tmmssuite.tracker.ABTest
import com.pelsavio.tmmssuite.tracker.FireBaseTracker

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import dialog.AlertDialogBuilder
import android.app.AlertDialog

import app.expandlist.ClickListenerWrapper

import app.core2.AppGlobals
import app.core2.AppUtils
import app.core2.TmmsLogger2

import org.json.JSONObject

class TwitterLoginFragment : BaseFragment() {
    private var versionControlHandler: Handler? = null
    private var binding: PrivacyScannerLoginBinding? = null
    /**
     * Not private, because the companion's static dismiss handler reaches the dialog through the
     * fragment instance.
     */
    var mConnectionIssueDialog: AlertDialog? = null
    var mConnectionIssueView: View? = null
    var mTvIssueHint: TextView? = null
    var mConnectionIssuePositiveButton: View? = null
    /**
     * True from onDestroyView until the next onResume, while binding is null; enablePage and
     * disablePage check it before dereferencing binding.
     */
    private var isFinishing = false

    /**
     * Set by the first page-finished callback in checkForJump, so any later callbacks return
     * before acting again.
     */
    private var isChecking = false

    private fun initView() {
        binding!!.introCheck.setText(R.string.twitter_desc)
        binding!!.fbSiginTxt.setText(R.string.twitter_sign_in)
        // Buttons stay disabled until checkForJump decides the next step, so sign-in cannot start
        // while a stored login is being checked.
        disablePage()
        // The not-supported text is a format string with the Twitter scan title inserted into its
        // placeholder.
        binding!!.tvNotSupported.text = String.format(
            AppGlobals.appContext!!.resources.getString(R.string.version_control_facebook_update),
            AppGlobals.appContext!!.resources.getString(R.string.twitter_scan_title)
        )
    }

    internal fun showConnectionIssue() {
        // The dialog and its custom view are built on the first call only; later calls show the
        // same instance again.
        if (this.mConnectionIssueDialog == null) {
            mConnectionIssueView =
                LayoutInflater.from(activity).inflate(R.layout.dialog_social_network_connection_issue, null)
            mConnectionIssuePositiveButton = mConnectionIssueView?.findViewById(R.id.btn_ok)
            mTvIssueHint = mConnectionIssueView?.findViewById(R.id.tv_connection_hint)
            mTvIssueHint?.let {
                it.text = String.format(
                    AppGlobals.appContext!!.resources.getString(R.string.privacy_scanner_error_hint),
                    AppGlobals.appContext!!.resources.getString(R.string.twitter_scan_title)
                )
            }
            // Its listener is built with this fragment and code 0; the login and promise buttons
            // use codes 1 and 2 in initListener.
            mConnectionIssuePositiveButton?.setOnClickListener(ClickListenerWrapper(TwitterLoginClickListener(this, 0)))
            val builder = AlertDialogBuilder(activity)
            builder.setCancelable(false)
            builder.setTitle("")
            builder.setCustomView(null)
            builder.setPositiveButtonText("")
            builder.setPositiveButtonListener(null)
            mConnectionIssueDialog = builder.create()
        }
        try {
            mConnectionIssueDialog?.show()
            // The custom view is attached after show(), and the decor view's padding is then
            // zeroed so the view fills the dialog window.
            mConnectionIssueDialog?.setView(mConnectionIssueView)
            mConnectionIssueDialog?.let {
                val window = it.window
                window?.let {
                    val decorView = it.decorView
                    decorView?.setPadding(0, 0, 0, 0)
                }
            }
        } catch (e: Exception) {
            // A failure while showing, such as a window that is already gone, is only printed; no
            // dialog appears.
            e.printStackTrace()
        }
    }

    /**
     * After this, isTwUserLoginIn returns false, so checkForJump will leave the user on the
     * sign-in page.
     */
    internal fun clearLoginInfo() {
        SocialPrivacyKV.setTwitterLogin(false)
        SocialPrivacyKV.setTwitterAccount("")
    }

    private fun destroySelf() {
        FragmentCacheHelper.removeFragment(
            fragmentManager,
            this,
            1,
            4
        )
    }

    private fun disablePage() {
        // Skipped once the view is destroyed, because binding is null then and binding!! would
        // throw.
        if (!this.isFinishing) {
            binding!!.btnSignIn.isEnabled = false
            binding!!.promiseTxt.isEnabled = false
        }
    }

    internal fun enablePage() {
        if (!this.isFinishing) {
            binding!!.btnSignIn.isEnabled = true
            binding!!.promiseTxt.isEnabled = true
        }
    }

    private fun initListener() {
        binding!!.btnSignIn.setOnClickListener(ClickListenerWrapper(TwitterLoginClickListener(this, 1)))
        setupPromiseDialog()
    }

    private fun setupPromiseDialog() {
        binding!!.promiseTxt.setOnClickListener(ClickListenerWrapper(TwitterLoginClickListener(this, 2)))
    }

    private fun showMainUI() {
        binding!!.rlMain.visibility = View.VISIBLE
        binding!!.rlNotSupport.visibility = View.GONE
    }

    private fun showNotSupported() {
        binding!!.rlMain.visibility = View.GONE
        binding!!.rlNotSupport.visibility = View.VISIBLE
    }

    @SuppressLint("CheckResult")
    private fun signIn() {
        // The last operation is recorded and the config and scan success flags are reset before
        // the reachability check, so they are cleared even when the host turns out to be
        // unreachable.
        SocialPrivacyKV.setTwitterLastOperation(1)
        SocialPrivacyKV.setTwitterConfigSuccess(false)
        SocialPrivacyKV.setTwitterScanSuccess(false)
        // reachability is checked off the main thread, the result is handled on the main thread
        AppUtils.getLifecycleScope(this@TwitterLoginFragment).launch(Dispatchers.IO) {
            val result = NetworkHelper.isHostReachable("www.twitter.com")
            AppUtils.getLifecycleScope(this@TwitterLoginFragment).launch(Dispatchers.Main.immediate) {
                if (result) {
                    jumpToWebView()
                } else {
                    showConnectionIssue()
                }
            }
        }
    }

    /**
     * decide next step:
     * if the user is logged in, check the login in a webview and
     * open the result page on success or clear the login info otherwise;
     * if not logged in, just enable the sign-in page
     */
    fun checkForJump() {
        // Returns before any work if the fragment is not attached, since the web view below needs
        // a context.
        if (context == null) {
            return
        }
        // A one-time reset guarded by a stored flag: the first run wipes the saved account, the
        // login flag and cookies, so the user must sign in again.
        if (!SocialPrivacyKV.isTwitterUpdateIn129Done()) {
            SocialPrivacyKV.twitterUpdateIn129Done()
            SocialPrivacyKV.setTwitterAccount(null)
            SocialPrivacyKV.setTwitterLogin(false)
            CookieUtil.removeCookie(1)
        }
        if (isTwUserLoginIn()) {
            val context = requireContext()
            // The !! makes this throw if the factory returns no web view.
            val iWebView = WebViewFactory.getNewWebView(context)!!
            val patternController = TwitterPatternController(iWebView, null)
            patternController.builder
                .setAction(patternController.TwitterCheckLogin())
                .addPageFinishedListener(object : PageFinishedListener {
                    override fun onPageFinished(result: String) {
                        // Data is cleared on every callback, before the guard, so even ignored
                        // callbacks release it.
                        patternController.clearData()
                        if (isChecking) {
                            return
                        }
                        isChecking = true
                        enablePage()
                        when (result) {
                            "login_success" -> {
                                val bundle = Bundle()
                                // Fills the bundle's "scan" entry with the stored result, which
                                // may be missing if none could be read; the result fragment then
                                // gets an empty string.
                                val hasScanResult = jumpToLastScanResult(this@TwitterLoginFragment.context, bundle)
                                FragmentCacheHelper.addFragment(
                                    fragmentManager, PrivacyResultFragment.newInstance(
                                        1,
                                        bundle.getString("scan", ""),
                                        true
                                    ), 0, 7
                                )
                                if (hasScanResult) {
                                    bundle.putBoolean("jump_to_result", true)
                                }
                            }
                            else -> {
                                // Any result other than "login_success" counts as a failed check
                                // and drops the stored login.
                                clearLoginInfo()
                            }
                        }
                    }
                }).launch()
            return
        }
        // No stored login, so the sign-in page is usable at once.
        enablePage()
    }

    internal fun jumpToWebView() {
        FragmentCacheHelper.addFragment(
            fragmentManager,
            TwitterWebViewFragment.newInstance(),
            1,
            5
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Binding must exist before initView and initListener, which both dereference it with !!.
        binding = PrivacyScannerLoginBinding.inflate(inflater, container)
        initView()
        initListener()
        return binding!!.rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        isFinishing = true
        binding = null
    }

    override fun onResume() {
        super.onResume()
        // Cleared on resume so the page can be enabled again after the view is recreated.
        isFinishing = false
    }

    /**
     * shows the not supported page or the main page depending on version control,
     * then notifies the handler
     */
    fun requestVersionControl(handler: Handler) {
        versionControlHandler = handler
        // When the flag is on, state 1 is stored and the not-supported panel shown; otherwise
        // state 2 is stored, the main panel shown and the login check started.
        if (ABTest.isTwitterVersionControlOn()) {
            TmmsLogger2.debugTagged(LOG_TAG, "twitter scanner not supported")
            SocialPrivacyKV.setTwitterScannerState(1)
            showNotSupported()
            FireBaseTracker.getInstance(context).trackSNSException("Ev_Twitter_Not_Supported")
        } else {
            TmmsLogger2.debugTagged(LOG_TAG, "twitter scanner supported")
            SocialPrivacyKV.setTwitterScannerState(2)
            showMainUI()
            checkForJump()
        }
        // The handler gets message 1 in both branches, after the panel has been switched;
        // checkForJump's web view check may still be running.
        versionControlHandler?.sendEmptyMessage(1)
    }

    companion object {
        const val LOG_TAG = "TwitterLoginFragment"
        // The promise dialog only informs; OK closes it.
        @JvmStatic
        fun onPromiseDialogOkClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }

        /** Button of a dialog of this screen, handed over by DismissDialogClickListener(1). */
        @JvmStatic
        fun onDialogClick(dialog: DialogInterface, which: Int) {
            onPromiseDialogOkClick(dialog, which)
        }
        @JvmStatic
        fun onConnectionIssueDismissClick(fragment: TwitterLoginFragment, view: View) {
            try {
                // Calls dismiss only if the dialog was created; a failure is printed and ignored.
                fragment.mConnectionIssueDialog?.dismiss()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        @JvmStatic
        fun onPromiseDialogClick(fragment: TwitterLoginFragment, v: View) {
            // Each click builds and shows a new informational dialog; a BadTokenException from a
            // window that is gone is printed instead of thrown.
            val builder = AlertDialogBuilder(fragment.activity)
            try {
                builder.setTitle(R.string.promise_dialog_title)
                builder.setMessage(R.string.twitter_promise_dialog_desc)
                builder.setPositiveButtonText(fragment.getString(R.string.promise_dialog_btn_ok))
                builder.setPositiveButtonListener(DismissDialogClickListener(1))
                builder.show()
            } catch (e: WindowManager.BadTokenException) {
                e.printStackTrace()
            }
        }
        @JvmStatic
        fun onSignInClick(fragment: TwitterLoginFragment, v: View) {
            fragment.signIn()
        }

        // check user login
        @JvmStatic
        fun isTwUserLoginIn(): Boolean {
            // Both are needed: the login flag must be set and the stored account must be non-empty
            // (TextUtils.isEmpty treats null as empty), so a true flag with a null account returns
            // false.
            return if (!SocialPrivacyKV.isTwitterLogin()) {
                false
            } else !TextUtils.isEmpty(SocialPrivacyKV.getTwitterAccount())
        }

        @JvmStatic
        fun newInstance(): TwitterLoginFragment {
            return TwitterLoginFragment()
        }

        // puts the stored Twitter scan result into the bundle; returns whether it is usable
        @JvmStatic
        fun jumpToLastScanResult(context: Context?, bundle: Bundle): Boolean {
            // Defaults to false, so a null context, a missing content resolver or a null cursor
            // all return false.
            var scanResult = false
            if (context != null && context.contentResolver != null) {
                val contentResolver = context.contentResolver
                val cursor = contentResolver.query(Uri.parse("content://com.pelsavio.tmmssuite.oemnttw.jp.provider.private/twitter/private"), null, null, null, null)
                if (cursor != null) {
                    TmmsLogger2.debugMessage("Cursor:" + cursor.count)
                    var content = ""
                    // Only the first row's content is used; the loop just logs every row, the
                    // first included.
                    if (cursor.moveToFirst()) {
                        content = cursor.getString(cursor.getColumnIndex("content"))
                        do {
                            val rowContent: String = cursor.getString(cursor.getColumnIndex("content"))
                            TmmsLogger2.verboseMessage(rowContent)
                        } while (cursor.moveToNext())
                    }
                    try {
                        // An empty cursor leaves content as "", JSONObject throws, and the result
                        // is false with no "scan" entry. A JSON text without an "FBPSE" object
                        // also throws.
                        bundle.putString("scan", JSONObject(content).getJSONObject("FBPSE").toString())
                        // A result that parses is still unusable if its text contains "network
                        // error"; the "scan" entry has already been put either way.
                        scanResult = !content.contains("network error")
                    } catch (e: Exception) {
                        scanResult = false
                        if (e.message != null) {
                            TmmsLogger2.errorMessage(e.message!!)
                        }
                    } finally {
                        // The cursor is closed whether parsing succeeds or fails.
                        cursor.close()
                    }
                    return scanResult
                }
            }
            return false
        }
    }

}
