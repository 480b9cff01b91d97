package com.pelsavio.tmmssuite.consumer

import android.util.Log
import androidx.work.Configuration
import com.pelsavio.android.base.log.Logger
import com.pelsavio.landedor_sdk.manager.LandeDorManager

/**
 * The application that the manifest names: the carrier (JP) edition of [TmmsBaseApplication].
 * It supplies what the base leaves open: the pattern server of the scan engine, the hook that
 * runs once per upgrade, and the WorkManager configuration (WorkManager starts on demand from
 * this provider, so the manifest removes WorkManager's own initializer).
 */
class TmmsApplication : TmmsBaseApplication() {

    override fun onCreate() {
        super.onCreate()
        // The live chat SDK: server address, product id, toasts (LandeDorManager reads them from here on).
        LandeDorManager.getInstance().initWithApplicationContext(this)
    }

    /**
     * The scan engine fetches its patterns from the global ActiveUpdate server of the MARS
     * service, the same server that onCreate sets as MarsConfig.marsGlobalServerUrl.
     */
    override fun getMarsPatternUrl(): String = MARS_PATTERN_URL

    /**
     * Runs once per upgrade with the version stored before it, before the new one is saved.
     * The previous version is kept so that later screens (what's new, the upgrade tracking)
     * can tell which version the user came from.
     */
    override fun onAppVersionChanged(versionCode: String) {
        Logger.infoTagged("TmmsApplication", "app version changed from $versionCode")
        getSharedPreferences(PREFS_NAME, MODE_PRIVATE).edit()
            .putString(PREF_PREVIOUS_VERSION, versionCode)
            .apply()
    }

    /**
     * WorkManager is configured here rather than by its start-up provider. Its JobScheduler ids
     * are kept out of the range that JobScheduleService uses (group * 10000 + counter).
     */
    override fun getWorkManagerConfiguration(): Configuration =
        Configuration.Builder()
            .setMinimumLoggingLevel(Log.INFO)
            .setJobSchedulerJobIdRange(WORK_JOB_ID_MIN, WORK_JOB_ID_MAX)
            .build()

    companion object {
        const val MARS_PATTERN_URL = "https://ctapi.service.example/mars/rest-g-au.mars"
        const val PREFS_NAME = "tmms_application"
        const val PREF_PREVIOUS_VERSION = "previous_app_version"
        const val WORK_JOB_ID_MIN = 1_000_000
        const val WORK_JOB_ID_MAX = 1_100_000
    }
}
