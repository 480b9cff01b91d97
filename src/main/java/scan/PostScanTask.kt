/*
 * Turns one finished engine result for an app or storage file into a ThreatInfo, then decides what
 * to count, report and alert on. run() works in a fixed order. It builds the ThreatInfo and its
 * MarsResult, re-checks approval with a certificate hash taken from the label, fills in file and
 * label data, and sets the trust flag. It then computes the privacy level, adds vulnerability and
 * repack records, notifies the callback and writes the result. Without a callback the task takes
 * the realtime path, which raises alerts, toasts and notifications; with one, it updates ScanStats
 * counters. Every run that passes the preflight checks then bumps persisted counters, publishes
 * the result on the main dispatcher and records the package in AppGlobals.pendingListeners.
 */
package scan

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.os.Build
import android.text.TextUtils
import androidx.core.app.NotificationCompat
import app.core.EventBus
import app.core2.AppGlobals
import app.core2.AppUtils2
import app.core2.TmmsLogger2
import app.coroutine.AppScope
import app.devicescan.ScanRecordingStore
import app.event.HomeAppInfoChangedEvent
import app.file.ThreatInfo
import app.holder.ScanTargetHolder
import app.icon.AppUtils
import app.lock.gateway.TrustRepository
import app.mars.MarsResult
import app.notification.NotificationManagerHub
import app.prefs.AppPrefs
import app.result.RepackResultInfo
import app.result.VulResultInfo
import app.scan3.ScanAgent
import app.scan3.ScanSettings
import app.scan3.ScanStats
import app.scan4.ScanCallback
import app.scan4.ScanResultWriter
import session.AppSession
import app.shield.NetworkUtils
import app.storage.db.ThreatClassifier
import app.main.AppScanTask
import app.main.RealtimeScanLauncher
import app.main.RealtimeScanTask
import app.main.ScanResultReporter
import app.main.SupportUtils
import antimalware.alert.view.ScanAlertNotifier
import billing.LicenseUtils
import com.pelsavio.tmmssuite.oemnttw.jp.R
import com.pelsavio.tmmssuite.scan.internal.database.scandb.ScanDataBase
import com.pelsavio.tmmssuite.tracker.FireBaseTracker
import com.pelsavio.tmmssuite.tracker.TrackedLauncher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import notification.NotificationHelper
import notification.model.CardType
import scan.model.AppScanInfo
import java.io.File
import java.util.Locale

/**
 * Processes a single scanned target after the scan engine has produced a result.
 *
 * Responsibilities:
 *  1. Build a [ThreatInfo] instance from [AppScanInfo].
 *  2. Re-check whether the target is MDM-approved.
 *  3. Populate privacy-analysis fields on the [ThreatInfo].
 *  4. Report the detection to analytics and to the scan callback.
 *  5. Decide whether to suppress or surface a realtime alert.
 *  6. Record scan statistics.
 */
class PostScanTask(
    target: AppScanInfo?,
    callback: ScanCallback?
) : Runnable {

    /**
     * Shared helpers: the log tag and the privacy-risk counter, which is also called from the
     * realtime alert path in run().
     */
    companion object {
        @JvmField
        val TAG: String = PostScanTask::class.java.simpleName

        /** Counts a privacy risk unless the app (1) or file (2) is on the trusted list. */
        @JvmStatic
        fun countPrivacyLevel(privacyLevel: Int, installSource: Int, filePath: String) {
            // installSource 1 checks the package trust list and 2 checks the file trust list. Any
            // other value yields false, so the risk is still counted. Example: privacyLevel 2,
            // installSource 1, untrusted package raises the medium count by one. Levels outside
            // 1..3 change no counter.
            val network = NetworkUtils.trustChecker()
            val isAppInstalledOnDevice = when (installSource) {
                1 -> network.isPackageTrusted(filePath)
                2 -> network.isFileTrusted(filePath)
                else -> false
            }
            if (!isAppInstalledOnDevice) {
                when (privacyLevel) {
                    3 -> ScanStats.setHighPrivacyRiskCount(ScanStats.getHighPrivacyRiskCount() + 1)
                    2 -> ScanStats.setMediumPrivacyRiskCount(ScanStats.getMediumPrivacyRiskCount() + 1)
                    1 -> ScanStats.setLowPrivacyRiskCount(ScanStats.getLowPrivacyRiskCount() + 1)
                    else -> {}
                }
            }
        }
    }

    /**
     * Nullable; run() logs and returns at once when it is null, so the other members can assume a
     * target.
     */
    @JvmField
    val target: AppScanInfo?
    @JvmField
    val standalone: Boolean
    @JvmField
    val callback: ScanCallback?

    init {
        this.target = target
        this.callback = callback
        // Derived once here, so standalone always matches whether callback is null for the life of
        // the task.
        this.standalone = callback == null
    }

    /**
     * Reports one finished target to the callback, passing the file path for external files and
     * the app name for installed apps. The cost time comes from target.lastUpdateTime.
     */
    fun onTargetFinished(threatInfo: ThreatInfo) {
        val displayName = if (threatInfo.external) threatInfo.filePath else threatInfo.appName
        callback?.finishedOneFile(threatInfo.pkgName, displayName)
        if (callback != null) {
            // target!! throws if this method is called on a task whose target is null; run() only
            // calls it after its null check.
            callback.addCostTime(target!!.lastUpdateTime)
        }
        // marsResult!! requires run() to have attached a MarsResult before this is called, which
        // step 1 does.
        TmmsLogger2.debugTagged(
            TAG,
            "finished one target :${displayName}, virus_name:${threatInfo.virusName}, privacyLevel:${threatInfo.marsResult!!.privacyLevel}"
        )
    }

    /**
     * Read-increment-write on a ScanRecordingStore counter. If the read throws, the count is
     * treated as 0, so the stored value becomes 1. If the write throws, the error is printed and
     * the increment is lost.
     */
    private fun bumpCounter(key: String) {
        var count = try {
            ScanRecordingStore.store.e(0, key)
        } catch (t: Throwable) {
            t.printStackTrace()
            0
        }
        count += 1
        try {
            ScanRecordingStore.store.o(count, key)
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }

    /**
     * Steps run in order because later ones read fields set by earlier ones. For example,
     * mdmApproved gates steps 5 and 7, and the final branch reads writeResult from step 8.
     */
    override fun run() {
        // ── 0. Preflight checks ───────────────────────────────────────────────
        TmmsLogger2.infoTagged(TAG, "start post-scan task...")

        // Nothing is counted or reported for a null target.
        if (target == null) {
            TmmsLogger2.errorTagged(TAG, "target is null, post-scan task skip")
            return
        }
        // Only full scans (callback present) stop when the agent is no longer running; standalone
        // tasks ignore scanRunning.
        if (callback != null && !ScanAgent.scanRunning.get()) {
            TmmsLogger2.errorTagged(TAG, "Stop post-scan task due to ScanAgent is stopping.")
            return
        }

        // ── 1. Build ThreatInfo from the raw scan result ───────────────────────
        val threat = ThreatInfo()
        threat.isSystemApp = target.isSystemApp
        // Only the install source "Storage" marks a target as external; external targets later use
        // file paths instead of package names.
        threat.external = "Storage" == target.installSource
        threat.pkgInfo = target.packageInfo
        threat.pkgName = target.packageInfo?.packageName
        threat.version = target.packageInfo?.versionCode?.toString()

        // The certificate field is the starting candidate for the virus name.
        var virusName: String? = target.certificate
        val appName = target.appName

        // A riskLevel above 100 with a non-empty appName takes the name from appName instead.
        // Example: riskLevel 150, appName "X" gives virusName "X". Otherwise an empty certificate
        // is normalised to null.
        if (target.riskLevel > 100 && !TextUtils.isEmpty(appName)) {
            virusName = appName
        } else if (TextUtils.isEmpty(virusName)) {
            virusName = null
        }

        // A name starting with "androidos_suspicious" in any letter case is dropped when appName
        // is empty. Locale.ENGLISH keeps lowercasing independent of the device locale.
        if (virusName != null && virusName.lowercase(Locale.ENGLISH).startsWith("androidos_suspicious")
            && TextUtils.isEmpty(appName)
        ) {
            virusName = null
        }

        threat.virusName = virusName
        // The sha256 is stored in the behavior field, as shown.
        threat.behavior = target.sha256
        threat.virusMajorType = target.virusMajorType
        threat.virusMinorType = target.virusMinorType

        // Populate MARS result
        val marsResult = MarsResult()
        // privacyLevel starts as target.scanStatus. Step 5 overwrites it unless the target is
        // approved.
        marsResult.riskLevel = target.riskLevel
        marsResult.versionCode = target.versionCode
        marsResult.developer = target.developer
        marsResult.marsResultCode = target.marsErrorCode
        marsResult.category = target.category
        marsResult.signature = target.signature
        marsResult.sha256 = target.sha256
        marsResult.privacyLevel = target.scanStatus
        threat.marsResult = marsResult

        // ── 2. On-device MDM trust re-check ───────────────────────────────────
        val mdmApproved: Boolean
        // The trust repository is backed by the scan-history DAO of the scan database.
        val trustRepo = TrustRepository.getInstance(
            ScanDataBase.databaseProvider.value.getScanHistoryDao()
        )
        val pkgInfo = target.packageInfo
        val marsRawResult = target.label
        // Approval needs both a package name and a label; without either, the target is not
        // approved.
        if (pkgInfo?.packageName != null && marsRawResult != null) {
            TmmsLogger2.debugTagged(TAG, "${pkgInfo.packageName}, rawMarsKey: $marsRawResult")
            // The certificate hash is the text after the first "pk=" (any letter case) up to the
            // next ":". Example: "x;PK=abc123:y" gives "abc123". A missing marker or a missing
            // colon means not approved.
            val keyStart = marsRawResult.indexOf("pk=", ignoreCase = true)
            if (keyStart < 0) {
                mdmApproved = false
            } else {
                val valueStart = keyStart + 3
                val valueEnd = marsRawResult.indexOf(":", valueStart)
                if (valueEnd < 0) {
                    mdmApproved = false
                } else {
                    val certHash = marsRawResult.substring(valueStart, valueEnd)
                    TmmsLogger2.debugTagged(TAG, "${pkgInfo.packageName}, certHash: $certHash")
                    // Approval is looked up by package name, extracted hash and versionCode
                    // together.
                    mdmApproved = trustRepo.isTrusted(
                        pkgInfo.packageName,
                        certHash,
                        pkgInfo.versionCode
                    )
                }
            }
        } else {
            mdmApproved = false
        }

        // An approved target is cleared of its virus name and privacy data, so steps 4 to 7 and
        // the final counting branch treat it as clean.
        if (mdmApproved) {
            TmmsLogger2.infoTagged(TAG, "mdm approved: $target")
            threat.virusName = null
            threat.marsResult!!.marsResultCode = 0
            threat.marsResult!!.privacyLevel = 0
            threat.marsResult!!.privacy_score = 0
            threat.marsResult!!.signature = ""
            threat.marsResult!!.detail = ""
        }

        // virus is set only for a non-empty name. Code -1 additionally marks a fake and copies
        // source URL, installer and md5. An approved target has code 0, so it is never fake.
        if (!threat.virusName.isNullOrEmpty()) {
            threat.virus = true
            if (threat.marsResult!!.marsResultCode == -1) {
                threat.fake = true
                threat.marsResult!!.sourceUrl = target.sourceUrl
                threat.marsResult!!.installer = target.installer
                threat.marsResult!!.md5 = target.md5
            }
        }

        // ── 3. File metadata ───────────────────────────────────────────────────
        val apkFile: File? = target.apkFile
        // With no APK file, filePath is null and fileSize is 0.
        threat.filePath = apkFile?.absolutePath
        threat.fileSize = apkFile?.length() ?: 0L

        // The app name falls back to the package name when no label is found.
        val resolvedLabel = SupportUtils.getAppLabel(threat.pkgName)
        threat.appName = resolvedLabel ?: threat.pkgName
        val labelPkg = target.packageInfo?.packageName ?: ""
        val displayLabel = SupportUtils.getAppLabel(labelPkg)
        // target.detail gets the label of the target's package, or "" when packageInfo is null.
        target.detail = displayLabel ?: labelPkg

        // ── 4. Trust determination ─────────────────────────────────────────────
        threat.trusted = if (mdmApproved) {
            true
        } else {
            val network = NetworkUtils.trustChecker()
            if (target.installSource == "Installed") {
                target.packageInfo?.let { network.isPackageTrusted(it.packageName) } ?: false
            } else {
                network.isFileTrusted(target.apkFile?.absolutePath)
            }
        }

        // ── 5. Privacy indicator analysis ─────────────────────────────────────
        val privacyLevel: Int
        // Approved targets get level 0 and keep the cleared MarsResult fields.
        if (mdmApproved) {
            privacyLevel = 0
        } else {
            val sigData = target.signature
            val highPrivacyBuf = StringBuilder()
            val mediumPrivacyBuf = StringBuilder()
            val lowPrivacyBuf = StringBuilder()
            // The signature data is split into three buffers, and pickNameSource derives the level
            // from them. Steps 6 and 8 treat levels 1..3 as low, medium and high.
            SupportUtils.appendPrivacyItems(sigData, highPrivacyBuf, mediumPrivacyBuf, lowPrivacyBuf)
            privacyLevel = SupportUtils.pickNameSource(
                highPrivacyBuf.toString(),
                mediumPrivacyBuf.toString(),
                lowPrivacyBuf.toString()
            )
            // Replaces the scanStatus level set in step 1 and refreshes signature, riskLevel and
            // timestamp.
            threat.marsResult!!.privacyLevel = privacyLevel
            threat.marsResult!!.signature = target.signature
            threat.marsResult!!.riskLevel = target.riskLevel
            threat.marsResult!!.timestamp = System.currentTimeMillis()
        }

        TmmsLogger2.debugMessage(
            "PostScanTask - $labelPkg - Privacy.LEVEL:$privacyLevel, mdmApproved:$mdmApproved"
        )

        // ── 6. Post-scan threat tracking ──────────────────────────────────────
        if (!standalone) {
            // Analytics run only in full scans, for session kind 0, and only while a tag prefix is
            // set. The cast throws ClassCastException if scanPolicy is not an AppSession.
            when ((ScanAgent.scanPolicy as AppSession).kind) {
                0 -> {
                    if (TmmsLogger2.tagPrefix != null) {
                        val hasVirusName = !threat.virusName.isNullOrEmpty()
                        val protectionLevel = ScanSettings.getProtectionLevel()
                        // A virus is always reported. A privacy-only finding is reported when it
                        // exceeds the protection threshold. Example: protection 2 reports levels 2
                        // and 3 but not 1; protection 3 reports only level 3.
                        if (hasVirusName
                            || protectionLevel == 1 && privacyLevel > 0
                            || protectionLevel == 2 && privacyLevel > 1
                            || protectionLevel == 3 && privacyLevel > 2
                        ) {
                            // External files are reported by file name, installed apps by app name
                            // and package.
                            if (threat.external) {
                                FireBaseTracker.getInstance(AppGlobals.appContext)
                                    .trackThreatScanDetected(
                                        TmmsLogger2.tagPrefix,
                                        FireBaseTracker.getFileNameByPath(threat.filePath),
                                        null,
                                        null,
                                        FireBaseTracker.getThreatType(threat.virusName, privacyLevel),
                                        threat.virusName
                                    )
                            } else {
                                FireBaseTracker.getInstance(AppGlobals.appContext)
                                    .trackThreatScanDetected(
                                        TmmsLogger2.tagPrefix,
                                        null,
                                        threat.appName,
                                        threat.pkgName,
                                        FireBaseTracker.getThreatType(threat.virusName, privacyLevel),
                                        threat.virusName
                                    )
                            }
                        }
                    }
                }
            }
        }

        // ── 7. Vulnerability and repack analysis ───────────────────────────────
        if (!mdmApproved) {
            // A vulnerability record is created only when sortOrder is above 100 and the target is
            // not approved.
            val priorityScore = target.sortOrder
            if (priorityScore > 100) {
                threat.vul = VulResultInfo(
                    priorityScore,
                    target.riskLevel,
                    target.scanStatus,
                    System.currentTimeMillis(),
                    target.extra,
                    target.iconUrl,
                    target.category2,
                    target.extra2,
                    target.signature,
                    target.sha256
                )
            }
        }

        if (!mdmApproved) {
            val repackFlag = target.flags
            // A repack record is created only for flags -1 or 0.
            if (repackFlag == -1 || repackFlag == 0) {
                threat.repack = RepackResultInfo(
                    repackFlag,
                    target.scanCount,
                    target.riskLevel,
                    target.scanStatus,
                    System.currentTimeMillis(),
                    target.note,
                    target.reason,
                    target.virusName,
                    target.permissions,
                    target.description,
                    target.signature,
                    target.sha256
                )
            }
        }

        // ── 8. Notify scan callback ────────────────────────────────────────────
        onTargetFinished(threat)
        // Its historyId, trusted and privacyUpdated fields drive the realtime alert decisions
        // below.
        val writeResult = ScanResultWriter(target, threat, standalone).buildScanResult()

        // Standalone means realtime: storage files are queued for handling, and other targets go
        // through the alert block.
        if (standalone) {
            // A negative fileSize sends a storage target to the alert block instead of this
            // branch.
            if ("Storage" == target.installSource && target.fileSize >= 0L) {
                if (threat.virus) {
                    val name = threat.virusName
                    if (name != null && name.contains("AndroidOS_FakeAdAlertCleaner", ignoreCase = true)
                        && !ScanSettings.isPuaCleanerScan()
                    ) {
                        // Fake-ad cleaner detected but PUA scanning disabled — skip.
                    } else {
                        // The realtime issue count rises for a virus, except a FakeAdAlertCleaner
                        // name while PUA cleaner scanning is off.
                        ScanStats.scanKv.o(
                            ScanStats.scanKv.e(0, "realtime_issues_count") + 1,
                            "realtime_issues_count"
                        )
                    }
                }
                // Replaces package name, version and label with data read from the archive. Any
                // exception is printed and ignored, so the earlier values stay.
                try {
                    val ctx = AppGlobals.appContext
                    val packageManager = ctx?.packageManager
                    if (packageManager != null) {
                        val pkgInfo2 = packageManager.getPackageArchiveInfo(threat.filePath, 0)
                        if (pkgInfo2 != null) {
                            threat.pkgName = pkgInfo2.packageName
                            threat.version = pkgInfo2.versionName
                            threat.appName = packageManager.getApplicationLabel(
                                packageManager.getApplicationInfo(pkgInfo2.packageName, 128)
                            ).toString()
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // The threat is handed on through the scan task queue.
                EventBus.postOnIo(ScanAgent.taskQueue, ScanTargetHolder(threat))
                // fileSize is reset to 0 after the target has been queued.
                target.fileSize = 0L
            } else {
                // return@alert leaves only this block, so the statistics and publishing steps
                // below still run.
                run alert@{
                    if (!threat.virusName.isNullOrEmpty()) {
                        ScanStats.setVirusCount(ScanStats.getVirusCount() + 1)
                        if (threat.virusName != null && threat.virusName.contains("AndroidOS_FakeAdAlertCleaner", ignoreCase = true)) {
                            // Cleaner PUAs always count toward the cleaner total, but toward
                            // realtime issues only when PUA cleaner scanning is on.
                            ScanStats.setCleanerPuaCount(ScanStats.getCleanerPuaCount() + 1)
                            if (ScanSettings.isPuaCleanerScan()) {
                                ScanStats.scanKv.o(
                                    ScanStats.scanKv.e(0, "realtime_issues_count") + 1,
                                    "realtime_issues_count"
                                )
                            }
                        } else {
                            ScanStats.scanKv.o(
                                ScanStats.scanKv.e(0, "realtime_issues_count") + 1,
                                "realtime_issues_count"
                            )
                        }

                        // Fakes get their own realtime task on the IO dispatcher and skip the
                        // normal virus alert.
                        if (threat.fake) {
                            ScanAgent.getCallback()
                            // The cast throws if historyId is not a String.
                            val resultKey = writeResult.historyId as String
                            val appCtx = AppGlobals.appContext
                            AppScope.get().launch(Dispatchers.IO) {
                                RealtimeScanTask(appCtx, threat, resultKey)
                            }
                            return@alert
                        }
                        // The high-risk classification is taken before the skip check and passed
                        // to AppScanTask.
                        val classify = ThreatClassifier(threat.virusName).isHighRisk()
                        val skip = threat.virusName != null
                            && threat.virusName.contains("AndroidOS_FakeAdAlertCleaner", ignoreCase = true)
                            && !ScanSettings.isPuaCleanerScan()
                        // A skipped cleaner PUA does not return here; it falls through to the
                        // repack/vul/toast block below.
                        if (!skip) {
                            ScanAgent.getCallback()
                            ThreatClassifier.getHandlingResult(threat)
                            val resultKey = writeResult.historyId as String
                            val appCtx = AppGlobals.appContext
                            AppScope.get().launch(Dispatchers.IO) {
                                AppScanTask(resultKey, threat, appCtx, classify)
                            }
                            // Realtime virus detections are reported with privacy level 0 for the
                            // threat type.
                            FireBaseTracker.getInstance(AppGlobals.appContext).trackThreatScanDetected(
                                "realtime",
                                null,
                                threat.appName,
                                threat.pkgName,
                                FireBaseTracker.getThreatType(threat.virusName, 0),
                                threat.virusName
                            )
                            return@alert
                        }
                    } else if (privacyLevel > 0 && ScanSettings.isAppPrivacyScan()
                        && (!writeResult.trusted || writeResult.privacyUpdated)
                    ) {
                        ScanAgent.getCallback()
                        val realtimeScan = writeResult.privacyUpdated
                        val resultKey2 = writeResult.historyId as String
                        val appCtx = AppGlobals.appContext
                        var alertShown = false

                        // Without a context no alert is shown and nothing is counted, yet the
                        // block still returns.
                        if (appCtx != null) {
                            if (privacyLevel > 0) {
                                FireBaseTracker.getInstance(appCtx).trackThreatScanDetected(
                                    "realtime",
                                    null,
                                    threat.appName,
                                    threat.pkgName,
                                    FireBaseTracker.getThreatType(threat.virusName, privacyLevel),
                                    threat.virusName
                                )
                            }

                            // High risk (3 or more) always launches the realtime launcher, whether
                            // or not the app is in the foreground.
                            if (privacyLevel >= 3) {
                                AppScope.get().launch(Dispatchers.IO) {
                                    RealtimeScanLauncher(resultKey2, privacyLevel, appCtx, threat, realtimeScan)
                                }
                                alertShown = true
                            } else if (privacyLevel > 0) {
                                // In the background a notification is posted when the level is
                                // within the protection table; otherwise a toast is shown.
                                // Example: level 2 with protection 2 notifies, level 1 with
                                // protection 2 toasts. In the foreground a toast is always shown.
                                if (!LicenseUtils.isAppInForeground(appCtx)) {
                                    val protLevel = ScanSettings.getProtectionLevel()
                                    val shouldNotify = (privacyLevel == 1 && protLevel == 1)
                                        || (privacyLevel == 2 && (protLevel == 1 || protLevel == 2))
                                    if (shouldNotify) {
                                        val launchIntent = Intent(appCtx, TrackedLauncher::class.java).apply {
                                            putExtra("Trigger", 8)
                                            flags = 335544320
                                        }
                                        val notifTitle = appCtx.getString(R.string.notification_realtime_issue_found)
                                        val notifBody = appCtx.getString(R.string.notification_realtime_issue_found_content)
                                        val titleKey = appCtx.resources.getResourceEntryName(R.string.notification_realtime_issue_found)
                                        val bodyKey = appCtx.resources.getResourceEntryName(R.string.notification_realtime_issue_found_content)
                                        // 52136 serves as tracking id, request code and
                                        // notification id, so a newer alert replaces the earlier
                                        // one.
                                        NotificationHelper.addTrackingExtras(52136, titleKey, bodyKey, launchIntent)
                                        // FLAG_IMMUTABLE exists only from API 23.
                                        // FLAG_UPDATE_CURRENT refreshes the extras of an existing
                                        // PendingIntent.
                                        val pendingIntent = PendingIntent.getActivity(
                                            appCtx,
                                            52136,
                                            launchIntent,
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                                                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                                            else
                                                PendingIntent.FLAG_UPDATE_CURRENT
                                        )
                                        val builder = androidx.core.app.NotificationBuilder(appCtx, "TMMS_NOTIFICATION_CHANNEL_SHOW_BADGE")
                                        builder.ticker(notifTitle)
                                        AppUtils.applyNotificationStyle(3, builder, appCtx)
                                        AppUtils.setNotificationContent(builder, notifTitle, notifBody, pendingIntent)
                                        NotificationHelper.applyTracking(52136, titleKey, bodyKey, builder)
                                        val notification = builder.build()
                                        // Assigning flags replaces every flag the builder set, and
                                        // contentIntent is set again on the built notification.
                                        notification.flags = 16
                                        notification.contentIntent = pendingIntent
                                        val nm = appCtx.getSystemService("notification") as NotificationManager
                                        nm.notify(52136, notification)
                                        // Lets the home screen refresh its information for this
                                        // package.
                                        EventBus.postOnIo(
                                            EventBus.getInstance(),
                                            HomeAppInfoChangedEvent(threat.pkgName)
                                        )
                                        // The same id and intent are also handed to the
                                        // notification hub as a detection card.
                                        NotificationManagerHub.postNotificationChecked(
                                            52136,
                                            2131231492,
                                            titleKey,
                                            bodyKey,
                                            launchIntent,
                                            1,
                                            true,
                                            CardType.DETECTION
                                        )
                                    } else {
                                        ScanAlertNotifier.showScanToast(appCtx, threat.appName)
                                    }
                                } else {
                                    ScanAlertNotifier.showScanToast(appCtx, threat.appName)
                                }
                                // Usage is recorded only for levels 1 and 2; the level-3 path
                                // records nothing here.
                                com.google.gson.internal.bind.RuntimeHelpers.scanUsageData(appCtx).addRecord(
                                    1, 0, 0, 0,
                                    System.currentTimeMillis(),
                                    "REALTIMESCAN"
                                )
                                alertShown = true
                            }
                        }

                        // Issue count and privacy-level counters rise only when some alert was
                        // actually raised.
                        if (alertShown) {
                            ScanStats.scanKv.o(
                                ScanStats.scanKv.e(0, "realtime_issues_count") + 1,
                                "realtime_issues_count"
                            )
                            val packageOrPath = if (threat.external) threat.filePath else threat.pkgName
                            countPrivacyLevel(privacyLevel, if (threat.external) 2 else 1, packageOrPath)
                        }
                        return@alert
                    }

                    // Reached when there is no virus name and the privacy branch was not taken, or
                    // for a skipped cleaner PUA. Repack is checked before vul; either one only
                    // logs.
                    if (threat.repack != null && ScanSettings.settingsKv.d("is_extra_repack_scan_enabled", false)) {
                        ScanAgent.getCallback()
                        TmmsLogger2.debugMessage("realtime:${threat.appName} isRepack")
                    } else if (threat.vul != null && ScanSettings.settingsKv.d("is_extra_vul_scan_enabled", false)) {
                        ScanAgent.getCallback()
                        TmmsLogger2.debugMessage("realtime:${threat.appName} isVul")
                    } else {
                        ScanAgent.getCallback()
                        // A toast is shown unless the package equals the last permitted package
                        // stored in preferences. An empty package name shows nothing.
                        val lastPermittedPkg = AppPrefs.sharedPrefs.getString("ScannerBelroToLastPermitPackage", null)
                        if (!TextUtils.isEmpty(threat.pkgName)
                            && (!TextUtils.isEmpty(lastPermittedPkg) && lastPermittedPkg != threat.pkgName
                                    || TextUtils.isEmpty(lastPermittedPkg))
                        ) {
                            val appCtx = AppGlobals.appContext
                            ScanAlertNotifier.showScanToast(appCtx, threat.appName)
                            com.google.gson.internal.bind.RuntimeHelpers.scanUsageData(appCtx).addRecord(
                                1, 0, 0, 0,
                                System.currentTimeMillis(),
                                "REALTIMESCAN"
                            )
                        }
                    }
                }
            }
        } else if (!mdmApproved) {
            // In full scans a virus counts only if its package or file is not on the trust list.
            // The variable named installed holds that untrusted result.
            if (threat.virus) {
                val installed = if (threat.external) {
                    !NetworkUtils.trustChecker().isFileTrusted(threat.filePath)
                } else {
                    !NetworkUtils.trustChecker().isPackageTrusted(threat.pkgName)
                }
                if (installed) {
                    ScanStats.setVirusCount(ScanStats.getVirusCount() + 1)
                    if (threat.virusName != null && threat.virusName.contains("AndroidOS_FakeAdAlertCleaner", ignoreCase = true)) {
                        ScanStats.setCleanerPuaCount(ScanStats.getCleanerPuaCount() + 1)
                    }
                }
            } else {
                // Non-virus targets go through countPrivacyLevel, which checks the trust lists
                // again. Approved targets count nothing in this branch.
                val appUid = if (threat.external) threat.filePath else threat.pkgName
                countPrivacyLevel(privacyLevel, if (threat.external) 2 else 1, appUid)
            }
        }

        // ── 9. Scan statistics ────────────────────────────────────────────────
        ScanAgent.getCallback()
        // The analytics page name depends on the path: standalone external, other standalone, or
        // full scan.
        val pageName = if (standalone && threat.external) {
            "calmerix_scan"
        } else if (standalone) {
            "realtime_scan"
        } else {
            "standerd_scan"
        }

        // Increment total scanned-targets counter
        bumpCounter("targets_scanned")

        // Increment category-specific scanned counters
        if (!threat.virusName.isNullOrEmpty() || (threat.marsResult?.privacyLevel ?: 0) > 0) {
            // A virus name takes precedence over privacy level. Levels outside 1..3 bump no
            // category counter.
            if (!threat.virusName.isNullOrEmpty()) {
                bumpCounter("virus_scanned")
            } else {
                when (threat.marsResult?.privacyLevel) {
                    1 -> bumpCounter("low_privacy_scanned")
                    2 -> bumpCounter("medium_privacy_scanned")
                    3 -> bumpCounter("high_privacy_scanned")
                }
            }

            // Virus detections are always reported; privacy-only findings only at level 3.
            if (threat.virusName.isNullOrEmpty()) {
                if (threat.marsResult != null && 3 == threat.marsResult!!.privacyLevel) {
                    FireBaseTracker.getInstance(AppGlobals.appContext).trackSecurityScanResultInfo(
                        pageName,
                        ThreatClassifier.getHandlingResult(threat),
                        threat.pkgName,
                        threat.version,
                        threat.isSystemApp,
                        threat.virusName,
                        threat.appName
                    )
                }
            } else {
                FireBaseTracker.getInstance(AppGlobals.appContext).trackSecurityScanResultInfo(
                    pageName,
                    ThreatClassifier.getHandlingResult(threat),
                    threat.pkgName,
                    threat.version,
                    threat.isSystemApp,
                    threat.virusName,
                    threat.appName
                )
            }
        }

        // ── 10. Publish the result and remember the package ────────────────────
        AppScope.get().launch(Dispatchers.Main.immediate) {
            // Main.immediate runs the reporter at once when already on the main thread, and
            // otherwise dispatches it there.
            ScanResultReporter(threat, null).invokeSuspend(Unit)
        }

        val pkgToTrack = threat.pkgName
        // A package is added only once, and never when its name is empty or it is a system
        // package. A null set adds nothing.
        if (!pkgToTrack.isNullOrEmpty()
            && AppGlobals.pendingListeners?.contains(pkgToTrack) != true
            && !AppUtils2.isSystemPackage(AppGlobals.appContext, pkgToTrack)
        ) {
            AppGlobals.pendingListeners?.add(pkgToTrack)
        }

        TmmsLogger2.infoTagged(TAG, "post-scan task complete.")
    }
}
