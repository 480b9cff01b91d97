/*
 * Shows the details of one scan result. onCreate reads the result from the intent extras,
 * normalizes the hex leak and behavior bitmaps, and picks panels, labels and buttons from the
 * first field of the virus type. It then loads the label, icon and version of the installed app or
 * archive through PackageManager and fills the privacy list. The public fields hold this parsed
 * state so that the click listeners, adapter and result handler given this activity can read it.
 * onResume updates the permission bar and risk label on every return, onActivityResult handles a
 * storage tree grant for request 20, and the event subscription made in onCreate is cancelled in
 * onDestroy.
 */
package com.pelsavio.tmmssuite.consumer.scanner.scandevice

import android.app.Activity
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.text.style.URLSpan
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.lifecycle.SharedHelpers
import app.expandlist.ClickListenerWrapper
import com.pelsavio.tmmssuite.consumer.main.ui.DialogActionListener
import com.pelsavio.tmmssuite.oemnttw.jp.R
import com.pelsavio.tmmssuite.tracker.TrackedActivity
import app.coroutine.AppScope
import dialog.AlertDialogBuilder
import app.applock.lockscreen.DialogDismissListener
import app.core.EventBus
import app.evrivo.ResultHandler
import app.scanhistory.ScanHistoryRepository
import java.io.File
import java.math.BigInteger
import java.util.Locale
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import locator.ServiceLocator
import com.pelsavio.android.base.log.Logger
import app.providers.MarsBitmapPatternParser
import app.icon.PermissionUtils2
import app.prefs.AppPrefs
import app.file.NameAtPackage
import app.file.PrivacyInfo
import app.file.ScopeType
import app.main.SupportUtils
import risklevel.RiskLevelConverter
import app.results.DetailAndEmailAdapter
import app.results.ScanDetailClickListener
import scanevents.ScanResultEvent
import app.scan3.ScanSettings
import app.common2.AccountUtils
import app.icon.AppUtils
import app.storage.db.ThreatClassifier as VirusNameParser

class ScanDetailActivity : TrackedActivity() {
    @JvmField var virusName: String? = null
    @JvmField var behaviorBits: String? = null
    @JvmField var virusType: String? = null
    /**
     * Set from SupportUtils.pickNameSource using the high, medium and low privacy strings built
     * from leakBits.
     */
    @JvmField var privacyLevel = 0
    /**
     * Compared against riskThreshold in onResume, and defaults to 0 when the extra is absent.
     */
    @JvmField var newAddLeakLevel = 0
    /**
     * Hex bitmap from the intent, which onCreate rewrites after masking so that later readers see
     * the masked value.
     */
    @JvmField var leakBits: String? = null
    @JvmField var packageName: String? = null
    /** The package this screen shows (the KEY_PACKAGE_NAME extra). */
    val appPackageName: String?
        get() = packageName
    val activityContext: android.content.Context
        get() = this
    @JvmField var appName: String? = null
    /**
     * 1 looks up an installed package by packageName, and 2 reads an APK archive at filePath. Any
     * other value loads no package info in the first lookup.
     */
    @JvmField var type = 0
    @JvmField var filePath: String? = null
    @JvmField var fromApproveList = false
    @JvmField var fromUpdateList = false
    @JvmField var fromHistoryList = false
    @JvmField var fromPgmLauncher = false
    @JvmField var fromRealtime = false
    /**
     * Passed unchanged to ScanHistoryRepository.deleteHistory when the delete menu item is chosen.
     */
    @JvmField var historyPos: String? = null
    @JvmField var highRisk = false
    @JvmField var ransomware = false
    @JvmField var fake = false
    /**
     * Threshold derived from the privacy risk level setting. onResume compares newAddLeakLevel
     * with it.
     */
    @JvmField var riskThreshold = 0
    @JvmField var flag: String? = null

    /**
     * Subscription job for ScanResultEvent. It must be cancelled in onDestroy so the handler stops
     * receiving events for a dead activity.
     */
    @JvmField var job: CompletableJob? = null

    @JvmField var threatAppName: TextView? = null
    @JvmField var threatAppVersion: TextView? = null
    @JvmField var threatAppIcon: ImageView? = null
    @JvmField var highRiskLabel: TextView? = null
    @JvmField var threatInfoLayout: LinearLayout? = null
    @JvmField var privacyInfoLayout: LinearLayout? = null
    @JvmField var threatLeakChannel: TextView? = null
    @JvmField var cleanerPuaDescTitle: TextView? = null
    @JvmField var cleanerPuaDescDetail: TextView? = null
    @JvmField var puaDescKbLink: TextView? = null
    @JvmField var privacyListView: NewListView? = null
    @JvmField var uninstallButton: Button? = null
    @JvmField var approveButton: Button? = null
    @JvmField var updateAppButton: Button? = null
    @JvmField var activity: ScanDetailActivity? = null
    /**
     * Cleared only for the "Privacy" type. When the archive file is missing, it decides whether
     * the whole footer or only the uninstall button is hidden.
     */
    @JvmField var showFooter = true
    @JvmField var permAlertBar: RelativeLayout? = null
    @JvmField var highPrivacy: String? = null
    @JvmField var mediumPrivacy: String? = null
    /**
     * Holds the names of the privacy items matched by newAddLeakBits, joined with "|". It is null
     * when newAddLeakBits is empty. The low bucket from appendPrivacyItems only feeds
     * privacyLevel.
     */
    @JvmField var lowPrivacy: String? = null
    @JvmField var newAddLeakBits: String? = null
    /**
     * Built only when virusType is exactly "PUA", from the normalized behaviorBits.
     */
    @JvmField var puaDescription: String? = null

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.security_scan_item_detail)
        AppUtils.setupWindow(this)

        // register result listener
        val resultJob = EventBus.createJob()
        job = resultJob
        val resultHandler = ResultHandler(this, 9)
        EventBus.getInstance().subscribe(resultJob, ScanResultEvent::class.java) { resultHandler.invoke(it) }

        activity = this
        riskThreshold = RiskLevelConverter.toThreshold(ScanSettings.getPrivacyRiskLevel())

        threatAppIcon = findViewById(R.id.threat_app_icon)
        threatAppName = findViewById(R.id.threat_app_name)
        threatAppVersion = findViewById(R.id.threat_app_version)
        highRiskLabel = findViewById(R.id.high_risk_label)
        // Missing extras leave string fields null, int fields 0 and boolean fields false. Every
        // later branch works from these defaults.
        val startIntent = intent
        virusName = startIntent.getStringExtra("KEY_VIRUS_NAME")
        packageName = startIntent.getStringExtra("KEY_PACKAGE_NAME")
        appName = startIntent.getStringExtra("KEY_APP_NAME")
        leakBits = startIntent.getStringExtra("KEY_LEAK_BITS")
        behaviorBits = startIntent.getStringExtra("KEY_BEHAVIOR_BITS")
        historyPos = startIntent.getStringExtra("KEY_HISTORY_POS")
        filePath = startIntent.getStringExtra("KEY_FILE_PATH")
        type = startIntent.getIntExtra("KEY_TYPE", 0)
        virusType = startIntent.getStringExtra("KEY_VIRUS_TYPE")
        flag = startIntent.getStringExtra("KEY_FLAG")
        fromApproveList = startIntent.getBooleanExtra("KEY_FROM_APPROVE_LIST", false)
        fromUpdateList = startIntent.getBooleanExtra("KEY_FROM_UPDATE_LIST", false)
        fromHistoryList = startIntent.getBooleanExtra("KEY_FROM_HISTORY_LIST", false)
        newAddLeakBits = startIntent.getStringExtra("KEY_NEW_ADD_LEAK_BITS")
        newAddLeakLevel = startIntent.getIntExtra("KEY_NEW_ADD_LEAK_LEVEL", 0)
        fromPgmLauncher = startIntent.getBooleanExtra("KEY_FROM_PGM_LAUNCHER", false)
        fromRealtime = startIntent.getBooleanExtra("KEY_FROM_REALTIME", false)

        // This compares the whole virusType, unlike the later switch, which uses only the part
        // before the first ";".
        if ("PUA" == virusType) {
            if (!TextUtils.isEmpty(behaviorBits)) {
                // Parsing and re-printing normalizes the hex, so "00FF" becomes "ff". A string
                // that is not valid hex throws NumberFormatException, which nothing here catches.
                val behBits = BigInteger(behaviorBits!!, 16)
                behaviorBits = behBits.toString(16)
            }
            val sb = StringBuilder()
            SharedHelpers.e.appendBehaviorLabels(sb, behaviorBits)
            puaDescription = sb.toString()
        }

        // Two mask pairs are applied in order. If any bit of a test mask is set, the bits of the
        // matching clear mask are removed. The second test runs on the result of the first step,
        // so the steps cannot be swapped freely.
        if (!TextUtils.isEmpty(leakBits)) {
            val IGNORE_ENABLEPRIVACY_1 = BigInteger("10000000000000000000000010000000000000000000000", 2)
            val IGNORE_ENABLEPRIVACY_2 = BigInteger("1100000000000000000000000000000000000000000000000000000000", 2)
            var leakBigInt = BigInteger(leakBits!!, 16)
            var tempBigInt = leakBigInt.and(IGNORE_ENABLEPRIVACY_1)
            if (tempBigInt != BigInteger.ZERO) {
                leakBigInt = leakBigInt.and(BigInteger("100000001000000000000000000000000000000000000000", 2).not())
            }
            tempBigInt = leakBigInt.and(IGNORE_ENABLEPRIVACY_2)
            if (tempBigInt != BigInteger.ZERO) {
                leakBigInt = leakBigInt.and(BigInteger("10010000000000000000000000000000000000000000000000000000000", 2).not())
            }
            // Re-encoding gives lowercase hex without leading zeros. If every bit was cleared,
            // leakBits becomes "0".
            leakBits = leakBigInt.toString(16)
        }

        val highBuf = StringBuilder()
        val midBuf = StringBuilder()
        val lowBuf = StringBuilder()
        // appendPrivacyItems splits leakBits into the three buffers. Only the high and medium
        // strings are kept in fields; the low string is used only to compute privacyLevel.
        SupportUtils.appendPrivacyItems(leakBits, highBuf, midBuf, lowBuf)
        highPrivacy = highBuf.toString()
        mediumPrivacy = midBuf.toString()
        val low = lowBuf.toString()
        privacyLevel = SupportUtils.pickNameSource(highPrivacy, mediumPrivacy, low)

        permAlertBar = findViewById(R.id.perm_alert_bar)

        threatInfoLayout = findViewById(R.id.ll_threat_info)
        privacyInfoLayout = findViewById(R.id.ll_privacy_info)

        val scrollLayout = findViewById<ScrollView>(R.id.scroll_list)
        // Starts the scroll view at the top.
        scrollLayout.smoothScrollTo(0, 0)
        privacyListView = findViewById(R.id.lv_privacy)
        threatLeakChannel = findViewById(R.id.threat_leak_channel)
        cleanerPuaDescTitle = findViewById(R.id.cleaner_pua_desc_title)
        cleanerPuaDescDetail = findViewById(R.id.cleaner_pua_desc_detail)
        puaDescKbLink = findViewById(R.id.pua_desc_kb_link)
        uninstallButton = findViewById(R.id.threat_action_uninstall)
        approveButton = findViewById(R.id.threat_action_approve)
        updateAppButton = findViewById(R.id.update_app)

        if (type == 1) {
            uninstallButton?.setText(R.string.must_button_uninstall)
        }
        // supportActionBar is forced non-null, so the activity theme must provide an action bar.
        if (fromApproveList) {
            supportActionBar!!.setTitle(R.string.privacy_approve_app)
        } else {
            supportActionBar!!.setTitle(R.string.details)
        }
        ransomware = VirusNameParser(virusName).isRansomware()
        virusType?.let {
            // Only the first ";"-separated field selects the layout. For example, "PUA;extra"
            // takes the "PUA" branch. A value that matches no branch leaves the visibility from
            // the layout unchanged.
            val type = it.split(";".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[0]
            Logger.debug("risk type:" + type + " ... " + virusType)
            when (type) {
                "Threat" -> {
                    if (ransomware) {
                        threatLeakChannel?.setText(resources.getString(R.string.scan_result_ransom_desc))
                    } else {
                        threatLeakChannel?.setText(Html.fromHtml(resources.getString(R.string.scan_result_threat_desc)))
                    }
                    threatInfoLayout?.setVisibility(View.VISIBLE)
                    privacyInfoLayout?.setVisibility(View.GONE)
                    approveButton?.setVisibility(View.GONE)
                    highRiskLabel?.setVisibility(View.VISIBLE)
                }
                "HIGH_PRIVACY" -> {
                    // highRisk later makes the type 1 and type 2 risk label show the advice title.
                    highRisk = true
                    privacyListView?.setFocusable(false)
                    threatInfoLayout?.setVisibility(View.GONE)
                    privacyInfoLayout?.setVisibility(View.VISIBLE)
                    approveButton?.setVisibility(View.VISIBLE)
                    highRiskLabel?.setVisibility(View.VISIBLE)
                }
                "PUA" -> {
                    threatLeakChannel?.setText(resources.getString(R.string.scan_result_pua_desc))
                    threatInfoLayout?.setVisibility(View.VISIBLE)
                    privacyInfoLayout?.setVisibility(View.GONE)
                    approveButton?.setVisibility(View.VISIBLE)
                    highRiskLabel?.setVisibility(View.VISIBLE)
                    // Cleaner adware results get their own title and detail text in place of the
                    // generic PUA description. This needs the cleaner scan setting on and a virus
                    // name that, lowercased, starts with the given prefix.
                    if (ScanSettings.isPuaCleanerScan() && !TextUtils.isEmpty(virusName) && virusName!!.lowercase(Locale.getDefault()).startsWith("androidos_fakeadalertcleaner")) {
                        threatLeakChannel?.setVisibility(View.GONE)
                        cleanerPuaDescTitle?.setVisibility(View.VISIBLE)
                        cleanerPuaDescTitle?.setText(resources.getString(R.string.scan_result_pua_cleaner_desc_title))
                        cleanerPuaDescDetail?.setVisibility(View.VISIBLE)
                        cleanerPuaDescDetail?.setText(Html.fromHtml(resources.getString(R.string.scan_result_pua_cleaner_desc_detail)))

                        // The whole "learn more" text becomes one URL span in the link color.
                        // LinkMovementMethod is what makes the span respond to taps. When no URL
                        // is generated, the link view is hidden.
                        val geneA11yIkbUrl: String? = AccountUtils.generateKbUrl(this, "Full", "PUACLEANER")
                        Logger.debug("geneA11yIkbUrl = " + geneA11yIkbUrl)
                        if (!TextUtils.isEmpty(geneA11yIkbUrl)) {
                            puaDescKbLink?.setVisibility(View.VISIBLE)
                            puaDescKbLink?.setMovementMethod(LinkMovementMethod.getInstance())
                            val text = resources.getString(R.string.learn_more)
                            val spanString = SpannableString(text)
                            spanString.setSpan(URLSpan(geneA11yIkbUrl), 0, text.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                            spanString.setSpan(ForegroundColorSpan(resources.getColor(R.color.text_link)), 0, text.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                            puaDescKbLink?.setText(spanString)
                        } else {
                            puaDescKbLink?.setVisibility(View.GONE)
                        }
                    } else {
                        // Other PUA results keep the generic PUA description and get the same
                        // learn-more link.
                        val geneA11yIkbUrl: String? = AccountUtils.generateKbUrl(this, "Full", "PUACLEANER")
                        Logger.debug("geneA11yIkbUrl = " + geneA11yIkbUrl)
                        if (!TextUtils.isEmpty(geneA11yIkbUrl)) {
                            puaDescKbLink?.setVisibility(View.VISIBLE)
                            puaDescKbLink?.setMovementMethod(LinkMovementMethod.getInstance())
                            val text = resources.getString(R.string.learn_more)
                            val spanString = SpannableString(text)
                            spanString.setSpan(URLSpan(geneA11yIkbUrl), 0, text.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                            spanString.setSpan(ForegroundColorSpan(resources.getColor(R.color.text_link)), 0, text.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                            puaDescKbLink?.setText(spanString)
                        } else {
                            puaDescKbLink?.setVisibility(View.GONE)
                        }
                    }
                }
                "Fake" -> {
                    // fake makes the type 1 risk label use the advice title instead of the app
                    // removal warning.
                    fake = true
                    threatLeakChannel?.setText(resources.getString(R.string.scan_result_fake_desc))
                    threatInfoLayout?.setVisibility(View.VISIBLE)
                    privacyInfoLayout?.setVisibility(View.GONE)
                    approveButton?.setVisibility(View.GONE)
                    highRiskLabel?.setVisibility(View.VISIBLE)
                }
                "Privacy" -> {
                    privacyListView?.setFocusable(false)
                    threatInfoLayout?.setVisibility(View.GONE)
                    privacyInfoLayout?.setVisibility(View.VISIBLE)
                    approveButton?.setVisibility(View.VISIBLE)
                    highRiskLabel?.setVisibility(View.GONE)
                    // With the footer flag cleared, a missing archive hides only the uninstall
                    // button and not the whole footer.
                    showFooter = false
                }
            }

        }
        // This runs after the type switch, so opening from the approve list always shows the
        // approve button relabelled as remove and hides uninstall, whatever the type chose.
        if (fromApproveList) {
            uninstallButton?.setVisibility(View.GONE)
            approveButton?.setVisibility(View.VISIBLE)
            approveButton?.setText(R.string.privacy_approve_remove)
            // The button width is set to wrap its new label.
            val layoutParams = approveButton?.getLayoutParams()
            if (layoutParams != null) {
                layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT
                approveButton?.setLayoutParams(layoutParams)
            }
        }
        // The update list shows only the update button. Every other entry point hides it.
        if (fromUpdateList) {
            uninstallButton?.setVisibility(View.GONE)
            approveButton?.setVisibility(View.GONE)
            highRiskLabel?.setVisibility(View.GONE)
            updateAppButton?.setVisibility(View.VISIBLE)
        } else {
            updateAppButton?.setVisibility(View.GONE)
        }

        // A type 2 result whose archive is gone cannot be acted on, so its action controls are
        // hidden.
        if (type == 2 && !File(filePath).exists()) {
            val view = if (showFooter) {
                findViewById<View>(R.id.ll_footer)
            } else {
                uninstallButton
            }
            view?.setVisibility(View.GONE)
        }

        val pm = packageManager
        var pi: PackageInfo? = null
        try {
            // Example: a type 2 ransomware result shows the ransom warning, a space and the file
            // removal warning. An advice name or highRisk shows the advice title instead. Type 1
            // also treats fake this way.
            if (type == 2) {
                if (ransomware) {
                    val text = resources.getString(R.string.ransom_warning) + " " + resources.getString(R.string.file_remove_warning)
                    highRiskLabel?.setText(text)
                } else if (VirusNameParser.isAdvice(virusName) || highRisk) {
                    highRiskLabel?.setText(R.string.advice_scan_results_title)
                } else {
                    highRiskLabel?.setText(R.string.file_remove_warning)
                }
                // Errors from either lookup, such as an uninstalled package for type 1, are caught
                // and logged and leave pi null. Icon and version are then hidden.
                pi = pm.getPackageArchiveInfo(filePath!!, PackageManager.GET_ACTIVITIES)
            } else if (type == 1) {
                if (ransomware) {
                    val text = resources.getString(R.string.ransom_warning) + " " + resources.getString(R.string.app_remove_warning)
                    highRiskLabel?.setText(text)
                } else if (VirusNameParser.isAdvice(virusName) || highRisk || fake) {
                    highRiskLabel?.setText(R.string.advice_scan_results_title)
                } else {
                    highRiskLabel?.setText(R.string.app_remove_warning)
                }
                pi = pm.getPackageInfo(packageName!!, PackageManager.GET_ACTIVITIES)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        var version: String? = null
        var icon: Drawable? = null

        if (pi != null) {
            val ai: ApplicationInfo = pi.applicationInfo!!
            if (type == 2) { // point to the archive so its label and icon can be loaded
                ai.sourceDir = filePath
                ai.publicSourceDir = filePath
                appName = pm.getApplicationLabel(ai).toString()
            }
            // versionName may be null, in which case the version view is hidden below.
            version = pi.versionName
            icon = pm.getApplicationIcon(ai)
        }

        // Falls back from appName to packageName to filePath. For example, an empty appName and a
        // null packageName show the file path.
        val tempName = if (!appName.isNullOrEmpty()) {
            appName
        } else if (!packageName.isNullOrEmpty()) {
            packageName
        } else {
            filePath
        }

        threatAppName?.setText(tempName)
        if (icon != null) {
            threatAppIcon?.setImageDrawable(icon)
        } else {
            threatAppIcon?.setVisibility(View.GONE)
        }
        if (version != null) {
            threatAppVersion?.setText(version)
        } else {
            threatAppVersion?.setVisibility(View.GONE)
        }
        // All three buttons use ScanDetailClickListener with this activity. The second argument,
        // 0, 1 or 2, tells the actions apart.
        uninstallButton?.setOnClickListener(
            ClickListenerWrapper(ScanDetailClickListener(this, 0)))
        approveButton?.setOnClickListener(
            ClickListenerWrapper(ScanDetailClickListener(this, 1)))
        updateAppButton?.setOnClickListener(
            ClickListenerWrapper(ScanDetailClickListener(this, 2)))

        var leakString: String? = null
        val sb = StringBuilder()
        // Each privacy item whose bigId shares a bit with the new leak bitmap is appended through
        // its string form. For example, if the first and third items match, the result is
        // "first|third". An unparsable value counts as zero and gives an empty string, not null.
        if (!TextUtils.isEmpty(newAddLeakBits)) {
            var leakInt = BigInteger.ZERO
            try {
                leakInt = BigInteger(newAddLeakBits!!, 16)
            } catch (e: NumberFormatException) {
                // unparsable bits count as no new leaks
            }
            MarsBitmapPatternParser.instance.value
            val privacies: List<NameAtPackage> = MarsBitmapPatternParser.privacyItems
            for (n in privacies) {
                if (leakInt.and(n.bigId) != BigInteger.ZERO) {
                    if (sb.length >= 1) {
                        sb.append("|")
                    }
                    sb.append(n)
                }
            }
            leakString = sb.toString()
        }
        lowPrivacy = leakString

        // Type 1 maps to APP and every other type maps to PACKAGE. If valueOf fails, NONE is used
        // and neither lookup below runs.
        val scopeName = if (type == 1) "APP" else "PACKAGE"
        val packageScope = ScopeType.PACKAGE
        val labelManager = packageManager
        val scope = try {
            ScopeType.valueOf(scopeName)
        } catch (e: Exception) {
            ScopeType.NONE
        }
        val infoManager = packageManager
        var privacyPackageInfo: PackageInfo? = null
        try {
            // A null filePath or packageName makes the forced unwrap throw inside the try. The
            // exception is caught and leaves privacyPackageInfo null.
            if (scope == packageScope) {
                privacyPackageInfo = infoManager.getPackageArchiveInfo(filePath!!, PackageManager.GET_ACTIVITIES)
            } else if (scope == ScopeType.APP) {
                privacyPackageInfo = infoManager.getPackageInfo(packageName!!, PackageManager.GET_ACTIVITIES)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Without package info, PrivacyInfo gets null version and icon and false as its last
        // argument. Otherwise it gets the archive or app details and true.
        val pi1 = if (privacyPackageInfo == null) {
            PrivacyInfo(this, packageName, appName, null, null, leakBits, scope, false)
        } else {
            val privacyAppInfo: ApplicationInfo = privacyPackageInfo.applicationInfo!!
            if (scope == packageScope) {
                privacyAppInfo.sourceDir = filePath
                privacyAppInfo.publicSourceDir = filePath
            }
            // A non-empty appName from the intent or the archive label wins over the label read
            // from the package.
            val label = if (TextUtils.isEmpty(appName)) labelManager.getApplicationLabel(privacyAppInfo).toString() else appName
            val privacyVersion = privacyPackageInfo.versionName
            val privacyIcon = labelManager.getApplicationIcon(privacyAppInfo)
            PrivacyInfo(this, packageName, label, privacyVersion, privacyIcon, leakBits, scope, true)
        }

        // With no privacy items the adapter is cleared, so no stale rows remain. Otherwise the
        // list height is recomputed after the adapter is set.
        val allPrivacyItems = pi1.allPrivacyItems
        if (allPrivacyItems != null) {
            val adapter = DetailAndEmailAdapter(this, allPrivacyItems, this)
            privacyListView?.setAdapter(adapter)
            AppUtils.setListViewHeightBasedOnChildren(privacyListView)
        } else {
            privacyListView?.setAdapter(null)
        }
    }

    public override fun onDestroy() {
        super.onDestroy()
        // Cancelling the job ends the ScanResultEvent subscription created in onCreate.
        if (job != null) {
            app.core.CoroutineJobs.cancelJob(job)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        Logger.debugTag(TAG, "onOptionsItemSelected" + item.getItemId())
        // Item 10 deletes the history entry at historyPos on the IO dispatcher in the app-wide
        // scope. The activity closes at once and does not wait for the deletion. Item 12 only
        // closes.
        if (item.getItemId() == 10) {
            val position = historyPos
            val repository: ScanHistoryRepository = ServiceLocator.getScanHistoryRepository()
            AppScope.get().launch(Dispatchers.IO) { repository.deleteHistory(position) }
            AppUtils.closeActivity(this)
            return true
        } else if (item.getItemId() == 12) {
            AppUtils.closeActivity(this)
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Request 20 carries a storage tree URI as the "uri" string extra. The result is ignored
        // unless it is RESULT_OK with a non-empty URI.
        if (requestCode == 20) {
            if (resultCode == Activity.RESULT_OK) {
                val uriString = data!!.getStringExtra("uri")
                if (TextUtils.isEmpty(uriString)) {
                    return
                }

                val treeUri = Uri.parse(uriString)
                Logger.debugTag(TAG, "treeUri:" + treeUri.toString())
                // The grant is kept only if the tree covers filePath. The flags are narrowed to
                // read and write before takePersistableUriPermission, and the URI is saved in
                // AppPrefs. The file path is then returned to the caller as RESULT_OK.
                if (AppUtils.isTreeUriForPath(this, treeUri, filePath)) {
                    // Get persistable permission flags. The second parameter flags must be a combination
                    // of the persistable permission modes supported by intent.
                    val takeFlags = data.flags.and(Intent.FLAG_GRANT_READ_URI_PERMISSION or
                        Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                    contentResolver.takePersistableUriPermission(treeUri, takeFlags)
                    AppPrefs.setExternalStoragePermissionGranted(true)
                    AppPrefs.setExternalStorageUri(treeUri.toString())
                    Logger.debugTag(TAG, "set permission grant:" + treeUri.toString())

                    val resultIntent = Intent(this, AdviceUninstallResult::class.java)
                    resultIntent.putExtra("KEY_FILE_PATH", filePath)
                    setResult(Activity.RESULT_OK, resultIntent)
                    finish()
                } else {
                    // A tree that does not cover the file leads to a dialog. Its positive button
                    // passes code 6 to DialogActionListener, and its negative button uses
                    // DialogDismissListener with code 7.
                    val builder = AlertDialogBuilder(this)
                    builder.setMessage(R.string.sdcard_delete_file_fail)
                    builder.setNegativeButton(R.string.cancel, DialogDismissListener(7))
                    builder.setPositiveButton(R.string.start, DialogActionListener(this, 6))
                    builder.create().show()
                }
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Both items go into group 0 under one always-shown delete icon. onOptionsItemSelected
        // handles their ids, 10 and 12.
        val item = menu.addSubMenu(R.string.delete)
        item.add(0, 10, 0, R.string.delete)
        item.add(0, 12, 0, R.string.cancel)
        item.getItem().setIcon(R.drawable.btn_action_delete).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        // Group 0 is visible only when the screen was opened from the history list.
        menu.setGroupVisible(0, fromHistoryList)
        return super.onPrepareOptionsMenu(menu)
    }

    public override fun onResume() {
        super.onResume()
        // The permission bar is only hidden here, never shown again, so it disappears once all
        // permissions are granted.
        if (PermissionUtils2.hasAllPermissions(this)) {
            permAlertBar?.setVisibility(View.GONE)
        }
        // This overrides the label that onCreate set. For example, with a threshold of 2 and a
        // level of 3, the new-risk text appears in greyscale. With both at their defaults of 0, it
        // also appears.
        if (newAddLeakLevel >= riskThreshold) {
            highRiskLabel?.setVisibility(View.VISIBLE)
            highRiskLabel?.setText(resources.getString(R.string.app_update_new_risk))
            highRiskLabel?.setTextColor(resources.getColor(R.color.greyscale))
        }
    }

    public override fun onStart() {
        super.onStart()
    }

    companion object {
        @JvmField
        val TAG: String = AppScope.getTag(ScanDetailActivity::class.java)
    }
}
