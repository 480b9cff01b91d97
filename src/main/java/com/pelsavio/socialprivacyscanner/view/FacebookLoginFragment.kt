/*
 * Runs the Facebook sign-in screen. requestVersionControl chooses between the not-supported panel
 * and the main panel, then signals the caller's handler. On the main path, checkForJump runs a
 * hidden WebView login check: success opens the last scan result, failure clears the stored login.
 * The sign-in button tests whether the host can be reached off the main thread, then opens the
 * web-view fragment or a connection-issue dialog. The binding exists only between onCreateView and
 * onDestroyView, and isFinishing keeps the enable and disable helpers from using it after that.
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
import app.core2.AppGlobals
import app.core2.AppUtils
import app.core2.TmmsLogger2
import android.app.AlertDialog
import dialog.AlertDialogBuilder
import app.expandlist.ClickListenerWrapper
import app.network.NetworkHelper
import app.ui.bindings.PrivacyScannerLoginBinding
import com.pelsavio.socialprivacyscanner.core.controller.FacebookPatternController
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
import org.json.JSONObject

class FacebookLoginFragment : BaseFragment() {

    /**
     * The connection-issue dialog and its views are built once, on the first call to
     * showConnectionIssue, and reused on every later call.
     */
    var mConnectionIssueDialog: AlertDialog? = null
    var mConnectionIssueView: View? = null
    var mConnectionIssuePositiveButton: View? = null
    var mTvIssueHint: TextView? = null
    private var binding: PrivacyScannerLoginBinding? = null
    /**
     * Set by the first page-finished callback of a login check, so any further callbacks return
     * before acting again.
     */
    internal var isChecking = false
    /**
     * True from onDestroyView until the next onResume, while the binding may be null.
     */
    private var isFinishing = false
    /**
     * Kept by requestVersionControl, which sends it an empty message 0 once the panel is chosen.
     */
    private var versionControlHandler: Handler? = null

    private fun initView() {
        // The page starts disabled and stays so until checkForJump finds no saved login or its
        // WebView check reports back.
        disablePage()

        // Fills the not-supported text by putting the scan title into the format string.
        binding!!.tvNotSupported
            .text = String.format(AppGlobals.appContext!!.resources.getString(R.string.version_control_facebook_update),
            AppGlobals.appContext!!.resources.getString(R.string.facebook_scan_title))
    }

    internal fun showConnectionIssue() {
        if (null == mConnectionIssueDialog) {
            mConnectionIssueView = LayoutInflater.from(AppGlobals.appContext!!).inflate(R.layout.dialog_social_network_connection_issue, null)
            mConnectionIssuePositiveButton = mConnectionIssueView?.findViewById(R.id.btn_ok)
            mTvIssueHint = mConnectionIssueView?.findViewById(R.id.tv_connection_hint)
            mTvIssueHint?.text = String.format(AppGlobals.appContext!!.resources.getString(R.string.privacy_scanner_error_hint), AppGlobals.appContext!!.resources.getString(R.string.facebook_scan_title))

            mConnectionIssuePositiveButton?.setOnClickListener(ClickListenerWrapper(View.OnClickListener { view -> dismissConnectionIssue(this, view) }))

            val builder = AlertDialogBuilder(activity)
            // The dialog cannot be cancelled and has empty button texts, so the inflated layout's
            // OK button, which calls dismissConnectionIssue, is the way to close it.
            builder.cancelable = false
            builder.negativeButtonText = ""
            builder.negativeButtonListener = null
            builder.positiveButtonText = ""
            builder.positiveButtonListener = null
            mConnectionIssueDialog = builder.create()
        }
        try {
            // setView is called after show. Any exception from showing, for example when the
            // activity window is gone, is caught and printed.
            mConnectionIssueDialog?.show()
            mConnectionIssueDialog?.setView(mConnectionIssueView)
            val window = mConnectionIssueDialog?.getWindow()
            window?.getDecorView()?.setPadding(0, 0, 0, 0)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * After this, isFbUserLoginIn returns false until a new login is stored.
     */
    internal fun clearLoginInfo() {
        SocialPrivacyKV.setFacebookLogin(false)
        SocialPrivacyKV.setFacebookAccount("")
    }

    private fun destroySelf() {
        FragmentCacheHelper.removeFragment(fragmentManager, this, 0, 0)
    }

    private fun disablePage() {
        if (!isFinishing) {
            binding!!.btnSignIn.isEnabled = false
            binding!!.promiseTxt.isEnabled = false
        }
    }

    internal fun enablePage() {
        if (!isFinishing) {
            binding!!.btnSignIn.isEnabled = true
            binding!!.promiseTxt.isEnabled = true
        }
    }

    private fun initListener() {

        binding!!.btnSignIn.setOnClickListener(ClickListenerWrapper(View.OnClickListener { view -> onSignInClicked(this, view) }))
        setupPromiseDialog()
    }

    internal fun jumpToWebView() {
        FragmentCacheHelper.addFragment(fragmentManager, FacebookWebViewFragment.newInstance(), 0, 1)
    }

    private fun setupPromiseDialog() {
        binding!!.promiseTxt.setOnClickListener(ClickListenerWrapper(View.OnClickListener { view -> showPromiseDialog(this, view) }))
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
        // The sign-in is recorded and both success flags are reset before any network work, so an
        // abandoned attempt leaves them false.
        SocialPrivacyKV.setFacebookLastOperation(1)
        SocialPrivacyKV.setFacebookScanSuccess(false)
        SocialPrivacyKV.setFacebookConfigSuccess(false)

        AppUtils.getLifecycleScope(this).launch(Dispatchers.IO) {
            // The reachability test blocks, so it runs on IO. Its result is passed to the main
            // dispatcher because both follow-ups touch fragments and views.
            val reachable: Boolean = NetworkHelper.isHostReachable("m.facebook.com")

            AppUtils.getLifecycleScope(this@FacebookLoginFragment).launch(Dispatchers.Main.immediate) {
                when(reachable) {
                    true -> jumpToWebView()
                    else -> showConnectionIssue()
                }
            }
        }
    }

    fun checkForJump() {
        // This returns early when the fragment is detached, because requireContext below would
        // throw.
        if (context == null) {
            return
        }


        // This runs only once. The first time, it clears the stored account, the login flag and
        // the cookies. It then sets the done flag, so later calls skip this block.
        if (!SocialPrivacyKV.isFacebookUpdateIn129Done()) {
            SocialPrivacyKV.facebookUpdateIn129Done()
            SocialPrivacyKV.setFacebookAccount(null)
            SocialPrivacyKV.setFacebookLogin(false)
            CookieUtil.removeCookie(0)
        }

        // With no saved login there is nothing to verify, so the page is enabled right away.
        if (!isFbUserLoginIn()) {

            enablePage()
            return
        }

        val context = requireContext()
        val webView = WebViewFactory.getNewWebView(context)!!
        // The controller runs FacebookCheckLogin in a fresh WebView and passes the result string
        // to the listener below.
        val controller = FacebookPatternController(webView, null)

        controller.builder.setAction(controller.FacebookCheckLogin())
            .addPageFinishedListener(object : PageFinishedListener {
                override fun onPageFinished(result: String) {
                    controller.clearData()
                    if(isChecking) return
                    isChecking = true
                    enablePage()
                    // On "login_success", the last scan is read from the provider into the bundle,
                    // and PrivacyResultFragment opens with its "scan" string, or with "" if none
                    // was read. Any other result clears the stored login.
                    if ("login_success" == result) {
                        val bundle = Bundle()
                        val intentData = jumpToLastScanResult(this@FacebookLoginFragment.context, bundle)
                        FragmentCacheHelper.addFragment(fragmentManager, PrivacyResultFragment.newInstance(0, bundle.getString("scan", ""), true), 0, 3)
                        if (intentData) {
                            bundle.putBoolean("jump_to_result", true)
                        }
                    } else {
                        clearLoginInfo()
                    }

                }
            }).launch()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        binding = PrivacyScannerLoginBinding.inflate(layoutInflater, container)

        initView()
        initListener()
        return binding!!.rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // This marks the view as gone before the binding is dropped, so enablePage and disablePage
        // become no-ops.
        isFinishing = true
        binding = null
    }

    override fun onResume() {
        super.onResume()
        // Re-arms enablePage and disablePage once the fragment is visible again.
        isFinishing = false
    }

    /**
     * ABtest release watcher for version control
     */
    fun requestVersionControl(handler: Handler) {
        versionControlHandler = handler
        // When the AB test flag is on, the not-supported panel is shown and a tracking event is
        // sent. Otherwise the main UI is shown and the login check starts. Both branches store a
        // scanner state first.
        if (ABTest.isFacebookVersionControlOn()) {
            TmmsLogger2.debugTagged(LOG_TAG, "facebook scanner not supported")
            SocialPrivacyKV.setFacebookScannerState(1)
            showNotSupported()
            FireBaseTracker.getInstance(context).trackSNSException("Ev_Facebook_Not_Supported")
        } else {
            TmmsLogger2.debugTagged(LOG_TAG, "facebook scanner supported")
            SocialPrivacyKV.setFacebookScannerState(2)
            showMainUI()
            checkForJump()
        }
        versionControlHandler?.sendEmptyMessage(0)
    }

    companion object {

        const val LOG_TAG = "FacebookLoginFragment"

        @JvmStatic
        fun isFbUserLoginIn(): Boolean {
            if (!SocialPrivacyKV.isFacebookLogin()) {
                return false
            }
            return !TextUtils.isEmpty(SocialPrivacyKV.getFacebookAccount())
        }

        @JvmStatic
        fun jumpToLastScanResult(context: Context?, bundle: Bundle): Boolean {
            if (context != null) {
                val resolver = context.contentResolver
                if (resolver == null) {
                    return false
                }

                val cursor = resolver.query(Uri.parse("content://com.pelsavio.tmmssuite.oemnttw.jp.provider.private/facebook/private"), null, null, null, null)
                cursor?.run {
                    TmmsLogger2.debugMessage("Cursor:" + count.toString())
                    // the first row is parsed, every row is logged
                    val info: String
                    // With no rows, info is "", which JSONObject rejects, so the method returns
                    // false.
                    if (moveToFirst()) {
                        info = getString(getColumnIndex("content"))
                        do {
                            val message: String = getString(getColumnIndex("content"))
                            TmmsLogger2.verboseMessage(message)
                        } while (moveToNext())
                    } else {
                        info = ""
                    }
                    try {
                        val jo = JSONObject(info)
                        bundle.putString("scan", jo.getJSONObject("FBPSE").toString())
                    } catch (e: Exception) {
                        if (e.message != null) {
                            TmmsLogger2.errorMessage(e.message!!)
                        }
                        return false
                    } finally {
                        // The cursor is closed in finally, on both the success path and the
                        // failure path.
                        close()
                    }
                    return true
                }
            }
            return false
        }

        @JvmStatic
        fun newInstance(): FacebookLoginFragment {
            return FacebookLoginFragment()
        }

        private fun showPromiseDialog(fragment: FacebookLoginFragment, v: View?) {
            val builder = AlertDialogBuilder(fragment.activity)
            // Building or showing the dialog after the activity window has become invalid throws
            // BadTokenException, which is caught and printed here.
            try {
                builder.setTitle(R.string.promise_dialog_title)
                builder.setMessage(R.string.promise_dialog_desc)

                builder.positiveButtonText = fragment.getString(R.string.promise_dialog_btn_ok)
                builder.positiveButtonListener = DialogInterface.OnClickListener { dialog, which -> onPromiseDialogOk(dialog, which) }
                builder.show()
            } catch (ex: WindowManager.BadTokenException) {
                ex.printStackTrace()
            }

        }

        // The promise dialog only informs; OK closes it.
        private fun onPromiseDialogOk(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }

        /** Button of a dialog of this screen, handed over by DismissDialogClickListener(0). */
        @JvmStatic
        fun onDialogClick(dialog: DialogInterface, which: Int) {
            onPromiseDialogOk(dialog, which)
        }

        private fun dismissConnectionIssue(fragment: FacebookLoginFragment, view: View) {
            // Dismissal errors, for example after the window has been detached, are caught and
            // printed.
            try {
                fragment.mConnectionIssueDialog?.dismiss()
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        /**
         * Static click target that sends the sign-in button's click to the fragment instance.
         */
        private fun onSignInClicked(fragment: FacebookLoginFragment, view: View) {
            fragment.signIn()
        }
    }

}
