/*
 * Packs several dependency builders into one no-argument callable, where the kind code picks which
 * object invoke builds. The builders cover the pattern parser, the pattern downloader, the TMPN
 * API and repository, the referral MMKV store, the Wi-Fi security objects and the SymeNix
 * database. The companion holds one ready instance per kind, so callers can pass these instances
 * as lazy factories, as MarsBitmapPatternParser.instance does. Each call to invoke runs the
 * builder for its kind again.
 */
package app.providers

import com.tencent.mmkv.MMKV
import com.pelsavio.tmmssuite.service2.TmpnInjector
import com.pelsavio.tmmssuite.service2.api.TmpnApi
import com.pelsavio.tmmssuite.service2.repository.TmpnServerRepository
import com.pelsavio.tmmssuite.tracker.TrackerPaths
import com.pelsavio.tmmssuite.tracker.ViewFinder
import com.pelsavio.tmmssuite.wtp.database.SymeNixDataBase
import retrofit2.Retrofit as PwpPromotionHolder
import app.scan.engine.PatternDownloader
import app.network.NetworkHelper
import app.core2.AppGlobals
import app.core2.TmmsLogger2
import jalnobex.MarsConfig
import database.DatabaseBuilders
import settings.SettingsRegistry
import telnotec.WifiRepository
import wifi.WifiRepositoryHolder
import wifi.WifiHistoryStore
import app.util.LogHelper

class ServiceProviders(
    val kind: Int
) : () -> Any? {

    override fun invoke(): Any? {
        val result: Any?
        when (this.kind) {
            0 -> {
                result = MarsBitmapPatternParser()
            }

            1 -> {
                val serverAddress = MarsConfig.marsPatternSpecialServer
                val serverPath = MarsConfig.marsPatternSpecialPath
                val patternId = MarsConfig.marsBitmapPatternId
                // The pattern zip is kept as marsbitmap.zip under TrackerPaths.dataDir.
                val localPath = LogHelper.concat(TrackerPaths.dataDir, "/marsbitmap.zip")
                val patternDownloader = PatternDownloader(serverAddress, serverPath, patternId, localPath)
                // The downloader engine version is set only when an analytics listener is registered.
                // Otherwise it stays null.
                patternDownloader.engineVersion = if (TmmsLogger2.analyticsListener != null) "17.1.0" else null
                result = patternDownloader
            }

            2 -> {
                val host = SettingsRegistry.retrofitTmpn.value
                // The settings value must be a Retrofit instance. create then builds an
                // implementation of the TmpnApi interface from it.
                val api = (host as PwpPromotionHolder).create(TmpnApi::class.java) as TmpnApi
                result = api
            }

            3 -> {
                val api = TmpnInjector.getApi()
                // The repository takes its API from TmpnInjector, not from kind 2 directly.
                result = TmpnServerRepository(api)
            }

            4 -> {
                // The !! throws if MMKV returns no store for this ID. MMKV must already be
                // initialized.
                result = MMKV.mmkvWithID("ReferralParamsFile")!!
            }

            5 -> {
                // The Wi-Fi check's repository, over its database.
                result = ViewFinder.initWifiSecurity(AppGlobals.appContext!!)
            }

            6 -> {
                // Kinds 6 and 7 both wrap the repository held by NetworkHelper.wifiCheckLazy,
                // which must be a WifiRepository.
                val wifiRepo = NetworkHelper.wifiCheckLazy.value
                result = WifiRepositoryHolder(wifiRepo as WifiRepository)
            }

            7 -> {
                val wifiRepo = NetworkHelper.wifiCheckLazy.value
                result = WifiHistoryStore(wifiRepo as WifiRepository)
            }

            else -> {
                val context = AppGlobals.appContext!!
                val builder = DatabaseBuilders.create(context, SymeNixDataBase::class.java, "symenix.db")
                // The builder allows queries on the main thread and registers migrations 22
                // through 25, one call each, before creating the database.
                builder.withMainThreadQueries()
                builder.withMigrations(SymeNixDataBase.MIGRATION_22)
                builder.withMigrations(SymeNixDataBase.MIGRATION_23)
                builder.withMigrations(SymeNixDataBase.MIGRATION_24)
                builder.withMigrations(SymeNixDataBase.MIGRATION_25)
                result = builder.create() as SymeNixDataBase
            }
        }
        return result
    }

    companion object {
        /**
         * Each field fixes one kind code, from 0 to 8, in the same order as the cases in invoke.
         */
        @JvmField val parserFactory = ServiceProviders(0)
        @JvmField val marsPatternFactory = ServiceProviders(1)
        @JvmField val tmpnApiFactory = ServiceProviders(2)
        @JvmField val tmpnRepositoryFactory = ServiceProviders(3)
        @JvmField val referralStoreFactory = ServiceProviders(4)
        @JvmField val trackerFactory = ServiceProviders(5)
        @JvmField val repositoryFactoryA = ServiceProviders(6)
        @JvmField val repositoryFactoryB = ServiceProviders(7)
        @JvmField val databaseFactory = ServiceProviders(8)
    }
}
