/*
 * Persists the outcome of scanning one app or file. buildScanResult first records a detection when
 * the ThreatInfo carries a threat. If the engine's result code is nonzero, it either recomputes a
 * trusted app's privacy risk and decides whether to keep the trust entry, or marks the app
 * untrusted. It then hands the info to dispatchResult, optionally queues repack and vulnerability
 * records, and adds a scan-history row for untrusted results. The returned outcome reports the
 * trusted flag, whether trust was revoked, and the history id; database writes that would run on
 * the main looper are moved to an IO coroutine.
 */
package app.scan4

import android.os.Looper
import app.main.SupportUtils as App
import app.coroutine.AppScope
import app.core2.AppLogger
import app.detected.ReferralFlags
import app.file.ThreatInfo
import text.StringFormatter
import risklevel.RiskLevelConverter
import app.scan.entry.RepackEntry
import app.scan.entry.TrustAppItem
import app.scan.entry.VulEntry
import app.scan3.ScanSettings
import app.shield.NetworkUtils
import app.storage.db.ThreatClassifier
import hashing.HashUtils
import com.pelsavio.tmmssuite.scan.internal.database.virusdb.VirusDataBase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import privacy.PrivacyRepository
import scan.model.AppScanInfo
import java.math.BigInteger

/**
 * source feeds only the repack and vulnerability records, appInfo drives detection, trust and
 * history, and fullScan selects the history type.
 */
class ScanResultWriter(
    val source: AppScanInfo,
    val appInfo: ThreatInfo,
    val fullScan: Boolean
) {
    fun buildScanResult() : com.bumptech.glide.manager.ScanResultWriteOutcome {
        val result = com.bumptech.glide.manager.ScanResultWriteOutcome(0)
        // Internal apps are always processed; external files only when scanning is permitted.
        if (ScanSettings.isScanPermitted() || !appInfo.external) {
            if (appInfo.virus || appInfo.fake || !appInfo.virusName.isNullOrEmpty()) {
                val classifier = ThreatClassifier(appInfo.virusName)
                // An empty classified name yields "Threat" even for a fake app, and "Fake" takes
                // precedence over "PUA".
                val type = run {
                    if (classifier.classifiedName.isNullOrEmpty()) "Threat"
                    else if (appInfo.fake) "Fake"
                    else if (ThreatClassifier.isPua(appInfo.virusName)) "PUA"
                    else "Threat"
                }
                val location: String
                val displayName: String
                val detectSource: Int
                // The result reads type:malwareName#displayName, e.g. "PUA:X#/sdcard/a.apk". The
                // branch also assigns displayName, location and detectSource (2 for an external
                // file path, 1 for an installed app) before they are read.
                val extra = StringBuilder()
                    .append(type).append(":")
                    .append(
                        if (appInfo.external) {
                            displayName = appInfo.filePath
                            location = appInfo.filePath
                            detectSource = 2
                            classifier.malwareName
                        } else {
                            displayName = appInfo.appName
                            location = appInfo.pkgName
                            detectSource = 1
                            classifier.malwareName
                        }
                    )
                    .append("#")
                    .append(displayName)
                    .toString()
                val threatName = HashUtils.concat(appInfo.virusName, " | ", displayName)

                val detectedRepo = ReferralFlags.getInstance(
                    (VirusDataBase.dbLazy.value as VirusDataBase).getDetectedDao()
                )
                // On the main thread the insert runs on an IO coroutine and finishes after this
                // method returns; on any other thread it runs synchronously here.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    AppScope.get().launch(Dispatchers.IO) {
                        detectedRepo.insertDetected(detectSource, threatName, location, extra, appInfo.behavior)
                    }
                } else {
                    detectedRepo.insertDetected(detectSource, threatName, location, extra, appInfo.behavior)
                }
            }

            val repack = appInfo.marsResult?.marsResultCode
            val privacyRepo = NetworkUtils.privacyRepository
            // A null or zero result code skips the trust handling and dispatchResult entirely.
            if (repack != null && repack != 0) {
                if (appInfo.trusted) {
                    result.trusted = true
                    val manager = NetworkUtils.trustRepository

                    if (!appInfo.external) {
                        var privacyPassed = false

                        // The privacy recheck runs only for apps with no virus name and a package
                        // name; otherwise privacyPassed stays false and the stored trust item is
                        // refreshed instead.
                        if (appInfo.virusName.isNullOrEmpty() && !appInfo.pkgName.isNullOrEmpty()) {

                            val trustItem = NetworkUtils.trustRepository.findEntry(appInfo.pkgName)
                            if (trustItem != null) {

                                var hitRiskBitmap = appInfo.marsResult?.marsBehaviorBitmap
                                val privacyBitmap = trustItem.leakBits

                                // With no stored leakBits, the engine bitmap is used unchanged.
                                if (!privacyBitmap.isNullOrEmpty()) {
                                    // An empty hit bitmap becomes null, so sensitive stays 0 and a
                                    // null leak bitmap is written back.
                                    if (hitRiskBitmap.isNullOrEmpty()) {
                                        hitRiskBitmap = null
                                    } else {
                                        var userOptBig = BigInteger.ZERO
                                        var riskIssueBig = BigInteger.ZERO
                                        // If either string is not hex, both become zero and the
                                        // resulting bitmap is "0".
                                        try {
                                            userOptBig = BigInteger(privacyBitmap, 16)
                                            riskIssueBig = BigInteger(hitRiskBitmap, 16)
                                        } catch (ex: NumberFormatException) {
                                            userOptBig = BigInteger.ZERO
                                            riskIssueBig = userOptBig
                                        }

                                        // keep only the risk bits not already in the trusted bitmap
                                        val resultBig =
                                            userOptBig.xor(riskIssueBig).and(riskIssueBig)
                                        // Example: trusted 6 (0110) and hit C (1100) give 0110 xor
                                        // 1100 = 1010, and 1010 and 1100 = 1000, written as "8" in
                                        // hex without leading zeros.
                                        hitRiskBitmap = resultBig.toString(16)
                                    }
                                }
                                var sensitive = 0
                                if (!hitRiskBitmap.isNullOrEmpty()) {
                                    val highPrivacyBuilder = StringBuilder()
                                    val mediumPrivacyBuilder = StringBuilder()
                                    val lowPrivacyBuilder = StringBuilder()
                                    // The bitmap is split into three text lists, and
                                    // App.pickNameSource turns them into the integer used as the
                                    // privacy risk level.
                                    App.appendPrivacyItems(
                                        hitRiskBitmap,
                                        highPrivacyBuilder, mediumPrivacyBuilder, lowPrivacyBuilder
                                    )

                                    val highPrivacy = highPrivacyBuilder.toString()
                                    val mediumPrivacy = mediumPrivacyBuilder.toString()
                                    val lowPrivacy = lowPrivacyBuilder.toString()
                                    val extraInfo =
                                        App.pickNameSource(
                                            highPrivacy,
                                            mediumPrivacy,
                                            lowPrivacy
                                        )
                                    sensitive = extraInfo
                                }
                                // These write-backs are read by the trust refresh and by the
                                // history row below.
                                appInfo.marsResult?.apply { marsLeakBitmap = hitRiskBitmap }
                                appInfo.marsResult?.apply { marsPrivacyRiskLevel = sensitive }

                                // The app loses trust when its level reaches the threshold for the
                                // current protection level; e.g. with a threshold of 2, level 2 or
                                // 3 revokes trust and level 1 keeps it.
                                val shouldIgnore =
                                    sensitive >= RiskLevelConverter.toThreshold(ScanSettings.getProtectionLevel())

                                privacyPassed = shouldIgnore
                            }
                        }
                        result.privacyUpdated = privacyPassed
                        AppLogger.infoMessage("ScanResultDBWriter-" + appInfo.pkgName + "-" + "privacy updated:" + result.privacyUpdated)
                        // Untrusting also clears result.trusted and the in-memory flag, so the history
                        // block at the end records this app.
                        if (result.privacyUpdated) {
                            manager.manager.deleteByPackageName(appInfo.pkgName)
                            result.trusted = false
                            appInfo.trusted = false
                        } else {
                            val filePath = appInfo.filePath
                            val versionCode_STR = appInfo.version
                            // The version string must be numeric; toInt throws
                            // NumberFormatException otherwise, and nothing here catches it.
                            val versionCode = versionCode_STR.toInt()
                            var marsBehaviorBitmap = appInfo.marsResult!!.marsBehaviorBitmap
                            val marsVersion = appInfo.marsResult!!.marsResultCode
                            val marsLeakBitmap = appInfo.marsResult!!.marsLeakBitmap
                            val marsPrivacyRiskLevel = appInfo.marsResult!!.marsPrivacyRiskLevel
                            val marsBehavior = appInfo.behavior
                            val virusName = appInfo.virusName
                            val updatedItem: TrustAppItem?

                            if (filePath.isEmpty()) {
                                updatedItem = null
                            } else {
                                updatedItem = manager.manager.findByFileLocate(filePath)
                            }

                            if (updatedItem != null) {
                                // Keeps the stored id, package, app name and version name, and
                                // takes the version code, path and engine fields from this scan.
                                val trustItem = TrustAppItem(
                                    updatedItem.id,
                                    updatedItem.packageName,
                                    updatedItem.appName,
                                    versionCode,
                                    updatedItem.versionName,
                                    filePath,
                                    marsBehaviorBitmap ?: "",
                                    marsVersion,
                                    marsLeakBitmap ?: "",
                                    marsPrivacyRiskLevel,
                                    1,
                                    marsBehavior,
                                    virusName
                                )
                                manager.manager.insert(trustItem)
                                AppLogger.debugTagged(
                                    "ScanTrustRepository", "insert app upgrade item:" +
                                            updatedItem.packageName + "; FilePath:" + filePath +
                                            "; versionName:" + updatedItem.versionName
                                )
                            }
                        }
                    }

                    // Runs after any trust change, so the saved entry carries the updated trusted
                    // flag.
                    dispatchResult(this.appInfo,privacyRepo)
                } else {
                    result.trusted = false
                    // An untrusted app with a nonzero code goes straight to dispatchResult and
                    // later to the history block.
                    dispatchResult(this.appInfo,privacyRepo)
                }
            }
        }


        // The repack record is written only when the stored flag is on and source.flags is -1. The
        // write always goes through an IO coroutine, whatever the current thread.
        if (ScanSettings.mmkv.d("is_extra_repack_scan_enabled", false) && this.source.flags == -1) {

            // A missing APK file or package info becomes an empty string rather than null.
            val filePath = source.apkFile?.absolutePath ?: ""
            val pkgName = source.packageInfo?.packageName ?: ""
            val extra = RepackEntry(
                filePath,
                pkgName,
                source.appName,
                source.level,
                source.note,
                source.reason,
                source.virusName,
                source.permissions,
                source.description,
                source.scanCount,
                source.flags,
                source.riskLevel,
                source.scanStatus,
                source.signature,
                appInfo.repack?.marsTimestamp ?: System.currentTimeMillis(),
                source.sha256,
            )
            AppScope.get().launch(Dispatchers.IO) {
                RepackDbWriteTask(extra, null).invokeSuspend(Unit)

            }
        }



        // The vulnerability record needs its own flag and a sortOrder above 100; a missing engine
        // timestamp falls back to the current time.
        if (ScanSettings.mmkv.d("is_extra_vul_scan_enabled", false) && this.source.sortOrder > 100) {
            val filePath = source.apkFile?.absolutePath ?: ""
            val pkgName = source.packageInfo?.packageName ?: ""
            val entry = VulEntry(
                filePath,
                pkgName,
                source.appName,
                source.level,
                source.sortOrder,
                source.extra,
                source.iconUrl,
                source.category2,
                source.extra2,
                source.riskLevel,
                source.scanStatus,
                source.signature,
                appInfo.vul?.marsTimestamp ?: System.currentTimeMillis(),
                source.sha256,
            )
            AppScope.get().launch(Dispatchers.IO) {
                VulDbWriteTask(entry, null).invokeSuspend(Unit)

            }
        }
        // This includes apps whose trust was revoked above, since that branch clears
        // appInfo.trusted.
        if (!this.appInfo.trusted) {
            // A clean result (no virus name and result code 0) adds no history row.
            if (this.appInfo.virusName.isNullOrEmpty() && appInfo.marsResult?.marsResultCode == 0) return result
            val marsResult = appInfo.marsResult ?: return result
            val timeStamp = System.currentTimeMillis()
            // scanMode is 2 for an external file and 1 for an app; type is 1 for a full scan and 2
            // otherwise.
            val scanMode = if (this.appInfo.external) 2 else 1
            val type = if (fullScan) 1 else 2

            val scanId = NetworkUtils.scanHistoryRepository.addHistory(
                scanMode, type,
                marsResult.marsResultCode, marsResult.marsPrivacyRiskLevel,
                timeStamp, appInfo.pkgName,
                appInfo.appName, appInfo.filePath, marsResult.marsBehaviorBitmap,
                appInfo.virusName, marsResult.marsLeakBitmap, appInfo.behavior
            )
            // The history id is returned to the caller in result.historyId. It is left unset when no
            // history row is written.
            result.historyId = scanId
        }
        return result
    }
    companion object{
        /**
         * Saves the privacy entry only when the info has no virus name. As with detections, a call
         * on the main looper moves the save to IO, and a call from any other thread saves
         * synchronously.
         */
        fun dispatchResult(info: ThreatInfo, privacyRepo: PrivacyRepository) {
            if (info.virusName.isNullOrEmpty()) {
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    AppScope.get().launch(Dispatchers.IO) {
                        privacyRepo.saveEntry(info)
                    }
                } else {
                    privacyRepo.saveEntry(info)
                }
            }
        }

    }

}
