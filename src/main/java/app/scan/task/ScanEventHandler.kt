/*
 * Keeps scan counters and stored detections in step as scan findings are resolved, and answers the
 * scan SDK's listener callbacks. The two record methods queue a database insert on the IO
 * dispatcher and then lower the matching ScanStats counter at once, so the counters change before
 * the insert has run. handleProtectedDelete removes a stored detection for a package through a
 * lazily created shared provider and lowers the virus count. serialize reads one scan_history row
 * on the calling thread, and getTotalCount combines the counters according to ScanSettings. The
 * companion builds several handler objects, exposes the first as instance, and issues the location
 * permission request.
 */
package app.scan.task

import android.app.Activity
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.room.RoomSQLiteQuery
import app.coroutine.AppScope
import app.core2.AppGlobals
import app.core2.TmmsLogger2
import app.detected.ReferralFlags as CustomDaoProvider
import app.scan.entry.ScanRecord
import app.scan.entry.VirusEntry
import app.scan3.ScanSettings
import app.scan3.ScanStats
import app.shield.NetworkUtils
import app.lock.gateway.InsertAppItem
import app.lock.gateway.InsertFileItem
import com.bumptech.glide.PlatformHelpers
import com.pelsavio.mars.marssdk.scan.OnScanEventsListener
import com.pelsavio.mars.marssdk.scan.PTaskResult
import com.pelsavio.mars.marssdk.scan.ScanResult
import com.pelsavio.tmmssuite.scan.internal.database.virusdb.VirusDataBase
import headers.Converter
import processing.ScanProcessor
import processing.ScanRequest
import processing.ScanResponse
import processing.ScanResponses
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import helpers.SslHelper
import dbutil.CursorColumns
import listeners.ListenerBase
import markers.ListenerMarker
import parser.ColorDeserializer
import parsers.ColorValues
import reader.ColorReader

class ScanEventHandler : SignInEvent, Converter, ScanProcessor, ListenerBase, ColorDeserializer,
    ListenerMarker, OnScanEventsListener {

    /**
     * When scanType is true, the virus counter drops by one, and the cleaner PUA counter also
     * drops when endTime contains the cleaner tag. When scanType is false, the privacy risk
     * counter chosen by resultState drops instead.
     */
    fun recordScanResult(
        scanType: Boolean,
        itemId: String?,
        threatCategory: String?,
        signatureId: Int?,
        filePath: String?,
        timestamp: String?,
        metadataKey: String?,
        resultState: Int?,
        metadataLabel: String?,
        endTime: String?
    ) {
        ScanStats.scanKv
        val lockGateway = NetworkUtils.lockGateway
        // The insert is fire-and-forget: the counters below change without waiting for it or
        // checking whether it worked.
        AppScope.launch(Dispatchers.IO) {
            InsertAppItem(
                lockGateway,
                itemId,
                signatureId,
                threatCategory,
                filePath,
                timestamp,
                metadataKey,
                resultState,
                metadataLabel,
                endTime,
                null
            ).invokeSuspend(Unit)
        }
        if (scanType) {
            ScanStats.setVirusCount(ScanStats.getVirusCount() - 1)
            // The match ignores case, so an endTime of "androidos_fakeadalertcleaner.a" lowers
            // both the virus count and the cleaner count by one. A null endTime lowers only the
            // virus count.
            if (endTime == null || !endTime.contains(
                    "AndroidOS_FakeAdAlertCleaner",
                    true
                )
            ) {
            } else {
                ScanStats.setCleanerPuaCount(ScanStats.getCleanerPuaCount() - 1)
            }
        } else {
            // A null resultState, or any value other than 1, 2 or 3, leaves every privacy counter
            // unchanged.
            when (resultState) {
                3 -> ScanStats.setHighPrivacyRiskCount(ScanStats.getHighPrivacyRiskCount() - 1)
                2 -> ScanStats.setMediumPrivacyRiskCount(ScanStats.getMediumPrivacyRiskCount() - 1)
                1 -> ScanStats.setLowPrivacyRiskCount(ScanStats.getLowPrivacyRiskCount() - 1)
                else -> {}
            }
        }
    }

    /**
     * Same flow as recordScanResult, but here riskLevel picks the virus branch, metadataKey is
     * checked for the cleaner tag and action picks the privacy counter.
     */
    fun recordFileScanResult(
        packageId: String?,
        packageName: String?,
        action: Int,
        filePath: String,
        threatCategory: String?,
        severityLevel: String?,
        metadataKey: String?,
        riskLevel: Boolean
    ) {
        ScanStats.scanKv
        val lockGateway = NetworkUtils.lockGateway
        AppScope.launch(Dispatchers.IO) {
            // Runs on IO without being awaited, like the app insert above.
            InsertFileItem(
                lockGateway,
                filePath,
                packageId,
                packageName,
                threatCategory,
                action,
                severityLevel,
                metadataKey,
                null
            ).invokeSuspend(Unit)
        }
        if (riskLevel) {
            ScanStats.setVirusCount(ScanStats.getVirusCount() - 1)
            if (metadataKey == null || !metadataKey.contains(
                    "AndroidOS_FakeAdAlertCleaner",
                    true
                )
            ) {
            } else {
                ScanStats.setCleanerPuaCount(ScanStats.getCleanerPuaCount() - 1)
            }
        } else {
            when (action) {
                3 -> ScanStats.setHighPrivacyRiskCount(ScanStats.getHighPrivacyRiskCount() - 1)
                2 -> ScanStats.setMediumPrivacyRiskCount(ScanStats.getMediumPrivacyRiskCount() - 1)
                1 -> ScanStats.setLowPrivacyRiskCount(ScanStats.getLowPrivacyRiskCount() - 1)
                else -> {}
            }
        }
    }

    fun logMessage(message: String) {
        val instance = SslHelper.instance
        SslHelper.log(instance, message, 0, 6)
    }

    /**
     * Must not be called inside a suspending Room transaction, because
     * assertNotSuspendingTransaction throws there. The query runs on the calling thread. If any
     * listed column is missing, getColumnIndexOrThrow throws; the finally block still closes the
     * cursor and releases the query.
     */
    fun serialize(id: String): ScanRecord? {
        ScanStats.scanKv
        val dao = NetworkUtils.scanHistoryHolder.dao
        // One bind argument; the id is bound at index 1 as a string.
        val acquire = RoomSQLiteQuery.acquire("SELECT * FROM scan_history where _id = ?", 1)
        acquire.bindString(1, id)
        var scanRecord: ScanRecord? = null
        val database = NetworkUtils.scanHistoryHolder.roomDatabase
        database.assertNotSuspendingTransaction()
        val query = PlatformHelpers.query(database, acquire, false)
        try {
            val columnIndexOrThrow = CursorColumns.getColumnIndexOrThrow(query, "_id")
            val columnIndexOrThrow2 = CursorColumns.getColumnIndexOrThrow(query, "PackageName")
            val columnIndexOrThrow3 = CursorColumns.getColumnIndexOrThrow(query, "AppName")
            val columnIndexOrThrow4 = CursorColumns.getColumnIndexOrThrow(query, "FileLocate")
            val columnIndexOrThrow5 = CursorColumns.getColumnIndexOrThrow(query, "ScanTime")
            val columnIndexOrThrow6 = CursorColumns.getColumnIndexOrThrow(query, "AppType")
            val columnIndexOrThrow7 = CursorColumns.getColumnIndexOrThrow(query, "ScanType")
            val columnIndexOrThrow8 = CursorColumns.getColumnIndexOrThrow(query, "MarsLeak")
            val columnIndexOrThrow9 =
                CursorColumns.getColumnIndexOrThrow(query, "MarsPrivacyRiskLevel")
            val columnIndexOrThrow10 = CursorColumns.getColumnIndexOrThrow(query, "VirusName")
            val columnIndexOrThrow11 = CursorColumns.getColumnIndexOrThrow(query, "MarsNewAddLeak")
            val columnIndexOrThrow12 =
                CursorColumns.getColumnIndexOrThrow(query, "MarsNewAddPrivacyLevel")
            val columnIndexOrThrow13 = CursorColumns.getColumnIndexOrThrow(query, "Purged")
            val columnIndexOrThrow14 = CursorColumns.getColumnIndexOrThrow(query, "BehaviorLeak")
            // Only the first matching row is read. With no row, null is returned.
            if (query.moveToFirst()) {
                // Text columns turn SQL NULL into null. Numeric columns are read directly, with no
                // null check.
                scanRecord = ScanRecord(
                    if (query.isNull(columnIndexOrThrow)) null else query.getString(
                        columnIndexOrThrow
                    ),
                    if (query.isNull(columnIndexOrThrow2)) null else query.getString(
                        columnIndexOrThrow2
                    ),
                    if (query.isNull(columnIndexOrThrow3)) null else query.getString(
                        columnIndexOrThrow3
                    ),
                    if (query.isNull(columnIndexOrThrow4)) null else query.getString(
                        columnIndexOrThrow4
                    ),
                    query.getLong(columnIndexOrThrow5),
                    query.getInt(columnIndexOrThrow6),
                    query.getInt(columnIndexOrThrow7),
                    if (query.isNull(columnIndexOrThrow8)) null else query.getString(
                        columnIndexOrThrow8
                    ),
                    query.getInt(columnIndexOrThrow9),
                    if (query.isNull(columnIndexOrThrow10)) null else query.getString(
                        columnIndexOrThrow10
                    ),
                    if (query.isNull(columnIndexOrThrow11)) null else query.getString(
                        columnIndexOrThrow11
                    ),
                    query.getInt(columnIndexOrThrow12),
                    query.getInt(columnIndexOrThrow13),
                    if (query.isNull(columnIndexOrThrow14)) null else query.getString(
                        columnIndexOrThrow14
                    )
                )
            }
            return scanRecord
        } finally {
            query.close()
            acquire.release()
        }
    }

    override fun onPTaskDone(result: PTaskResult?) {
    }

    /**
     * Reads one float and scales it by f, so a stored 0.5 with f = 2 gives 1.0, returned boxed as
     * Any.
     */
    override fun parse(
        reader: ColorReader,
        f: Float
    ): Any {
        return ColorValues.readFloat(reader) * f
    }

    override fun onReportResult(result: ScanResult?) {
        // A null result still logs, with a fixed message in place of the JSON.
        val valueOf = if (result != null) {
            result.toJson()
        } else {
            "get report, but result is null."
        }
        TmmsLogger2.debugTagged("OnScanEventsListener", valueOf)
    }

    /**
     * Every request gets the same shared empty response, whatever it contains.
     */
    override fun process(
        request: ScanRequest
    ): ScanResponse {
        return ScanResponses.empty
    }

    override fun onPatternUpdated(s: String?) {
    }

    /**
     * Goes through every stored detection and acts only on the first one whose pkgName equals pkg.
     * It deletes by package, lowers the virus count once, and also lowers the cleaner count when
     * that entry's virusInfo holds the cleaner tag. If nothing matches, nothing changes.
     */
    fun handleProtectedDelete(pkg: String) {
        ScanStats.scanKv
        val lock = CustomDaoProvider.lock
        // The DAO is looked up on every call, even when the provider already exists and will not
        // use it.
        val virusDao = VirusDataBase.dbLazy.value.getDetectedDao()
        // The provider is created only while both locks are held; later calls reuse that instance
        // and skip creation.
        val customDaoProvider = synchronized(lock) {
            if (CustomDaoProvider.instance == null) {
                synchronized(CustomDaoProvider.creationLock) {
                    CustomDaoProvider.instance = CustomDaoProvider(virusDao)
                }
            }
            CustomDaoProvider.instance!!
        }
        val iterator = customDaoProvider.getAll().iterator()
        while (iterator.hasNext()) {
            // The cast throws ClassCastException if getAll yields an element that is not a
            // VirusEntry.
            val virusEntry = iterator.next() as VirusEntry
            if (virusEntry.pkgName == pkg) {
                val lock2 = CustomDaoProvider.lock
                val virusDao2 = VirusDataBase.dbLazy.value.getDetectedDao()
                // Reads the provider through the same locked lookup, so it gets the instance set
                // up above unless it was replaced in between.
                val customDaoProvider2 = synchronized(lock2) {
                    if (CustomDaoProvider.instance == null) {
                        synchronized(CustomDaoProvider.creationLock) {
                            CustomDaoProvider.instance = CustomDaoProvider(virusDao2)
                        }
                    }
                    CustomDaoProvider.instance!!
                }
                customDaoProvider2.deleteByPackage(pkg)
                ScanStats.setVirusCount(ScanStats.getVirusCount() - 1)
                val virusInfo: String? = virusEntry.virusInfo
                if (virusInfo != null && virusInfo.contains(
                        "AndroidOS_FakeAdAlertCleaner",
                        true
                    )
                ) {
                    ScanStats.setCleanerPuaCount(ScanStats.getCleanerPuaCount() - 1)
                }
                // Returning after the first match keeps each call to at most one decrement, even
                // if deleteByPackage removes several rows.
                return
            }
        }
    }

    /** Removes the detection recorded under id (a package name, or the path of a file). */
    fun removeVirusById(id: String?) {
        // Null or empty ids are ignored, so no lookup or counter change happens.
        if (!id.isNullOrEmpty()) {
            handleProtectedDelete(id)
        }
    }

    override fun convert(v: Any): Any {
        return v.toString()
    }

    /**
     * Privacy risks count only when app privacy scan is on, and cleaner detections are taken off
     * only when PUA cleaner scan is off. Example: 5 viruses, 3 risks with privacy scan on, and 2
     * cleaner hits with cleaner scan off give 5 + 3 - 2 = 6.
     */
    fun getTotalCount(): Int {
        return ScanStats.getVirusCount() + (if (ScanSettings.isAppPrivacyScan()) ScanStats.getTotalRiskCount() else 0) - (if (ScanSettings.isPuaCleanerScan()) 0 else ScanStats.getCleanerPuaCount())
    }


    /**
     * The handler has no instance fields, so all seven objects act on the same ScanStats and
     * databases. They are created when the companion is initialised.
     */
    companion object {
        val primary = ScanEventHandler()
        val secondary = ScanEventHandler()
        val tertiary = ScanEventHandler()
        val quaternary = ScanEventHandler()
        val quinary = ScanEventHandler()
        val senary = ScanEventHandler()
        val septenary = ScanEventHandler()
        /** The handler the scan screens share. */
        @JvmStatic
        val instance = primary

        @JvmStatic
        fun requestPermission(activity: Activity, requestCode: Int) {
            requestLocationPermissions(activity, requestCode)
        }

        /**
         * On SDK 29, and on SDK 30 when the app targets 29, background location is asked for along
         * with fine and coarse. Every other level, for example SDK 31, asks for fine and coarse
         * only. appContext is dereferenced only on SDK 30 and throws if it is null. The answer
         * comes back to the activity under requestCode.
         */
        fun requestLocationPermissions(activity: Activity, requestCode: Int) {
            val sdkInt = Build.VERSION.SDK_INT
            ActivityCompat.requestPermissions(
                activity,
                if (sdkInt != 29) {
                    if (sdkInt == 30 && AppGlobals.appContext!!.applicationInfo.targetSdkVersion == 29) arrayOf<String>(
                        "android.permission.ACCESS_FINE_LOCATION",
                        "android.permission.ACCESS_COARSE_LOCATION",
                        "android.permission.ACCESS_BACKGROUND_LOCATION"
                    ) else arrayOf<String>(
                        "android.permission.ACCESS_FINE_LOCATION",
                        "android.permission.ACCESS_COARSE_LOCATION"
                    )
                } else arrayOf<String>(
                    "android.permission.ACCESS_FINE_LOCATION",
                    "android.permission.ACCESS_COARSE_LOCATION",
                    "android.permission.ACCESS_BACKGROUND_LOCATION"
                ),
                requestCode
            )
        }
    }
}
