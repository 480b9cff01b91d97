/*
 * Sets up the application process and upgrades stored settings between app versions.
 * attachBaseContext publishes the object before anything else runs. onCreate first does setup
 * shared by every process: encryption keys, pattern-server configuration, server URLs and the
 * device-id hash. It then returns unless this is the main process. In the main process it
 * registers network, crash, broadcast and event-bus listeners, creates notification channels,
 * loads app-lock state and schedules background work; it calls migrateOnVersionUpgrade, which
 * moves old SharedPreferences values into newer stores, after those registrations. Subclasses
 * supply the pattern URL and the reaction to a version change, and the companion holds the
 * instance, the startupPending flag and the bus subscriptions of registerEventHandlers.
 */
package com.pelsavio.tmmssuite.consumer

import activity.ActivityLifecycleListener
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkRequest
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.text.TextUtils
import androidx.appcompat.app.h0_2
import androidx.lifecycle.EventRelayHandlers
import androidx.work.Configuration
import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import api.ApiCheck
import appcontext.ContextHolder
import app.coroutine.AppScope
import appcore.FreeModePrefs
import app.sso.LicenseEvent
import appcore.ProductInfoReceivers
import appdata.ActivityTracker
import appdata.Stores
import applock.AppLockSettings
import applockui.AppLockUiPrefs
import appstate.AppStateHandler
import auth.AuthManager
import boot.BootTasks
import bootstrap.AppBootstrap
import browsing.BrowsingEvent
import browsing.BrowsingResultEvent
import browsing.BrowsingResultHandler
import bus.GlobalEventBus
import callbacks.DefaultCallback
import app.shield.AppCategoryCache
import app.core.CoroutineJobs
import app.evrivo.ResultHandler
import wifistatus.WifiStatusEvent
import category.CategoryManager
import category.DefaultCategory
import com.android.installreferrer.api.InstallReferrerClient
import com.jakewharton.threetenabp.AndroidThreeTen
import com.tencent.mmkv.MMKV
import com.pelsavio.android.base.accessibility.TmA11yService
import com.pelsavio.android.base.util.PackageListReceiver
import com.pelsavio.billingsecurity.overlaydetect.EvrivoAccessibility
import com.pelsavio.coroutines.CoroutinesScopeSupportApplication
import com.pelsavio.notificationcenter.receiver.NotificationDismissReceiver
import com.pelsavio.socialprivacyscanner.util.SocialPrivacyKV
import com.pelsavio.tmmssuite.consumer.antitheft.receiver.PasswordFailReceiver
import com.pelsavio.tmmssuite.consumer.antitheft.receiver.UploadRebootLocationReceiver
import com.pelsavio.tmmssuite.consumer.license.billing.BillingPurchaseRecoverWorker
import com.pelsavio.tmmssuite.consumer.license.billing.BillingReceiver
import com.pelsavio.tmmssuite.consumer.main.ui.PremiumFeaturesActivity
import com.pelsavio.tmmssuite.consumer.service.GetLicenseBroadcastReceiver
import com.pelsavio.tmmssuite.consumer.service.TmmsBootReceiver
import com.pelsavio.tmmssuite.consumer.wtp.symenix.accessibility.SMSAccessibility
import com.pelsavio.tmmssuite.consumer.wtp.symenix.receiver.SmsReceiver
import com.pelsavio.tmmssuite.encrypt.TmEncrypt
import com.pelsavio.tmmssuite.featurelocker.receiver.TMMSDeviceAdminReceiver
import com.pelsavio.tmmssuite.oemnttw.jp.R
import com.pelsavio.tmmssuite.scan.internal.belroto.GooglePlayAccessibility
import com.pelsavio.tmmssuite.service.BillingSetLicenseSuccessEvent
import com.pelsavio.tmmssuite.service.NetworkCommunicationReceiver
import com.pelsavio.tmmssuite.service.NetworkJobManager
import com.pelsavio.tmmssuite.service.PreferenceHelper
import com.pelsavio.tmmssuite.service.ServiceConfig
import com.pelsavio.tmmssuite.service.fcm.CloudMessageManager
import com.pelsavio.tmmssuite.service.pmac.PmacMessageReceiver
import com.pelsavio.tmmssuite.service.pmac.PmacSurvey
import com.pelsavio.tmmssuite.service.tc.TelemetryCollectionManager
import app.sso.AppAuth
import com.pelsavio.tmmssuite.supporttool.receiver.LogCollectionCallbackReceiver
import com.pelsavio.tmmssuite.supporttool.receiver.LogCollectionReceiver
import com.pelsavio.tmmssuite.tracker.InstallReferrerTracker
import com.pelsavio.tmmssuite.tracker.KotlinProjectMigrationHelper
import com.pelsavio.tmmssuite.tracker.LogTracker
import com.pelsavio.tmmssuite.wtp.accessibility.BrowserAccessibility
import com.pelsavio.tmmssuite.wtp.accessibility.IMAccessibility
import com.pelsavio.tmmssuite.wtp.accessibility.IMBlockAccessibility
import com.pelsavio.tmmssuite.wtp.accessibility.SettingsAccessibility
import common.AppContext
import common.CommonConfig
import hashing.HashUtils
import com.pelsavio.android.base.log.Logger
import compat.ReceiverCompat
import crash.CrashReporter
import eventbus.EventBuses
import events.AccountEvent
import events.AlertEvent
import events.AppEvent
import events.ConfigChangedEvent
import events.ConnectionEvent
import app.common2.DeviceEvent
import events.FeatureEvent
import events.MessageEvent
import events.NotifyEvent
import events.PermissionEvent
import events.ProtectionEvent
import events.ReportEvent
import events.RequestFinishedEvent
import events.RequestStartedEvent
import events.ScanEvent
import events.ServiceEvent
import events.SettingsChangedEvent
import events.StateUpdatedEvent
import events.StatusChangedEvent
import events.SyncEvent
import events.UiEvent
import events.UpdateEvent
import handlers.AppEventHandlers
import com.pelsavio.tmmssuite.settings.HealthCheckPrefs
import hooks.GlobalHooks
import app.inappupdate.InAppUpdateStore as InAppUpdatePrefs
import java.util.concurrent.TimeUnit
import keys.EncryptKeyRepository
import keys.KeyCallbacks
import keystore.EncryptKeyStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import mars.AppExecutors
import jalnobex.MarsConfig
import mars.ServerUrls
import mars.TimeAdjuster
import mars.TimeChangedEvent
import mars.TimeChangedReceiver
import network.NetworkStateCallback
import nonfatal.NonFatalLogger
import nonfatal.NonFatalReporter
import nonfatal.NonFatalTracker
import notification.NotificationChannelHelper
import evrivo.EvrivoPrefs
import platform.ReceiverRegistrar
import app.prefs.SecondaryEmailPrefs
import prefs.SharedFileControl
import process.ProcessUtils
import registry.ReceiverRegistry
import schedule.FeatureScheduler
import security.ActivityInterceptListener
import sms.fraud.SmsContentObserver
import startup.StartupTask
import state.AppStateEvent
import tasks.UpgradeTask
import app.icon.CrashHandler
import utils.NotificationChannels
import utils.DeviceUtils
import app.icon.PermissionUtils2 as PermissionUtils
import app.version.Version
import webfilter.WebFilterHandlers

/**
 * Abstract base for the application class: a concrete subclass is required because
 * getMarsPatternUrl and onAppVersionChanged have no body here. It is declared a
 * Configuration.Provider, so WorkManager can take its configuration from this application object.
 */
abstract class TmmsBaseApplication : CoroutinesScopeSupportApplication(), Configuration.Provider {
    /**
     * Guards the JobScheduleService launch in onCreate. It turns true only after a launch that did
     * not throw, so it stays false when the launch fails with IllegalStateException.
     */
    var jobServiceStarted = false

    init {
        // Runs in the constructor, before attachBaseContext, so logging is already on at level 3
        // for the earliest calls; onCreate lowers the threshold to 2 further down.
        Logger.enabled = true
        Logger.minLevel = 3
        Logger.debugTagged("TmmsBaseApplication", "TmmsBaseApplication init")
    }

    /**
     * Declared final, so a subclass cannot change this order. The instance and AppContext.context
     * are filled in here, before onCreate, because later code reads them: onCreate dereferences
     * AppContext.context with !! and passes instance to the SMS permission check.
     */
    public final override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        instance = this
        AppContext.context = this
        // AppBootstrap.attach is called only after both static references point at this object.
        AppBootstrap.attach(this)
    }

    /**
     * Compares the stored app version with the current one. On a real upgrade it resets
     * in-app-update bookkeeping, moves pre-8.0.0 preferences into their own stores, clears the
     * scan cache and adjusts version-dependent flags, then informs the subclass. The new version
     * is stored last, so if a step throws, the old value is still stored and the next call takes
     * the upgrade path again.
     */
    fun migrateOnVersionUpgrade() {
        val helper = PreferenceHelper.getInstance(applicationContext)
        // versionCode is the current value from RuntimeHelpers.w(), and version is the string a
        // previous run stored; the two are compared as plain strings.
        val versionCode = com.google.gson.internal.bind.RuntimeHelpers.w()
        val version = helper.version()
        // Two cases end here after the current value is stored: nothing changed, or nothing was
        // stored yet, as on a fresh install. A first install therefore skips both the cleanup and
        // the data migration.
        if (versionCode == version || TextUtils.isEmpty(version)) {
            helper.setVersion(versionCode)
            return
        }
        // Reached only when both values are present and differ, for example a stored "7.5.0"
        // against a current "8.1.0".
        Logger.errorTagged("TmmsBaseApplication", "upgrade $version ----> $versionCode")

        // Cleanup
        run {
            // This block runs on each detected upgrade, whatever the old version. The keys passed
            // here are the in-app-update notification and popup bookkeeping keys, each paired with
            // 0, 0L or false.
            val helper3 = InAppUpdatePrefs.store
            // Clear notification counters.
            helper3.o(0, "notification_show_count")
            // Clear tap flag.
            helper3.r("is_notification_tapped", false)
            // Clear popup count.
            helper3.o(0, "immediate_popup_count")
            helper3.o(0, "flexible_download_popup_count")
            helper3.o(0, "flexible_install_popup_count")
            // Clear notification timer.
            helper3.p(0L, "last_notification_timestamp")
            helper3.p(0L, "last_popup_timestamp")
        }

        // Versions before 8.0.0 kept their settings in SharedPreferences.
        if (Version("8.0.0").compareWith(Version(version)) > 0) {
            // Everything from here to the closing log runs on the first start after upgrading from
            // a version that the check puts below 8.0.0. Once setVersion has run at the end, a
            // later start finds the values equal and returns early.
            Logger.infoMessage("begin to migrate SharedPreferences")
            // sharedPref is the old default preference file, and it is the source for the wifi,
            // app-lock and social-privacy moves that follow.
            val sharedPref = SharedFileControl.sharedPrefs

            // Migrate all preferences in the default SharedPreferences.
            KotlinProjectMigrationHelper.onVersionUpgradeMigrateBase(
                this,
                "share_preference",
                sharedPref
            )

            // Move the wifi check settings into their own store.
            val wifiPrefs = MMKV.x("mmkv_wifi")
            wifiPrefs.r("wifi_check_encrypt", sharedPref.d("wifi_check_encrypt", true))
            Logger.debugTagged(
                "SharedFileMigrateUtils",
                "wifi_check_encrypt: " + sharedPref.d("wifi_check_encrypt", true)
            )
            wifiPrefs.r("wifi_check_mitm", sharedPref.d("wifi_check_mitm", false))
            Logger.debugTagged(
                "SharedFileMigrateUtils",
                "wifi_check_mitm: " + sharedPref.d("wifi_check_mitm", false)
            )
            wifiPrefs.q("wifi_check_current_name", sharedPref.j("wifi_check_current_name", ""))
            Logger.debugTagged(
                "SharedFileMigrateUtils",
                "wifi_check_current_name: " + sharedPref.j("wifi_check_current_name", "")
            )
            val diadSize = sharedPref.e(0, "wifi_check_diad_size")
            Logger.debugTagged("SharedFileMigrateUtils", "wifi_check_diad_size: $diadSize")
            wifiPrefs.o(diadSize, "wifi_check_diad_size")
            // The loop covers indexes 0 until diadSize. A size of 3 handles wifi_check_diad0,
            // wifi_check_diad1 and wifi_check_diad2 and hands each old key to y inside the loop; a
            // size of 0 or a negative value skips the loop.
            for (index in 0 until diadSize) {
                wifiPrefs.q("wifi_check_diad$index", sharedPref.i("wifi_check_diad$index"))
                Logger.debugTagged(
                    "SharedFileMigrateUtils",
                    "wifi_check_diad $index:" + sharedPref.i("wifi_check_diad$index")
                )
                sharedPref.y("wifi_check_diad$index")
            }
            wifiPrefs.o(sharedPref.e(0, "wifi_connection_num"), "wifi_connection_num")
            Logger.debugTagged(
                "SharedFileMigrateUtils",
                "wifi_connection_num: " + sharedPref.e(0, "wifi_connection_num")
            )
            // The fixed-name wifi keys go to removeValuesForKeys together after copying. The
            // indexed diad keys are not in this list because the loop above already handed them to
            // y one by one.
            sharedPref.removeValuesForKeys(
                arrayOf(
                    "wifi_check_encrypt",
                    "wifi_check_mitm",
                    "wifi_check_current_name",
                    "wifi_check_diad_size",
                    "wifi_connection_num"
                )
            )
            // Picks one of two log lines from what b reports for wifi_check_current_name after the
            // removal call, as a record of whether that step took effect.
            Logger.infoTagged(
                "SharedFileMigrateUtils",
                if (sharedPref.b("wifi_check_current_name")) "wifi_check_current_name is not removed"
                else "wifi_check_current_name is removed"
            )

            // App-lock data moves in two groups. The locked-app list goes through the generic
            // migration helper. Individual old keys are then paired with new names:
            // app_lock_switch_enable_state with app_lock_enabled, app_lock_password_value with
            // app_lock_credential, app_lock_unlock_count with app_lock_unlock_count_4_hint, and
            // app_lock_password_type with app_lock_type.
            run {
                // Migrate all preferences related to app lock.
                KotlinProjectMigrationHelper.onVersionUpgradeMigrateBase(
                    this,
                    "SHAREDPREFS_APP_LOCKED",
                    AppLockSettings.lockedAppsStore
                )
                val helper2 = AppLockSettings.store
                // Each of these four pairs is guarded by b on the new key, and the old key is
                // handed to y only inside its guard. A run where b is true for the new key
                // therefore leaves both the new value and the old key untouched.
                if (!helper2.b("app_lock_enabled")) {
                    helper2.r("app_lock_enabled", sharedPref.d("app_lock_switch_enable_state", false))
                    sharedPref.y("app_lock_switch_enable_state")
                }
                if (!helper2.b("app_lock_credential")) {
                    helper2.q(
                        "app_lock_credential",
                        sharedPref.j("app_lock_password_value", null)
                    )
                    sharedPref.y("app_lock_password_value")
                }
                if (!helper2.b("app_lock_unlock_count_4_hint")) {
                    helper2.o(sharedPref.e(0, "app_lock_unlock_count"), "app_lock_unlock_count_4_hint")
                    sharedPref.y("app_lock_unlock_count")
                }
                // The fallback argument depends on AppLockSettings.isPatternSupported: -1 when it
                // is true, 0 when it is false. onCreate sets that flag to true just before calling
                // this method, so on that path -1 is passed.
                if (!helper2.b("app_lock_type")) {
                    helper2.o(
                        sharedPref.e(if (AppLockSettings.isPatternSupported) -1 else 0, "app_lock_password_type"),
                        "app_lock_type"
                    )
                    sharedPref.y("app_lock_password_type")
                }
                // Unlike the four pairs above, these three have no guard, so the old keys are
                // handed to y unconditionally. app_lock_first_start is paired with
                // app_lock_ever_turned_on, and app_lock_sort_type with app_lock_list_sort.
                val helper1 = AppLockUiPrefs.store
                helper1.r("app_lock_ever_turned_on", sharedPref.d("app_lock_first_start", false))
                sharedPref.y("app_lock_first_start")
                helper1.r("app_lock_first_enter", sharedPref.d("app_lock_first_enter", true))
                sharedPref.y("app_lock_first_enter")
                helper1.o(sharedPref.e(0, "app_lock_sort_type"), "app_lock_list_sort")
                sharedPref.y("app_lock_sort_type")
            }

            // Social-privacy values go through their own helper: one call takes the context, the
            // other takes the old preference file.
            SocialPrivacyKV.importSocialPrivacyPreference(this)
            SocialPrivacyKV.migrate(sharedPref)

            // Migrate cached application category.
            KotlinProjectMigrationHelper.onVersionUpgradeMigrateBase(
                this,
                "cached_app_category_pref",
                AppCategoryCache.prefs
            )

            KotlinProjectMigrationHelper.onVersionUpgradeMigrateBase(
                this,
                "premium_sharedprefs_summary",
                PremiumFeaturesActivity.premiumPrefs
            )

            // AppContext.context is set in attachBaseContext, so in a normal run the referral file
            // is migrated. If it were null, only this step would be skipped and the remaining
            // migrations would still run.
            val appContext = AppContext.context
            if (appContext != null) {
                KotlinProjectMigrationHelper.onVersionUpgradeMigrateBase(
                    appContext, "ReferralParamsFile", Stores.getReferralStore()
                )
            }

            // PmacSurvey migrates its own data, given this context.
            PmacSurvey.migrate(this)

            KotlinProjectMigrationHelper.onVersionUpgradeMigrateBase(
                this,
                "secondary_email_preference",
                SecondaryEmailPrefs.preferences
            )
            KotlinProjectMigrationHelper.onVersionUpgradeMigrateBase(
                this, "evrivo_preference", EvrivoPrefs.store
            )

            Logger.infoMessage("end to migrate SharedPreferences")
        }

        // From here on, the steps run on each detected upgrade, not only on upgrades from below
        // 8.0.0.
        val sharedPrefs = SharedFileControl.sharedPrefs
        // track_upgrade is set true and markUpgradeTracked follows.
        // system_tuner_shortcut_tip_auto_shown is put back to false on each upgrade.
        sharedPrefs.putBoolean("track_upgrade", true)
        SharedFileControl.markUpgradeTracked()
        sharedPrefs.putBoolean("system_tuner_shortcut_tip_auto_shown", false)
        val scanCacheDb = Stores.getScanCacheDb()
        // The scan cache tables are cleared on the IO dispatcher in AppScope, so this method does
        // not wait for the database work. Code that reads the cache right after an upgrade may
        // still see old rows until that coroutine finishes.
        AppScope.get().launch(Dispatchers.IO) {
            scanCacheDb.clearAllTables()
        }
        // The same comparison as the migration gate, kept as objects for the three checks below. A
        // stored "7.9.0" queues UpgradeTask and sets the website flag. "8.2.0" moves the report
        // window back. Exactly "8.0.0" meets neither of the first two checks and only sets the
        // website flag.
        val current_version = Version(version)
        val released_version = Version("8.0.0")
        if (released_version.compareWith(current_version) > 0) {
            // UpgradeTask goes to the disk IO executor, so it runs off the calling thread, after
            // the synchronous migration above has finished.
            AppExecutors.getInstance().diskIO.execute(
                UpgradeTask(
                    applicationContext,
                    3
                )
            )
        }

        // For a stored version above 8.0.0, the start of valid report data is placed 2592000000 ms
        // before now. That is 30 days: 30 × 24 × 3600 × 1000.
        if (released_version.compareWith(current_version) < 0) {
            // invalidate previous version data
            sharedPrefs.putLong("report_valid_data_start_time", System.currentTimeMillis() - 2592000000L)
        }
        // A stored version below 8.1.0 sets website_filter_upgraded to true.
        if (Version("8.1.0").compareWith(current_version) > 0) {
            SharedFileControl.sharedPrefs.putBoolean("website_filter_upgraded", true)
        }
        // The subclass hook receives the previously stored version string, not the new one, and
        // runs before the new value is saved.
        onAppVersionChanged(version)
        helper.setVersion(versionCode)
    }

    /**
     * Entry point for each process of the app. Steps up to the main-process check run in every
     * process; everything after it runs only in the main process, so a secondary process does not
     * reach migrateOnVersionUpgrade from here. Order matters further down:
     * AppLockSettings.isPatternSupported is set before the migration reads it, and startupPending
     * is cleared only after services and schedulers have been started.
     */
    override fun onCreate() {
        Logger.debugTagged("TmmsBaseApplication", "onCreate")
        super.onCreate()
        // Stored before the main-process check, so secondary processes also record their process
        // name.
        app.core2.AppGlobals.processName = ProcessUtils.currentProcessName(this)

        Logger.infoTagged("TmmsBaseApplication", "EncryptKeyRepository init start")
        // Reading the lazy value forces EncryptKeyRepository's configuration to be built before
        // the keys below are fetched.
        EncryptKeyRepository.configLazy.value
        EncryptKeyStore.getInstance().getKey("DeviceAdmin_password")
        // Each named key is fetched from EncryptKeyStore and kept in an EncryptKeyRepository field
        // that other code reads. The Wtp DES key is stored after passing through base64Decode.
        EncryptKeyRepository.preferenceHelperKey = EncryptKeyStore.getInstance().getKey("PreferenceHelper_key")
        EncryptKeyRepository.sharedFileControlKey = EncryptKeyStore.getInstance().getKey("SharedFileControl_key")
        EncryptKeyRepository.aboutPageKey = EncryptKeyStore.getInstance().getKey("AboutPageActivity_key")
        EncryptKeyRepository.aesEncryptionKey = EncryptKeyStore.getInstance().getKey("TMMSAesEncryption_key")
        EncryptKeyRepository.wtpDesKey =
            com.google.gson.internal.bind.RuntimeHelpers.base64Decode(EncryptKeyStore.getInstance().getKey("WtpTmufEncryption_desKey"))
        com.google.gson.internal.bind.RuntimeHelpers.base64Decode(EncryptKeyStore.getInstance().getKey("WtpTmufEncryption_aesKey"))
        Logger.infoTagged("TmmsBaseApplication", "EncryptKeyRepository init end")

        Logger.debugTagged(
            "TmmsBaseApplication",
            "mmkv root directory: " + MMKV.t(
                this
            )
        )

        // MARS SDK configuration
        MarsConfig.region = "JP"
        val marsPatternUrl = getMarsPatternUrl()
        val marsPatternUser = TmEncrypt.decryptStr("!CRYPT!20B8922C4F0141B7AFC80968D9BBD01DD5633621D5C")
        val marsPatternPwd =
            TmEncrypt.decryptStr("!CRYPT!523B9FB3BCAC3EE0E188DF0C0D4E7BF8DD981C9767CA211D606677B6A77DF6C3E5C073F40D665DC46F136680B4A")
        // The pattern URL comes from the subclass through getMarsPatternUrl. The user and password
        // strings come from TmEncrypt.decryptStr at startup rather than being kept in MarsConfig
        // in encrypted form.
        MarsConfig.marsPatternUrl = marsPatternUrl
        MarsConfig.marsPatternUser = marsPatternUser
        MarsConfig.marsPatternPwd = marsPatternPwd
        val marsServerUser = TmEncrypt.decryptStr("!CRYPT!108DD10C035E57AD50B336A1B58")
        val marsServerPwd =
            TmEncrypt.decryptStr("!CRYPT!523BF09EFCDB9FBC2B970FFEE47A68B7EDBE84889B7D1A94DFC602F708D435A2EA5E8D76A76992F796746187545")
        MarsConfig.marsServerUrl = "https://ctapi.service.example/mars/rest.mars"
        MarsConfig.marsServerUser = marsServerUser
        MarsConfig.marsServerPwd = marsServerPwd
        MarsConfig.marsGlobalServerUrl = "https://ctapi.service.example/mars/rest-g-au.mars"
        MarsConfig.patternUpdatePath = "/sdk/pattern/common/update"
        MarsConfig.productId = "YOUR_PRODUCT_ID"
        MarsConfig.productCode = "YOUR_PRODUCT_CODE"
        MarsConfig.enabled = true
        MarsConfig.autoUpdate = true
        MarsConfig.debug = false
        MarsConfig.testing = false
        // initialized is set after every other MarsConfig field above has been assigned. The
        // pattern path and id are added to sdkProperties afterwards, once they are read from
        // resources.
        MarsConfig.initialized = true

        val recordVersion = SharedFileControl.sharedPrefs.getString("current_record_version", "")
        com.google.gson.internal.bind.RuntimeHelpers.I()
        Logger.warnTagged(
            "TmmsBaseApplication",
            "SharedFileControl:" + recordVersion + ",VersionInfo:" + com.google.gson.internal.bind.RuntimeHelpers.a_4
        )
        // Starts AppJobs on its own thread, so onCreate does not wait for it.
        Thread(butterknife.internal.AppJobs(6)).start()

        // The device-admin receiver class is handed to setUpDeviceAdmin in every process, before
        // the main-process check.
        com.google.gson.internal.DeviceAdminHelpers.setUpDeviceAdmin(
            this,
            TMMSDeviceAdminReceiver::class.java
        )

        // The pattern path and pattern id come from string resources and go into
        // MarsConfig.sdkProperties under the same names as the resource keys.
        val patternPath = resources.getString(R.string.mars_sdk_pattern_path)
        val sdkProperties = MarsConfig.sdkProperties
        sdkProperties["mars_sdk_pattern_path"] = patternPath
        val patternId = resources.getString(R.string.mars_sdk_pattern_id)
        sdkProperties["mars_sdk_pattern_id"] = patternId

        GlobalHooks.callback = DefaultCallback(22)
        CommonConfig.handler = com.google.gson.internal.DeviceAdminHelpers(21)
        Logger.logHandler = com.google.android.exoplayer2.analytics.StatelessCallbacks(3)

        // initString has to run before the two URLs are read. The map receives the values the
        // fields hold at this moment, and a later change to those fields does not show up in
        // ServerUrls.urls.
        ServiceConfig.initString(applicationContext)
        val urls = ServerUrls.urls
        urls["uni"] = ServiceConfig.HTTP_UNI_URL
        urls["tmpn"] = ServiceConfig.HTTP_TMPN_URL

        // The device id is hashed with the "MD5" algorithm name and kept in
        // AppContext.deviceIdHash. The crash reporter gets a different value further down: a hash
        // of the same id keyed with "trackuserid".
        AppContext.deviceIdHash = HashUtils.hash(
            DeviceUtils.getDeviceId(applicationContext),
            "MD5"
        )

        // Secondary processes stop here. They have keys, MARS settings, server URLs and the
        // device-id hash, but none of the receivers, channels, schedulers or the version migration
        // below, and startupPending stays true in them.
        if (!ProcessUtils.isMainProcess(this)) {
            Logger.warnTagged("TmmsBaseApplication", "abort TmmsBaseApplication due to not main process")
            return
        }

        Logger.warnTagged("TmmsBaseApplication", "register NetworkCallback")
        // Registration failures are caught as Throwable and only printed. A device that refuses
        // the callback still completes startup, just without NetworkStateCallback.
        try {
            val networkCallback = NetworkStateCallback()
            val connectivityManager: ConnectivityManager =
                getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
            connectivityManager.registerNetworkCallback(
                NetworkRequest.Builder().build(),
                networkCallback
            )
        } catch (ex: Throwable) {
            ex.printStackTrace()
        }

        try {
            // A CrashReporter start that throws IllegalStateException is tolerated; other
            // exception types are not caught here.
            CrashReporter.getInstance().start()
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }

        Logger.warnTagged("TmmsBaseApplication", "register NonFatal")
        // The three non-fatal handlers are registered on GlobalEventBus, not on the EventBuses bus
        // used for most subscriptions below.
        GlobalEventBus.getDefault().register(NonFatalReporter())
        GlobalEventBus.getDefault().register(NonFatalLogger())
        GlobalEventBus.getDefault().register(NonFatalTracker())
        // RunnableJobs receives this application and runs on a new thread.
        Thread(androidx.activity.RunnableJobs(this, 23)).start()

        // The product-info success and error actions go to one receiver through ReceiverCompat.
        // The system locale change is registered with the plain registerReceiver.
        val productInfoFilter = IntentFilter()
        productInfoFilter.addAction("com.pelsavio.tmmssuite.GetProductInfoListRequest.succ")
        productInfoFilter.addAction("com.pelsavio.tmmssuite.GetProductInfoListRequest.erro")
        ReceiverCompat.registerReceiver(this, ProductInfoReceivers.productInfoReceiver, productInfoFilter)
        registerReceiver(
            ProductInfoReceivers.localeChangedReceiver,
            IntentFilter("android.intent.action.LOCALE_CHANGED")
        )
        EventBuses.getDefault().subscribe(
            eventClass = BillingSetLicenseSuccessEvent::class.java,
            handler = AppEventHandlers.billingLicenseHandler
        )
        // Cloud messaging is initialized after the billing license subscription and the
        // product-info receivers are in place.
        CloudMessageManager.initialize()

        Logger.warnTagged("TmmsBaseApplication", "migrationForMitaRix")

        // Converts the old health-check integers into booleans: a set 2 bit marks the item as
        // ignored, so a stored 3 or 2 gives true and 1 or 0 gives false. The block is guarded only
        // by is_ldp_ignored, and the other three keys are written in the same pass.
        val healthPrefs = HealthCheckPrefs.store
        if (!healthPrefs.b("is_ldp_ignored")) {
            val sharedPrefs = SharedFileControl.sharedPrefs
            healthPrefs.r(
                "is_ldp_ignored",
                (sharedPrefs.getInt("health_check_ldp", 0) and 2) != 0
            )
            healthPrefs.r(
                "is_parent_control_ignored",
                (sharedPrefs.getInt("health_check_pc", 0) and 2) != 0
            )
            healthPrefs.r(
                "is_unknown_source_ignored",
                (sharedPrefs.getInt("health_check_unknown_source", 0) and 2) != 0
            )
            healthPrefs.r(
                "is_usb_debug_ignored",
                (sharedPrefs.getInt("health_check_usb_debugging", 0) and 2) != 0
            )
        }
        // CategoryManager is given the same default preference store that SharedFileControl
        // exposes.
        CategoryManager.sharedStore = SharedFileControl.sharedPrefs
        ContextHolder.context = applicationContext.applicationContext
        // Channels are deleted and created only when DeviceUtils.isAtLeastO() is true; otherwise
        // this whole block is skipped.
        if (DeviceUtils.isAtLeastO()) {
            val channelIDs = arrayOf(
                "TMMS_ONGOING_NOTIFICATION_CHANNEL",
                "TMMS_NOTIFICATION_CHANNEL_SHOW_BADGE",
                "TMMS_FCM_MESSAGING_CHANNEL_SHOW_BADGE",
                "TMMS_IN_APP_UPDATE_NOTIFICATION_CHANNEL_SHOW_BADGE",
                "TMMS_HUB_NOTIFICATION_CHANNEL_SHOW_BADGE"
            )

            val notificationManager2 =
                getSystemService(
                    NOTIFICATION_SERVICE
                ) as NotificationManager?
            if (notificationManager2 != null) {
                // The four obsolete-channel deletions share one try. A failure skips the deletions
                // that follow it, but not the channel creation below.
                try {
                    NotificationChannelHelper.deleteObsoleteChannels(notificationManager2)
                    NotificationChannelHelper.deleteObsoleteBadgeChannels(notificationManager2)
                    NotificationChannelHelper.deleteObsoleteFcmChannels(notificationManager2)
                    NotificationChannelHelper.deleteObsoleteUpdateChannels(notificationManager2)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                val channels: MutableList<NotificationChannel> = ArrayList()
                for (channelID in channelIDs) {
                    // Maps each channel id to a title string. The hub channel has no case of its
                    // own and falls to else, taking the app name from another module's resources.
                    val name = when (channelID) {
                        "TMMS_ONGOING_NOTIFICATION_CHANNEL" -> R.string.notification_channel_ongoing
                        "TMMS_IN_APP_UPDATE_NOTIFICATION_CHANNEL_SHOW_BADGE" -> R.string.updatelog
                        "TMMS_FCM_MESSAGING_CHANNEL_SHOW_BADGE" -> R.string.attention
                        "TMMS_NOTIFICATION_CHANNEL_SHOW_BADGE" -> R.string.notification_channel_alert
                        else -> com.pelsavio.trendvpn.R.string.app_name
                    }
                    val appName = getString(name)
                    // The description is the same text as the title.
                    val description: String = appName.toString()
                    // ApiCheck.verify() runs before each channel object is built.
                    ApiCheck.verify()
                    val channel = NotificationChannels.create(channelID, appName)
                    channel.setDescription(description)
                    // The ongoing channel is configured apart from the alert channels.
                    if ("TMMS_ONGOING_NOTIFICATION_CHANNEL" == channelID) {
                        // The ongoing channel gets the ongoing setup; the others get both alert
                        // setups. All five then get the common setup.
                        NotificationChannelHelper.setupOngoingChannel(channel)
                    } else {
                        NotificationChannelHelper.setupAlertChannel(channel)
                        NotificationChannelHelper.setupAlertChannelExtras(channel)
                    }
                    NotificationChannelHelper.setupCommonChannel(channel)
                    // Badges are on for the four alert-style channels and off for the ongoing one.
                    channel.setShowBadge("TMMS_ONGOING_NOTIFICATION_CHANNEL" != channelID)

                    channels.add(channel)
                }
                // All five channels are created in one call. For ids that already exist, the
                // platform keeps the user's settings and only updates name and description, so
                // repeating this on each main-process start is allowed.
                notificationManager2.createNotificationChannels(channels)
            }
        }

        Logger.warnTagged("TmmsBaseApplication", "register ActivityLifecycleListener")
        // Register only once, even when this method is called multiple times.
        if (ActivityLifecycleListener.instance == null) {
            // The package added/removed receiver is created inside the same guard, so it is
            // registered once, together with the lifecycle listener. On API 33 and above,
            // registration goes through ReceiverRegistrar.
            ActivityLifecycleListener.instance = ActivityLifecycleListener()
            registerActivityLifecycleCallbacks(ActivityLifecycleListener.instance)
            val intentFilter = IntentFilter().apply {
                addAction("android.intent.action.PACKAGE_ADDED")
                addAction("android.intent.action.PACKAGE_REMOVED")
                addCategory(Intent.CATEGORY_DEFAULT)
                addDataScheme("package")
            }
            if (Build.VERSION.SDK_INT >= 33) {
                ReceiverRegistrar.register(this, PackageListReceiver(), intentFilter)
            } else {
                this.registerReceiver(PackageListReceiver(), intentFilter)
            }
        }
        // These lines sit outside the guard: the handler is replaced, and another
        // ActivityInterceptListener is appended to listeners on each pass through onCreate.
        val listener = ActivityLifecycleListener.instance!!
        listener.handler = com.google.android.exoplayer2.analytics.StatelessCallbacks(5)
        val activityInterceptListener = ActivityInterceptListener()
        listener.listeners.add(activityInterceptListener)
        registerActivityLifecycleCallbacks(ActivityTracker.callbacks.value)
        com.bumptech.glide.CommonHelpers.logCallbacks = KeyCallbacks(19)

        // Support-tool commands (start, stop, send file) and support-tool result notifications use
        // two separate receivers. The filter variable is reused, but each block builds a fresh
        // IntentFilter.
        var filter = IntentFilter()
        filter.addAction("com.pelsavio.tmmssuite.supporttool.ACTION_START_COLLECT")
        filter.addAction("com.pelsavio.tmmssuite.supporttool.ACTION_STOP_COLLECT")
        filter.addAction("com.pelsavio.tmmssuite.supporttool.ACTION_SEND_FILE_TO_CTIS")
        ReceiverCompat.registerReceiver(this, LogCollectionReceiver(), filter)

        filter = IntentFilter()
        filter.addAction("com.pelsavio.tmmssuite.supporttool.NOTIFY_NO_TEMP_FILE_NEED_TO_SEND")
        filter.addAction("com.pelsavio.tmmssuite.supporttool.NOTIFY_UPLOAD_TO_CTIS_SUCCESSFUL")
        filter.addAction("com.pelsavio.tmmssuite.supporttool.NOTIFY_UPLOAD_TO_CTIS_FAIL")
        filter.addAction("com.pelsavio.tmmssuite.supporttool.NOTIFY_CONNECT_TO_CITS_WS_FAIL")
        filter.addAction("com.pelsavio.tmmssuite.supporttool.NOTIFY_NETWORK_NOT_AVAILABLE")
        filter.addAction("com.pelsavio.tmmssuite.supporttool.NOTIFY_LOG_COLLECTOR_INTERNAL_ERROR")
        ReceiverCompat.registerReceiver(this, LogCollectionCallbackReceiver(), filter)

        // The log threshold drops from the 3 set in the constructor to 2 for the rest of the
        // process.
        Logger.minLevel = 2
        // Debug logging of the helper is switched on with the application context right after the
        // threshold change.
        com.bumptech.glide.CommonHelpers.setDebugLogEnabled(applicationContext, true)

        // Setup global exception handler
        if (CrashHandler.instance == null) {
            // The previous default handler is captured only when the CrashHandler is first
            // created, and before setDefaultUncaughtExceptionHandler below. sDefaultCrashHandler
            // therefore holds whatever handler was default at that point, not the CrashHandler
            // itself.
            CrashHandler.instance = CrashHandler()
            CrashHandler.sDefaultCrashHandler = Thread.getDefaultUncaughtExceptionHandler()
        }
        val crashHandler = CrashHandler.instance!!
        Logger.debugTagged(CrashHandler.TAG, "init crash handler")
        // The context is assigned before the handler becomes the default, so an uncaught exception
        // after that call finds it set.
        crashHandler.context = applicationContext
        Thread.setDefaultUncaughtExceptionHandler(crashHandler)

        // Initializes the ThreeTen backport's time-zone data; this must precede any use of its
        // time-zone rules.
        AndroidThreeTen.init(this)

        val reportPrefs = SharedFileControl.sharedPrefs
        // Runs only while report_valid_data_start_time reads as the -1 passed in, that is, not yet
        // stored. A main version "11" or "8" sets it to now, "7" leaves it unset, an empty string
        // is skipped, and "8a" ends in the NumberFormatException log. migrateOnVersionUpgrade,
        // called later in onCreate, can overwrite the value.
        if (reportPrefs.getLong("report_valid_data_start_time", -1L) == -1L) {
            val mainVer = com.google.gson.internal.bind.RuntimeHelpers.x()
            Logger.debugMessage("saveReportValidTime, mainVer is:$mainVer")
            if (mainVer != null) {
                try {
                    if (mainVer.isNotEmpty()) {
                        val mainVersion = mainVer.toInt()
                        if (mainVersion >= 11) {
                            reportPrefs.putLong("report_valid_data_start_time", System.currentTimeMillis())
                        }
                        if (mainVersion >= 8) {
                            reportPrefs.putLong("report_valid_data_start_time", System.currentTimeMillis())
                        }
                    }
                } catch (e: NumberFormatException) {
                    Logger.debugMessage("version number format exception")
                }
            }
        }

        KotlinProjectMigrationHelper.initialize()
        Logger.callback = LogTracker.getInstance()
        // The user id is the device id hashed with the key "trackuserid", which differs from the
        // MD5 value in AppContext.deviceIdHash.
        CrashReporter.getInstance().setUserId(
            HashUtils.hashWithKey(DeviceUtils.getDeviceId(applicationContext), "trackuserid")
        )

        Logger.warnTagged("TmmsBaseApplication", "register receiver")
        // ReceiverRegistry.register receives the application context.
        ReceiverRegistry.register(applicationContext)

        //Register receiver for job
        filter = IntentFilter()
        filter.addAction("com.pelsavio.job.retry")
        filter.addAction("com.pelsavio.job.recovery.network")
        filter.addAction("com.pelsavio.tmms.syncInfo")
        // The job filter also lists the package name as a category.
        filter.addCategory(packageName)
        ReceiverCompat.registerReceiver(this, NetworkCommunicationReceiver(), filter)

        //Register receiver for feature locker
        filter = IntentFilter()
        filter.addAction("com.pelsavio.tmmssuite.consumer.antitheft.receiver.UPLOAD_REBOOT_LOCATION")
        ReceiverCompat.registerReceiver(this, UploadRebootLocationReceiver(), filter)

        //Register receiver for license
        filter = IntentFilter()
        filter.addAction("com.pelsavio.tmmssuite.SetLicenseRequest.succ")
        filter.addAction("com.pelsavio.tmmssuite.SetLicenseRequest.erro")
        filter.addAction("com.pelsavio.tmmssuite.IAPUnCompleted")
        ReceiverCompat.registerReceiver(this, BillingReceiver(), filter)

        EventBuses.getDefault().subscribe(
            eventClass = LicenseEvent::class.java,
            handler = AppEventHandlers.licenseEventHandler
        )

        //Register receiver for license
        filter = IntentFilter()
        filter.addAction("com.pelsavio.tmmssuite.GetLicenseRequest.succ")
        filter.addAction("com.pelsavio.tmmssuite.GetLicenseRequest.erro")
        ReceiverCompat.registerReceiver(this, GetLicenseBroadcastReceiver(), filter)

        //Register receiver for popup
        filter = IntentFilter()
        filter.addAction("com.pelsavio.tmmssuite.GetPopupByDeviceRequest.succ")
        ReceiverCompat.registerReceiver(this, PmacMessageReceiver(), filter)

        //Register receiver for AT password-fail
        filter = IntentFilter()
        filter.addAction("PASSWORD_FAILURE_TAKE_PICTURE")
        filter.addAction("UNLOCK_APP_FAILURE_TAKE_PICTURE")
        filter.addAction("UNLOCK_FAILURE_TAKE_PICTURE")
        // PasswordFailReceiver is registered with LocalBroadcastManager. It therefore sees the
        // three capture actions only when they are sent through LocalBroadcastManager inside this
        // process, not as system-wide broadcasts.
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).registerReceiver(PasswordFailReceiver(), filter)

        val act = AppStateHandler(this, 2)
        // AppStateHandler receives AppStateEvent on the main dispatcher, under a new Job created
        // for this subscription.
        EventBuses.getDefault().subscribe(Job(), Dispatchers.Main, AppStateEvent::class.java, act)

        filter = IntentFilter()
        filter.addAction(Intent.ACTION_DATE_CHANGED)
        filter.addAction(Intent.ACTION_TIME_CHANGED)
        // h0_2 receives both the date-changed and time-changed broadcasts. On API 33 (TIRAMISU)
        // and above it is registered with RECEIVER_EXPORTED; below that, without flags.
        val timeAndDateChangedReceiver = h0_2(this)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(
                timeAndDateChangedReceiver,
                filter, RECEIVER_EXPORTED
            )
        } else {
            registerReceiver(timeAndDateChangedReceiver, filter)
        }

        //register receiver for sms
        try {
            // The SMS receiver and the content observer share one try, so a failure in receiver
            // registration also skips the observer. The failure is logged under the tag
            // TmmsApplication and startup continues.
            filter = IntentFilter()
            filter.addAction("android.provider.Telephony.SMS_RECEIVED")
            filter.addAction("fraud_buster_notification_clicked")
            val smsReceiver = SmsReceiver()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(smsReceiver, filter, RECEIVER_EXPORTED)
            } else {
                registerReceiver(smsReceiver, filter)
            }

            // The observer is attached only when READ_SMS is granted. Without that permission no
            // SMS database changes are observed, though the SMS receiver above is still
            // registered.
            if (PermissionUtils.hasPermission(
                    instance,
                    "android.permission.READ_SMS"
                )
            ) {
                if (!SmsContentObserver.FLAG.get()) {
                    contentResolver.unregisterContentObserver(SmsContentObserver.INSTANCE)
                    contentResolver.registerContentObserver(
                        Uri.parse("content://mms-sms"), true,
                        SmsContentObserver.INSTANCE
                    )
                    SmsContentObserver.FLAG.set(true)
                }
            }
        } catch (ex: Exception) {
            Logger.debugTagged(
                "TmmsApplication",
                "register sms receiver or observer failed"
            )
            ex.printStackTrace()
        }

        filter = IntentFilter()
        filter.addAction("com.pelsavio.notificationcenter.notification.delete")
        val dismissReceiver = NotificationDismissReceiver()
        // The same API 33 split as the receivers above: RECEIVER_EXPORTED from TIRAMISU on, no
        // flag before.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(
                dismissReceiver,
                filter,
                RECEIVER_EXPORTED
            )
        } else {
            registerReceiver(dismissReceiver, filter)
        }

        // Seven accessibility helpers are registered as children of TmA11yService.
        TmA11yService.registerChild(BrowserAccessibility::class.java)
        TmA11yService.registerChild(IMAccessibility::class.java)
        TmA11yService.registerChild(IMBlockAccessibility::class.java)
        TmA11yService.registerChild(SettingsAccessibility::class.java)
        TmA11yService.registerChild(GooglePlayAccessibility::class.java)
        TmA11yService.registerChild(EvrivoAccessibility::class.java)
        TmA11yService.registerChild(SMSAccessibility::class.java)

        // AuthManager's handler is built with the application context.
        AuthManager.handler = androidx.emoji2.text.AppAuthService(applicationContext)

        // Registers the license change and account info receivers.
        AppAuth.initialize(this)

        EventBuses.getDefault().subscribe(
            eventClass = BrowsingEvent::class.java,
            handler = WebFilterHandlers.browsingEventHandler
        )
        EventBuses.getDefault().subscribe(
            eventClass = BrowsingResultEvent::class.java,
            handler = BrowsingResultHandler
        )
        // The Wi-Fi check's outcome (WifiCheckService.showAlert) opens the Wi-Fi alert when the network is unsafe
        // as the Wi-Fi screen (WifiSecurityFragment) judges it: not encrypted, or an attack found.
        CoroutineJobs.getEventBus().launchCollectorWithDefaultDispatcher(Job(), WifiStatusEvent::class.java) {
            // A null mitm counts like an empty one. An encrypted network with mitm null or ""
            // raises nothing, while an unencrypted network or any non-empty mitm invokes
            // ResultHandler.
            if (!it.encrypt || !it.mitm.isNullOrEmpty()) ResultHandler(this, 2).invoke(it)
        }
        // The lost-device lock's monitor (LockPhoneMonitor) asks for the lock screen.
        CoroutineJobs.getEventBus().launchCollectorWithDefaultDispatcher(Job(), app.common2.BooleanFlag::class.java) {
            androidx.lifecycle.ActionDispatcher.LockActivityStart.invoke(it)
        }
        // Lost-device protection: the remote commands (ConfirmCommandExecutor), their alarm, the lock requests of
        // the remote lock and uninstall protection (SharedHelpers.d), the remote locate (fetched, then uploaded for its order
        // id), the remote wipe, the device admin's wrong-password report.
        CoroutineJobs.getEventBus().launchCollectorWithDefaultDispatcher(Job(), app.common2.TokenPair::class.java) { app.billing.BillingAction.LICENSE_UPDATED_ACTION.invoke(it) }
        CoroutineJobs.getEventBus().launchCollectorWithDefaultDispatcher(Job(), app.common2.ScreamRequest::class.java) { app.billing.BillingAction.DEFAULT_ACTION.invoke(it) }
        // The pair's parts are passed in swapped order: value goes first and key second into
        // GetLocationEvent.
        CoroutineJobs.getEventBus().launchCollectorWithDefaultDispatcher(Job(), app.common2.KeyValuePair::class.java) { androidx.lifecycle.ActionDispatcher.GetLocation.invoke(event.GetLocationEvent(it.value, it.key)) }
        CoroutineJobs.getEventBus().launchCollectorWithDefaultDispatcher(Job(), app.common2.LocationReport::class.java) { androidx.lifecycle.ActionDispatcher.UploadLocation.invoke(it) }
        CoroutineJobs.getEventBus().launchCollectorWithDefaultDispatcher(Job(), app.common2.BooleanHolder::class.java) { androidx.lifecycle.ActionDispatcher.FeatureCheck.invoke(it) }
        CoroutineJobs.getEventBus().launchCollectorWithDefaultDispatcher(Job(), common.CommonEvent::class.java) {
            // The five CommonEvent fields are passed to LockRequestEvent in the order listed;
            // LdpStateEvent feeds the same constructor positions below.
            androidx.lifecycle.ActionDispatcher.LocalLock.invoke(event.LockRequestEvent(it.firstFlag, it.secondFlag, it.isFraudConsent, it.fourthFlag, it.fifthFlag))
        }
        // PasswordFailedEvent is subscribed through EventBuses.getDefault() rather than the
        // CoroutineJobs bus the neighbouring collectors use.
        EventBuses.getDefault().subscribe(eventClass = event.PasswordFailedEvent::class.java, handler = { androidx.lifecycle.ActionDispatcher.PasswordFailure.invoke(it) })
        // The lost-device lock screens' unlock (the right password) asks for the unlock: lock state cleared, then the
        // released lock's report (the remote lock's order id).
        CoroutineJobs.getEventBus().launchCollectorWithDefaultDispatcher(Job(), app.common2.BackgroundTask::class.java) { androidx.lifecycle.ActionDispatcher.LocalUnlock.invoke(event.UnlockRequestEvent()) }
        // LockReleasedEvent is handed unchanged to UserSwitchReset.
        CoroutineJobs.getEventBus().launchCollectorWithDefaultDispatcher(Job(), event.LockReleasedEvent::class.java) { androidx.lifecycle.ActionDispatcher.UserSwitchReset.invoke(it) }
        // MainService's start finds the phone still locked (not by the SIM): the same lock request, which locks it again.
        CoroutineJobs.getEventBus().launchCollectorWithDefaultDispatcher(Job(), ldp.LdpStateEvent::class.java) {
            // The five LdpStateEvent fields map by position: fromPortal, fromUninstall,
            // isSimLocked, isDeviceAdminActive and isLogin become the first to fifth
            // LockRequestEvent arguments.
            androidx.lifecycle.ActionDispatcher.LocalLock.invoke(event.LockRequestEvent(it.fromPortal, it.fromUninstall, it.isSimLocked, it.isDeviceAdminActive, it.isLogin))
        }

        val helper = PreferenceHelper.getInstance(applicationContext)
        val freeModePrefs = FreeModePrefs.store
        // A null store skips the block. Otherwise the current time is handed to p under
        // freeModeStartTime, but only when b is false for that key.
        if (freeModePrefs != null && !freeModePrefs.b("freeModeStartTime")) {
            freeModePrefs.p(System.currentTimeMillis(), "freeModeStartTime")
        }

        try {
            // registerEventHandlers and FeatureScheduler.init share a try. If a subscription
            // throws, FeatureScheduler.init is skipped for this start and only the stack trace is
            // printed.
            registerEventHandlers()
            FeatureScheduler.init(applicationContext)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        try {
            val referrerTracker = InstallReferrerTracker()
            // The referrer lookup is tied to is_first_launch in the referral store. The tracker is
            // given the client before startConnection, and the same tracker is passed as the
            // connection listener.
            if (Stores.getReferralStore().d("is_first_launch", true)) {
                val context = AppContext.context
                if (context != null) {
                    val client = InstallReferrerClient.newBuilder(context).build()
                    referrerTracker.client = client
                    client.startConnection(referrerTracker)
                }
            }
        } catch (ex: Throwable) {
            ex.printStackTrace()
        }

        // save the current android version
        Logger.warnTagged("TmmsBaseApplication", "saveAndroidOsVersion")
        val preferenceHelper = PreferenceHelper.getInstance(applicationContext)
        val oldVersion = preferenceHelper.getAndroidOsVersion()
        // Keeps a comma-separated history of SDK levels. A stored "30,33" with the device now on
        // 34 becomes "30,33,34", on 34 again nothing changes, and an empty value stores just "34".
        // dropLastWhile removes empty trailing parts, so "30,33," still ends in "33".
        val newVersion = Build.VERSION.SDK_INT.toString()
        if (TextUtils.isEmpty(oldVersion)) {
            preferenceHelper.setAndroidOsVersion(newVersion)
            Logger.infoMessage("android os version:$newVersion")
        } else {
            val versions = oldVersion.split(",").dropLastWhile { it.isEmpty() }.toTypedArray()
            val recentVersion =
                if (versions.isNotEmpty()) versions[versions.size - 1] else ""
            if (newVersion != recentVersion) {
                // update android os version on upgrading android os
                val updateVersion = "$oldVersion,$newVersion"
                preferenceHelper.setAndroidOsVersion(updateVersion)
                Logger.infoMessage("android os upgrade version:$updateVersion")
            }
        }

        Logger.warnTagged("TmmsBaseApplication", "AppLockSettings initialize")
        // Must stay ahead of migrateOnVersionUpgrade, whose app-lock step reads this flag to
        // choose -1 rather than 0 as the fallback for app_lock_password_type.
        AppLockSettings.isPatternSupported = true

        // Not wrapped in a try. An exception from the migration leaves onCreate and skips
        // everything below: the time-change receiver, app-lock state, services and scheduled work.
        migrateOnVersionUpgrade()

        // Register time-changed receiver to detect timer adjustment.
        TimeAdjuster.callback = com.google.android.exoplayer2.analytics.StatelessCallbacks(4)
        // AppContext.context was set to this object in attachBaseContext before onCreate began.
        val context = AppContext.context!!
        val timeChangedReceiver = TimeChangedReceiver(0)
        val filter2 = IntentFilter().apply {
            addAction(Intent.ACTION_TIME_CHANGED)
        }
        // A second ACTION_TIME_CHANGED receiver, separate from h0_2 above. TimeChangedEvent on the
        // bus is passed on by relayTimeChanged.
        context.registerReceiver(timeChangedReceiver, filter2)
        EventBuses.getDefault().subscribe(eventClass = TimeChangedEvent::class.java, handler = EventRelayHandlers.relayTimeChanged)

        // init the app lock's LockScreenRegistry
        val threatDispatcher = app.main.LockScreenRegistry(this)
        // One LockScreenRegistry object serves as AppLockManager's listener, AppLockOverlay's host
        // and SelfLockManager's pending settings intent.
        app.applock3.AppLockManager.listener = threatDispatcher
        val appLockStates = app.applock3.AppLockManager.stateMap
        // stateMap is rebuilt from scratch: each key in the locked-app store gets its own map with
        // app_lock_state 0, so two locked packages give two entries. A null key list is treated as
        // empty.
        appLockStates.clear()
        val lockedApps = AppLockSettings.lockedAppsStore.allKeys() ?: arrayOf()
        for (packageName in lockedApps) {
            val state = HashMap<String, Any>()
            state["app_lock_state"] = 0
            appLockStates[packageName] = state
        }
        // syncJpState runs after the map has been filled, followed by
        // AppLockSettings.reload(false).
        app.applock3.AppLockManager.syncJpState()
        app.applock3.AppLockOverlay.host = threatDispatcher
        app.applock3.SelfLockManager.pendingSettingsIntent = threatDispatcher
        AppLockSettings.reload(false)

        val mgr_tele = NetworkJobManager.getInstance(this)
        // Services, the update alarm and the periodic feature jobs start here only when
        // NetworkJobManager.getInstance returns non-null and the EULA has been accepted.
        if (mgr_tele != null && helper.getEulaAccepted()) {
            TmmsBootReceiver.initService(applicationContext, mgr_tele, "tmms start")
            TmmsBootReceiver.registerUpdateAlarm(applicationContext, mgr_tele)

            FeatureScheduler.startPeriodicCheck()
            FeatureScheduler.startPeriodicSync()
            FeatureScheduler.startPeriodicReport()
        }

        try {
            if (!jobServiceStarted) {
                // Starting a service while the app is in the background can throw
                // IllegalStateException on newer Android versions. That case is logged, and
                // jobServiceStarted stays false.
                JobScheduleService.launch(applicationContext)
                jobServiceStarted = true
            }
        } catch (ise: IllegalStateException) {
            Logger.errorMessage("Not allowed to start service Intent")
        }

        // clear start up pending flag
        startupPending = false

        Logger.warnTagged("TmmsBaseApplication", "init DefaultCategory")
        // DefaultCategory.init runs after startupPending has been cleared.
        DefaultCategory.init()

        // StartupTask runs off the main thread through AsyncTask.execute, with the tag
        // "from_application" and 4 passed in.
        AsyncTask.execute(StartupTask(this, "from_application", 4))

        // The telemetry session is started before the listener for session-start events is set up.
        TelemetryCollectionManager.sessionStart()
        TelemetryCollectionManager.listenSessionStartEvent()

        val sharedPrefs = SharedFileControl.sharedPrefs
        // isFirstOIDCLaunch defaults to true and is set false on the first pass, so this block
        // runs once per preference store. A non-empty hashed password from NetworkJobManager gives
        // true, an empty one false, handed to AuthManager.store under is_hashed_pwd_ext_previous.
        if (sharedPrefs.getBoolean("isFirstOIDCLaunch", true)) {
            sharedPrefs.putBoolean("isFirstOIDCLaunch", false)

            val is_hashed_pwd_ext_previous =
                !TextUtils.isEmpty(NetworkJobManager.getInstance(this).getHashedPassword())
            AuthManager.store.r(
                "is_hashed_pwd_ext_previous",
                is_hashed_pwd_ext_previous
            )
        }

        // Repeats every 2 hours with a 15-minute flex window, so each run falls in the last 15
        // minutes of its period, and only while a network connection is up. The request carries
        // the tag billing_unhandled_recover.
        val recoverRequest = PeriodicWorkRequest.Builder(
            BillingPurchaseRecoverWorker::class.java,
            2L,
            TimeUnit.HOURS,
            15L,
            TimeUnit.MINUTES
        )
            .addTag("billing_unhandled_recover")
            .setConstraints(
                Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build()
            )
            .build()
        // enqueue is called on each main-process start, using the context set in
        // attachBaseContext.
        WorkManager.getInstance(AppContext.context!!).enqueue(recoverRequest)

        // BootTasks.run goes to the IO dispatcher, so onCreate does not wait for it.
        AppScope.get().launch(Dispatchers.IO) {
            BootTasks.run()
        }

        Logger.warnTagged("TmmsBaseApplication", "check Remove shortcut for android 14")
        Logger.warnTagged("TmmsBaseApplication", "check is android 14 : " + DeviceUtils.isAndroid14())
        Logger.warnTagged(
            "TmmsBaseApplication",
            "check already remove shortcut : " + helper.isShortcutRemovedForAndroid14()
        )
        // The shortcut removal runs only on Android 14, and only while the helper reports it not
        // yet done.
        if (DeviceUtils.isAndroid14() && !helper.isShortcutRemovedForAndroid14()) {
            Logger.infoTagged("TmmsBaseApplication", "Remove shortcut for android 14")
            DeviceUtils.removeShortcut(this)
        }

        Logger.infoTagged("TmmsBaseApplication", "onCreate finish")
    }

    /**
     * The subclass supplies the pattern URL that onCreate copies into MarsConfig.marsPatternUrl in
     * every process.
     */
    abstract fun getMarsPatternUrl(): String
    /**
     * migrateOnVersionUpgrade passes the old stored version here, for example "7.5.0" when
     * upgrading to "8.1.0", before the new value is saved.
     */
    abstract fun onAppVersionChanged(versionCode: String)

    companion object {
        // Set in attachBaseContext, so it is non-null from before onCreate; the SMS permission
        // check in onCreate passes it as the context.
        @JvmField
        var instance: TmmsBaseApplication? = null

        /**
         * Signify if whether or not currently starting up
         */
        @JvmField
        var startupPending = true

        /**
         * Register event handler for event bus
         */
        @JvmStatic
        fun registerEventHandlers() {
            // Subscribes a fixed set of event classes on EventBuses.getDefault(). Most go to
            // EventRelayHandlers relays; MessageEvent and ConnectionEvent go to AppEventHandlers.
            // onCreate calls this inside a try, so an exception from one subscription leaves the
            // later ones unregistered for that start.
            EventBuses.getDefault().subscribe(eventClass = StatusChangedEvent::class.java, handler = EventRelayHandlers.relayStatusChanged)
            EventBuses.getDefault().subscribe(eventClass = SettingsChangedEvent::class.java, handler = EventRelayHandlers.relaySettingsChanged)
            EventBuses.getDefault().subscribe(eventClass = ConfigChangedEvent::class.java, handler = EventRelayHandlers.relayConfigChanged)
            EventBuses.getDefault().subscribe(eventClass = StateUpdatedEvent::class.java, handler = EventRelayHandlers.relayStateUpdated)
            EventBuses.getDefault().subscribe(eventClass = RequestFinishedEvent::class.java, handler = EventRelayHandlers.relayRequestFinished)
            EventBuses.getDefault().subscribe(eventClass = RequestStartedEvent::class.java, handler = EventRelayHandlers.relayRequestStarted)
            // ReportEvent is the one class here handed to a UnitCallbackDispatch built with null
            // and 4 rather than to a named handler.
            EventBuses.getDefault().subscribe(
                eventClass = ReportEvent::class.java,
                handler = androidx.work.UnitCallbackDispatch(null, 4)
            )
            EventBuses.getDefault().subscribe(eventClass = AlertEvent::class.java, handler = EventRelayHandlers.relayAlert)
            EventBuses.getDefault().subscribe(eventClass = ProtectionEvent::class.java, handler = EventRelayHandlers.relayProtection)
            EventBuses.getDefault().subscribe(eventClass = PermissionEvent::class.java, handler = EventRelayHandlers.relayPermission)
            EventBuses.getDefault().subscribe(eventClass = ScanEvent::class.java, handler = EventRelayHandlers.relayScan)
            EventBuses.getDefault().subscribe(eventClass = SyncEvent::class.java, handler = EventRelayHandlers.relaySync)
            EventBuses.getDefault().subscribe(eventClass = NotifyEvent::class.java, handler = EventRelayHandlers.relayNotify)
            EventBuses.getDefault().subscribe(eventClass = AccountEvent::class.java, handler = EventRelayHandlers.relayAccount)
            EventBuses.getDefault().subscribe(eventClass = DeviceEvent::class.java, handler = EventRelayHandlers.relayDevice)
            EventBuses.getDefault().subscribe(eventClass = ServiceEvent::class.java, handler = EventRelayHandlers.relayService)
            EventBuses.getDefault().subscribe(eventClass = UpdateEvent::class.java, handler = EventRelayHandlers.relayUpdate)
            EventBuses.getDefault().subscribe(eventClass = UiEvent::class.java, handler = EventRelayHandlers.relayUi)
            EventBuses.getDefault().subscribe(eventClass = FeatureEvent::class.java, handler = EventRelayHandlers.relayFeature)
            // MessageEvent and ConnectionEvent go to AppEventHandlers instead of a relay, as the
            // billing license event does in onCreate.
            EventBuses.getDefault().subscribe(
                eventClass = MessageEvent::class.java,
                handler = AppEventHandlers.messageEventHandler
            )
            EventBuses.getDefault().subscribe(
                eventClass = ConnectionEvent::class.java,
                handler = AppEventHandlers.connectionEventHandler
            )
            EventBuses.getDefault().subscribe(eventClass = AppEvent::class.java, handler = EventRelayHandlers.relayApp)
        }
    }
}
