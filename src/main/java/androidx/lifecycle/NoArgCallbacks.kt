/*
 * Runs one of several zero-argument callback bodies: invoke() switches on kind, casts owner to the
 * type that branch expects and returns a view model store, a database helper, a feature list, a
 * system service, a package list or a certificate list. Both fields are fixed at construction, so
 * each instance always runs the same branch. Selectors with no branch of their own, such as 4, 5
 * or 7, fall through to certificates(). There owner is treated as a Handshake unless kind is 13.
 */
package androidx.lifecycle

import app.common.FeatureDemoItem
import android.content.Context
import android.content.pm.PackageInfo
import android.database.sqlite.SQLiteOpenHelper
import android.os.Build
import android.view.WindowManager
import androidx.room.SharedSQLiteStatement
import app.listeners.ActivityTask
import com.pelsavio.tmmssuite.consumer.main.ui.MainUIDemoFooter
import com.pelsavio.tmmssuite.consumer.main.ui.oot.OOTPromotionActivity
import com.pelsavio.tmmssuite.oemnttw.jp.R
import app.web.InitState
import scan.ui.ActivityDelegate
import kotlin.jvm.internal.Lambda
import s0.ContentChangeObserver
import app.coroutine.ArrayHelper
import appcontext.AppContextHolder
import com.pelsavio.android.base.log.Logger
import app.core2.PackageUtils
import event.bridge.ContextHelper
import app.scan.engine.ConfigStore
import java.io.File
import java.security.cert.X509Certificate

// Several no-argument lambdas share this class; the value of kind selects which body runs on owner.
class NoArgCallbacks(@JvmField val owner: Any?, @JvmField val kind: Int) : Lambda<Any?>(0), kotlin.jvm.functions.Function0<Any?> {

    /**
     * Returns a certificate list: for kind == 13 owner already is the list; otherwise it is read
     * from a handshake on owner and every entry is cast to X509Certificate.
     */
    fun certificates(): List<*> {
        val owner = this.owner
        return when (kind) {
            13 -> owner as List<*>
            else -> {
                // The !! throws when e on owner is null, and the element cast throws for any
                // certificate that is not X.509.
                val handshake = (owner as okhttp3.Handshake)
                // map builds a new list, so the caller never holds the handshake's own list; an
                // empty peer list gives an empty result.
                handshake.peerCertificates.map { it as X509Certificate }
            }
        }
    }

    /**
     * Each branch casts owner to the type its selector expects, so a wrong pairing of kind and
     * owner fails with ClassCastException here rather than at construction.
     */
    override fun invoke(): Any? {
        val kind = this.kind
        val owner = this.owner
        when (kind) {
            0 -> return SavedStateHandlesViewModel.forOwner(owner as ViewModelStoreOwner)
            1 -> return (owner as SharedSQLiteStatement).acquire()
            2 -> {
                // Kind 2 builds a new helper on every call from the config in owner; nothing is
                // cached, so two invocations give two separate helpers.
                val openHelper = owner as q1.OpenHelperConfig
                val helper: SQLiteOpenHelper
                // noBackupFilesDir exists only from API 23; below that, or with a null name or
                // useNoBackupDirectory unset, the name is passed through as given.
                if (Build.VERSION.SDK_INT >= 23 && openHelper.name != null && openHelper.useNoBackupDirectory) {
                    val noBackupFilesDir = openHelper.context.noBackupFilesDir
                    // The name becomes an absolute path under noBackupFilesDir, e.g. a name of
                    // app.db gives noBackupFilesDir/app.db, whereas the else branch passes app.db
                    // unchanged.
                    val file = File(noBackupFilesDir, openHelper.name)
                    helper = q1.CallbackSQLiteOpenHelper(openHelper.context, file.absolutePath, te.DatabaseWrapperHolder(null, 11), openHelper.callback, openHelper.allowDataLossOnRecovery)
                } else {
                    helper = q1.CallbackSQLiteOpenHelper(openHelper.context, openHelper.name, te.DatabaseWrapperHolder(null, 11), openHelper.callback, openHelper.allowDataLossOnRecovery)
                }
                // Write-ahead logging is set after construction and before return, so the caller
                // receives a helper that is already configured.
                helper.setWriteAheadLoggingEnabled(openHelper.writeAheadLoggingEnabled)
                return helper
            }
            3 -> {
                // Only kind == 3 reaches this inner when, so the OOTPromotionActivity branch never
                // runs from here.
                when (kind) {
                    3 -> {
                        // The observer in owner is removed from the application context's
                        // resolver; when the holder's context is null nothing is unregistered, yet
                        // Unit is still returned.
                        val context = AppContextHolder.context
                        context?.contentResolver?.unregisterContentObserver(owner as ContentChangeObserver)
                    }
                    else -> {
                        val activity = owner as OOTPromotionActivity
                        val jobManager = activity.jobManager
                        Logger.debug(
                            "OOTPromotionActivity",
                            "is login with fake account: " + jobManager.isLoginWithFakeAccount()
                        )
                        if (InitState.isInitialized) {
                            OOTPromotionActivity.proceed(activity)
                        } else {
                            InitState.runAfterInit(-1L, ActivityTask(activity, 6))
                        }
                    }
                }
                return Unit
            }
            6 -> {
                val footer = owner as MainUIDemoFooter
                val items: Array<FeatureDemoItem>
                // The Chrome check adds only the content_shield entry: with it the array holds
                // five items with third arguments 1, 2, 4, 3, 5, without it four items with 1, 4,
                // 3, 5. The third argument therefore does not follow array position.
                if (footer.isChromeInstalled) {
                    items = arrayOf(
                        FeatureDemoItem(footer.resources.getString(R.string.gp_blocker_setting_primary), 2131231712, 1),
                        FeatureDemoItem(footer.resources.getString(R.string.content_shield), 2131231766, 2),
                        FeatureDemoItem(footer.resources.getString(R.string.fraud_buster_title), R.drawable.img_symenix, 4),
                        FeatureDemoItem(footer.resources.getString(R.string.wifi_checker), 2131231768, 3),
                        FeatureDemoItem(footer.resources.getString(R.string.feature_payment_guard), 2131231697, 5)
                    )
                } else {
                    items = arrayOf(
                        FeatureDemoItem(footer.resources.getString(R.string.gp_blocker_setting_primary), 2131231712, 1),
                        FeatureDemoItem(footer.resources.getString(R.string.fraud_buster_title), R.drawable.img_symenix, 4),
                        FeatureDemoItem(footer.resources.getString(R.string.wifi_checker), 2131231768, 3),
                        FeatureDemoItem(footer.resources.getString(R.string.feature_payment_guard), 2131231697, 5)
                    )
                }
                return items
            }
            8 -> {
                // Reading value forces the Lazy on first use; a value that is not a
                // ViewModelStoreOwner fails the cast here.
                val storeOwner = (owner as Lazy<*>).value as ViewModelStoreOwner
                return storeOwner.viewModelStore
            }
            9 -> {
                // The window service is looked up on owner's application context rather than on
                // owner itself.
                val systemService = (owner as Context).applicationContext.getSystemService("window")
                return systemService as WindowManager
            }
            10 -> {
                val baseContext = (owner as ActivityDelegate).activity.baseContext
                return ContextHelper(baseContext, true)
            }
            11 -> {
                // Kind 11 returns an empty list when the context holder is null. Otherwise each
                // non-null package name is looked up and kept only if it has applicationInfo with
                // a non-null sourceDir.
                val list = ArrayList<PackageInfo>()
                val context = AppContextHolder.context
                if (context != null) {
                    val packageManager = context.packageManager
                    val settings = ConfigStore.current
                    // A null ConfigStore.current counts as includeAll being false.
                    val packageNames = PackageUtils.getPackageNames(context, settings?.includeAll ?: false)
                    for (s in ui.CollectionHelpers.toMutableList(packageNames) as List<String?>) {
                        if (s != null) {
                            try {
                                val packageInfo: PackageInfo? = packageManager?.getPackageInfo(
                                    s,
                                    if (Build.VERSION.SDK_INT >= 28) 134217728 else 64
                                )
                                if (packageInfo?.applicationInfo != null && packageInfo.applicationInfo.sourceDir != null) {
                                    list.add(packageInfo)
                                }
                            } catch (e: Exception) {
                                Logger.log("Ignore uninstalled package: $s, Exception: $e")
                            }
                        }
                    }
                }
                return list
            }
            // Kind 12 expects owner to be an array; any other type throws ClassCastException
            // before fromArray is reached.
            12 -> return ArrayHelper.fromArray(owner as Array<Any?>)
            // Selector 13 and every unknown selector share the certificate path in certificates(),
            // where 13 returns owner as a list.
            13 -> return certificates()
            else -> return certificates()
        }
    }
}
