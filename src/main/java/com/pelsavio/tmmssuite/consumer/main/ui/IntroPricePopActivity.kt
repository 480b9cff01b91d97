/*
 * Shows a full-screen intro-price offer. go() builds the launch intent with source and sku extras.
 * onCreate lays the view out under the status bar, adds the bar height to the top margins, sets
 * three click targets and opens a cancelable progress dialog. The activity subscribes an event bus
 * built on its own coroutine job; onDestroy closes the progress dialog and cancels that job. The
 * public methods dismissProgressDialog and showErrorDialog end the wait or report a failure with
 * its code, and Back records a dismissal before finishing.
 */
package com.pelsavio.tmmssuite.consumer.main.ui

import android.app.ProgressDialog
import android.graphics.Color
import android.graphics.Paint
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import com.pelsavio.tmmssuite.oemnttw.jp.R
import com.pelsavio.tmmssuite.tracker.FireBaseTracker
import com.pelsavio.tmmssuite.tracker.TrackedActivity
import java.util.Locale
import kotlinx.coroutines.CompletableJob
import app.icon.AppUtils
import app.core.CoroutineJobs
import dialog.AlertDialogBuilder
import vh.ResUtils
import app.expandlist.ClickListenerWrapper
import app.coroutine.IntroPricePopChecker
import app.core2.AppGlobals

class IntroPricePopActivity : TrackedActivity(), PopupCallback {

    companion object {
        const val DEFAULT_CODE = 0

        /**
         * Opens the intro-price popup; source says where it was asked from ("mainui-launch",
         * "click-notification", "purchase-entry") and sku which offer it shows.
         */
        @JvmStatic
        fun go(context: android.content.Context, source: String?, sku: String?) {
            val intent = android.content.Intent(context, IntroPricePopActivity::class.java)
            intent.putExtra("source", source)
            intent.putExtra("sku", sku)
            // A non-Activity context has no task to start into, so it needs
            // FLAG_ACTIVITY_NEW_TASK; an Activity context starts the popup in the caller's task.
            if (context !is android.app.Activity) {
                intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    /**
     * events is built on this job, and onDestroy cancels the job.
     */
    private val job: CompletableJob = CoroutineJobs.createJob()
    @JvmField
    val events = BusContext(this, job)

    private var progressDialog: ProgressDialog? = null
    private lateinit var binding: IntroPricePopBinding

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val window = window
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        // From API 23 the translucent flag set above is cleared again. The window then draws its
        // own transparent status bar, and the layout runs under it; below 23 the translucent flag
        // stays.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
        }

        val localLinearLayout =
            layoutInflater.inflate(R.layout.activity_intro_price_pop, null, false) as LinearLayout
        // Initialize UI with ViewBinding
        this.binding = IntroPricePopBinding.bind(localLinearLayout)
        setContentView(this.binding.root)
        //初始化事件总线
        events.subscribe()

        AppUtils.initScreen(this)

        // 隐藏 action bar
        if (supportActionBar != null) {
            supportActionBar!!.hide()
        }

        // Hides the support and the platform action bar, whichever one is present.
        if (actionBar != null) {
            actionBar!!.hide()
        }

        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(false)
        }

        if (actionBar != null) {
            actionBar!!.setDisplayHomeAsUpEnabled(false)
        }

        // The content starts under the status bar, so the scroll view moves down by the bar height
        // plus 6dp and the icon by the bar height. If the lookup gives 0 or less, the XML margins
        // stay.
        val statusBarHeight = ResUtils.getDimensionPixelSize(resources, "status_bar_height")
        if (statusBarHeight > 0){
            this.binding.scrollView.run {
                val scrollViewParams = layoutParams as ViewGroup.MarginLayoutParams
                scrollViewParams.topMargin = statusBarHeight + AppUtils.dpToPx(6f)
                layoutParams = scrollViewParams
            }
            this.binding.iconImage.run {
                val params = layoutParams as ViewGroup.MarginLayoutParams
                params.topMargin = statusBarHeight // margin 的单位是 px
                layoutParams = params
            }
        }

        // Assigning flags replaces all existing paint flags with the underline flag alone, which
        // is why anti-aliasing has to be turned back on after it.
        binding.captionLabel.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        //内容抗锯齿
        binding.captionLabel.paint.isAntiAlias = true

        val ver: String = getString(R.string.copyright_text)
        val name = ver.replace("\n", " ").replace("(c)", "©")

        binding.primaryLabel.text = name

        // Only a Japanese locale swaps in the premium-features title; every other language keeps
        // the layout's text.
        when(checkLanguage()){
           true -> (binding.badgeLabel as AppCompatTextView).text = getString(R.string.intro_price_pop_title_premium_features)
            else -> {}
        }

        // Each target passes its own index to IntroPricePopClickListener: 0 for the icon, 1 for
        // the caption, 2 for the detail container.
        binding.iconImage.setOnClickListener(ClickListenerWrapper(IntroPricePopClickListener(this, 0)))
        binding.captionLabel.setOnClickListener(ClickListenerWrapper(IntroPricePopClickListener(this, 1)))
        binding.detailContainer.setOnClickListener(ClickListenerWrapper(IntroPricePopClickListener(this, 2)))

        //记录特别优惠开始时间
        if(IntroPricePopChecker.getStartTime() == 0L){
            // A stored 0 counts as unset, so only the first show records a start time and later
            // opens keep it.
            IntroPricePopChecker.setStartTime()
        }

        // The waiting dialog stays until dismissProgressDialog runs, the user cancels it, or
        // onDestroy closes it.
        showProgressDialog(true)
    }

    /**
     * Reads the first locale of the app context's configuration, or the single locale before API
     * 24, and compares only the language, so every ja region matches. A null app context or any
     * exception gives false.
     */
    private fun checkLanguage(): Boolean {
        try {
            AppGlobals.appContext?.let { context ->
                val language = when {
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.N -> {
                        context.resources.configuration.locales[0]
                    }
                    else -> {
                        @Suppress("DEPRECATION")
                        context.resources.configuration.locale
                    }
                }

                val jaLocale = Locale("ja")
                return language.language == jaLocale.language
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    fun showErrorDialog(errorCode: String){
        try{
            val builder = AlertDialogBuilder(this)
            builder.setTitle(R.string.unable_contact_tm)
            // For example, code "E12" appends a blank line and "#ERROR_CODE# E12" to the download
            // failure text.
            builder.message = getString(R.string.download_failure_toast) + "\n\n#ERROR_CODE# $errorCode"
            builder.cancelable = true
            // The button and the key listener both use index 0, so OK and key events go through
            // the same kind of handler.
            builder.setPositiveButton(R.string.ok, IntroPriceDialogClickListener(this, 0))
            builder.onKeyListener = IntroPriceKeyListener(this, 0)
            val buildAlertDialog = builder.create()
            buildAlertDialog.show()

        }catch (e: Throwable){
            e.printStackTrace()
        }
    }

    fun dismissProgressDialog(){
        try {
            progressDialog?.dismiss()
        } catch (e: Exception){
            e.printStackTrace()
        }
    }

    /**
     * Back counts as a dismissal: it logs the event and finishes without calling super.
     */
    override fun onBackPressed() {
        val tracker = FireBaseTracker.getInstance(this)
        tracker.trackIntroPricePopDismissed()
        finish()
    }

    /**
     * Closes a progress dialog that may still be showing along with the activity, then cancels the
     * job that events was built on.
     */
    override fun onDestroy() {
        super.onDestroy()
        dismissProgressDialog()
        CoroutineJobs.cancelJob(job)
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Any earlier dialog is dismissed first, so only one shows at a time. When cancelable, a
     * cancel runs dismissProgressDialog; otherwise no cancel listener is set.
     */
    fun showProgressDialog(cancelable: Boolean) {
        try {
            if (progressDialog != null) {
                progressDialog!!.dismiss()
            }
            progressDialog = ProgressDialog(this).apply {
                setMessage(getString(R.string.wait))
            }
            progressDialog!!.isIndeterminate = true
            progressDialog!!.setCancelable(cancelable)
            if(cancelable) {
                progressDialog!!.setOnCancelListener {
                    (dismissProgressDialog())
                }
            } else {
                progressDialog!!.setOnCancelListener(null)
            }
            progressDialog!!.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
