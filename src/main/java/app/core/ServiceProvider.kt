/*
 * A function object that builds one of thirty results (ids 0 to 29), chosen by the id each
 * instance is created with: bus types, system services, overlay window parameters, Retrofit
 * clients, databases, a keyword array and directory paths. invoke switches on providerId and, for
 * shared shapes, calls helper methods that switch on the same id again to pick a variant. Nothing
 * here caches a result, so each call runs its branch again, and any reuse has to happen in the
 * caller. Branches that use AppGlobals.appContext!! need the context set first, or they throw
 * NullPointerException.
 */
package app.core

import android.app.usage.UsageStatsManager
import android.view.WindowManager
import app.common2.ActionTask
import app.constants.SupportConfig
import app.core2.AppGlobals
import app.icon.AppUtils
import app.zenderen.CalmeRixScanActivity
import retrofit2.Retrofit as PwpPromotionHolder
import app.scan4.TaskExecutorHub
import mars.ServerUrls
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.pelsavio.notificationcenter.db.NotificationCenterDatabase
import com.pelsavio.tmmssuite.consumer.vpn.provider.VpnDataBase
import com.pelsavio.tmmssuite.database.EncryptKeyDatabase
import com.pelsavio.tmmssuite.feedback.HandledURLDatabase
import com.pelsavio.tmmssuite.oemnttw.jp.R
import com.pelsavio.tmmssuite.scan.internal.cache.ScanCacheDB
import com.pelsavio.tmmssuite.scan.internal.database.extradb.ExtraDataBase
import com.pelsavio.tmmssuite.scan.internal.database.scandb.ScanDataBase
import com.pelsavio.tmmssuite.scan.internal.database.updatedb.UpdateDataBase
import com.pelsavio.tmmssuite.scan.internal.database.virusdb.VirusDataBase
import com.pelsavio.tmmssuite.tracker.FireBaseTracker
import com.pelsavio.tmmssuite.tracker.TrackerUtils
import debugmenu.ActivityNameTracker
import headers.ConnectionConfig
import headers.HttpClientWrapper
import java.io.File

/** Provider whose result is selected by [providerId]. */
class ServiceProvider(@JvmField val providerId: Int) : () -> Any {
    
    /**
     * invoke returns Any, so the caller must cast to the type its id produces. Ids 4 and 14 return
     * Unit, and any id outside 0..28 falls to the else branch and gets the cache-directory path.
     */
    override fun invoke(): Any {
        when (providerId) {
            0 -> return BackgroundRunner() // EVENT_HANDLER_PROVIDER
            // This makes a new EventBus on each call, separate from the one EventBus.lazyInstance
            // holds.
            1 -> return EventBus() // EVENT_BUS_PROVIDER
            // Each database branch names its own file (here local_notification.db), and no two
            // branches share one. Each result is cast to the class passed to the builder.
            2 -> return ActionTask.databaseBuilder(AppGlobals.appContext!!, NotificationCenterDatabase::class.java, "local_notification.db").withMainThreadQueries().create() as NotificationCenterDatabase // NOTIFICATION_DB_PROVIDER
            // The array is new on each call, so a caller may change it without affecting others.
            3 -> return arrayOf("SCREENSHOT", "SCREEN_SHOT", "SCREEN-SHOT", "SCREEN SHOT", "SCREENCAPTURE", "SCREEN_CAPTURE", "SCREEN-CAPTURE", "SCREEN CAPTURE", "SCREENCAP", "SCREEN_CAP", "SCREEN-CAP", "SCREEN CAP") // SCREENSHOT_KEYWORDS_PROVIDER
            // Every call reports a new non-fatal exception before returning Unit; id 14 returns
            // Unit without reporting anything.
            4 -> { FireBaseTracker.trackNonFetalException(Exception("Pre-Install Scan Failure")); return Unit } // PRE_INSTALL_TRACKER_PROVIDER
            5 -> return getWindowManager() // WINDOW_MANAGER_PROVIDER
            6 -> return createOverlayLayoutParams() // OVERLAY_PARAMS_PROVIDER
            7 -> return getWindowManager() // CONTEXT_WINDOW_MANAGER_PROVIDER
            8 -> return AppGlobals.appContext!!.getSystemService("usagestats") as UsageStatsManager // USAGE_STATS_PROVIDER
            // Ids 9, 10 and 11 share createRetrofit, which reads providerId again to choose the
            // server key.
            9 -> return createRetrofit() // OMEGA_RETROFIT_PROVIDER
            10 -> return createRetrofit() // TMPN_RETROFIT_PROVIDER
            11 -> return createRetrofit() // UNI_RETROFIT_PROVIDER
            12 -> return CalmeRixScanActivity() // JSON_CONVERTER_PROVIDER
            // This is the only context use in invoke without !!, so a missing context is passed to
            // getInstance as null.
            13 -> return FireBaseTracker.getInstance(AppGlobals.appContext) // FIREBASE_TRACKER_PROVIDER
            14 -> return Unit // PRE_INSTALL_TRACKER_PROVIDER_2
            15 -> return createOverlayLayoutParams() // OVERLAY_PARAMS_PROVIDER_2
            16 -> return ActionTask.databaseBuilder(AppGlobals.appContext!!, VpnDataBase::class.java, "vpn.db").withMainThreadQueries().create() as VpnDataBase // VPN_DB_PROVIDER
            // This branch calls createFromAsset with database/assetencrypt.db and, unlike every
            // other database branch here, does not call withMainThreadQueries.
            17 -> return ActionTask.databaseBuilder<EncryptKeyDatabase>(AppGlobals.appContext!!, EncryptKeyDatabase::class.java, "encrypt.db").apply { createFromAsset("database/assetencrypt.db") }.create() as EncryptKeyDatabase // ENCRYPT_KEY_DB_PROVIDER
            18 -> return SupportConfig() // CONFIG_PROVIDER
            19 -> return ActivityNameTracker() // LOG_PROVIDER
            20 -> return ActionTask.databaseBuilder(AppGlobals.appContext!!, HandledURLDatabase::class.java, "handledurl.db").withMainThreadQueries().create() as HandledURLDatabase // HANDLED_URL_DB_PROVIDER
            21 -> return AppUpdateManagerFactory.create(AppGlobals.appContext!!) // APP_UPDATE_MANAGER_PROVIDER
            22 -> return ActionTask.databaseBuilder<ScanCacheDB>(AppGlobals.appContext!!, ScanCacheDB::class.java, "scan_cache").withMainThreadQueries().create() as ScanCacheDB // SCAN_CACHE_DB_PROVIDER
            23 -> return TaskExecutorHub() // NETWORK_CLIENT_PROVIDER
            24 -> return ActionTask.databaseBuilder<ExtraDataBase>(AppGlobals.appContext!!, ExtraDataBase::class.java, "extrascan.db").withMainThreadQueries().create() as ExtraDataBase // EXTRA_SCAN_DB_PROVIDER
            25 -> return ActionTask.databaseBuilder<ScanDataBase>(AppGlobals.appContext!!, ScanDataBase::class.java, "scanlog.db").withMainThreadQueries().withMigrations(ScanDataBase.migration13, ScanDataBase.migration14, ScanDataBase.migration15, ScanDataBase.migration16).create() as ScanDataBase // SCAN_LOG_DB_PROVIDER
            26 -> return ActionTask.databaseBuilder<UpdateDataBase>(AppGlobals.appContext!!, UpdateDataBase::class.java, "updatelog.db").withMainThreadQueries().withMigrations(UpdateDataBase.migration17).create() as UpdateDataBase // UPDATE_LOG_DB_PROVIDER
            // Here the migrations are added before withMainThreadQueries(), unlike the other builders; the order of
            // calls on the builder is kept as shown.
            27 -> return ActionTask.databaseBuilder<VirusDataBase>(AppGlobals.appContext!!, VirusDataBase::class.java, "scanresult.db").withMigrations(VirusDataBase.migrationV18, VirusDataBase.migrationV19, VirusDataBase.migrationV20).withMainThreadQueries().create() as VirusDataBase // VIRUS_DB_PROVIDER
            28 -> return resolvePath() // DATA_DIRECTORY_PROVIDER
            else -> return resolvePath() // CACHE_DIRECTORY_PROVIDER
        }
    }

    /**
     * Both branches fetch the same window service, so ids 5, 7 and any other id get the same
     * result. The cast assumes getSystemService returns a WindowManager.
     */
    fun getWindowManager(): WindowManager {
        when (providerId) {
            5 -> return AppGlobals.appContext!!.getSystemService("window") as WindowManager
            else -> return AppGlobals.appContext!!.getSystemService("window") as WindowManager
        }
    }

    /**
     * Id 6 builds the variant with a fixed screenOrientation. Every other id, in practice 15,
     * builds the variant with a 0.6 dim amount, extra flags and the Fingerprint_Dialog animations.
     * The two branches take the OS check from different helper classes.
     */
    fun createOverlayLayoutParams(): WindowManager.LayoutParams {
        when (providerId) {
            6 -> return WindowManager.LayoutParams().apply {
                // The window type is one of two values, picked by the helper's Android-version
                // check.
                type = if (TrackerUtils.isAndroidOOrLater()) 2038 else 2002
                width = -1; height = -1; screenOrientation = 1; gravity = 17; format = -3
            }
            else -> return WindowManager.LayoutParams().apply {
                type = if (AppUtils.isAndroidOOrLater()) 2038 else 2002
                width = -1; height = -1; gravity = 17; dimAmount = 0.6f; format = -3
                flags = 67108874; windowAnimations = R.style.Fingerprint_Dialog
            }
        }
    }

    /**
     * Each call builds a new client from a new HttpClientWrapper and ConnectionConfig, so the
     * three Retrofit ids never share an HTTP client. Example: id 10 reads ServerUrls.urls["tmpn"].
     */
    fun createRetrofit(): PwpPromotionHolder {
        // 9 = omega, 10 = tmpn, other = uni server; when remote config has no entry, the client
        // points at localhost rather than failing. JSON bodies go through Gson.
        val key = when (providerId) {
            9 -> "omega"
            10 -> "tmpn"
            else -> "uni"
        }
        // Retrofit's baseUrl throws IllegalArgumentException unless the URL's path ends in a
        // slash. The as String? cast throws if the stored value is non-null but not a String.
        return retrofit2.Retrofit.Builder()
            .baseUrl(ServerUrls.urls[key] as String? ?: "https://localhost/")
            .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
            .client(HttpClientWrapper(ConnectionConfig()).client)
            .build()
    }

    /**
     * Returns a path string, or an empty string when no directory can be found. Building the File
     * does not create the directory.
     */
    fun resolvePath(): String {
        when (providerId) {
            28 -> {
                val context = AppGlobals.appContext!!
                // If getPackageInfo throws, the parent of filesDir is used as the data directory.
                var dataDir = try {
                    context.packageManager.getPackageInfo(context.packageName, 0).applicationInfo.dataDir
                } catch (e: Exception) { context.filesDir.parent }
                // Example: a data dir of /data/x becomes /data/x/, and the result is
                // /data/x/Library/pattern. A null or empty dir gives an empty string.
                if (dataDir != null && !dataDir.endsWith("/")) { dataDir = dataDir + "/" }
                return if (dataDir == null || dataDir.isEmpty()) "" else File(dataDir, "Library/pattern").absolutePath
            }
            else -> {
                val context = AppGlobals.appContext
                // The external cache dir is preferred, with the internal one as fallback. With no
                // context both are null and the result is empty. Example: cache dir /c gives
                // /c/mars_sdk.
                val dir = context?.externalCacheDir ?: AppGlobals.appContext?.cacheDir
                return if (dir == null) "" else File(dir.absolutePath, "mars_sdk").absolutePath
            }
        }
    }

    companion object {
        /**
         * There is one shared instance per id, but sharing the instance does not share results,
         * since invoke caches nothing.
         */
        @JvmField val EVENT_HANDLER_PROVIDER = ServiceProvider(0)
        @JvmField val EVENT_BUS_PROVIDER = ServiceProvider(1)
        @JvmField val NOTIFICATION_DB_PROVIDER = ServiceProvider(2)
        @JvmField val SCREENSHOT_KEYWORDS_PROVIDER = ServiceProvider(3)
        @JvmField val PRE_INSTALL_TRACKER_PROVIDER = ServiceProvider(4)
        @JvmField val WINDOW_MANAGER_PROVIDER = ServiceProvider(5)
        @JvmField val OVERLAY_PARAMS_PROVIDER = ServiceProvider(6)
        @JvmField val CONTEXT_WINDOW_MANAGER_PROVIDER = ServiceProvider(7)
        @JvmField val USAGE_STATS_PROVIDER = ServiceProvider(8)
        @JvmField val OMEGA_RETROFIT_PROVIDER = ServiceProvider(9)
        @JvmField val TMPN_RETROFIT_PROVIDER = ServiceProvider(10)
        @JvmField val UNI_RETROFIT_PROVIDER = ServiceProvider(11)
        @JvmField val JSON_CONVERTER_PROVIDER = ServiceProvider(12)
        @JvmField val FIREBASE_TRACKER_PROVIDER = ServiceProvider(13)
        @JvmField val PRE_INSTALL_TRACKER_PROVIDER_2 = ServiceProvider(14)
        @JvmField val OVERLAY_PARAMS_PROVIDER_2 = ServiceProvider(15)
        @JvmField val VPN_DB_PROVIDER = ServiceProvider(16)
        @JvmField val ENCRYPT_KEY_DB_PROVIDER = ServiceProvider(17)
        @JvmField val CONFIG_PROVIDER = ServiceProvider(18)
        @JvmField val LOG_PROVIDER = ServiceProvider(19)
        @JvmField val HANDLED_URL_DB_PROVIDER = ServiceProvider(20)
        @JvmField val APP_UPDATE_MANAGER_PROVIDER = ServiceProvider(21)
        @JvmField val SCAN_CACHE_DB_PROVIDER = ServiceProvider(22)
        @JvmField val NETWORK_CLIENT_PROVIDER = ServiceProvider(23)
        @JvmField val EXTRA_SCAN_DB_PROVIDER = ServiceProvider(24)
        @JvmField val SCAN_LOG_DB_PROVIDER = ServiceProvider(25)
        @JvmField val UPDATE_LOG_DB_PROVIDER = ServiceProvider(26)
        @JvmField val VIRUS_DB_PROVIDER = ServiceProvider(27)
        @JvmField val DATA_DIRECTORY_PROVIDER = ServiceProvider(28)
        @JvmField val CACHE_DIRECTORY_PROVIDER = ServiceProvider(29)
    }
}
