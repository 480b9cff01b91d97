/*
 * Builds and runs the purchase screen. onCreate inflates the layout, looks up every required view
 * into a PurchaseBinding, sets the title and margins from intent extras, and wires a snapping
 * horizontal product list whose selection events travel over an EventBus to the presenter. The
 * presenter drives the screen back through bindSkus, onLoadError, onPurchaseUiInitFail and the
 * progress methods. A network and Play-services check at the end of onCreate picks
 * PurchaseStatus.mode or the no-purchase layout. The progress dialog and the main-looper handler
 * are shared: hideProgressDialog also drops any pending delayed progress, and onDestroy cancels
 * both coroutine jobs.
 */
package com.pelsavio.tmmssuite.consumer.main.ui

import android.app.ProgressDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout

import com.pelsavio.tmmssuite.oemnttw.jp.R
import com.pelsavio.tmmssuite.service.tc.TelemetryCollectionManager
import com.pelsavio.tmmssuite.tracker.FireBaseTracker
import com.pelsavio.tmmssuite.tracker.TrackedActivity
import com.pelsavio.tmmssuite.tracker.ViewFinder
import com.pelsavio.tmmssuite.tracker.PurchaseStatus

import app.core.EventBus
import app.core.CoroutineJobs
import app.ui.bindings.PurchaseBinding
import app.icon.AppUtils
import app.sso.SsoProviderHelper
import dialog.AlertDialogBuilder
import app.expandlist.ClickListenerWrapper
import app.core2.AppGlobals
import app.coroutine.Logger
import app.coroutine.IntroPricePopChecker

import java.util.ArrayList
import smoothscroll.GravitySnapHelper
import smoothscroll.PositionListener
import util.TmmsUtility

import kotlinx.coroutines.CompletableJob

/**
 * The presenter gets this activity as both context and PurchaseView. The lateinit binding,
 * presenter and adapter are all assigned in onCreate, so no other method may run before it.
 */
class PurchaseActivity : TrackedActivity(), PurchaseView {

    /**
     * Assigned once in onCreate after every view lookup succeeds; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: PurchaseBinding

    lateinit var presenter: PurchasePresenter
    var progressDialog: ProgressDialog? = null

    lateinit var adapter: SkuAdapter
    /**
     * Shared with the adapter and every SkuItemModel, so SkuSelected events from list items reach
     * the subscription made in onCreate.
     */
    val requestQueue = EventBus()
    /**
     * Scopes the SkuSelected subscription; cancelling it in onDestroy ends that subscription.
     */
    val job: CompletableJob = CoroutineJobs.createJob()
    /**
     * Only used to post the delayed progress dialog; hideProgressDialog and showProgressDelayed
     * remove all of its callbacks and messages, not just one.
     */
    val handler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Below API 23 the translucent status flag stays set; from 23 it is swapped for a
        // fullscreen layout behind a transparent status bar.
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
        }

        val intent = intent
        // The same "is_oot_intro" extra is read again for the Not-now button and in onBackPressed,
        // so all three agree.
        val isOot = intent.getBooleanExtra("is_oot_intro", false)

        // The presenter is created before binding exists.
        presenter = PurchasePresenter(this, isOot, this)
        progressDialog = ProgressDialog(this)
        AppUtils.initActivity(this)

        // Look up every required view; the last looked-up id names the missing one
        val view = layoutInflater.inflate(R.layout.activity_purchase, null, false)
        var id = R.id.all_features_list
        // Each cast is to a nullable type, so a missing view returns null from the labelled block
        // and reaches the throw below; a view of the wrong type would instead throw
        // ClassCastException.
        val inflated = run bind@{
            val allFeaturesList = ViewFinder.findChildViewById(id, view) as AppCompatTextView? ?: return@bind null
            id = R.id.already_have_license
            val alreadyHaveLicense = ViewFinder.findChildViewById(id, view) as TextView? ?: return@bind null
            id = R.id.buy_renew_now
            val buyRenewNow = ViewFinder.findChildViewById(id, view) as TextView? ?: return@bind null
            id = R.id.current_sku_desc
            val currentSkuDesc = ViewFinder.findChildViewById(id, view) as TextView? ?: return@bind null
            id = R.id.custom_action_bar
            val customActionBar = ViewFinder.findChildViewById(id, view) as ConstraintLayout? ?: return@bind null
            id = R.id.divider_line
            val dividerLine = ViewFinder.findChildViewById<View>(id, view) ?: return@bind null
            id = R.id.feature_desc_scan
            val featureDescScan = ViewFinder.findChildViewById(id, view) as LinearLayout? ?: return@bind null
            id = R.id.feature_desc_web_guard
            val featureDescDorleNor = ViewFinder.findChildViewById(id, view) as LinearLayout? ?: return@bind null
            id = R.id.feature_desc_wifi_checker
            val featureDescWifiChecker = ViewFinder.findChildViewById(id, view) as LinearLayout? ?: return@bind null
            id = R.id.feature_icon_scan
            // Some views, such as this one and the RelativeLayouts below, are only checked for
            // presence and are not kept in the binding.
            ViewFinder.findChildViewById(id, view) as ImageView? ?: return@bind null
            id = R.id.feature_icon_web_guard
            val featureIconDorleNor = ViewFinder.findChildViewById(id, view) as ImageView? ?: return@bind null
            id = R.id.feature_icon_wifi_checker
            val featureIconWifiChecker = ViewFinder.findChildViewById(id, view) as ImageView? ?: return@bind null
            id = R.id.features_desc_container
            val featuresDescContainer = ViewFinder.findChildViewById(id, view) as ConstraintLayout? ?: return@bind null
            id = R.id.icon_back
            val iconBack = ViewFinder.findChildViewById(id, view) as ImageView? ?: return@bind null
            id = R.id.indicator
            val indicator = ViewFinder.findChildViewById(id, view) as LinearLayout? ?: return@bind null
            id = R.id.not_now
            val notNow = ViewFinder.findChildViewById(id, view) as TextView? ?: return@bind null
            id = R.id.open_eula
            val openEula = ViewFinder.findChildViewById(id, view) as TextView? ?: return@bind null
            id = R.id.open_privacy
            val openPrivacy = ViewFinder.findChildViewById(id, view) as TextView? ?: return@bind null
            id = R.id.page_title
            val pageTitle = ViewFinder.findChildViewById(id, view) as AppCompatTextView? ?: return@bind null
            id = R.id.relativeLayout
            ViewFinder.findChildViewById(id, view) as RelativeLayout? ?: return@bind null
            id = R.id.relativeLayout2
            ViewFinder.findChildViewById(id, view) as RelativeLayout? ?: return@bind null
            id = R.id.relativeLayout3
            ViewFinder.findChildViewById(id, view) as RelativeLayout? ?: return@bind null
            id = R.id.scroll_blue_bg
            val scrollBlueBg = ViewFinder.findChildViewById(id, view) as ConstraintLayout? ?: return@bind null
            id = R.id.scroll_blue_bg_img
            ViewFinder.findChildViewById(id, view) as ConstraintLayout? ?: return@bind null
            id = R.id.sku_list_view
            val skuListView = ViewFinder.findChildViewById(id, view) as HorizontalScrollOptimizedRecyclerView?
                ?: return@bind null
            id = R.id.subscription_desc
            val subscriptionDesc = ViewFinder.findChildViewById(id, view) as TextView? ?: return@bind null
            // The layout's root must be a RelativeLayout, or this cast throws.
            val root = view as RelativeLayout
            PurchaseBinding(
                root, allFeaturesList, alreadyHaveLicense,
                buyRenewNow, currentSkuDesc, customActionBar, dividerLine, featureDescScan,
                featureDescDorleNor, featureDescWifiChecker, featureIconDorleNor, featureIconWifiChecker,
                featuresDescContainer, iconBack, indicator, notNow, openEula, openPrivacy,
                pageTitle, scrollBlueBg, skuListView, subscriptionDesc
            )
        } ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        // The binding is assigned before setContentView, so every later use sees a complete set of
        // views.
        binding = inflated
        setContentView(view)

        TelemetryCollectionManager.purchasePageView()

        supportActionBar?.hide()
        actionBar?.hide()
        // Title precedence: the OOT intro title wins outright; otherwise the buy title is replaced
        // by is_oot_title and then by is_renew_title, so renew wins when both are set, and only
        // renew relabels the buy button.
        if (isOot) {
            binding.pageTitle.text = getText(R.string.activity_oot_promotion_title)
        } else {
            binding.pageTitle.text = getString(R.string.buy_activite)
            if (intent.getBooleanExtra("is_oot_title", false)) {
                binding.pageTitle.text = getString(R.string.activity_premium_purchase_title)
            }
            if (intent.getBooleanExtra("is_renew_title", false)) {
                binding.pageTitle.text = getString(R.string.renew_activite)
                binding.buyRenewNow.text = getString(R.string.renew_now_l)
            }
        }
        val statusBarHeight: Int = statusBarHeight()
        // This reads the same system dimen as statusBarHeight(), so each sum below is twice the
        // status bar height; with a 72px bar, scrollBlueBg gets a -144px top margin,
        // featuresDescContainer +144px and customActionBar +72px.
        val statusBarHeight2: Int = dimensionPixelSize("status_bar_height")

        // OOT mode hides the back icon and gives the title 24dp side margins instead.
        binding.iconBack.visibility = if (isOot) View.GONE else View.VISIBLE
        if (isOot) {
            val params = binding.pageTitle.layoutParams as ViewGroup.MarginLayoutParams
            params.leftMargin = AppUtils.dpToPx(24.0f)
            params.rightMargin = AppUtils.dpToPx(24.0f)
            binding.pageTitle.layoutParams = params
        }

        var params2 = binding.scrollBlueBg.layoutParams as ViewGroup.MarginLayoutParams
        params2.topMargin = -statusBarHeight - statusBarHeight2
        binding.scrollBlueBg.layoutParams = params2

        params2 = binding.featuresDescContainer.layoutParams as ViewGroup.MarginLayoutParams
        params2.topMargin = statusBarHeight + statusBarHeight2
        binding.featuresDescContainer.layoutParams = params2

        params2 = binding.customActionBar.layoutParams as ViewGroup.MarginLayoutParams
        params2.topMargin = statusBarHeight2
        binding.customActionBar.layoutParams = params2

        val isOotIntro = intent.getBooleanExtra("is_oot_intro", false)
        // The Not-now button exists only for the OOT intro; back presses in that mode go to the
        // same handler.
        if (isOotIntro) {
            binding.notNow.visibility = View.VISIBLE
            binding.notNow.setOnClickListener(ClickListenerWrapper { onNotNowBtnClicked() })
        } else {
            binding.notNow.visibility = View.GONE
        }

        requestQueue.subscribe(job, SkuSelected::class.java) { event: SkuSelected ->
            presenter.onSkuSelected(event.position)
        }

        val layoutManager = SkuLayoutManager(this)
        binding.skuListView.layoutManager = layoutManager

        binding.skuListView.addItemDecoration(SkuItemDecoration(this, 1))
        // Each card is (screen width - 23dp) / 1.5, truncated; on a 1080px screen at 3x density
        // that is (1080 - 69) / 1.5 = 674px, so about one and a half cards fit across.
        val itemWidth = ((AppUtils.getScreenWidth(this) - AppUtils.dpToPx(23.0f)) / 1.5).toInt()

        adapter = SkuAdapter(this.requestQueue, itemWidth)
        binding.skuListView.adapter = adapter
        val margin = AppUtils.dpToPx(this, 8.0f)
        val snapHelper = GravitySnapHelper(smoothscroll.Gravity.START, 1, 80.0f, margin)
        snapHelper.attachToRecyclerView(binding.skuListView)
        // Every snap redraws the dots with the snapped position and the adapter's current item
        // count.
        snapHelper.listener = PositionListener { position -> updatePagingIndicator(position, adapter.itemCount) }

        binding.iconBack.setOnClickListener(ClickListenerWrapper { onBackPressed() })
        // LinkMovementMethod makes links inside these texts clickable; the click listeners below
        // still run the presenter's handlers.
        binding.openEula.movementMethod = LinkMovementMethod.getInstance()
        binding.openPrivacy.movementMethod = LinkMovementMethod.getInstance()
        binding.openEula.setOnClickListener(ClickListenerWrapper { presenter.onEulaTextClick() })
        binding.openPrivacy.setOnClickListener(ClickListenerWrapper { presenter.onPrivacyTextClick() })
        binding.allFeaturesList.setOnClickListener(ClickListenerWrapper { presenter.onAllFeaturesClick() })
        binding.alreadyHaveLicense.setOnClickListener(ClickListenerWrapper { presenter.onAlreadyHaveLicenseClick() })
        binding.buyRenewNow.setOnClickListener(ClickListenerWrapper { presenter.onBuyRenewNowClick() })
        // Assigning flags replaces every paint flag, anti-aliasing included, which is why
        // isAntiAlias is set again right after.
        binding.allFeaturesList.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        binding.allFeaturesList.paint.isAntiAlias = true
        binding.notNow.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        binding.notNow.paint.isAntiAlias = true

        val presenter = this.presenter
        val connectivityManager = presenter.context.applicationContext
            .getSystemService("connectivity") as ConnectivityManager
        // No active network (null) counts as disconnected.
        val activeNetworkInfo: NetworkInfo? = connectivityManager.activeNetworkInfo
        val connected: Boolean
        if (activeNetworkInfo != null) {
            connected = activeNetworkInfo.isConnected
            Logger.debug("PurchaseActivityPresenter", "Network status is $connected")
        } else {
            connected = false
        }
        val purchaseView = presenter.view
        if (!connected) {
            (purchaseView as PurchaseActivity).onPurchaseUiInitFail(-1002)
            presenter.handleIntent(intent)
        } else if (TmmsUtility.isGpServices(this)) {
            // In-app billing goes through Google Play, so it is offered only where Play works.
            PurchaseStatus.mode = 2
        } else {
            // Without Play services, the product list and its dots are hidden and the buy/renew
            // button is shown instead.
            PurchaseStatus.mode = 3
            val activity = purchaseView as PurchaseActivity
            activity.hideProgressDialog()
            activity.updateViewState(false)
            presenter.handleIntent(intent)
        }

        // Runs last, after all views, listeners and the mode are set.
        IntroPricePopChecker.showIfEligible(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing the handler here also stops a pending delayed showProgress from opening a
        // dialog after the activity is gone.
        hideProgressDialog()
        // The presenter's job (its event collectors) is cancelled first; the activity's own job is
        // cancelled last, which ends the SkuSelected subscription.
        CoroutineJobs.cancelJob(presenter.job)
        CoroutineJobs.cancelJob(job)
    }

    /** The products to offer (ProductInfoItem), in display order. */
    fun bindSkus(skus: List<*>) {
        // Ends any loading state and switches to the product layout before an empty list hides the
        // list again.
        hideProgressDialog()
        updateViewState(true)
        if (skus.isEmpty()) {
            binding.skuListView.visibility = View.GONE
        } else {
            binding.skuListView.visibility = View.VISIBLE
        }
        val adapter = this.adapter
        val models = adapter.models
        models.clear()
        // Only the list's size is used here: one model per entry, with position and id both equal
        // to its index, so ids stay stable across rebinds.
        for (index in 0 until skus.size) {
            val model = SkuItemModel()
            // The models are new and not yet added, so their fields are set directly.
            model.eventBus = adapter.eventBus
            val itemWidth = adapter.itemWidth
            model.itemWidth = itemWidth
            model.position = index
            model.id(index.toLong())
            models.add(model)
        }
        adapter.notifyModelsChanged()
        val size = skus.size
        // The dots restart at the first card whatever was selected before.
        updatePagingIndicator(0, size)

        val sb = StringBuilder()
        if (skus.size > 0) {
            val first = skus[0]
            // The first product's price details describe the subscription.
            val material = if (first is com.pelsavio.tmmssuite.service.ProductInfoItem) first.PriceDetail else first?.toString()
            sb.append(material ?: "").append("\n")
        }

        // Trimming drops the trailing newline, so a price detail of only whitespace still hides
        // the view.
        val isEmpty = sb.toString().trim().isEmpty()
        if (isEmpty) {
            binding.subscriptionDesc.visibility = View.GONE
        } else {
            binding.subscriptionDesc.visibility = View.VISIBLE
            binding.subscriptionDesc.text = sb.toString()
        }
    }

    /** The status bar's height in pixels (0 when the system does not say). */
    private fun statusBarHeight(): Int = dimensionPixelSize("status_bar_height")

    /** The system's android:dimen/[name] in pixels, or 0 when it has none. */
    private fun dimensionPixelSize(name: String): Int {
        val resId = resources.getIdentifier(name, "dimen", "android")
        return if (resId > 0) resources.getDimensionPixelSize(resId) else 0
    }

    fun updatePagingIndicator(selectPosition: Int, size: Int) {
        binding.indicator.removeAllViews()
        // All dots are rebuilt on every call; each is 12dp square with a 4dp gap before all but
        // the first, the first uses the green image and the rest blue, and only the selected one
        // is opaque, e.g. size 3 and position 1 give alphas 0.4, 1.0 and 0.4.
        for (i in 0 until size) {
            val dot = ImageView(this)
            val params = LinearLayout.LayoutParams(AppUtils.dpToPx(12.0f), AppUtils.dpToPx(12.0f))
            if (i != 0) {
                params.leftMargin = AppUtils.dpToPx(4.0f)
            }
            dot.layoutParams = params
            dot.scaleType = ImageView.ScaleType.FIT_XY
            dot.setImageResource(if (i == 0) R.drawable.img_paging_green else R.drawable.img_paging_blue)
            dot.alpha = if (selectPosition == i) 1.0f else 0.4f
            binding.indicator.addView(dot)
        }

        val savedAlpha = ""
        // This clears the current-product text and hides it, overriding the VISIBLE that
        // updateViewState(true) set just before in bindSkus.
        binding.currentSkuDesc.text = savedAlpha
        binding.currentSkuDesc.visibility = if (savedAlpha.isEmpty()) View.GONE else View.VISIBLE
    }

    override fun onBackPressed() {
        val isOot = intent.getBooleanExtra("is_oot_intro", false)
        // In the OOT intro, back leaves through the same path as Not now instead of simply
        // closing.
        if (isOot) {
            onNotNowBtnClicked()
        } else {
            super.onBackPressed()
        }
    }

    fun anotherInstance(canShowSetupWizard: Boolean) {
        // Finishes this screen and brings the main entry forward with from_page 104 and whether
        // the setup wizard may show.
        finish()
        val intent = Intent(this, TmmsSuiteComMainEntry::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT)
        intent.putExtra("from_page", 104)
        intent.putExtra("need_show_setup", canShowSetupWizard)
        startActivity(intent)
    }

    fun onLoadError(code: Int) {
        hideProgressDialog()

        updateViewState(false)

        // The view still falls back to the no-purchase layout for every code; only the alert is
        // skipped for 7600501.
        if (code != 7600501) {
            showAlertDialog(this, getString(R.string.something_wrong) + "\n\n#ERROR_CODE# " +
                code, { it.dismiss() }, { it.dismiss() })
        }
    }

    fun showProgressDelayed(delayed: Boolean) {
        if (delayed) {
            // Dropping earlier callbacks first leaves at most one delayed show pending;
            // hideProgressDialog within the 800ms cancels it.
            handler.removeCallbacksAndMessages(null)
            handler.postDelayed({ showProgress(true) }, 800L)
        } else {
            showProgress(true)
        }
    }

    /**
     * Loads the products again (posted as androidx.activity.RunnableJobs kind 27, e.g. once the licence or
     * the account changed): with [force] always, otherwise only while no product is shown yet.
     */
    fun refreshPurchaseInfo(force: Boolean) {
        if (force || presenter.skuList.isEmpty()) {
            presenter.fetchClassicalData()
        }
    }

    fun onNotNowBtnClicked() {
        FireBaseTracker.getInstance(this).trackOOTNotNow()

        val intent = Intent(this, TmmsSuiteComMainEntry::class.java)
        val token = SsoProviderHelper.getToken(this)
        // Without an SSO token a token request starts and the main entry opens without a from_page
        // extra; with one it gets from_page 117. The activity finishes either way.
        if (token.isEmpty()) {
            SsoProviderHelper.requestToken(this)
        } else {
            intent.putExtra("from_page", 117)
        }
        startActivity(intent)
        finish()
    }

    /** The store's billing did not answer the product lookup (code: its response code). */
    fun showBillingUnreachable(code: Int) {
        onPurchaseUiInitFail(code)
    }

    fun onPurchaseUiInitFail(code: Int) {
        hideProgressDialog()
        // Unlike onLoadError, this always shows the alert, whatever the code.
        updateViewState(false)
        showAlertDialog(this, getString(R.string.in_app_billing_service_unreach_msg) + "\n\n#ERROR_CODE# " +
            code, { it.dismiss() }, { it.dismiss() })
    }

    fun updateViewState(showIAP: Boolean) {
        binding.skuListView.visibility = if (showIAP) View.VISIBLE else View.GONE
        binding.dividerLine.visibility = if (showIAP) View.VISIBLE else View.GONE
        // The buy/renew button is shown exactly when the product list is hidden, and every hide is
        // reported as the "NoIAP" display mode.
        binding.buyRenewNow.visibility = if (showIAP) View.GONE else View.VISIBLE
        binding.currentSkuDesc.visibility = if (showIAP) View.VISIBLE else View.GONE
        binding.indicator.visibility = if (showIAP) View.VISIBLE else View.GONE
        if (!showIAP) FireBaseTracker.getInstance(this).trackNewPurchasePageDisplayMode("NoIAP")
    }

    fun showProgress(cancelable: Boolean) {
        try {
            // The dialog is dismissed and reconfigured before being shown again, so repeated calls
            // reuse one dialog.
            progressDialog?.dismiss()
            progressDialog?.setMessage(getString(R.string.wait))
            progressDialog?.isIndeterminate = true
            progressDialog?.setCancelable(cancelable)
            if (cancelable) {
                // A user cancel of a cancelable dialog calls presenter.onPause.
                progressDialog?.setOnCancelListener { presenter.onPause() }
            } else {
                progressDialog?.setOnCancelListener(null as DialogInterface.OnCancelListener?)
            }
            progressDialog?.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun hideProgressDialog() {
        try {
            handler.removeCallbacksAndMessages(null)

            val dialog = progressDialog
            // A null dialog is skipped; the handler is cleared in either case.
            dialog?.dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        @JvmField
        val defaultState = 0

        @JvmStatic
        fun showAlertDialog(
            activity: PurchaseActivity,
            msg: String?,
            listener: (DialogInterface) -> Unit,
            listener2: (DialogInterface) -> Unit
        ) {
            try {
                val builder = AlertDialogBuilder(activity)
                builder.title = null
                builder.message = msg
                builder.cancelable = true
                // Both buttons' actions are caller-supplied: OK runs listener and a cancel runs
                // listener2; every caller in this class just dismisses.
                builder.setPositiveButton(
                    R.string.ok,
                    DialogInterface.OnClickListener { dialog, _ -> listener(dialog) }
                )
                builder.onCancelListener = DialogInterface.OnCancelListener { dialog -> listener2(dialog) }
                builder.create().show()
            } catch (t: Throwable) {
                t.printStackTrace()
            }
        }
    }


}
