/*
 * Runs the privacy scan screen for one social network, from the "checking" animation through the
 * list of risky settings, plus fixing settings and signing out. The presenter does the scanning
 * and configuring; results come back as messages to MyHandler, whose codes are 3 (scan finished),
 * 8 (cached result), 2 (config finished), 5 (recompute heights) and 6/7 (fix one item). MyHandler
 * parses the results, and reloadView then rebuilds the risk list off the main thread before
 * PrivacyResultAnimController plays the finish animation. readyForNotResponding arms a timeout
 * that ends the animation itself if no result arrives. The isRunning, mIsAnim, mIsAnimStoping and
 * mIsAnimForceStop flags decide which of these paths may still touch the UI.
 */
package com.pelsavio.socialprivacyscanner.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.net.ConnectivityManager
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Html
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.animation.LayoutAnimationController
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core2.TmmsLogger2
import app.icon.AppUtils
import app.ui.bindings.PrivacyResultBinding
import com.pelsavio.socialprivacyscanner.adapter.PrivacyItemAdapter
import com.pelsavio.socialprivacyscanner.core.controller.FacebookPatternController
import com.pelsavio.socialprivacyscanner.core.controller.WebViewFactory
import com.pelsavio.socialprivacyscanner.core.inter.PageFinishedListener
import com.pelsavio.socialprivacyscanner.core.model.ScanItem
import com.pelsavio.socialprivacyscanner.manager.FragmentCacheHelper
import com.pelsavio.socialprivacyscanner.presenter.PrivacyResultPresenter
import com.pelsavio.socialprivacyscanner.util.SocialPrivacyKV
import com.pelsavio.tmmssuite.oemnttw.jp.R
import com.pelsavio.tmmssuite.tracker.FireBaseTracker
import com.pelsavio.tmmssuite.tracker.ViewBindingHelper
import com.pelsavio.socialprivacyscanner.view.PrivacyScannerMainEntry
import com.pelsavio.socialprivacyscanner.view.CustomAlertDialog
import dialog.AlertDialogBuilder
import app.expandlist.ClickListenerWrapper
import popup.CallblockAddContactBinding
import java.lang.ref.WeakReference
import java.text.NumberFormat
import java.util.ArrayList
import org.json.JSONArray
import org.json.JSONObject

/**
 * All state lives in plain fields touched on the main thread. isRunning is true only from initData
 * until onDestroyView, and the animation entry points and setupUI return early when it is false,
 * because binding is null after the view is destroyed.
 */
class PrivacyResultFragment : BaseFragment() {

    /**
     * Built once in initData over presenter.riskList, so it shows later results only if that same
     * list instance is updated; notifyAdapter then redraws it.
     */
    private var mAdapter: PrivacyItemAdapter? = null
    /**
     * Set in onCreateView and cleared in onDestroyView. Most accesses use !!, so code that runs
     * after onDestroyView must not reach them; the isRunning checks keep the animation paths from
     * doing so.
     */
    private var binding: PrivacyResultBinding? = null
    private var mLayoutManager: LinearLayoutManager? = null
    private lateinit var presenter: PrivacyResultPresenter
    /**
     * Time of the latest readyForNotResponding call. Each posted timeout compares against it, so
     * an older countdown does nothing after a newer one restarts the clock. Example for Facebook
     * (240 s): armed at t=0 and re-armed at t=100 s; the first runnable runs at t=240 s, sees only
     * 140 s elapsed and does nothing; the second acts at t=340 s.
     */
    private var mLastTimeReadyForOutdate: Long = -1
    /**
     * True while a start-check or rescan sequence is in progress; cleared only when
     * checkFinishSetAll ends. The loading-dots click is ignored while it is true.
     */
    private var mIsAnim = false
    /**
     * Set when the user presses back on the signing-out dialog, so that the Facebook logout page
     * callback returns without navigating. showUpdatedDialog resets it to false each time it runs.
     */
    private var mCancel = false
    /**
     * The one spinning animator for the loading dots. It is started directly rather than cloned,
     * retargeted before each use, and cancelled when checkFinishShrinkIn ends.
     */
    private lateinit var mRotateAnim: ObjectAnimator

    /**
     * Template animators, built without a target in initAnimation. Each use clones one and sets
     * the clone's target, because a single ObjectAnimator drives only one target at a time.
     * mPushUpAnim slides from 20dp below up to 0.
     */
    private lateinit var mPushUpAnim: ObjectAnimator
    /**
     * mAlphaInAnim runs alpha 1 to 0 (fades out) and mAlphaOutAnim runs 0 to 1 (fades in); both
     * take 300 ms.
     */
    private lateinit var mAlphaInAnim: ObjectAnimator
    private lateinit var mAlphaOutAnim: ObjectAnimator

    /**
     * Values set in initAnimation, all 300 ms: OutToNormal 0.8→1, InToNormal 1.1→1, InFromNormal
     * 1→0.8, OutFromNormal 1→1.1, CrossNormal 0.8→1.1→1, FromAndBackNormal 1→1.1→1.
     */
    private lateinit var mXScaleOutFromNormalAnim: ObjectAnimator
    private lateinit var mYScaleOutFromNormalAnim: ObjectAnimator
    private lateinit var mXScaleOutToNormalAnim: ObjectAnimator
    private lateinit var mYScaleOutToNormalAnim: ObjectAnimator
    private lateinit var mXScaleInFromNormalAnim: ObjectAnimator
    private lateinit var mYScaleInFromNormalAnim: ObjectAnimator
    private lateinit var mXScaleInToNormalAnim: ObjectAnimator
    private lateinit var mYScaleInToNormalAnim: ObjectAnimator
    private lateinit var mXScaleCrossNormalAnim: ObjectAnimator
    private lateinit var mYScaleCrossNormalAnim: ObjectAnimator
    private lateinit var mXScaleFromAndBackNormalAnim: ObjectAnimator
    private lateinit var mYScaleFromAndBackNormalAnim: ObjectAnimator

    /**
     * True from the start of animCheckFinish until the next animStartChecking or animRescan. The
     * timeout and both error dialogs skip their own animCheckFinish call while it is set, so the
     * finish sequence is not started twice.
     */
    private var mIsAnimStoping = false
    /**
     * Set when the timeout has already ended the animation. Late result messages 3, 8 and 2 then
     * return before parsing, so a stale result cannot replay the finish sequence. The rescan
     * click, fixAll and messages 6/7 clear it.
     */
    private var mIsAnimForceStop = false

    /**
     * Nullable so that onDestroyView can drop it; the wrapper methods call it with ?. and do
     * nothing once it is null.
     */
    private var animController: PrivacyResultAnimController? = null

    /**
     * Loaded in initAnimation. initData assigns mRecyclerShow to the list, so initAnimation must
     * run first, and the order in onCreateView ensures that.
     */
    private var mRecyclerShow: LayoutAnimationController? = null
    private var mRecyclerHide: LayoutAnimationController? = null

    /**
     * Captured in onCreate and used for strings, dialogs, dp conversion and presenter calls that
     * need an activity.
     */
    private lateinit var mActivity: FragmentActivity
    /**
     * Main-thread handler shared with the presenter and the adapter; they post results and fix
     * requests to it. It also carries every delayed runnable, so onDestroyView can cancel them all
     * with a single call.
     */
    lateinit var mHandler: MyHandler
    /**
     * Allows only one error or network dialog at a time. Each dialog path resets it when it is
     * dismissed or when showing it fails.
     */
    private var errorDialogVisible = false

    private var isRunning = false

    /**
     * True from initScan or animRescan until a result message (3, 8 or 2) arrives. The timeout
     * runnable acts only while it is still true.
     */
    private var mIsStillCountDown = false
    /**
     * Retry counter for animReloadViewFinish, shared by every call on this fragment and capped at
     * 10.
     */
    private var mRestartCount = 0

    /**
     * Created on first use by showUpdatedDialog and reused afterwards with a new message.
     */
    private var mUpdatedDialog: ProgressDialog? = null

    /**
     * How far rlCheck slides up at the end of a scan: its top plus 6dp. It stays -1 until
     * calculateFragHeight runs. Example: top 200px at density 2 gives 200 + 12 = 212px.
     */
    private var mTransDis = -1f
    /**
     * True until the first posted layout callback has built the translation animators.
     * animReloadViewFinish waits on it because animCheckFinish clones mTransUpAnim, which is
     * lateinit.
     */
    private var mIsCalHeight = true

    /**
     * Built in calculateFragHeight instead of initAnimation because their distance depends on the
     * measured position of rlCheck.
     */
    private lateinit var mTransDownAnim: ObjectAnimator
    private lateinit var mTransUpAnim: ObjectAnimator

    /**
     * Start of a single-item config run, set by messages 6/7; message 2 reports the elapsed
     * seconds only when it is above 0.
     */
    var mCurConfigTime: Long = 0
    /**
     * Set by initScan; message 3 reports whole seconds since this time.
     */
    private var mCurScanTime: Long = 0

    companion object {
        const val TAG = "PrivacyResultFragment"

        /**
         * @param pageType 0 for facebook, other = twitter
         * @param privacyCache the cached privacy json, used when jumpToResult is true
         * @param jumpToResult true to show the cached result instead of scanning again
         * @return PrivacyResultFragment
         */
        @JvmStatic
        fun newInstance(pageType: Int, privacyCache: String, jumpToResult: Boolean): PrivacyResultFragment {
            val fragment = PrivacyResultFragment()
            val bundle = Bundle()
            // These three keys must match the reads in initView ("page_type") and initData
            // ("scan", "jump_to_result").
            bundle.putInt("page_type", pageType)
            bundle.putString("scan", privacyCache)
            bundle.putBoolean("jump_to_result", jumpToResult)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {

        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        val root = inflater.inflate(R.layout.frag_snp_scan, container, false)

        // every view below is required; a missing one fails with its resource name
        fun <T : View> findRequired(id: Int): T {
            // T is erased inside the local function, so this cast does not check the class; the
            // typed call sites below insert the check, and a view of the wrong class throws
            // ClassCastException there.
            @Suppress("UNCHECKED_CAST")
            return ViewBindingHelper.findChildViewById(id, root) as T?
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
        }

        // The footer include is bound through its own binding class, whose views initHint and
        // initListener use.
        val footer = CallblockAddContactBinding.bind(findRequired<View>(R.id.footer_popup))
        val imgBgStatus = findRequired<ImageView>(R.id.img_bg_status)
        val imgLoadingDots = findRequired<ImageView>(R.id.img_loading_dots)
        val imgNoIssue = findRequired<ImageView>(R.id.img_no_issue)
        val imgSignOut = findRequired<ImageView>(R.id.img_sign_out)
        val llHint = findRequired<LinearLayout>(R.id.ll_hint)
        val privacyResultList = findRequired<RecyclerView>(R.id.privacy_result_list)
        val rlCheck = findRequired<RelativeLayout>(R.id.rl_check)
        val rlPrivacy = findRequired<RelativeLayout>(R.id.rl_privacy)
        // The result is discarded; the call only makes a layout without this view fail here.
        findRequired<RelativeLayout>(R.id.rl_result_list)
        val rlResultsBg = findRequired<RelativeLayout>(R.id.rl_results_bg)
        val tvNoIssue = findRequired<TextView>(R.id.tv_no_issue)
        val tvPrivacyCount = findRequired<TextView>(R.id.tv_privacy_count)
        val tvScanState = findRequired<AppCompatTextView>(R.id.tv_scan_state)
        val tvScanTitle = findRequired<TextView>(R.id.tv_scan_title)
        val viewCheck = findRequired<View>(R.id.view_check)

        // The layout's root must be a RelativeLayout, or this cast throws.
        binding = PrivacyResultBinding(
            root as RelativeLayout,
            footer,
            imgBgStatus,
            imgLoadingDots,
            imgNoIssue,
            imgSignOut,
            llHint,
            privacyResultList,
            rlCheck,
            rlPrivacy,
            rlResultsBg,
            tvNoIssue,
            tvPrivacyCount,
            tvScanState,
            tvScanTitle,
            viewCheck,
        )

        // Order matters. initView sets presenter.pageType, which initData and the adapter read;
        // initAnimation must build the templates and layout animations before initData uses them;
        // initListener comes last, once the adapter and scan state exist.
        initView()
        initAnimation()
        initData()
        initListener()

        return binding!!.root
    }


    /**
     * Runs before onCreateView, so the presenter, animation controller and handler are ready when
     * the view is built. The presenter gets only a weak reference to this fragment.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = PrivacyResultPresenter(WeakReference(this))
        animController = PrivacyResultAnimController()
        mHandler = MyHandler(this)
        mActivity = activity as FragmentActivity
    }

    /**
     * isRunning goes false first so that animation code still queued returns early; then queued
     * messages and delayed runnables (timeouts, retries, logout fallbacks) are removed and
     * animator listeners detached before binding is cleared.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        isRunning = false
        mHandler.removeCallbacksAndMessages(null)
        animController?.removeAllListeners()
        binding = null
        animController = null
        presenter.destroyData()
    }

    /**
     * A missing "page_type" argument reads as 0, which newInstance documents as Facebook. If the
     * presenter reports neither network, the title keeps its layout text and color.
     */
    private fun initView() {
        arguments?.let {
            presenter.pageType = it.getInt("page_type")
        }

        when {
            presenter.isFacebook -> {
                binding!!.tvScanTitle.setText(R.string.facebook_scan_title)
                binding!!.tvScanTitle.setTextColor(
                    resources.getColor(
                        R.color.color_facebook_title
                    )
                )
            }
            presenter.isTwitter -> {
                binding!!.tvScanTitle.setText(R.string.twitter_scan_title)
                binding!!.tvScanTitle.setTextColor(
                    resources.getColor(
                        R.color.color_twitter_title
                    )
                )
            }
        }

        initHint()

        // Localized on/off labels handed to the presenter, which uses them for the setting values
        // it shows.
        presenter.mSwitchOff = mActivity.getString(R.string.privacy_setting_turn_off)
        presenter.mSwitchOn = mActivity.getString(R.string.privacy_setting_turn_on)
    }

    private fun initAnimation() {
        animController?.initAnimation()
    }

    /**
     * Any IllegalStateException thrown while the finish sequence is built or started is printed
     * instead of reaching the handler or dialog callback that called this.
     */
    private fun animCheckFinish(riskSize: Int) {
        try {
            animController?.animCheckFinish(riskSize)
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
    }

    private fun animReloadViewFinish() {
        animController?.animReloadViewFinish()
    }

    private fun animRescan(position: Int) {
        animController?.animRescan(position)
    }

    private fun animStartChecking() {
        animController?.animStartChecking()
    }

    /**
     * Order: mark the fragment running, let the presenter prepare data and check the login via the
     * handler, then defer the height measurement and start animation until rlCheck has been laid
     * out. A posted runnable sees the real rlCheck.top, which calculateFragHeight needs.
     */
    private fun initData() {
        isRunning = true
        presenter.initData()
        presenter.alreadyLogin(mHandler)
        binding!!.rlCheck.post {
            calculateFragHeight()
            mIsCalHeight = false
            animStartChecking()
        }

        // The adapter gets the handler so that tapping a single item can post message 6 or 7 back
        // here.
        mAdapter = PrivacyItemAdapter(
                requireActivity(), mHandler,
                presenter.riskList, presenter.pageType
            )
        binding!!.privacyResultList.adapter = mAdapter
        mLayoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        // With auto-measure on, the list can be sized by its content while nested scrolling is
        // off.
        mLayoutManager!!.isAutoMeasureEnabled = true

        binding!!.privacyResultList.setHasFixedSize(true)
        binding!!.privacyResultList.isNestedScrollingEnabled = false
        binding!!.privacyResultList.layoutManager = mLayoutManager

        // Sets the first-show layout animation; animShowRecycler and animRemoveRecycler later swap
        // between show and hide.
        binding!!.privacyResultList.layoutAnimation = mRecyclerShow

        // Example: jumpToResult true on Twitter posts message 8 with the cached JSON and skips the
        // live scan. On Facebook with firstEntryAfterStart still true, the flag is cleared and
        // control falls through to initScan, so the first visit after each app start always
        // rescans.
        arguments?.let { args ->
            val jumpToResult = args.getBoolean("jump_to_result")
            val privacyCache = args.getString("scan", "")
            if (jumpToResult) {
                if (presenter.isFacebook && PrivacyScannerMainEntry.firstEntryAfterStart) {
                    TmmsLogger2.debugTagged(TAG, "rescan once for facebook after application restart")
                    PrivacyScannerMainEntry.firstEntryAfterStart = false
                } else {
                    TmmsLogger2.debugTagged(TAG, "use the privacy cache")
                    // Message 8 shares the message 3 path in MyHandler, minus the scan-time
                    // report, so the cache is parsed exactly like a fresh result.
                    mHandler.sendMessage(Message.obtain().also {
                        it.what = 8
                        it.data = Bundle().also { b -> b.putString("scan", privacyCache) }
                    })
                    return
                }
            }
        }

        initScan()
    }

    /**
     * Hides the hint area and the footer's images and title, and sets the hint text. Nothing in
     * this class makes llHint visible again.
     */
    private fun initHint() {
        binding!!.llHint.visibility = View.GONE
        binding!!.footer.imgLeft.visibility = View.GONE
        binding!!.footer.imgRight.visibility = View.GONE
        binding!!.footer.titleText.visibility = View.GONE
        binding!!.footer.hintText.setText(R.string.improve_hint)
    }

    private fun initListener() {

        // Ignored while an animation runs. With risks listed, the click opens the improve-all
        // dialog; with none, it starts a full rescan. That rescan records the scan state, clears
        // the forced stop, and plays animRescan(0), which lands in the checking state before
        // initScan.
        binding!!.imgLoadingDots.setOnClickListener(ClickListenerWrapper {
            if (!mIsAnim) {
                if (presenter.riskList.isNotEmpty()) {
                    showImproveAllDialog()
                } else {
                    syncScanState()
                    mIsAnimForceStop = false
                    animRescan(0)
                    initScan()
                }
            }
        })
        // The logout state is recorded before the sign-out itself starts.
        binding!!.imgSignOut.setOnClickListener(ClickListenerWrapper {
            syncLogoutState()
            logout()
        })
        // Hides the hint now and stores the choice so it stays hidden.
        binding!!.footer.closeButton.setOnClickListener(ClickListenerWrapper {
            binding!!.llHint.visibility = View.GONE
            SocialPrivacyKV.setShowPrivacyHint(false)
        })
    }

    /**
     * Reports the screen name for this page type; any exception from tracking is caught so it
     * cannot break onResume.
     */
    override fun onResume() {
        super.onResume()
        try {
            FireBaseTracker.getInstance(activity)
                .trackActivityStart(activity, if (presenter.pageType == 0) {
                    "FacebookResultScreen"
                } else {
                    "TwitterResultScreen"
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Returns at once if the presenter could not parse the result. Otherwise
     * presenter.asyncBackgroundLogic runs on a worker thread and onPostExecute runs on the main
     * thread. Only results that came from the JavaScript callback are logged; the rest skip
     * logging but still update the list, the finish animation and the tab dot.
     */
    private fun reloadView(callbackFromJs: Boolean) {
        if (presenter.parsePrivacyFail) return
        TmmsLogger2.debugMessage("reloadView...")

        object : AsyncTask<Any, Any, Any>() {

            // The narrower return type is allowed because the superclass declares Any;
            // onPostExecute receives this list as Any?.
            override fun doInBackground(vararg params: Any): ArrayList<ScanItem>? {
                val riskList = presenter.asyncBackgroundLogic()
                return riskList
            }

            override fun onPostExecute(o: Any?) {

                try {
                    @Suppress("UNCHECKED_CAST")
                    val riskList = o as? ArrayList<ScanItem>

                    // A null or non-list result ends here without updating the list, playing the
                    // finish animation or changing the tab dot.
                    if (riskList == null) return

                    if (callbackFromJs) {
                        logSnpEvents(riskList)
                    }
                    presenter.asyncUIThreadLogic(riskList, mActivity)
                    notifyAdapter()
                    animReloadViewFinish()
                    // The tab dot is shown when risks remain after the presenter updated its list.
                    updateTabDot(presenter.riskList.isNotEmpty())
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }.execute()
    }

    /**
     * reports the scan result to the tracker
     */
    private fun logSnpEvents(list: ArrayList<ScanItem>) {
        val eventData = JSONObject()
        val risksData = JSONArray()
        val sourceStr = if ( presenter.isFacebook) {
            "facebook"
        } else {
            "twitter"
        }
        eventData.put("source", sourceStr)
        // log total count of risk items
        eventData.put("count", list.size)
        list.forEach { item ->
            val riskDataObj = JSONObject()
            riskDataObj.put("title", item.title)
            var curValue = item.current

            val possibleValueMap = item.possibleValueMap
            if (possibleValueMap != null) {
                // Example: current 2 with map {2:"Public"} gives "Public". Current 0 with map
                // {0:"null"} gives "off"; any other current whose mapped text is "null" gives
                // "on". A missing or empty mapping keeps the raw current value.
                var mappedValue = possibleValueMap[curValue?.toInt()]

                if (!mappedValue.isNullOrEmpty()) {
                    if (mappedValue == "null") {
                        val isOff = curValue != null && curValue.toInt() == 0
                        mappedValue = if (isOff) {
                            "off"
                        } else {
                            "on"
                        }
                    }
                    curValue = mappedValue
                }
            }

            riskDataObj.put("value", curValue)
            risksData.put(riskDataObj)
        }
        eventData.put("risks", risksData)
        FireBaseTracker.getInstance(context).trackSNPScanResult(sourceStr, list.size, eventData.toString())
    }

    /**
     * The timeout is not armed here; animStartChecking, animRescan and updateFinish call
     * readyForNotResponding themselves. This method only starts the scan clock and marks the
     * countdown active.
     */
    private fun initScan() {
        mCurScanTime = System.currentTimeMillis()
        TmmsLogger2.debugTagged(TAG, "scan start")
        mIsStillCountDown = true
        presenter.initScan()
    }

    /**
     * Posts a one-shot check after 100 s for Twitter or 240 s otherwise. When it fires, the check
     * does nothing if a result has already cleared mIsStillCountDown or a newer call re-armed the
     * clock. Otherwise it reports the timeout, marks the scan and config as unsuccessful, and
     * finishes the animation with whatever risks exist.
     */
    private fun readyForNotResponding() {
        TmmsLogger2.debugTagged(TAG, "ready for not responding")

        mLastTimeReadyForOutdate = System.currentTimeMillis()
        val timeForTimeOut = if (presenter.isTwitter) {
            (100 * 1000).toLong()
        } else {
            (240 * 1000).toLong()
        }
        mHandler.postDelayed(
            {
                if (mIsStillCountDown) {
                    TmmsLogger2.debugTagged(TAG, "not responding for too long")
                    // Every call posts another runnable, so this elapsed-time check ensures that
                    // only the runnable matching the latest start acts.
                    if (System.currentTimeMillis() - mLastTimeReadyForOutdate >= timeForTimeOut) {
                        val exceptionMsg = if (presenter.pageType == 0) {
                            "Facebook Scanner Time Out"
                        } else {
                            "Twitter Scanner Time Out"
                        }
                        FireBaseTracker.trackNonFetalException(Exception(exceptionMsg))
                        FireBaseTracker.getInstance(context).trackSNSException(
                            if (presenter.pageType == 0) "Ev_Facebook_Timeout" else "Ev_Twitter_Timeout"
                        )
                        TmmsLogger2.debugTagged(TAG, "not responding time is enough")
                        if (presenter.isFacebook) {
                            SocialPrivacyKV.setFacebookScanSuccess(false)
                            SocialPrivacyKV.setFacebookConfigSuccess(false)
                        } else {
                            SocialPrivacyKV.setTwitterScanSuccess(false)
                            SocialPrivacyKV.setTwitterConfigSuccess(false)
                        }
                        if (!mIsAnimStoping) {
                            TmmsLogger2.debugTagged(TAG, "finish anim")
                            notifyAdapter()
                            animCheckFinish(presenter.riskList.size)
                            // Set after the forced finish so that a result arriving later is
                            // dropped by MyHandler instead of animating again.
                            mIsAnimForceStop = true
                        }
                    }
                } else {
                    TmmsLogger2.debugTagged(TAG, "not responding count down is cancelled")
                }
            },
            timeForTimeOut
        )
    }

    /**
     * Public so that code outside the fragment can redraw the list after changing
     * presenter.riskList.
     */
    fun notifyAdapter() {
        mAdapter?.notifyDataSetChanged()
    }

    /**
     * using for start check logic and recovery icon animation
     */
    private fun calculateFragHeight() {
        if (context == null || context?.resources == null) return

        mTransDis = binding!!.rlCheck.top + AppUtils.dpToPxFloat(context, 6f)

        mTransUpAnim = ObjectAnimator()
        mTransUpAnim.propertyName = "translationY"
        mTransUpAnim.setFloatValues(0f, -mTransDis)
        mTransUpAnim.duration = 500

        mTransDownAnim = ObjectAnimator()
        mTransDownAnim.propertyName = "translationY"
        mTransDownAnim.setFloatValues(-mTransDis, 0f)
        mTransDownAnim.duration = 500
    }

    /**
     * Clears both success flags for this network and records last-operation code 2;
     * syncConfigState records 3 and syncLogoutState records 4.
     */
    private fun syncScanState() {
        if (presenter.isFacebook) {
            SocialPrivacyKV.setFacebookLastOperation(2)
            SocialPrivacyKV.setFacebookScanSuccess(false)
            SocialPrivacyKV.setFacebookConfigSuccess(false)
        } else {
            SocialPrivacyKV.setTwitterLastOperation(2)
            SocialPrivacyKV.setTwitterScanSuccess(false)
            SocialPrivacyKV.setTwitterConfigSuccess(false)
        }
    }

    private fun syncConfigState() {
        if (presenter.isFacebook) {
            SocialPrivacyKV.setFacebookLastOperation(3)
            SocialPrivacyKV.setFacebookScanSuccess(false)
            SocialPrivacyKV.setFacebookConfigSuccess(false)
        } else {
            SocialPrivacyKV.setTwitterLastOperation(3)
            SocialPrivacyKV.setTwitterScanSuccess(false)
            SocialPrivacyKV.setTwitterConfigSuccess(false)
        }
    }

    private fun syncLogoutState() {
        if (presenter.isFacebook) {
            SocialPrivacyKV.setFacebookLastOperation(4)
            SocialPrivacyKV.setFacebookScanSuccess(false)
            SocialPrivacyKV.setFacebookConfigSuccess(false)
        } else {
            SocialPrivacyKV.setTwitterLastOperation(4)
            SocialPrivacyKV.setTwitterScanSuccess(false)
            SocialPrivacyKV.setTwitterConfigSuccess(false)
        }
    }

    /**
     * start the whole PrivacyResultFragment check, rescan, and recovery animation
     */
    inner class PrivacyResultAnimController {

        private val startCheckSetAll = AnimatorSet()
        private val startCheckPushUp = AnimatorSet()

        private var checkFinishSetAll = AnimatorSet()
        private val checkFinishOutAndIn = AnimatorSet()
        private val checkFinishShrinkIn = AnimatorSet()
        private var checkFinishExpand = AnimatorSet()

        private val rescanExpand = AnimatorSet()
        private val rescanShow = AnimatorSet()
        private val rescanAll = AnimatorSet()

        /**
         * Needs a context for the dp conversion and for loading the layout animations, so it must
         * run after the fragment is attached.
         */
        fun initAnimation() {

            mRotateAnim = ObjectAnimator()
            mRotateAnim.propertyName = "rotation"
            mRotateAnim.setFloatValues(360f, 0f)
            // One turn per 15 s with a linear interpolator and infinite repeats, so the spin
            // continues until mRotateAnim.cancel() when checkFinishShrinkIn ends.
            mRotateAnim.duration = 15000
            mRotateAnim.interpolator = LinearInterpolator()
            mRotateAnim.repeatCount = ObjectAnimator.INFINITE

            mXScaleOutToNormalAnim = ObjectAnimator()
            mXScaleOutToNormalAnim.propertyName = "scaleX"
            mXScaleOutToNormalAnim.setFloatValues(0.8f, 1f)
            mXScaleOutToNormalAnim.duration = 300

            mYScaleOutToNormalAnim = ObjectAnimator()
            mYScaleOutToNormalAnim.propertyName = "scaleY"
            mYScaleOutToNormalAnim.setFloatValues(0.8f, 1f)
            mYScaleOutToNormalAnim.duration = 300

            mXScaleInToNormalAnim = ObjectAnimator()
            mXScaleInToNormalAnim.propertyName = "scaleX"
            mXScaleInToNormalAnim.setFloatValues(1.1f, 1f)
            mXScaleInToNormalAnim.duration = 300

            mYScaleInToNormalAnim = ObjectAnimator()
            mYScaleInToNormalAnim.propertyName = "scaleY"
            mYScaleInToNormalAnim.setFloatValues(1.1f, 1f)
            mYScaleInToNormalAnim.duration = 300

            mXScaleInFromNormalAnim = ObjectAnimator()
            mXScaleInFromNormalAnim.propertyName = "scaleX"
            mXScaleInFromNormalAnim.setFloatValues(1f, 0.8f)
            mXScaleInFromNormalAnim.duration = 300

            mYScaleInFromNormalAnim = ObjectAnimator()
            mYScaleInFromNormalAnim.propertyName = "scaleY"
            mYScaleInFromNormalAnim.setFloatValues(1f, 0.8f)
            mYScaleInFromNormalAnim.duration = 300

            mXScaleOutFromNormalAnim = ObjectAnimator()
            mXScaleOutFromNormalAnim.propertyName = "scaleX"
            mXScaleOutFromNormalAnim.setFloatValues(1f, 1.1f)
            mXScaleOutFromNormalAnim.duration = 300

            mYScaleOutFromNormalAnim = ObjectAnimator()
            mYScaleOutFromNormalAnim.propertyName = "scaleY"
            mYScaleOutFromNormalAnim.setFloatValues(1f, 1.1f)
            mYScaleOutFromNormalAnim.duration = 300

            mXScaleCrossNormalAnim = ObjectAnimator()
            mXScaleCrossNormalAnim.propertyName = "scaleX"
            mXScaleCrossNormalAnim.setFloatValues(0.8f, 1.1f, 1f)
            mXScaleCrossNormalAnim.duration = 300

            mYScaleCrossNormalAnim = ObjectAnimator()
            mYScaleCrossNormalAnim.propertyName = "scaleY"
            mYScaleCrossNormalAnim.setFloatValues(0.8f, 1.1f, 1f)
            mYScaleCrossNormalAnim.duration = 300

            mXScaleFromAndBackNormalAnim = ObjectAnimator()
            mXScaleFromAndBackNormalAnim.propertyName = "scaleX"
            mXScaleFromAndBackNormalAnim.setFloatValues(1f, 1.1f, 1f)
            mXScaleFromAndBackNormalAnim.duration = 300

            mYScaleFromAndBackNormalAnim = ObjectAnimator()
            mYScaleFromAndBackNormalAnim.propertyName = "scaleY"
            mYScaleFromAndBackNormalAnim.setFloatValues(1f, 1.1f, 1f)
            mYScaleFromAndBackNormalAnim.duration = 300

            mAlphaInAnim = ObjectAnimator()
            mAlphaInAnim.propertyName = "alpha"
            mAlphaInAnim.setFloatValues(1f, 0f)
            mAlphaInAnim.duration = 300

            mAlphaOutAnim = ObjectAnimator()
            mAlphaOutAnim.propertyName = "alpha"
            mAlphaOutAnim.setFloatValues(0f, 1f)
            mAlphaOutAnim.duration = 300

            mPushUpAnim = ObjectAnimator()
            mPushUpAnim.propertyName = "translationY"
            mPushUpAnim.setFloatValues(AppUtils.dpToPxFloat(context, 20f), 0f)
            mPushUpAnim.duration = 300

            mRecyclerShow = AnimationUtils.loadLayoutAnimation(context, R.anim.snp_privacy_recycler_show)
            mRecyclerHide = AnimationUtils.loadLayoutAnimation(context, R.anim.snp_privacy_recycler_hide)
        }

        /**
         * Arms the timeout, locks the dots click and shows the checking state. Then the check view
         * and the dots scale from 0.8 to 1 while the dots start spinning; 100 ms later the title
         * and state text slide up 20dp and fade in.
         */
        fun animStartChecking() {
            if (!isRunning) return

            mIsAnimStoping = false
            TmmsLogger2.debugTagged(TAG, "anim start checking")
            readyForNotResponding()
            mIsAnim = true
            setupUI(2, 0)

            // viewCheck becomes visible only once the set starts, so it is not shown at full size
            // before the scale-in.
            startCheckSetAll.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    binding?.viewCheck?.visibility = View.VISIBLE
                }
            })

            val outToNormalX1 = mXScaleOutToNormalAnim.clone()
            val outToNormalY1 = mYScaleOutToNormalAnim.clone()
            val outToNormalX2 = mXScaleOutToNormalAnim.clone()
            val outToNormalY2 = mYScaleOutToNormalAnim.clone()
            outToNormalX1.target = binding!!.viewCheck
            outToNormalY1.target = binding!!.viewCheck
            outToNormalX2.target = binding!!.imgLoadingDots
            outToNormalY2.target = binding!!.imgLoadingDots
            mRotateAnim.target = binding!!.imgLoadingDots
            startCheckSetAll.playTogether(outToNormalX1, outToNormalY1, outToNormalX2, outToNormalY2, mRotateAnim)

            startCheckSetAll.start()

            val inPushUpY1 = mPushUpAnim.clone()
            val inPushUpY2 = mPushUpAnim.clone()

            val inAlpha1 = mAlphaOutAnim.clone()
            val inAlpha2 = mAlphaOutAnim.clone()

            inPushUpY1.target = binding!!.tvScanTitle
            inPushUpY2.target = binding!!.tvScanState
            inAlpha1.target = binding!!.tvScanTitle
            inAlpha2.target = binding!!.tvScanState

            startCheckPushUp.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    binding?.tvScanState?.visibility = View.VISIBLE
                }
            })
            startCheckPushUp.playTogether(inPushUpY1, inPushUpY2, inAlpha1, inAlpha2)

            // The 100 ms delay makes the text slide in just after the ring starts; onDestroyView
            // removes it if it is still pending.
            mHandler.postDelayed(
                { startCheckPushUp.start() },
                100L
            )
        }

        /**
         * Plays five steps in order. rlCheck pulses to 1.1 and back, slides up by mTransDis, and
         * the state text fades out. The check view, dots and title then shrink to 0.8 and the
         * check and dots fade; when this step ends the spin stops and the result state is applied.
         * Finally the title, dots, state text and results background come back. mTransUpAnim must
         * exist by then, which animReloadViewFinish waits for.
         */
        fun animCheckFinish(riskSize: Int) {

            if (!isRunning) return
            mIsAnimStoping = true
            TmmsLogger2.debugTagged(TAG, "anim check finish")
            // Recreated on each call, while checkFinishOutAndIn and checkFinishShrinkIn are the
            // same instances every time.
            checkFinishSetAll = AnimatorSet()
            checkFinishExpand = AnimatorSet()

            checkFinishSetAll.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // Unlocking the dots click only after the whole sequence ends keeps a rescan
                    // from starting in the middle of it.
                    mIsAnim = false
                }
            })

            val outXBack = mXScaleFromAndBackNormalAnim.clone()
            val outYBack = mYScaleFromAndBackNormalAnim.clone()
            outXBack.target = binding!!.rlCheck
            outYBack.target = binding!!.rlCheck
            checkFinishOutAndIn.playTogether(outXBack, outYBack)

            val outTransUp = mTransUpAnim.clone()
            outTransUp.target = binding!!.rlCheck

            val outTextAlpha = mAlphaInAnim.clone()
            outTextAlpha.target = binding!!.tvScanState

            val inFromNormalX1 = mXScaleInFromNormalAnim.clone()
            val inFromNormalY1 = mYScaleInFromNormalAnim.clone()
            inFromNormalX1.target = binding!!.viewCheck
            inFromNormalY1.target = binding!!.viewCheck

            val inFromNormalX2 = mXScaleInFromNormalAnim.clone()
            val inFromNormalY2 = mYScaleInFromNormalAnim.clone()
            inFromNormalX2.target = binding!!.imgLoadingDots
            inFromNormalY2.target = binding!!.imgLoadingDots

            val inFromNormalX3 = mXScaleInFromNormalAnim.clone()
            val inFromNormalY3 = mYScaleInFromNormalAnim.clone()
            inFromNormalX3.target = binding!!.tvScanTitle
            inFromNormalY3.target = binding!!.tvScanTitle

            val inCheckAlpha1 = mAlphaInAnim.clone()
            inCheckAlpha1.target = binding!!.viewCheck

            val inLoadingAlpha2 = mAlphaInAnim.clone()
            inLoadingAlpha2.target = binding!!.imgLoadingDots

            checkFinishShrinkIn.playTogether(
                inFromNormalX1,
                inFromNormalY1,
                inFromNormalX2,
                inFromNormalY2,
                inFromNormalX3,
                inFromNormalY3,
                inCheckAlpha1,
                inLoadingAlpha2
            )
            checkFinishShrinkIn.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    mRotateAnim.cancel()
                    // Chooses the result state once the old icon has shrunk out of view: 0 risks
                    // gives state 5 (no issue) and any other count gives state 3. Example:
                    // riskSize 4 shows state 3 with the count text for 4.
                    setupUI(if (riskSize == 0) 5 else 3, riskSize)
                }
            })

            val inToNormalX1 = mXScaleOutToNormalAnim.clone()
            val inToNormalY1 = mYScaleOutToNormalAnim.clone()
            inToNormalX1.target = binding!!.tvScanTitle
            inToNormalY1.target = binding!!.tvScanTitle

            val inScanNoCross = mXScaleCrossNormalAnim.clone()
            val inScanNoCrossY = mYScaleCrossNormalAnim.clone()
            // 400 ms instead of 300, so the new icon settles after the other 300 ms parts of this
            // step.
            inScanNoCross.duration = (300 + 100).toLong()
            inScanNoCrossY.duration = (300 + 100).toLong()
            inScanNoCross.target = binding!!.imgLoadingDots
            inScanNoCrossY.target = binding!!.imgLoadingDots

            val inScanNoIssueAlpha = mAlphaOutAnim.clone()
            inScanNoIssueAlpha.target = binding!!.imgLoadingDots

            val inTextHeadPush = mPushUpAnim.clone()
            inTextHeadPush.target = binding!!.tvScanState

            val inTextHeadAlpha = mAlphaOutAnim.clone()
            inTextHeadAlpha.target = binding!!.tvScanState

            val outResultsBgAlpha = mAlphaOutAnim.clone()
            outResultsBgAlpha.target = binding!!.rlResultsBg

            checkFinishExpand.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // The list is shown only when there are risks; the zero case shows the
                    // no-issue text and image instead, added below.
                    if (riskSize != 0) {
                        animShowRecycler()
                    }
                }
            })

            if (riskSize == 0) {
                val animNoIssueTextAlpha = mAlphaOutAnim.clone()
                val animNoIssueTextY = mPushUpAnim.clone()
                animNoIssueTextAlpha.target = binding!!.tvNoIssue
                animNoIssueTextY.target = binding!!.tvNoIssue

                val animNoIssueImgAlpha = mAlphaOutAnim.clone()
                val animNoIssueImgY = mPushUpAnim.clone()
                animNoIssueImgAlpha.target = binding!!.imgNoIssue
                animNoIssueImgY.target = binding!!.imgNoIssue
                checkFinishExpand.playTogether(
                    inToNormalX1,
                    inToNormalY1,
                    inScanNoCross,
                    inScanNoCrossY,
                    inScanNoIssueAlpha,
                    inTextHeadPush,
                    inTextHeadAlpha,
                    outResultsBgAlpha,
                    animNoIssueTextAlpha,
                    animNoIssueTextY,
                    animNoIssueImgAlpha,
                    animNoIssueImgY
                )
            } else {
                checkFinishExpand.playTogether(
                    inToNormalX1,
                    inToNormalY1,
                    inScanNoCross,
                    inScanNoCrossY,
                    inScanNoIssueAlpha,
                    inTextHeadPush,
                    inTextHeadAlpha,
                    outResultsBgAlpha
                )
            }

            // Each child starts when the previous one ends: 300 + 500 + 300 + 300 + 400 ms, so the
            // whole finish takes about 1.8 s.
            checkFinishSetAll.playSequentially(
                checkFinishOutAndIn,
                outTransUp,
                outTextAlpha,
                checkFinishShrinkIn,
                checkFinishExpand
            )
            checkFinishSetAll.start()
        }

        /**
         * retries until the fragment height has been calculated (at most 10 times),
         * then plays the check finish animation
         */
        fun animReloadViewFinish() {
            // Example: layout not yet done. Each 100 ms post bumps the counter and reposts until
            // it reaches 10; the eleventh post (about 1.1 s in) plays the finish anyway. Once
            // mIsCalHeight is false, the first post plays it.
            if (!isRunning) return
            mHandler.postDelayed(Runnable {
                if (mIsCalHeight && mRestartCount < 10) {
                    mRestartCount++
                    this@PrivacyResultAnimController.animReloadViewFinish()
                    return@Runnable
                }
                this@PrivacyResultAnimController.animCheckFinish(presenter.riskList.size)
            }, 100)
        }

        /**
         * Plays the hide layout animation on the list's children; the list stays VISIBLE so the
         * animation can be seen.
         */
        fun animRemoveRecycler() {
            if (!isRunning) return
            binding!!.privacyResultList.visibility = View.VISIBLE
            binding!!.privacyResultList.layoutAnimation = mRecyclerHide
            binding!!.privacyResultList.startLayoutAnimation()
        }

        /**
         * rlPrivacy alpha goes back to 1 because animRescan faded it to 0; the no-issue views are
         * hidden because this path is only used when risks exist.
         */
        fun animShowRecycler() {
            if (!isRunning) return
            binding!!.rlPrivacy.alpha = 1f
            binding!!.rlPrivacy.visibility = View.VISIBLE
            binding!!.tvNoIssue.visibility = View.GONE
            binding!!.imgNoIssue.visibility = View.GONE
            binding!!.privacyResultList.visibility = View.VISIBLE

            binding!!.privacyResultList.layoutAnimation = mRecyclerShow
            binding!!.privacyResultList.startLayoutAnimation()
        }

        /**
         * A position of 0 ends in the checking state 2 and any other value ends in the improving
         * state 4. Example: improve-all with 3 concerns passes 3 and so shows "improving"; the
         * rescan click passes 0. The method also re-arms the timeout, since a config or scan
         * follows.
         */
        fun animRescan(position: Int) {
            if (!isRunning) return
            mIsAnimStoping = false
            mIsStillCountDown = true
            readyForNotResponding()
            TmmsLogger2.debugTagged(TAG, "anim rescan")

            binding!!.llHint.visibility = View.GONE
            mIsAnim = true

            val inPrivacyCheckX = mXScaleOutFromNormalAnim.clone()
            val inPrivacyCheckY = mYScaleOutFromNormalAnim.clone()
            val inPrivacyCheckAlpha = mAlphaInAnim.clone()
            inPrivacyCheckX.target = binding!!.imgLoadingDots
            inPrivacyCheckY.target = binding!!.imgLoadingDots
            inPrivacyCheckAlpha.target = binding!!.imgLoadingDots

            val inTitleX = mXScaleFromAndBackNormalAnim.clone()
            val inTitleY = mYScaleFromAndBackNormalAnim.clone()
            inTitleX.target = binding!!.tvScanTitle
            inTitleY.target = binding!!.tvScanTitle

            val inStateTextAlpha = mAlphaInAnim.clone()
            inStateTextAlpha.target = binding!!.tvScanState

            val inPrivacyAlpha = mAlphaInAnim.clone()
            inPrivacyAlpha.target = binding!!.rlPrivacy

            // Step one: the dots grow to 1.1 and fade out, the title pulses, and the state text
            // and result panel fade out; when it ends the list is hidden and the new state is
            // applied while the dots are invisible.
            rescanExpand.playTogether(
                inPrivacyCheckX, inPrivacyCheckY, inPrivacyCheckAlpha, inTitleX, inTitleY, inStateTextAlpha, inPrivacyAlpha
            )
            rescanExpand.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    animRemoveRecycler()
                    setupUI(if (position == 0) 2 else 4, 0)
                }
            })

            val toZeroX = mXScaleOutToNormalAnim.clone()
            val toZeroY = mYScaleOutToNormalAnim.clone()
            toZeroX.target = binding!!.imgLoadingDots
            toZeroY.target = binding!!.imgLoadingDots

            val outPrivacyToZeroAlpha = mAlphaOutAnim.clone()
            outPrivacyToZeroAlpha.target = binding!!.imgLoadingDots

            val outCheckAlpha = mAlphaOutAnim.clone()
            outCheckAlpha.target = binding!!.viewCheck

            // Only retargeted here; the rescanShow end listener restarts the spin after the dots
            // have faded back in.
            mRotateAnim.target = binding!!.imgLoadingDots

            val checkToNormalX = mXScaleOutToNormalAnim.clone()
            val checkToNormalY = mYScaleOutToNormalAnim.clone()
            checkToNormalX.target = binding!!.viewCheck
            checkToNormalY.target = binding!!.viewCheck

            val expandTextAlpha = mAlphaOutAnim.clone()
            val expandTextY = mPushUpAnim.clone()
            expandTextAlpha.target = binding!!.tvScanState
            expandTextY.target = binding!!.tvScanState

            // Step two: the dots and check view scale from 0.8 to 1 and fade in, and the state
            // text slides up and fades in with its new text.
            rescanShow.playTogether(
                toZeroX,
                toZeroY,
                outPrivacyToZeroAlpha,
                outCheckAlpha,
                checkToNormalX,
                checkToNormalY,
                expandTextAlpha,
                expandTextY
            )
            rescanShow.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    mRotateAnim.start()
                }
            })

            val backToOriginY = mTransDownAnim.clone()
            backToOriginY.target = binding!!.rlCheck

            // About 1.1 s in total: 300 ms expand, 300 ms show, then the 500 ms slide that moves
            // rlCheck back to translation 0.
            rescanAll.playSequentially(rescanExpand, rescanShow, backToOriginY)
            rescanAll.start()
        }

        /**
         * These getters return the same instances the controller plays. checkFinishSetAll and
         * checkFinishExpand point to new sets after each animCheckFinish call.
         */
        fun getStartCheckSetAll(): AnimatorSet {
            return startCheckSetAll
        }

        fun getStartCheckPushUp(): AnimatorSet {
            return startCheckPushUp
        }

        fun getCheckFinishSetAll(): AnimatorSet {
            return checkFinishSetAll
        }

        fun getCheckFinishOutAndIn(): AnimatorSet {
            return checkFinishOutAndIn
        }

        fun getCheckFinishShrinkIn(): AnimatorSet {
            return checkFinishShrinkIn
        }

        fun getCheckFinishExpand(): AnimatorSet {
            return checkFinishExpand
        }

        fun getRescanExpand(): AnimatorSet {
            return rescanExpand
        }

        fun getRescanShow(): AnimatorSet {
            return rescanShow
        }

        fun getRescanAll(): AnimatorSet {
            return rescanAll
        }

        /**
         * Clears listeners on the current instances only; sets replaced by an earlier
         * animCheckFinish are not reached.
         */
        fun removeAllListeners() {
            startCheckSetAll.removeAllListeners()
            startCheckPushUp.removeAllListeners()

            checkFinishSetAll.removeAllListeners()
            checkFinishOutAndIn.removeAllListeners()
            checkFinishShrinkIn.removeAllListeners()
            checkFinishExpand.removeAllListeners()

            rescanExpand.removeAllListeners()
            rescanShow.removeAllListeners()
            rescanAll.removeAllListeners()
        }
    }

    /**
     * show the ui for each state
     */
    private fun setupUI(state: Int, riskSize: Int) {
        if (!isRunning) return

        when (state) {
            // checking
            2 -> {
                binding!!.imgLoadingDots.setImageResource(2131231044)
                binding!!.tvScanState.setText(R.string.sns_checking)
                adjustTvStateSize(1, 30)
                binding!!.imgSignOut.visibility = View.GONE
            }
            // could improve
            3 -> {
                // The spin is cancelled rather than ended, which leaves the dots at whatever angle
                // they had reached; resetting to 0 keeps the result icon upright.
                binding!!.imgLoadingDots.rotation = 0f
                binding!!.imgLoadingDots.setImageResource(2131231113)
                binding!!.imgBgStatus.setImageResource(2131230949)
                generatePrivacyNumText(riskSize)
                binding!!.tvScanState.setText(R.string.sns_could_improve)
                adjustTvStateSize(2, 60)
                binding!!.tvPrivacyCount.setTextColor(resources.getColor(R.color.color_privacy_yellow))
                binding!!.imgSignOut.visibility = View.VISIBLE
            }
            // no issue
            5 -> {
                binding!!.imgLoadingDots.rotation = 0f
                binding!!.imgLoadingDots.setImageResource(2131231112)
                binding!!.imgBgStatus.setImageResource(2131230948)
                generatePrivacyNumText(riskSize)
                binding!!.tvPrivacyCount.setTextColor(resources.getColor(R.color.color_privacy_green))
                // With no issues the state text offers "check again", since tapping the dots then
                // starts a rescan.
                binding!!.tvScanState.setText(R.string.sns_check_again)
                adjustTvStateSize(2, 60)
                binding!!.imgSignOut.visibility = View.VISIBLE
            }
            // improving
            4 -> {
                binding!!.imgLoadingDots.setImageResource(2131231044)
                binding!!.tvScanState.setText(R.string.sns_improving)
                adjustTvStateSize(1, 30)
                binding!!.imgSignOut.visibility = View.GONE
            }
        }
    }

    /**
     * shows the formatted privacy concern count
     */
    private fun generatePrivacyNumText(num: Int) {
        // The count is formatted with the default locale's grouping (1234 gives "1,234" in en-US),
        // put into the string resource's placeholder, and parsed as HTML so markup in that
        // resource renders.
        val tempText = resources.getString(R.string.privacy_concerns_num)
        val count = NumberFormat.getNumberInstance().format(num)
        val showText = String.format(tempText, count)
        val privacyNum = Html.fromHtml(showText)
        binding!!.tvPrivacyCount.text = privacyNum
    }

    /**
     * sets the size and line count of the scan state text
     * @param lines 1 or 2 (determine if only one line)
     * @param maxHeight the height of the scan state text
     */
    private fun adjustTvStateSize(lines: Int, maxHeight: Int) {
        if (!isRunning) return

        val targetMaxHeight = AppUtils.dpToPx(mActivity, maxHeight.toFloat())
        val singleLineWidth = AppUtils.dpToPx(mActivity, 120f)
        val doubleLinesWidth = AppUtils.dpToPx(mActivity, 75f)

        val imgTextParams = binding!!.tvScanState.layoutParams
        val imgTextParam = imgTextParams as? RelativeLayout.LayoutParams

        imgTextParam?.let {
            imgTextParam.height = targetMaxHeight
            when (lines) {
                1 -> imgTextParam.width = singleLineWidth
                2 -> imgTextParam.width = doubleLinesWidth
            }
            binding!!.tvScanState.layoutParams = imgTextParam
        }

        binding!!.tvScanState.maxLines = lines
        binding!!.tvScanState.setLines(lines)
    }

    /**
     * restarts the not responding count down and scans again after a short delay
     */
    fun updateFinish() {
        // Both branches wait 1 s, re-arm the timeout and start a new scan.
        if (presenter.isTwitter) {
            mHandler.postDelayed({
                readyForNotResponding()
                initScan()
            }, 1000L)
        } else {
            mHandler.postDelayed({
                readyForNotResponding()
                initScan()
            }, 1000L)
        }
    }

    /**
     * logout
     */
    private fun logout() {
        val handler: Handler

        val logoutRunnable: Runnable
        val delay: Long
        if (presenter.isFacebook) {
            presenter.syncCookieAfterLogout()
            updateTabDot(false)

            val signingText = getString(R.string.signing_out)
            showUpdatedDialog(signingText)

            // !! throws here if the factory returns no WebView.
            val webView = WebViewFactory.getNewWebView(requireContext())!!
            val patternController = FacebookPatternController(webView, null)

            val run = object : Runnable {
                override fun run() {
                    dismissUpdatedDialog()
                    if (SocialPrivacyKV.isFacebookLogin()) {
                        try {
                            FragmentCacheHelper.backToLogin(fragmentManager, 0, 0)
                            presenter.clearFacebookCacheAfterLogout(mActivity)
                        } catch (e: Exception) {
                        }
                    }
                }
            }
            logoutRunnable = run

            val lExe = patternController.Logout()
            patternController.builder.setAction(lExe).addPageFinishedListener(object : PageFinishedListener {
                override fun onPageFinished(result: String) {
                    TmmsLogger2.debugMessage("mCancel = $mCancel")
                    // Returns when the user has backed out of the signing-out dialog, because the
                    // back key handler has already navigated away.
                    if (mCancel) return
                    // Cancels the 20 s fallback so the navigation runs only once when the page
                    // finishes in time.
                    mHandler.removeCallbacks(run)
                    dismissUpdatedDialog()
                    if (SocialPrivacyKV.isFacebookLogin()) {
                        try {
                            FragmentCacheHelper.backToLogin(fragmentManager, 0, 0)
                            presenter.clearFacebookCacheAfterLogout(mActivity)
                        } catch (e: Exception) {
                        }
                    }
                }
            }).launch()

            handler = mHandler
            delay = (20 * 1000).toLong()
        } else {
            presenter.syncCookieAfterLogout()
            updateTabDot(false)

            val signingText = getString(R.string.signing_out)
            showUpdatedDialog(signingText)
            logoutRunnable = Runnable {
                dismissUpdatedDialog()
                if (SocialPrivacyKV.isTwitterLogin()) {
                    try {
                        FragmentCacheHelper.backToLogin(fragmentManager, 1, 4)
                        presenter.clearTwitterCacheAfterLogout(mActivity)
                    } catch (e: Exception) {
                    }
                }
            }

            handler = mHandler
            delay = (5 * 1000).toLong()
        }
        // The fallback runs on mHandler, so onDestroyView cancels it if the view goes away first.
        handler.postDelayed(logoutRunnable, delay)
    }

    /**
     * Show Improve All alertDialog
     */
    private fun showImproveAllDialog() {
        // The dialog opens only when there is a context and at least one concern to fix; Facebook
        // passes type 0 and Twitter type 2 to the dialog.
        if (context == null) return

        val concernList = presenter.generateConcernFixList()
        if (concernList == null || concernList.isEmpty()) return

        val dialog: CustomAlertDialog
        val listener: CustomAlertDialog.OnDialogClickListener

        if (presenter.isFacebook) {
            dialog = CustomAlertDialog(mActivity, 0, concernList)
            listener = object : CustomAlertDialog.OnDialogClickListener {
                override fun onConfirm() {
                    // The rescan animation starts before the fix, with the concern count as
                    // position, so any count above 0 shows "improving". Cancel does nothing.
                    animRescan(presenter.privacyConcernCount)
                    fixAll("")
                }

                override fun onCancel() {

                }
            }
        } else {
            dialog = CustomAlertDialog(mActivity, 2, concernList)
            if (concernList.isEmpty()) return
            listener = object : CustomAlertDialog.OnDialogClickListener {
                override fun onConfirm() {
                    animRescan(presenter.privacyConcernCount)
                    fixAll("")
                }

                override fun onCancel() {

                }
            }
        }

        dialog.setOnDialogClickListener(listener)
        dialog.showCustom()
    }

    /**
     *  improving all the privacy items
     */
    private fun fixAll(pwd: String) {
        // Does nothing when no concerns are listed. Otherwise it clears the forced stop so that
        // the config result (message 2) is not ignored, hands the fix to the presenter, then
        // records the config state.
        if (presenter.privacyConcernList.isEmpty()) return

        mIsAnimForceStop = false
        presenter.fixAll(pwd)
        syncConfigState()
    }

    private fun clearLoginInfo() {
        presenter.clearLoginInfo()
    }

    fun showErrorDialog(isShow: Boolean) {
        // Does nothing while the activity is finishing, the view is gone or another error dialog
        // is up. With isShow, a blocking dialog whose OK finishes the animation; without it, no
        // dialog and the same finish after 3 s. Either way the finish is skipped if it has already
        // started.
        if (mActivity.isFinishing || !isRunning || errorDialogVisible) return

        errorDialogVisible = true
        try {
            if (isShow) {
                val builder = AlertDialogBuilder(mActivity)
                builder.cancelable = false
                builder.title = getString(R.string.errorMsgDialogTitle)
                builder.message = getString(R.string.errorMsgDialogMsg)
                builder.positiveText = getString(R.string.ok)
                builder.positiveListener = DialogInterface.OnClickListener { dialogInterface, _ ->
                    dialogInterface.dismiss()
                    errorDialogVisible = false
                    if (!mIsAnimStoping) {
                        notifyAdapter()
                        animCheckFinish(presenter.riskList.size)
                    }
                }
                builder.show()
            } else {
                errorDialogVisible = false
                mHandler.postDelayed(
                    {
                        if (!mIsAnimStoping) {
                            notifyAdapter()
                            animCheckFinish(presenter.riskList.size)
                        }
                    },
                    3000L
                )
            }
        } catch (e: Exception) {
            errorDialogVisible = false
            TmmsLogger2.debugTagged(TAG, "show error dialog exception")
            e.printStackTrace()
        }
    }

    fun showNetworkErrorDialog() {
        // Same guards as showErrorDialog. OK finishes the animation unless it has already started,
        // then closes the dialog and allows the next one.
        if (mActivity.isFinishing || !isRunning || errorDialogVisible) return

        errorDialogVisible = true
        try {
            val dialogBuilder = AlertDialogBuilder(mActivity)
            dialogBuilder.cancelable = false
            dialogBuilder.title = getString(R.string.no_network_title)
            dialogBuilder.message = getString(R.string.no_network_content)
            val buttonMsg = getString(R.string.ok)
            dialogBuilder.positiveText = buttonMsg
            dialogBuilder.positiveListener = DialogInterface.OnClickListener { dialogInterface, _ ->
                if (!mIsAnimStoping) {
                    notifyAdapter()
                    animCheckFinish(presenter.riskList.size)
                }
                dialogInterface.dismiss()
                errorDialogVisible = false
            }
            dialogBuilder.show()
        } catch (e: Exception) {
            errorDialogVisible = false
            TmmsLogger2.debugTagged(TAG, "show network dialog exception")
            e.printStackTrace()
        }
    }

    fun checkNetworkStatus(): Boolean {
        // Returns false when there is no active network or it is not connected.
        val cm = mActivity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val info = cm.activeNetworkInfo
        return info != null && info.isConnected
    }

    fun trackNonFatalEvent(msg: String) {
        // Wraps the text in a new Exception so it is reported through the non-fatal channel.
        FireBaseTracker.trackNonFetalException(Exception(msg))
    }

    private fun updateTabDot(isShow: Boolean) {
        // Does nothing unless the host is PrivacyScannerMainEntry; the dot is keyed by this
        // fragment's page type.
        val activity = activity
        if (activity != null && activity is PrivacyScannerMainEntry) {
            activity.showTabDot(presenter.pageType, isShow)
        }
    }

    private fun showUpdatedDialog(msg: String?) {
        try {
            if (mUpdatedDialog == null) {
                // Not cancelable by default, so back is handled in onKeyDown: it closes the
                // dialog, sets mCancel, clears the login and returns to the login screen for this
                // network.
                mUpdatedDialog = object : ProgressDialog(mActivity) {
                    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            TmmsLogger2.debugMessage("mUpdatedDialog onKeyDown KEYCODE_BACK")
                            this.dismiss()
                            mCancel = true
                            clearLoginInfo()
                            if (presenter.isFacebook) {
                                FragmentCacheHelper.backToLogin(fragmentManager, 0, 0)
                            } else {
                                FragmentCacheHelper.backToLogin(fragmentManager, 1, 4)
                            }
                        }
                        return super.onKeyDown(keyCode, event)
                    }
                }.apply { setTitle("") }
                mUpdatedDialog?.setMessage(msg)
                mUpdatedDialog?.isIndeterminate = true
                mUpdatedDialog?.setCancelable(false)
                mUpdatedDialog?.show()
            } else {
                mUpdatedDialog?.setMessage(msg)
                mUpdatedDialog?.show()
            }
            // Each new show resets the back-out flag, so a cancel from an earlier sign-out does
            // not block this one.
            mCancel = false
        } catch (e: Exception) {
        }
    }

    private fun dismissUpdatedDialog() {
        // Safe to call when the dialog was never created or is already hidden.
        if (mUpdatedDialog != null && mUpdatedDialog!!.isShowing) {
            mUpdatedDialog?.dismiss()
        }
    }

    /**
     * Keeps only a weak reference, so queued messages do not hold the fragment, and messages
     * arriving after it is collected are dropped. The no-arg Handler uses the looper of the thread
     * that constructs it, which is onCreate's main thread.
     */
    class MyHandler(fragment: PrivacyResultFragment) : Handler() {

        private val reference: WeakReference<PrivacyResultFragment> = WeakReference(fragment)

        override fun handleMessage(msg: Message) {
            val fragment = reference.get() ?: return

            when (msg.what) {
                // scan finished, or cached result
                3, 8 -> {
                    // Any result ends the scan WebView and the timeout. A result that arrives
                    // after a forced stop is dropped before it is parsed or marked successful.
                    fragment.presenter.destroyWebView()
                    fragment.mIsStillCountDown = false
                    TmmsLogger2.debugTagged(TAG, "not responding count down cancel")
                    if (fragment.mIsAnimForceStop) return

                    if (fragment.presenter.isFacebook) {
                        SocialPrivacyKV.setFacebookScanSuccess(true)
                        PrivacyScannerMainEntry.firstEntryAfterStart = false
                    } else {
                        SocialPrivacyKV.setTwitterScanSuccess(true)
                    }
                    // Only live scans (3) report a time; cached results (8) do not. Example: a
                    // scan that took 37,500 ms reports 37, since the division is on whole seconds.
                    if (msg.what == 3 && fragment.mCurScanTime > 0) {
                        FireBaseTracker.getInstance(fragment.requireContext()).trackSNSScanTimeCost(fragment.presenter.isFacebook, (System.currentTimeMillis() - fragment.mCurScanTime) / 1000)
                        TmmsLogger2.debugTagged(TAG, "scan finish, cost = ${(System.currentTimeMillis() - fragment.mCurScanTime) / 1000}")
                    }

                    var callbackFromJs = false
                    val data = msg.data
                    data?.apply {
                        callbackFromJs = getBoolean("call_back_from_js", false)
                    }
                    // The message code is passed along so that the presenter can tell a live
                    // result from a cached one.
                    fragment.presenter.parseJson(data, msg.what)
                    fragment.presenter.resetDataModel(fragment.mActivity)

                    fragment.reloadView(callbackFromJs)
                }
                // config finished
                2 -> {
                    // Reports whole seconds since the last single-item fix started, but only when
                    // that time was set.
                    if (fragment.mCurConfigTime > 0L) {
                        val time = System.currentTimeMillis() - fragment.mCurConfigTime
                        FireBaseTracker.getInstance(fragment.requireContext()).trackSNSConfigTimeCost(fragment.presenter.isFacebook, time / 1000)
                        TmmsLogger2.debugTagged(TAG, "config end, cost = ${(System.currentTimeMillis() - fragment.mCurConfigTime) / 1000}")
                    }

                    fragment.presenter.destroyWebView()
                    fragment.mIsStillCountDown = false
                    TmmsLogger2.debugTagged(TAG, "not responding count down cancel")
                    if (fragment.mIsAnimForceStop) return

                    if (fragment.presenter.isTwitter) {
                        SocialPrivacyKV.setTwitterConfigSuccess(true)
                    } else {
                        SocialPrivacyKV.setFacebookConfigSuccess(true)
                    }

                    // The presenter receives this handler and decides whether the config is
                    // complete and what to post next.
                    fragment.presenter.checkIsConfigComplete(this@MyHandler)
                }
                5 -> {
                    // Rebuilds the slide animators from rlCheck's current position.
                    fragment.calculateFragHeight()
                }
                // fix a single privacy item
                6, 7 -> {
                    // Fixing one item plays animRescan(1), which ends in the improving state, and
                    // clears the forced stop so the coming message 2 is handled. The config timer
                    // starts after the fix request has been handed to the presenter.
                    fragment.syncConfigState()
                    fragment.mIsAnimForceStop = false
                    fragment.animRescan(1)
                    fragment.presenter.fixOne(msg.data)
                    fragment.mCurConfigTime = System.currentTimeMillis()
                    TmmsLogger2.debugTagged(TAG, "config start")

                }
            }

        }
    }

}
