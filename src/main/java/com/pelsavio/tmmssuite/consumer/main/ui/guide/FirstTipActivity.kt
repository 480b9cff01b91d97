/*
 * Shows a two-step overlay guide on a translucent mask. Step one cuts a highlighted hole over a
 * dashboard area and places a hand image beside it. Step three removes the hole and shows a
 * feature tips panel sized to the screen. onAttachedToWindow reads the top inset first, then picks
 * the step from the stored first-tip step. While step one is showing, four event-bus event types
 * re-run its layout. Two local broadcasts, back press and the next button end or advance the flow,
 * and onDestroy releases the collectors and the receiver.
 */
package com.pelsavio.tmmssuite.consumer.main.ui.guide

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.CornerPathEffect
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.pelsavio.tmmssuite.consumer.main.ui.StartTrialLoginHelper
import com.pelsavio.tmmssuite.consumer.parentalControls.BackgroundTransparencyView
import com.pelsavio.tmmssuite.oemnttw.jp.R
import com.pelsavio.tmmssuite.tracker.BaseActivity
import app.core2.TmmsLogger2
import databinding.CallblockAddContactBinding
import app.core.CoroutineJobs
import event.launchCollector
import event.postOnIo
import app.lock.ViewBounds
import kotlinx.coroutines.CompletableJob
import app.prefs.AppPrefs
import app.sso.SubscriptionEvent
import app.icon.AppUtils
import tips.BackEvent
import tips.DestroyEvent
import app.common.FirstTipCallback
import tips.StatusEvent
import app.common.ValueHolder
import util.displayHeight
import util.displayWidth
import util.dpToPx
import util.registerLocalReceiver
import util.unregisterLocalReceiver
import app.expandlist.ClickListenerWrapper

/**
 * Activity for the first time tips.
 */
class FirstTipActivity : BaseActivity() {
    lateinit var binding: CallblockAddContactBinding
    private var tipPresenter: StartTrialLoginHelper? = null
    /**
     * Owns all four event-bus collectors; onDestroy cancels it so they stop running once the
     * activity is gone.
     */
    private val scopeJob: CompletableJob = CoroutineJobs.createJob()
    /**
     * Kept in a field so onDestroy can unregister it; it stays null until onCreate registers it.
     */
    private var statusReceiver: BroadcastReceiver? = null

    /**
     * Top inset in pixels, set in onAttachedToWindow and subtracted from the hole's top in
     * showStepOne; 0 means none was found.
     */
    private var statusBarHeight = 0
    //-1 none 1 first step 3 features guide step
    var currentStep = -1
    private lateinit var bgView: BackgroundTransparencyView
    /**
     * Mutated in place by showStepOne and then reassigned to the hand view so the new margins take
     * effect.
     */
    private lateinit var handLayoutParam: MarginLayoutParams

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isVisible = true
        binding = CallblockAddContactBinding.bind(layoutInflater.inflate(R.layout.first_time_tips, null, false))
        setContentView(binding.root)

        dashboardStatusHeight = (resources.getDimensionPixelSize(R.dimen.dashboard_status_height))
        // Each collector ignores the event unless step one is current, so events before a step is
        // chosen (-1) or during step three change nothing.
        CoroutineJobs.getEventBus().launchCollector(
            scope = scopeJob,
            target = AppUtils::class.java,
        ) { if (currentStep == 1) showStepOne() }
        CoroutineJobs.getEventBus().launchCollector(scope = scopeJob, target = StatusEvent::class.java) { if (currentStep == 1) showStepOne() }
        CoroutineJobs
            .getEventBus()
            .launchCollector(
                scope = scopeJob,
                target = ValueHolder::class.java
            ) { if (currentStep == 1) showStepOne() }
        CoroutineJobs.getEventBus().launchCollector(scope = scopeJob, target = SubscriptionEvent::class.java) { if (currentStep == 1) showStepOne() }

        statusReceiver =
            object : BroadcastReceiver() {
                override fun onReceive(
                    context: Context,
                    intent: Intent?,
                ) {
                    // A null action gives null, which is not in the array, so such intents are
                    // ignored.
                    if (intent?.action in arrayOf(
                            "com.pelsavio.tmmssuite.QueryCredentialFromStartTrial.succ",
                            "com.pelsavio.tmmssuite.GenerateAccessTokenRequest.erro"
                        )
                    ) {
                        finish()
                    }
                }
            }
        // Matches exactly the two actions checked in onReceive, and either one closes the guide.
        val statusFilter =
            IntentFilter().apply {
                addAction("com.pelsavio.tmmssuite.QueryCredentialFromStartTrial.succ")
                addAction("com.pelsavio.tmmssuite.GenerateAccessTokenRequest.erro")
            }
        registerLocalReceiver(
            statusReceiver!!,
            statusFilter
        )
        measureStatusTextWidth()
        isCreated = true
        bgView = findViewById<BackgroundTransparencyView>(R.id.v_background)
        handLayoutParam = binding.ivHand.layoutParams as MarginLayoutParams

        // Dims the screen at 65% alpha without blur and outlines the hole 4dp wide, with corners
        // rounded by the same pixel radius.
        bgView.setMaskAlpha(0.65f)
        bgView.setBlurEnabled(false)
        val outlinePx = dpToPx(this, 4f)
        bgView.outlineEnabled = true
        bgView.outlineWidth = outlinePx
        bgView.cornerEffect = CornerPathEffect(outlinePx.toFloat())
        bgView.invalidate()

        binding.btnTipsNext.setOnClickListener(
            ClickListenerWrapper {
                showStepThree()
            }
        )
        tipPresenter = StartTrialLoginHelper(this)
    }

    /**
     * Pixel height read in onCreate, used as the hole's top before the status bar height is
     * subtracted.
     */
    var dashboardStatusHeight = 0
    fun showStepOne() {
        currentStep = 1
        binding.tvTmmsIntro.visibility = View.VISIBLE
        binding.ivHand.visibility = View.VISIBLE
        binding.btnTipsNext.visibility = View.VISIBLE
        var rect = ViewBounds()
        rect.left = dpToPx(this, 5f)  //朝左偏移
        rect.top = dashboardStatusHeight - statusBarHeight //朝上偏移
        // Matches one dashboard cell. On a 1080 px wide, density 3 screen with 2 columns, 20dp is
        // 60 px, so the width is (1080-60)/2 = 510. With 3 columns it is (1080-90)/3 = 330.
        rect.width =
            when (resources.getInteger(com.pelsavio.tmmssuite.oemnttw.jp.R.integer.dashboard_fc_column_num)) {
                2 -> (displayWidth(this) - dpToPx(this, 20f)) / 2
                3 -> (displayWidth(this) - dpToPx(this, 30f)) / 3
                else -> displayWidth(this) - dpToPx(this, 10f)
            }

        // Height comes from the companion holeOffsetY plus 1.6dp, so with holeOffsetY at 0 the
        // hole is only about 1.6dp tall.
        rect.height = holeOffsetY + dpToPx(this, 1.6f) //朝下偏移

        bgView.setHoleRect(rect)
        bgView.requestLayout()

        val holeXOffsetRatio = 0.18f // holeXOffset 相对于镜头框宽度的比例【相对于字母X】

        val bgWidth = rect.width
        val bgHeight = rect.height
        val targetTop = rect.top + bgHeight
        val leftBoundary = rect.left

        // 统一设置 handView 位置
        fun setHandViewPosition() {
            // Puts the hand over the hole's bottom edge and 18% of the way across it. With
            // targetTop 400 at density 3, the top is 400 - 177*0.35 = 338.05, which becomes 338.
            // With left 15 and width 510, the left is 15 + 91.8, which becomes 106.
            handLayoutParam.topMargin = (targetTop - dpToPx(this, 59f) * 0.35).toInt()
            handLayoutParam.leftMargin = (leftBoundary + (bgWidth * holeXOffsetRatio)).toInt()
            binding.ivHand.layoutParams = handLayoutParam
        }

        setHandViewPosition()
        binding.tvTmmsIntro.setText(getString(R.string.activity_mainui_feature_desc))
        binding.ivHandStep.setText("1")
    }

    /**
     * Posts DestroyEvent before teardown, then cancels the collector job so no showStepOne runs on
     * a destroyed activity.
     */
    override fun onDestroy() {
        isVisible = false
        CoroutineJobs.getEventBus().postOnIo(DestroyEvent())
        super.onDestroy()
        CoroutineJobs.cancelJob(scopeJob)
        tipPresenter?.dismissProgressDialog()

        isCreated = false
        tipPresenter?.destroy()
        if (statusReceiver != null) {
            unregisterLocalReceiver(statusReceiver!!)
        }
    }

    /**
     * Measures the text at 24sp with no width limit and falls back to 107dp when the measured
     * width is 0.
     */
    private fun measureStatusTextWidth(): Int {
        val statusTextView = TextView(this)
        val text: String = getString(R.string.status_things_to_fix)
        statusTextView.setText(text, TextView.BufferType.NORMAL)
        statusTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24f)
        statusTextView.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(
                0,
                View.MeasureSpec.UNSPECIFIED
            ),
        )

        return if (statusTextView.measuredWidth == 0) {
            dpToPx(this, 107f)
        } else {
            statusTextView.measuredWidth
        }
    }


    /**
     * Skips super and finishes directly, after posting BackEvent and recording that first use is
     * over.
     */
    override fun onBackPressed() {
        CoroutineJobs.getEventBus().postOnIo(BackEvent())
        AppPrefs.markNotFirstUse()
        finish()
    }

    private fun showStepThree() {
        currentStep=3
        binding.btnTipsNext.visibility = View.GONE
        // A zero-size hole leaves the whole mask uncut for the features panel.
        bgView.setHoleRect(ViewBounds().apply {
            left = 0
            top = 0
            width = 0
            height = 0
        })
        bgView.requestLayout()
        binding.featuresTipContent.visibility = View.VISIBLE
        binding.tvTmmsIntro.visibility = View.GONE
        binding.ivHand.visibility = View.GONE
        // 计算页面宽度
        val screenWidth = displayWidth(this).let {
            if (it > displayHeight(this)) displayHeight(this) else it
        }
        val featuresTipContentLp =
            binding.featuresTipContent.layoutParams
        featuresTipContentLp.width = (screenWidth * 0.90f).toInt()
        featuresTipContentLp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        binding.featuresTipContent.layoutParams = featuresTipContentLp


        val featuresTipContent = binding.featuresTipContent
        val pageWidth = featuresTipContentLp.width
        // Renders with the pixel width just set on the layout params; the callback is attached
        // after rendering.
        featuresTipContent.render(pageWidth)
        featuresTipContent.callback = FirstTipCallback(this)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // The top display cutout inset serves as the status bar height; it stays 0 when there is
        // no cutout or no insets are available yet.
        val decorView = window?.decorView; decorView?.let { view ->
            val windowInsets = ViewCompat.getRootWindowInsets(view)
            if (windowInsets != null) {
                statusBarHeight = windowInsets.displayCutout?.safeInsetTop ?: 0
            }
        }
        // Falls back to the caller's status_bar_height extra, which defaults to 0.
        if (statusBarHeight <= 0) {
            statusBarHeight = intent.getIntExtra("status_bar_height", 0)
        }

        TmmsLogger2.errorMessage("SharedFileControl.getFirstTipStep():" + AppPrefs.getFirstTipStep())

        // Pick the step to show
        if (AppPrefs.getFirstTipStep() == 3) {
            showStepThree()
        } else {
            showStepOne()
        }
    }

    companion object {
        /**
         * Set true in onCreate and false in onDestroy.
         */
        var isVisible: Boolean = false

        @JvmStatic
        var holeOffsetY = 0

        /**
         * Set true after onCreate has registered its collectors and receiver, and false in
         * onDestroy.
         */
        var isCreated = false
    }
}
