/*
 * Groups two jobs: a pattern refresh and an SQLite helper factory. The refresh updates the social
 * pattern set and then downloads the scam pattern, recording the new versions in the shared
 * AppGlobals version map. The factory wraps the framework SQLite factory so that created databases
 * use the no-backup directory. The class also offers a call that launches the update-failure
 * notifier on the main dispatcher.
 */
package app.main

import android.content.Context
import app.core2.AppGlobals
import app.core2.TmmsLogger2
import app.coroutine.AppScope
import jalnobex.MarsConfig
import browser.event.ScamPatternLoader
import browser.event.SecurityHubAgent
import com.pelsavio.socialprivacyscanner.core.util.UpdateSocialAgent
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory
import event.bridge.PatternUpdateClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The stored context is used by `create`, which requires it to be non-null, and the instance is
 * handed to UpdateFailNotifier by `report`.
 */
class ScanUpdateHelper(val context: Context?) : SupportSQLiteOpenHelper.Factory {
    companion object {
        @JvmStatic
        fun updateSpecialPatterns() {
            val v2SetVersions = AppGlobals.patternVersions
            val specialServer = MarsConfig.marsPatternSpecialServer
            val specialPath = MarsConfig.marsPatternSpecialPath
            // The social pattern update passes engine version "17.1.0" and the server, path and
            // pattern id taken from MarsConfig.
            UpdateSocialAgent.update(v2SetVersions, "17.1.0", specialServer, specialPath, MarsConfig.marsSocialPatternId)
            // Locking on the SecurityHubAgent class serialises scam-pattern updates and the
            // one-time creation of the shared reporter.
            synchronized(SecurityHubAgent::class.java) {
                TmmsLogger2.debugMessage("Special Update (START) - Scam Pattern")
                var success = false
                // The reporter is created once with a temporary zip under the pattern folder and
                // its engine version fixed. Later calls reuse it.
                if (SecurityHubAgent.reporter == null) {
                    PatternUpdateClient(SecurityHubAgent.getPatternFolder() + "/scam_tmp.zip")
                        .also { SecurityHubAgent.reporter = it }
                        .downloader.engineVersion = "17.1.0"
                }
                try {
                    // Each run first sets the downloader's pattern version to the one currently
                    // installed.
                    SecurityHubAgent.reporter!!.downloader.patternVersion = SecurityHubAgent.readVersion()
                    success = SecurityHubAgent.reporter!!.downloader.download()
                    TmmsLogger2.infoTagged("UpdateScamPatternAgent", "Current Pattern: " + SecurityHubAgent.readVersion())
                    // Only a successful download reloads the scam patterns and overwrites the
                    // "Scam Pattern" entry with the version now on disk.
                    if (success) {
                        ScamPatternLoader.loadFromFile(SecurityHubAgent.appContext)
                        v2SetVersions["Scam Pattern"] = SecurityHubAgent.readVersion()
                    }
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
                TmmsLogger2.debugMessage("Special Update (END) - Scam Pattern, $success")
            }
        }
    }

    // Same configuration as the given one, but kept out of backups
    override fun create(event: SupportSQLiteOpenHelper.Configuration): SupportSQLiteOpenHelper {
        // Only the name and callback are copied from the incoming configuration. A null context
        // throws here.
        val param = SupportSQLiteOpenHelper.Configuration.builder(context!!)
        param.name(event.name)
        param.callback(event.callback)
        param.noBackupDirectory(true)
        val event2 = param.build()
        return FrameworkSQLiteOpenHelperFactory().create(event2)
    }

    fun report(refresh: Boolean, force: Boolean, triggerCode: Int, triggerSourceExplicit: Boolean) {
        // Main.immediate starts the notifier inline when already on the main thread; otherwise it
        // is dispatched there.
        AppScope.get().launch(Dispatchers.Main.immediate) {
            UpdateFailNotifier(
                refresh,
                force,
                triggerCode,
                triggerSourceExplicit,
                this@ScanUpdateHelper,
                null
            ).invokeSuspend(Unit)
        }
    }
}
