/*
 * Runs the things-to-fix screen. onCreate inflates the layout, looks up every required view into
 * the binding, and wires a main pager and a hidden sign-in pager whose page changes drive each
 * other. It also sets up two tab layouts that show the same two custom tabs. The ViewModel's live
 * events are routed back into both pagers, and onResume resizes the header panes and starts the
 * ViewModel's background task. A receiver registered in onCreate and released in onDestroy turns
 * credential-query and token-request broadcasts into an SSO login screen or a notification.
 * Companion helpers restyle tabs, counts and the top background.
 */
package com.pelsavio.tmmssuite.consumer.mitarix

import android.animation.ValueAnimator
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewpager.widget.ViewPager
import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.pelsavio.tmmssuite.consumer.main.ui.SsoLoginActivity
import com.pelsavio.tmmssuite.consumer.main.ui.permission.AnimatorUpdateDispatcher
import com.pelsavio.tmmssuite.consumer.mitarix.ui.MitaRixColoredCircle
import com.pelsavio.tmmssuite.consumer.mitarix.ui.MitaRixPromoteBanner
import com.pelsavio.tmmssuite.oemnttw.jp.R
import com.pelsavio.tmmssuite.service.JobResult
import com.pelsavio.tmmssuite.service.NetworkJobManager
import com.pelsavio.tmmssuite.service.tc.TelemetryCollectionManager
import com.pelsavio.tmmssuite.tracker.TrackedMenuActivity
import com.pelsavio.tmmssuite.tracker.ViewFinder
import base.BillingBase
import billing.LicenseUtils
import broadcast.ReceiverUtils
import app.expandlist.ClickListenerWrapper
import app.core2.AppGlobals
import app.ui.bindings.MainLayoutBinding
import display.ScreenUtils
import notification.NotificationHelper
import app.web.CallbackAdapter
import app.antitheft.ui.TabPagerAdapter
import app.prefs.AppPrefs
import app.sso.ConfigValueProvider
import state.ThingsToFixState
import app.scan3.ScanSettings
import app.scan3.ScanStats
import app.clicks.ClickHandler
import app.clicks.FixStatusCallback
import app.clicks.ScanViewModel
import app.clicks.SyncPageListener
import app.clicks.TabLayoutPageListener
import app.clicks.MitaRixOffsetListener
import app.clicks.MitaRixPagerAdapter
import app.clicks.MitaRixRunnable
import app.clicks.MitaRixTabListener
import app.clicks.MitaRixTabSelectionListener
import app.clicks.MitaRixUpdateLambda
import app.icon.AppUtils
import app.icon.PermissionUtils2
import androidx.lifecycle.ViewModelProvider
import java.util.ArrayList
import kotlin.NoWhenBranchMatchedException
import org.json.JSONArray

/**
 * Adapters are created with the activity's fragment manager at construction, so they exist before
 * onCreate assigns them to the pagers.
 */
class MitaRixActivity : TrackedMenuActivity() {
    val pagerAdapter = MitaRixPagerAdapter(supportFragmentManager)
    val signInPagerAdapter = TabPagerAdapter(supportFragmentManager)
    /**
     * statusBarHeight and topInset are filled in onCreate and summed in onCreate, onResume and
     * setTopMargin to place content below the status bar and action bar.
     */
    var statusBarHeight = 0
    var topInset: Int = 0
    var contentHeight: Int = 0
    var resumed = 0
    var optionsMenu: Menu? = null
    var pulseAnimator: ValueAnimator? = null
    var localBroadcastReceiver: LocalBroadcastReceiver? = null
    /**
     * Computed once in onCreate; it is not refreshed on resume.
     */
    var loginRequired: Boolean = false
    val tabList = ArrayList<Any>(3)
    lateinit var binding: ThingsToFixBinding
    lateinit var vm: ScanViewModel

    public override fun onCreate(savedInstanceState: Bundle?) {
        setStatusBarResource(true, if (Build.VERSION.SDK_INT >= 23) R.color.trans_white else R.color.trans_gray)
        super.onCreate(savedInstanceState)

        val rootView = layoutInflater.inflate(R.layout.activity_things_to_fix, null, false) as RelativeLayout

        // Looks up a required child view and fails when the layout lacks it
        fun requireView(id: Int): View =
            ViewFinder.findChildViewById(id, rootView)
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))

        // Each requireView call throws with the missing resource name, so a layout lacking any of
        // these ids fails here, before setContentView.
        binding = ThingsToFixBinding(
            rootView,
            requireView(R.id.things_to_fix_appbar) as AppBarLayout,
            requireView(R.id.things_to_fix_concerns_count_num) as TextView,
            requireView(R.id.things_to_fix_concerns_fixed_lottie) as LottieAnimationView,
            requireView(R.id.things_to_fix_expired_container) as LinearLayout,
            requireView(R.id.things_to_fix_expired_image) as ImageView,
            requireView(R.id.things_to_fix_info_container) as RelativeLayout,
            requireView(R.id.things_to_fix_info_valid_title) as AppCompatTextView,
            requireView(R.id.things_to_fix_pager) as ViewPager,
            requireView(R.id.things_to_fix_process_circle) as MitaRixColoredCircle,
            requireView(R.id.things_to_fix_process_circle_container) as FrameLayout,
            requireView(R.id.things_to_fix_sign_in_pager) as ViewPager,
            requireView(R.id.things_to_fix_tabs) as TabLayout,
            requireView(R.id.things_to_fix_tabs2) as TabLayout,
            requireView(R.id.ttf_activity_upgrade_premium) as Button,
            requireView(R.id.ttf_premium_expired_text) as AppCompatTextView,
            requireView(R.id.ttf_promote_banner) as MitaRixPromoteBanner,
            requireView(R.id.ttf_scrollable) as FrameLayout,
            requireView(R.id.ttf_top_bg) as RelativeLayout,
            requireView(R.id.ttf_top_bg_img) as ImageView
        )
        setContentView(binding.root)

        TelemetryCollectionManager.things2fixPageView()
        loginRequired = isLoginRequired()

        AppUtils.applyWindowStyle(this)

        supportActionBar?.show()
        supportActionBar?.setTitle(getString(R.string.health_check_activity_device_scanned_title))
        // argbFromAlpha(0f) yields "#00ffffff", so the action bar starts as fully transparent
        // white over the header image.
        supportActionBar?.setBackgroundDrawable(ColorDrawable(argbFromAlpha(0f)))

        topInset = ScreenUtils.getActionBarHeight(this)
        statusBarHeight = ScreenUtils.getDimensionByName(resources, "status_bar_height")
        val headerParam: ViewGroup.LayoutParams = binding.headerLayout.layoutParams
        // For example, a 56 px action bar and a 24 px status bar give a header 80 px tall;
        // onResume applies the same sum again.
        headerParam.height = topInset + statusBarHeight
        binding.headerLayout.layoutParams = headerParam

        binding.appbarLayout.addOnOffsetChangedListener(MitaRixOffsetListener(this))

        // Show a different CTA depending on whether the trial license has expired
        val upgradeButtonText = if (NetworkJobManager.getInstance(this).isTrialLicenseExpired()) R.string.ttf_upgrade_to_use_all else R.string.ttf_upgrade_to_use_all_full_license
        binding.okButton.text = getString(upgradeButtonText)

        binding.okButton.setOnClickListener(ClickListenerWrapper(ClickHandler(this, 0)))

        vm = ViewModelProvider(this).get(ScanViewModel::class.java)
        // The update lambda gets both pagers, so events from the ViewModel can act on the main and
        // the sign-in pager alike.
        vm.liveEvents.observe(this, CallbackAdapter(MitaRixUpdateLambda(this, binding.mitaRixPager, binding.mitaRixSignInPager, 0), 5))

        binding.circleView.setProgressListener(FixStatusCallback(this))

        val viewPager = binding.mitaRixPager
        // A limit of 2 keeps up to two pages on each side of the current one alive instead of
        // recreating their fragments on every swipe.
        viewPager.offscreenPageLimit = 2
        viewPager.adapter = pagerAdapter

        val startTab = binding.mitaRixTabs
        val endTab = binding.mitaRixTabs2
        // Only startTab is bound to the pager; endTab follows page changes through this listener
        // instead.
        binding.mitaRixPager.addOnPageChangeListener(TabLayoutPageListener(endTab))
        // With autoRefresh false, later adapter changes do not repopulate the tabs, which would
        // discard the custom tab views set below.
        startTab.setupWithViewPager(binding.mitaRixPager,  /*autoRefresh=*/false)
        startTab.setTabRippleColor(null)
        endTab.setTabRippleColor(null)

        startTab.addOnTabSelectedListener(MitaRixTabListener(this, startTab))
        endTab.addOnTabSelectedListener(MitaRixTabSelectionListener(this, endTab))

        // setupWithViewPager fills startTab from the adapter, so setupTabs must run after it for
        // the custom tabs to replace those entries.
        setupTabs(startTab)
        setupTabs(endTab)
        // Both layouts start with index 0 highlighted, matching the pager's first page.
        updateTabColors(startTab, 0)
        updateTabColors(endTab, 0)

        val signInPager = binding.mitaRixSignInPager
        // The sign-in pager starts hidden; shouldShowSignIn reports this visibility.
        signInPager.visibility = View.GONE
        signInPager.offscreenPageLimit = 2
        signInPager.adapter = signInPagerAdapter

        // Each listener is given the other pager as its target, so a page change on either one
        // reaches its partner; the last argument tells the two directions apart.
        viewPager.addOnPageChangeListener(SyncPageListener(this, signInPager, viewPager, 0))
        signInPager.addOnPageChangeListener(SyncPageListener(this, viewPager, signInPager, 1))

        // A zero extra margin puts the right pane directly under the status bar plus action bar.
        setTopMargin(0)


        // Only paid licenses get the delayed runnable, posted on the main looper 500 ms after
        // creation.
        if (LicenseUtils.isPaid(applicationContext)) {
            Handler(Looper.getMainLooper()).postDelayed(MitaRixRunnable(this, 0), 500)
        }
        // The receiver is reused if one already exists and is only registered for the two actions
        // below.
        if (localBroadcastReceiver == null) {
            localBroadcastReceiver = LocalBroadcastReceiver(this)
        }
        val filter = IntentFilter()
        filter.addAction("com.pelsavio.tmmssuite.QueryCredentialFromMitaRixDialog.succ")
        filter.addAction("com.pelsavio.tmmssuite.GenerateAccessTokenRequest.erro")
        ReceiverUtils.registerReceiver(this, localBroadcastReceiver, filter)
    }

    public override fun onResume() {
        super.onResume()
        LicenseUtils.isPaid(AppGlobals.context)
        resumed = 1
        binding.circleView.setLicenseExpired(false)
        // A count text of "0" hides the title but keeps its space, because INVISIBLE is used
        // rather than GONE.
        binding.titleText.visibility = if (binding.titleText.text.toString() == "0") View.INVISIBLE else View.VISIBLE
        binding.bodyLayout.visibility = View.GONE
        binding.messageText.visibility = View.VISIBLE

        val descrParam: ViewGroup.LayoutParams = binding.leftPane.layoutParams
        // The pane height is 94 dp converted to pixels plus the header height; for example 94 dp
        // at density 2 is 188 px, plus 80 px gives 268 px.
        contentHeight = AppUtils.dpToPx(this, 94f) + topInset + statusBarHeight
        descrParam.height = contentHeight
        binding.leftPane.layoutParams = descrParam

        binding.logoImage.visibility = View.GONE
        val headerParam: ViewGroup.LayoutParams = binding.headerLayout.layoutParams
        headerParam.height = statusBarHeight + topInset
        binding.headerLayout.layoutParams = headerParam
        vm.startBackgroundTask()

        // The flag is set here and cleared in onStop, so it is true from resume until stop rather
        // than until pause.
        ThingsToFixState.isVisible = true
    }

    override fun onStop() {
        super.onStop()
        ThingsToFixState.isVisible = false
    }

    /** Whether the sign-in pager is on screen. */
    fun shouldShowSignIn(): Boolean = binding.mitaRixSignInPager.visibility == View.VISIBLE

    // Whether login is required for things to fix.
    fun isLoginRequired(): Boolean {
        // When no permission check is needed the answer is just isLoginNeeded; otherwise the
        // required permissions must also be granted, so missing permissions make this false.
        return if (!PermissionUtils2.isPermissionCheckNeeded(this)) {
            PermissionUtils2.isLoginNeeded(AppGlobals.context)
        } else {
            PermissionUtils2.hasRequiredPermissions(this) && PermissionUtils2.isLoginNeeded(AppGlobals.context)
        }
    }

    /**
     * The total margin is status bar plus action bar plus topMargin. The cast needs the pane's
     * parent to supply margin layout params, or it throws ClassCastException.
     */
    fun setTopMargin(topMargin: Int) {
        val layoutParam: ViewGroup.LayoutParams = binding.rightPane.layoutParams
        val params = layoutParam as ViewGroup.MarginLayoutParams
        params.topMargin = statusBarHeight + topInset + topMargin
        binding.rightPane.layoutParams = params
    }

    /**
     * Existing tabs are removed first, so calling this again never duplicates tabs. Tab 0 gets the
     * security view (type 0) and tab 1 the insight view (type 2); the privacy view (type 1) is not
     * used here.
     */
    fun setupTabs(tabLayout: TabLayout) {
        tabLayout.removeAllTabs()
        tabLayout.addTab(tabLayout.newTab())
        tabLayout.getTabAt(0)?.setCustomView(createTabView(0))
        tabLayout.addTab(tabLayout.newTab())
        tabLayout.getTabAt(1)?.setCustomView(createTabView(2))
    }

    /**
     * Title and icon are chosen from the same tabType; an unknown type gets an empty title and
     * shares the icon of type 2.
     */
    fun createTabView(tabType: Int): View {
        val view = LayoutInflater.from(this).inflate(R.layout.tab_things_to_fix, null)
        val title = view.findViewById<TextView>(R.id.things_to_fix_tab_title)
        val titleText = when (tabType) {
            0 -> getString(R.string.category_security)
            1 -> getString(R.string.category_privacy)
            2 -> getString(R.string.category_insight)
            else -> ""
        }
        title.text = titleText

        val image = view.findViewById<ImageView>(R.id.things_to_fix_tab_img)
        val iconRes = when (tabType) {
            0 -> 2131231548
            1 -> 2131231547
            else -> 2131231546
        }
        image.setImageResource(iconRes)

        return view
    }

    /**
     * Any running pulse is cancelled first, so only one animator drives the update dispatcher at a
     * time.
     */
    fun startPulseAnimation() {
        if (pulseAnimator != null) {
            pulseAnimator!!.cancel()
        }
        // Values run 1 to 0, hold at 0, then back to 1; with repeatCount 1 the 900 ms cycle plays
        // twice, 1800 ms in total.
        val animator = ValueAnimator.ofFloat(1f, 0f, 0f, 1f)
        animator.duration = 900
        animator.interpolator = DecelerateInterpolator()
        animator.addUpdateListener(AnimatorUpdateDispatcher(this, 1))
        animator.repeatCount = 1
        animator.start()
        pulseAnimator = animator
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Item id 101 is the one onOptionsItemSelected checks to open the intro screen; the title
        // is empty, so only the icon shows.
        menu.add(Menu.NONE, 101, Menu.NONE, "").setIcon(2131231413).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        optionsMenu = menu
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Cancelling the animator stops further update callbacks after destruction, and the receiver
     * registered in onCreate is released here.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (pulseAnimator != null) {
            pulseAnimator!!.cancel()
            pulseAnimator = null
        }
        if (localBroadcastReceiver != null) {
            try {
                // Failures while unregistering are only logged, so teardown continues and the
                // field is still cleared.
                AppUtils.unregisterReceiver(this, localBroadcastReceiver)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            localBroadcastReceiver = null
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == 101) {
            startActivity(Intent(this, MitaRixIntroActivity::class.java))
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Holds the activity so it can start SSO login from it. Both actions end in BillingBase.reset,
     * then either SsoLoginActivity with from_page 126 or notification 126.
     */
    class LocalBroadcastReceiver(val activity: MitaRixActivity) : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // A missing JobResult ends handling without a reset or notification.
            if (intent?.action == "com.pelsavio.tmmssuite.QueryCredentialFromMitaRixDialog.succ") {
                val jobResult = JobResult.getJobResult(intent?.extras)
                if (jobResult == null) {
                    return
                }
                val response = jobResult.result as String?
                try {
                    // Login opens if the returned JSON array has entries or configured values
                    // exist. An empty array with no values, or a result that fails to parse as a
                    // JSON array, falls through to the reset and notification below.
                    val jsonArray = JSONArray(response)
                    val domains = ConfigValueProvider.getValues(AppGlobals.context)
                    if (jsonArray.length() > 0 || domains.isNotEmpty()) {
                        AppPrefs.saveCredentials(response)
                        BillingBase.reset()
                        val intent = Intent(context!!, SsoLoginActivity::class.java)
                        intent.putExtra("from_page", 126)
                        activity.startActivity(intent)
                        return
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                BillingBase.reset()
                NotificationHelper.show(context!!, 126, null, 0, null, null, null, 252)
            } else if (intent?.action == "com.pelsavio.tmmssuite.GenerateAccessTokenRequest.erro") {
                // For a token request error, only the configured values decide between SSO login
                // and the notification; the intent extras are not read.
                val domains = ConfigValueProvider.getValues(AppGlobals.context)
                BillingBase.reset()
                if (domains.isNotEmpty()) {
                    val intent = Intent(context!!, SsoLoginActivity::class.java)
                    intent.putExtra("from_page", 126)
                    activity.startActivity(intent)
                } else {
                    NotificationHelper.show(context!!, 126, null, 0, null, null, null, 252)
                }
            }
        }
    }

    /**
     * Helpers are static and take the activity or tab layout explicitly, so code outside the
     * activity can call them.
     */
    companion object {
        const val INITIAL_STATE = 0

        // Shows the number of items to fix on the matching tab
        @JvmStatic
        fun updateTabCount(activity: MitaRixActivity, tabType: Int, count: Int) {
            val startTab = activity.binding.mitaRixTabs
            // tabType is one more than createTabView's type: 1 is the security tab, 3 the insight
            // tab.
            val tab = when (tabType - 1) {
                0 -> startTab.getTabAt(0)
                1 -> startTab.getTabAt(1)
                2 -> startTab.getTabAt(2)
                3 -> null
                else -> throw NoWhenBranchMatchedException()
            }
            tab?.customView?.findViewById<TextView>(R.id.things_to_fix_tab_count)

            // Only types 1 and 3 have a count view, in tabs 0 and 1; types 2 and 4 update nothing,
            // and any other value throws NoWhenBranchMatchedException.
            val countTab = when (tabType - 1) {
                0 -> startTab.getTabAt(0)
                1 -> null
                2 -> startTab.getTabAt(1)
                3 -> null
                else -> throw NoWhenBranchMatchedException()
            }
            val countView = countTab?.customView?.findViewById<TextView>(R.id.things_to_fix_tab_count)
            if (count == 0) {
                countView?.visibility = View.GONE
            } else {
                countView?.visibility = View.VISIBLE
                if (tabType == 1) {

                    // The sum adds optional issues only when enabled and subtracts ignored issues
                    // unless they are counted. For example, 3 issues, 2 optional (enabled) and 1
                    // ignored (not counted) give 4.
                    val priority = ScanStats.getIssueCount() + (if (ScanSettings.isOptionalEnabled()) ScanStats.getOptionalIssueCount() else 0) - (if (ScanSettings.isIgnoredCounted()) 0 else ScanStats.getIgnoredIssueCount())
                    if (priority != 0) {
                        if (!LicenseUtils.isPaid(activity)) {
                            // Unpaid users see that sum plus count minus 1; with the sum 4 and
                            // count 5 the badge shows 8.
                            countView?.text = (ScanStats.getIssueCount() + (if (ScanSettings.isOptionalEnabled()) ScanStats.getOptionalIssueCount() else 0) - (if (ScanSettings.isIgnoredCounted()) 0 else ScanStats.getIgnoredIssueCount()) + (count - 1)).toString()
                        } else {
                            countView?.text = count.toString()
                        }
                    } else {
                        countView?.text = count.toString()
                    }
                } else {
                    countView?.text = count.toString()
                }
            }
            LicenseUtils.isPaid(activity.applicationContext)
        }

        @JvmStatic
        fun updateTopBackground(activity: MitaRixActivity, progress: Float) {
            var resId: Int
            val imageView = activity.binding.ttfTopBgImg

            // A paid license always uses one image, whatever the progress. Otherwise, progress of
            // 1 or more also paints the background white (-1 is opaque white) and picks a second
            // image, and lower progress picks a third.
            if (LicenseUtils.isPaid(activity)) {
                resId = 2131230936
            } else {
                if (progress >= 1f) {
                    imageView.setBackgroundColor(-1)
                    resId = 2131230935
                } else {
                    resId = 2131230937
                }
            }
            imageView.setImageResource(resId)
        }

        // White with the given alpha
        @JvmStatic
        fun argbFromAlpha(alpha: Float): Int {
            // Alpha is scaled to 0..255, so 0.5 becomes 127 and "#7fffffff". Values outside 0 to 1
            // do not format as two hex digits, and parseColor would reject the string.
            val hexColor = String.format("#%02x%02x%02x%02x", (alpha * 255).toInt(), 255, 255, 255)
            return Color.parseColor(hexColor)
        }

        @JvmStatic
        fun updateTabColors(tabLayout: TabLayout, selectedIndex: Int) {
            // Only selectedIndex is dark with a full-alpha icon; the others are light grey at 0.18
            // alpha, and an index outside 0 until tabCount dims every tab.
            val tabCount = tabLayout.tabCount
            for (i in 0 until tabCount) {
                val title = tabLayout.getTabAt(i)?.customView?.findViewById<TextView>(R.id.things_to_fix_tab_title)
                title?.setTextColor(Color.parseColor(if (selectedIndex == i) "#222222" else "#cccccc"))
                val image = tabLayout.getTabAt(i)?.customView?.findViewById<ImageView>(R.id.things_to_fix_tab_img)
                image?.alpha = if (selectedIndex == i) 1.0f else 0.18f
            }
        }
    }
}
