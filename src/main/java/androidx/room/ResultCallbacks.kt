/*
 * Routes one callback result to one of several handlers, chosen by the integer kind fixed at
 * construction; owner and payload are untyped and are cast to whatever that kind needs, so every
 * creator must pass matching objects. The invoke override is the entry point: kinds 3, 5 and 6 go
 * to handleList, 4 picks and loads a purchase page display mode, 7 cleans up stored scan records
 * for one package, 8 handles a registration result, and every other kind goes to handleAuthResult.
 * handleAuthResult either starts an end-session flow, sends a token-exchange request, or stores a
 * fetched configuration and retries a token refresh. invoke always returns UnitValue.instance, so
 * callers get no outcome back from it.
 */
package androidx.room

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.database.sqlite.SQLiteException
import android.net.Uri
import android.os.Looper
import android.widget.TextView

import com.pelsavio.tmmssuite.consumer.main.ui.PurchaseActivity
import com.pelsavio.tmmssuite.consumer.main.ui.PurchasePresenterHandler
import com.pelsavio.tmmssuite.consumer.main.ui.PurchasePresenter as PurchaseActivityPresenter
import com.pelsavio.tmmssuite.scan.internal.database.virusdb.VirusDataBase
import com.pelsavio.tmmssuite.service.PreferenceHelper
import com.pelsavio.tmmssuite.service2.entity.RegDestinationIdResult
import com.pelsavio.tmmssuite.sso.AppAuthHandleActivity
import com.pelsavio.tmmssuite.tracker.ABTest
import com.pelsavio.tmmssuite.tracker.FireBaseTracker
import com.pelsavio.tmmssuite.tracker.TrackerConfig

import java.util.ArrayList
import java.util.Collections
import java.util.HashMap

import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainCoroutineDispatcher
import kotlinx.coroutines.launch

import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationManagementActivity

import app.oidc.AuthServiceConfig as AuthConfiguration
import net.openid.appauth.AuthorizationService
import net.openid.appauth.EndSessionRequest
import app.main.ScanUpdateHelper
import app.core.TextChecks
import app.core2.AppGlobals
import app.core2.TmmsLogger2
import app.coroutine.AppScope
import app.coroutine.IntroPriceStore
import app.coroutine.Logger
import dbutil.CursorColumns
import app.detected.DeleteDetectedCoroutine
import app.detected.ReferralFlags as DetectedHelper
import app.detected.CustomDao as DetectedQueries
import app.core.CoroutineJobs
import app.core.EventBus
import app.feature.CallblockIntroBinding
import functions.Callback
import functions.SuspendFunction2
import runtime.UnitValue
import app.logging.LayoutViews
import app.lock.gateway.MarsRecordDao
import mapping.GravityMapper
import app.pkgid.PackageRef
import privacy.DeletePackageCoroutine
import app.registration.DestinationId
import app.registration.DeviceToken
import app.registration.IndexedCode
import app.scan.PrivacyResultPanel
import scan.ui.ScanTestSession
import app.scan.entry.PrivacyEntry
import app.scan.entry.RepackEntry
import app.scan.entry.VirusEntry
import app.scan.entry.VulEntry
import app.scan3.CleanupTask
import app.scan3.IndexedAsyncJob
import app.scan3.RepackCoroutine
import app.scan3.ScanAgent
import app.scan3.ScanSettings
import app.shield.NetworkUtils
import app.sso.AppAuth
import app.sso.AuthCallback
import app.update.UpdateHolder
import text.StringUtils2

/**
 * Dispatches to one of several handlers, selected by [kind].
 */
class ResultCallbacks(
    @JvmField val kind: Int,
    @JvmField val owner: Any?,
    @JvmField val payload: Any?,
) : Lambda<Any>(1), Callback<Any?, Any> {

    /**
     * Takes the same three values in a different order and narrows owner to String?, the form that
     * the auth kinds use, where owner is read as a caller id.
     */
    constructor(payload: Any?, kind: Int, owner: String?) : this(kind, owner, payload)

    /**
     * Receives the fetched auth configuration, or null if none was obtained. Kind 9 builds an
     * end-session request, kind 10 builds a token-exchange request, and any other kind stores the
     * configuration and starts the refresh again.
     */
    fun handleAuthResult(result: AuthConfiguration?) {
        when (kind) {
            9 -> {
                // For kind 9 a null configuration ends the call at once, and no caller is told.
                result ?: return
                // Only the presence of an id token is logged; the token itself is shown as "***".
                TmmsLogger2.infoTagged("AppAuth",
                    "start endIntent, idToken: " + (if (AppAuth.loadAuthState().idToken != null) "***" else "null"),
                )
                // The binding holds the configuration plus the hint, redirect, state, locale and
                // extra fields, which are copied into the EndSessionRequest builder below.
                val authRequestBuilder = CallblockIntroBinding(result)
                val idToken = AppAuth.loadAuthState().idToken
                if (idToken != null) {
                    // An empty id token is rejected before it can become the hint. A null token
                    // skips this check, and the request is then built with no hint.
                    TextChecks.requireNonEmpty(idToken, "idTokenHint must not be empty")
                }
                authRequestBuilder.idTokenHint = idToken
                authRequestBuilder.redirectUri = Uri.parse("exampleapp://auth/callback")
                // The extra parameters are copied into a new HashMap and wrapped as unmodifiable,
                // so later changes to the binding's map do not reach the built request.
                val buildAuthRequest = EndSessionRequest.Builder(authRequestBuilder.configuration as AuthConfiguration)
                    .setIdTokenHint(authRequestBuilder.idTokenHint as String?)
                    .setPostLogoutRedirectUri(authRequestBuilder.redirectUri as Uri?)
                    .setState(authRequestBuilder.stateParam as String?)
                    .setUiLocales(authRequestBuilder.localeParam as String?)
                    .setAdditionalParameters(Collections.unmodifiableMap(HashMap(authRequestBuilder.extraParams as Map<String, String>)))
                    .build()
                // endIntent stays null unless AppAuth.prefs is non-null; only then is the
                // end-session intent created from payload used as a Context.
                var endIntent: Intent? = null
                AppAuth.prefs?.let { prefs ->
                    endIntent = AuthorizationService(payload as Context).getEndSessionRequestIntent(buildAuthRequest)
                }
                // The same payload is also cast to AppAuthHandleActivity, so for kind 9 payload
                // must be that activity, and not just any Context.
                val activity = payload as AppAuthHandleActivity
                // The owner's caller id is put on the activity's own intent under
                // "k_end_session_cb_caller_id", so it is still there when the result for request
                // code 5044 comes back to that activity.
                activity.intent.putExtra("k_end_session_cb_caller_id", owner as String?)
                activity.startActivityForResult(endIntent!!, 5044)
            }
            10 -> {
                // Without a configuration, kind 10 looks up the token callback registered under
                // the owner id and reports a failure through an AuthorizationException built from
                // fixed values with no message. If no callback is registered under that id,
                // nothing happens.
                if (result == null) {
                    val tokenCallback = AppAuth.accessTokenCallbacks[owner as String]
                    tokenCallback?.onTokenRequestCompleted(
                        null,
                        AuthorizationException(0, -1, null, null, null, null),
                    )
                } else {
                    // For kind 10, payload is the subject token. It may be null, but it must not
                    // be an empty string.
                    val subjectToken = payload as String?
                    if (subjectToken != null) {
                        TextChecks.requireNonEmpty(subjectToken, "subject token cannot be empty if defined")
                    }
                    // The request binding holds the configuration, a client id, the token-exchange
                    // grant type URN, two token-type URNs and the subject token.
                    val authRequestBuilder =
                        CallblockIntroBinding(
                            result,
                            "YOUR_CLIENT_ID",
                            "urn:ietf:params:oauth:grant-type:token-exchange",
                            "urn:ietf:params:oauth:token-type:access_token",
                            "urn:ietf:params:oauth:token-type:refresh_token",
                            subjectToken,
                        )
                    // The request is sent only when AppAuth.prefs is non-null. Its outcome goes to
                    // an AuthCallback tagged with the owner's caller id.
                    AppAuth.prefs?.let { prefs ->
                        val callerId = owner as String?
                        val taskCallback = AuthCallback(callerId, 0)
                        // The request uses the application context from AppGlobals, not payload,
                        // because in this kind payload holds the token string.
                        AuthorizationService(AppGlobals.appContext!!).performTokenRequest(
                            authRequestBuilder.build(),
                            taskCallback,
                        )
                    }
                }
            }
            else -> {
                // The fetched configuration is kept before the refresh is started again, so the
                // refresh builds its authorization response from it.
                if (result != null) {
                    AppAuth.authConfig = result
                    // In this branch payload must be a function of two nullable strings. The same
                    // function gets (null, "null auth config.") when the configuration is null, so
                    // it sees both outcomes.
                    AppAuth.refreshTokenIfNeeded(
                        owner as String?,
                        payload as (String?, String?) -> Any?,
                    )
                } else {
                    (payload as (String?, String?) -> Any?).invoke(
                        null,
                        "null auth config.",
                    )
                }
            }
        }
    }

    /**
     * Handles a list result. Kind 3 checks intro-price availability against a purchase history,
     * kind 5 writes privacy risk text to a panel, and any other kind (6 from invoke) looks up a
     * detected virus for a device token.
     */
    fun handleList(p: List<*>) {
        when (kind) {
            3 -> {
                // The intro-price offer stays valid unless it was bought or its SKU is in the purchase history.
                when {
                    // owner is the SKU to look for in p, and payload is a callback. That callback
                    // is invoked with true only on the valid path; if the check fails, only a log
                    // line is written and the callback is never called.
                    IntroPriceStore.isSupported() && (!IntroPriceStore.prefs.getBoolean("isIntroPriceBought", false) && !p.contains(owner as String?)) -> {
                        TmmsLogger2.infoTagged("Intro_Pr_Pop_Check", "ck sku of itp availability: OK, VALID")
                        (payload as Callback<Any?, Any?>).invoke(true)
                    }
                    else -> {
                        TmmsLogger2.infoTagged("Intro_Pr_Pop_Check", "ck sku of itp availability: FAILED, sku in purchase history.")
                    }
                }
            }
            5 -> {
                // owner must be a StringBuilder, and each entry appends two lines to it. Example:
                // installType 1, pkgName "a.b", risk level 2 appends "a.b:\nPrivacy Risk
                // MEDIUM\n". The builder is never cleared here, so text from earlier calls stays
                // at the front.
                for (privacyEntry in (p as List<PrivacyEntry>)) {
                    // An entry with installType 1 is labelled by its package name; any other
                    // install type is labelled by its file path.
                    val builder = (owner as StringBuilder).append(if (privacyEntry.installType == 1) privacyEntry.pkgName else privacyEntry.filePath).append(":\n")
                    // Levels 1 to 3 map to LOW, MEDIUM and HIGH; any other value, including 0 or a
                    // negative, shows UNKNOWN.
                    val riskLevel = privacyEntry.privacyRiskLevel
                    builder.append(
                        when (riskLevel) {
                            1 -> "Privacy Risk LOW"
                            2 -> "Privacy Risk MEDIUM"
                            3 -> "Privacy Risk HIGH"
                            else -> "Privacy Risk UNKNOWN"
                        },
                    ).append("\n")
                }
                ((payload as PrivacyResultPanel).binding.resultText as TextView).text = (owner as StringBuilder).toString()
            }
            else -> {
                // The id and app name are held in Ref holders, so the ScanTestSession created
                // below shares the same holders as this method.
                val virusIdRef = Ref.ObjectRef<String?>()
                val appNameRef = Ref.ObjectRef<Any?>()
                val virusList = ArrayList<VirusEntry>().apply {
                    for (i in p.indices) {
                        val virusEntry = p[i] as VirusEntry
                        val virusName = virusEntry.virusInfo
                        // An entry is dropped only when its virusInfo starts with
                        // "AndroidOS_FakeAdAlertCleaner", ignoring case, and the scan is not an SD
                        // card scan. Entries with a null virusInfo are always kept.
                        if (!(virusName != null && StringUtils2.startsWith(virusName, "AndroidOS_FakeAdAlertCleaner", true)) || ScanSettings.isSdCardScan()) {
                            add(virusEntry)
                        }
                    }
                }
                // Stops at the first kept entry whose package name equals the owner DeviceToken's
                // value; that entry's package name and app name go into the refs.
                loop@ for (element in virusList) {
                    if (element.pkgName == (owner as DeviceToken).value) {
                        virusIdRef.element = element.pkgName
                        appNameRef.element = UpdateHolder.appNameOf(element)
                        break@loop
                    }
                }
                val virusId = virusIdRef.element
                // If no entry matched, or the matched name is empty, a background job is started
                // with the protection level read now on the calling thread. Otherwise the status
                // text shows "name: appName", for example "com.x: Foo".
                if (virusId == null || virusId.length == 0) {
                    val protectionLevel = ScanSettings.getProtectionLevel()
                    val invoke = ScanTestSession(
                        owner as DeviceToken,
                        virusIdRef,
                        appNameRef,
                        payload as LayoutViews,
                    )
                    // The job runs on the IO dispatcher in the shared AppScope, so this call
                    // returns before the job does anything.
                    AppScope.get().launch(Dispatchers.IO) { IndexedAsyncJob(this, protectionLevel, invoke).run() }
                } else {
                    ((payload as LayoutViews).statusText as TextView).text = "${virusIdRef.element}: ${appNameRef.element}"
                }
            }
        }
    }

    /**
     * Dispatches by kind. p, owner and payload are cast per branch, and a wrong type throws
     * ClassCastException. The method always returns UnitValue.instance.
     */
    override fun invoke(p: Any?): Any {
        when (kind) {
            3 -> handleList(p as List<*>)
            4 -> {
                // For kind 4, owner is the purchase presenter and payload is the intent it will
                // handle.
                val presenter = owner as PurchaseActivityPresenter
                val intent = payload as Intent
                val purchaseDisplayMode = TrackerConfig.getPurchaseSkusDisplayMode()
                TmmsLogger2.infoTagged("PurchaseActivityPresenter", "purchase display mode: $purchaseDisplayMode, isOOTMode:" + ABTest.isOptTrialMode(AppGlobals.appContext))
                val isOOTMode = presenter.isOotMode
                // Mode 1 gives 3 when the opt-trial test is on or the presenter is in OOT mode;
                // mode 2 gives 4 when intro price is supported or the presenter is in OOT mode;
                // anything else gives 2. Example: mode 2, no intro price and isOotMode false gives
                // 2.
                presenter.displayMode = when {
                    (purchaseDisplayMode == 1) && (ABTest.isOptTrialMode(AppGlobals.appContext) || isOOTMode) -> 3
                    (purchaseDisplayMode == 2) && (TrackerConfig.isIntroPriceSupported(AppGlobals.appContext) || isOOTMode) -> 4
                    else -> 2
                }
                TmmsLogger2.infoTagged("PurchaseActivityPresenter", "final display mode: " + androidx.work.SharedHelpers.B(presenter.displayMode))
                // The intent is handled after displayMode is set and before any data is fetched.
                presenter.handleIntent(intent)
                // The branch is chosen from GravityMapper.ordinal of the display mode. Any result
                // other than 1, 2 or 3 fetches nothing.
                when (GravityMapper.ordinal(presenter.displayMode)) {
                    1 -> presenter.fetchClassicalData()
                    2 -> {
                        (presenter.context as PurchaseActivity).showProgressDelayed(true)
                        TmmsLogger2.infoTagged("PurchaseActivityPresenter", "fetch data - OOT")
                        val appContext = AppGlobals.appContext
                        val arrayList = ArrayList<String>()
                        // Only the first "localdefault_" is removed, so "localdefault_abc" becomes
                        // "abc". A SKU is queried only if the result is non-empty and not "none"
                        // in any case, so the list may hold zero, one or two SKUs.
                        val skuString = TrackerConfig.getTrialSkuItem().replaceFirst("localdefault_", "", false)
                        val skuString2 = TrackerConfig.getTrialSkuItemMonthly().replaceFirst("localdefault_", "", false)
                        if (skuString.length > 0 && !StringUtils2.equals("none", skuString, true)) {
                            arrayList.add(skuString)
                        }
                        if (skuString2.length > 0 && !StringUtils2.equals("none", skuString2, true)) {
                            arrayList.add(skuString2)
                        }
                        // The query is keyed by the presenter's toString, and its result goes to a
                        // listener that holds the presenter and the app context.
                        Logger.querySkus(
                            presenter.toString(),
                            arrayList,
                            com.google.android.datatransport.runtime.scheduling.jobscheduling.SkuLookupResultListener(3, presenter, appContext),
                        )
                        // The OOT page display is tracked as soon as the query has been sent,
                        // without waiting for its result.
                        FireBaseTracker.getInstance(AppGlobals.appContext).trackNewPurchasePageDisplayMode("OOT")
                    }
                    3 -> {
                        val toString = presenter.toString()
                        val onCurrentPurchaseHistory = PurchasePresenterHandler(presenter, 5)
                        // This branch only registers a purchase-history handler under the
                        // presenter's toString key; it starts no query itself.
                        Logger.callbacks[toString] = onCurrentPurchaseHistory
                    }
                }
            }
            5 -> handleList(p as List<*>)
            6 -> handleList(p as List<*>)
            7 -> {
                // For kind 7, p is the package, owner is a Context and payload is a
                // ScanUpdateHelper. The detected-virus records are checked first, then the privacy
                // records, and finally the repack and vulnerability rows for the package are
                // removed in every case.
                val it = p as PackageRef
                val context = owner as Context
                val lock = DetectedHelper.lock
                val virusDao = (VirusDataBase.dbLazy.value as VirusDataBase).getDetectedDao()
                // The shared DetectedHelper is created on first use while holding
                // DetectedHelper.lock, with the virus database's detected DAO. Every later call
                // reuses that instance.
                val detectedHelper = synchronized(lock) {
                    if (DetectedHelper.instance == null) {
                        synchronized(DetectedHelper.instanceLock) {
                            DetectedHelper.instance = DetectedHelper(virusDao)
                        }
                    }
                    DetectedHelper.instance!!
                }
                val pkgName = it.packageName
                // A null or empty package name counts as not detected. A SQLiteException or
                // IllegalStateException also counts as not detected, so the flow goes on to the
                // privacy branch instead of failing.
                val boolean: Boolean = try {
                    var detectedByPackage: Any? = null
                    if (!(pkgName == null || pkgName.length == 0)) {
                        detectedByPackage = (detectedHelper.dao as DetectedQueries).findDetectedByPackage(pkgName)
                    }
                    detectedByPackage != null
                } catch (e1: SQLiteException) {
                    false
                } catch (e1: IllegalStateException) {
                    false
                }
                if (boolean) {
                    val virusEntryRef = Ref.ObjectRef<VirusEntry?>()
                    // Takes the first detected entry with the same package name. The ref stays
                    // null if the detected list has none.
                    for (virusEntry in detectedHelper.detectedList() as List<VirusEntry>) {
                        if (virusEntry.pkgName == it.packageName) {
                            virusEntryRef.element = virusEntry
                            break
                        }
                    }
                    // If getPackageInfo succeeds, the package is still installed and its record is
                    // refreshed. If it throws NameNotFoundException, the matching entry is deleted
                    // by id. When no entry was found, handled is false.
                    val handled: Boolean = try {
                        context.packageManager.getPackageInfo(it.packageName, 0)
                        detectedHelper.refresh(it.packageName)
                        true
                    } catch (e: PackageManager.NameNotFoundException) {
                        val virusEntry = virusEntryRef.element
                        if (virusEntry == null) {
                            false
                        } else {
                            val id = virusEntry.id
                            // On the main thread the delete is launched on the IO dispatcher; on
                            // any other thread it runs directly. Either way, the database write is
                            // kept off the main thread.
                            if (Looper.myLooper() == Looper.getMainLooper()) {
                                AppScope.get().launch(Dispatchers.IO, block = DeleteDetectedCoroutine(detectedHelper, id, null) as suspend CoroutineScope.() -> Unit)
                            } else {
                                detectedHelper.deleteById(id)
                            }
                            true
                        }
                    }
                    // The cleanup runs on Main.immediate, which starts at once if already on the
                    // main thread. It gets the entry ref, which may hold null when the package is
                    // still installed.
                    if (handled && !NetworkUtils.ignoreList().isIgnored(it.packageName)) {
                        val scope: CoroutineScope = AppScope.get()
                        val immediate: MainCoroutineDispatcher = Dispatchers.Main.immediate
                        val scanUpdateHelper = payload as ScanUpdateHelper
                        scope.launch(immediate) { CleanupTask(virusEntryRef, scanUpdateHelper, it).run() }
                    }
                } else {
                    val proxyHelper = NetworkUtils.privacyRepository
                    val pkgName2 = it.packageName
                    val privacyEntry = (proxyHelper.dao as MarsRecordDao).findMarsRecordByPackageName(pkgName2)
                    // A missing privacy record gives -1, so only packages with a stored risk level
                    // of 0 or more are processed.
                    val privacyRiskLevel = if (privacyEntry != null) privacyEntry.privacyRiskLevel else -1
                    if (privacyRiskLevel >= 0) {
                        var handled = true
                        // Unlike the virus branch, an installed package here has its privacy
                        // record deleted by package name, off the main thread as above.
                        try {
                            context.packageManager.getPackageInfo(it.packageName, 0)
                            val pkgName4 = it.packageName
                            if (Looper.myLooper() == Looper.getMainLooper()) {
                                AppScope.get().launch(Dispatchers.IO, block = DeletePackageCoroutine(proxyHelper, pkgName4, null) as suspend CoroutineScope.() -> Unit)
                            } else {
                                proxyHelper.deleteByPackageName(pkgName4)
                            }
                        } catch (e: PackageManager.NameNotFoundException) {
                            // For an uninstalled package, the first record whose pkgName matches
                            // is deleted and handled is set to true. If no record matches, handled
                            // ends as false and nothing follows.
                            val iterator: Iterator<*> = proxyHelper.getAllRecords().iterator()
                            loop1@ while (true) {
                                if (!iterator.hasNext()) {
                                    handled = false
                                    break
                                }
                                while (true) {
                                    val itx = iterator.next() as PrivacyEntry
                                    if (itx.pkgName != it.packageName) {
                                        break
                                    }
                                    val id2 = itx.pkgName
                                    if (Looper.myLooper() == Looper.getMainLooper()) {
                                        AppScope.get().launch(Dispatchers.IO, block = DeletePackageCoroutine(proxyHelper, id2, null) as suspend CoroutineScope.() -> Unit)
                                    } else {
                                        proxyHelper.deleteByPackageName(id2)
                                    }
                                    handled = true
                                    break@loop1
                                }
                            }
                        }
                        // When handled is true, the repack coroutine with this risk level runs
                        // only for packages not on the ignore list. The DestinationId event is
                        // posted in either case.
                        if (handled) {
                            if (!NetworkUtils.ignoreList().isIgnored(it.packageName)) {
                                AppScope.get().launch(Dispatchers.Main.immediate) { RepackCoroutine(privacyRiskLevel).run() }
                            }
                            val pkgName5 = it.packageName
                            EventBus.postOnIo(CoroutineJobs.getEventBus(), DestinationId(pkgName5))
                        }
                    }
                }
                val pkgName6 = it.packageName
                val repackDao = UpdateHolder.extraDatabase().repackDao()
                // The repack lookup runs whatever the earlier branches did, and it is skipped for
                // a null or empty package name.
                val repackEntry: RepackEntry? = if (!(pkgName6 == null || pkgName6.length == 0)) {
                    val sqlProvider = repackDao.database as RoomDatabase
                    // The one-argument query is released in the finally block below, together with
                    // its cursor.
                    val acquire = BoundQuery.acquire(1, "SELECT * from repackApps where pkg_name = ?")
                    if (pkgName6 == null) acquire.bindNull(1) else acquire.bindString(1, pkgName6)
                    // This check runs before the blocking query, as Room does for non-suspending
                    // DAO calls.
                    sqlProvider.assertNotSuspendingTransaction()
                    val startActivity = com.bumptech.glide.PlatformHelpers.query(sqlProvider, acquire, false)
                    try {
                        // Column indices are found by name, so the order of columns in the table
                        // does not matter. A missing column throws and aborts the whole call.
                        val intRef1 = CursorColumns.indexOrThrow(startActivity, "file_path")
                        val intRef2 = CursorColumns.indexOrThrow(startActivity, "pkg_name")
                        val intRef3 = CursorColumns.indexOrThrow(startActivity, "app_name")
                        val intRef4 = CursorColumns.indexOrThrow(startActivity, "app_file_type")
                        val intRef5 = CursorColumns.indexOrThrow(startActivity, "ori_sha1")
                        val intRef6 = CursorColumns.indexOrThrow(startActivity, "ori_label")
                        val intRef7 = CursorColumns.indexOrThrow(startActivity, "ori_url")
                        val intRef8 = CursorColumns.indexOrThrow(startActivity, "ori_website")
                        val intRef9 = CursorColumns.indexOrThrow(startActivity, "ori_pkg_name")
                        val intRef10 = CursorColumns.indexOrThrow(startActivity, "ori_category")
                        val intRef11 = CursorColumns.indexOrThrow(startActivity, "is_original")
                        val intRef12 = CursorColumns.indexOrThrow(startActivity, "mars_result_code")
                        val intRef13 = CursorColumns.indexOrThrow(startActivity, "mars_privacy_risk_level")
                        val intRef14 = CursorColumns.indexOrThrow(startActivity, "mars_leak_bitmap")
                        val intRef15 = CursorColumns.indexOrThrow(startActivity, "mars_timestamp")
                        val intRef16 = CursorColumns.indexOrThrow(startActivity, "mars_behavior_bitmap")
                        // Only the first row is read, and no row gives null. Text columns are read
                        // through isNull so SQL NULL becomes null, while int and long columns are
                        // read directly.
                        if (startActivity.moveToFirst()) {
                            val builder: String? = if (startActivity.isNull(intRef1)) null else startActivity.getString(intRef1);
                            val builder2: String? = if (startActivity.isNull(intRef2)) null else startActivity.getString(intRef2);
                            val builder3: String? = if (startActivity.isNull(intRef3)) null else startActivity.getString(intRef3);
                            val builder4 = startActivity.getInt(intRef4)
                            val builder5: String? = if (startActivity.isNull(intRef5)) null else startActivity.getString(intRef5);
                            val builder6: String? = if (startActivity.isNull(intRef6)) null else startActivity.getString(intRef6);
                            val builder7: String? = if (startActivity.isNull(intRef7)) null else startActivity.getString(intRef7);
                            val builder8: String? = if (startActivity.isNull(intRef8)) null else startActivity.getString(intRef8);
                            val builder9: String? = if (startActivity.isNull(intRef9)) null else startActivity.getString(intRef9);
                            val builderA = startActivity.getInt(intRef10)
                            val builderB = startActivity.getInt(intRef11)
                            val builderC = startActivity.getInt(intRef12)
                            val builderD = startActivity.getInt(intRef13)
                            val builderE: String? = if (startActivity.isNull(intRef14)) null else startActivity.getString(intRef14);
                            val builderF = startActivity.getLong(intRef15)
                            val builderG: String? = if (startActivity.isNull(intRef16)) null else startActivity.getString(intRef16);
                            // The arguments follow the column order read above, from file_path to
                            // mars_behavior_bitmap.
                            RepackEntry(
                                builder,
                                builder2,
                                builder3,
                                builder4,
                                builder5,
                                builder6,
                                builder7,
                                builder8,
                                builder9,
                                builderA,
                                builderB,
                                builderC,
                                builderD,
                                builderE,
                                builderF,
                                builderG,
                            )
                        } else {
                            null
                        }
                    } finally {
                        // The cursor is closed and the query is released even when reading a
                        // column throws.
                        startActivity.close()
                        acquire.release()
                    }
                } else {
                    null
                }
                // A delete is issued only when a row was found. The shared delete statement is
                // bound to the package name and run inside a transaction.
                if (pkgName6 != null && repackEntry != null) {
                    val repackDao2 = UpdateHolder.extraDatabase().repackDao()
                    val sqlProvider2 = repackDao2.database as RoomDatabase
                    sqlProvider2.assertNotSuspendingTransaction()
                    val obtainRef = (repackDao2.deleteStatement as SharedSQLiteStatement).acquire()
                    obtainRef.bindString(1, pkgName6)
                    // setTransactionSuccessful is reached only after the delete succeeds. If the
                    // delete throws, endTransaction finishes without it and the change is not
                    // committed.
                    sqlProvider2.beginTransaction()
                    try {
                        obtainRef.executeUpdateDelete()
                        sqlProvider2.setTransactionSuccessful()
                    } finally {
                        // endTransaction runs before the shared statement is released, so the
                        // statement is returned only after the transaction is finished.
                        sqlProvider2.endTransaction()
                        (repackDao2.deleteStatement as SharedSQLiteStatement).release(obtainRef)
                    }
                    // Listeners are notified only after a repack row was found and the transaction
                    // has ended.
                    ScanAgent.notifyChanged()
                }
                val vulDao = UpdateHolder.extraDatabase().vulDao()
                // The same lookup is done on vulApps; a null or empty name, or no row, gives null.
                val vulEntry: VulEntry? = if (pkgName6 == null || pkgName6.length == 0) {
                    null
                } else {
                    val acquire4 = BoundQuery.acquire(1, "SELECT * FROM vulApps where pkg_name = ?")
                    if (pkgName6 == null) acquire4.bindNull(1) else acquire4.bindString(1, pkgName6)
                    val sqlProvider4 = vulDao.database as RoomDatabase
                    sqlProvider4.assertNotSuspendingTransaction()
                    val startActivity4 = com.bumptech.glide.PlatformHelpers.query(sqlProvider4, acquire4, false)
                    try {
                        val intRef17 = CursorColumns.indexOrThrow(startActivity4, "file_path")
                        val intRef18 = CursorColumns.indexOrThrow(startActivity4, "pkg_name")
                        val intRef19 = CursorColumns.indexOrThrow(startActivity4, "app_name")
                        val intRef20 = CursorColumns.indexOrThrow(startActivity4, "app_file_type")
                        val intRef21 = CursorColumns.indexOrThrow(startActivity4, "risk")
                        val intRef22 = CursorColumns.indexOrThrow(startActivity4, "bitmap")
                        val intRef23 = CursorColumns.indexOrThrow(startActivity4, "high_list")
                        val intRef24 = CursorColumns.indexOrThrow(startActivity4, "medium_list")
                        val intRef25 = CursorColumns.indexOrThrow(startActivity4, "low_list")
                        val intRef26 = CursorColumns.indexOrThrow(startActivity4, "mars_result_code")
                        val intRef27 = CursorColumns.indexOrThrow(startActivity4, "mars_privacy_risk_level")
                        val intRef28 = CursorColumns.indexOrThrow(startActivity4, "mars_leak_bitmap")
                        val intRef29 = CursorColumns.indexOrThrow(startActivity4, "mars_timestamp")
                        val intRef30 = CursorColumns.indexOrThrow(startActivity4, "mars_behavior_bitmap")
                        // Only the first row is read; text columns use the isNull check, and
                        // numeric columns are read directly.
                        if (startActivity4.moveToFirst()) {
                            val builder10: String? = if (startActivity4.isNull(intRef17)) null else startActivity4.getString(intRef17);
                            val builder11: String? = if (startActivity4.isNull(intRef18)) null else startActivity4.getString(intRef18);
                            val builder12: String? = if (startActivity4.isNull(intRef19)) null else startActivity4.getString(intRef19);
                            val builder13 = startActivity4.getInt(intRef20)
                            val builder14 = startActivity4.getInt(intRef21)
                            val builder15: String? = if (startActivity4.isNull(intRef22)) null else startActivity4.getString(intRef22);
                            val builder16: String? = if (startActivity4.isNull(intRef23)) null else startActivity4.getString(intRef23);
                            val builder17: String? = if (startActivity4.isNull(intRef24)) null else startActivity4.getString(intRef24);
                            val builder18: String? = if (startActivity4.isNull(intRef25)) null else startActivity4.getString(intRef25);
                            val builder19 = startActivity4.getInt(intRef26)
                            val builder20 = startActivity4.getInt(intRef27)
                            val builder21: String? = if (startActivity4.isNull(intRef28)) null else startActivity4.getString(intRef28);
                            val builder22 = startActivity4.getLong(intRef29)
                            val builder23: String? = if (startActivity4.isNull(intRef30)) null else startActivity4.getString(intRef30);
                            // The arguments follow the column order read above, from file_path to
                            // mars_behavior_bitmap.
                            VulEntry(
                                builder10,
                                builder11,
                                builder12,
                                builder13,
                                builder14,
                                builder15,
                                builder16,
                                builder17,
                                builder18,
                                builder19,
                                builder20,
                                builder21,
                                builder22,
                                builder23,
                            )
                        } else {
                            null
                        }
                    } finally {
                        // Cleanup runs in finally, so a failed read still closes the cursor and
                        // releases the query.
                        startActivity4.close()
                        acquire4.release()
                    }
                }
                // Same transactional delete as for repack rows, followed by a change notification.
                if (pkgName6 != null && vulEntry != null) {
                    val vulDao2 = UpdateHolder.extraDatabase().vulDao()
                    val sqlProvider5 = vulDao2.database as RoomDatabase
                    sqlProvider5.assertNotSuspendingTransaction()
                    val obtainRef2 = (vulDao2.deleteStatement as SharedSQLiteStatement).acquire()
                    obtainRef2.bindString(1, pkgName6)
                    sqlProvider5.beginTransaction()
                    try {
                        obtainRef2.executeUpdateDelete()
                        sqlProvider5.setTransactionSuccessful()
                    } finally {
                        sqlProvider5.endTransaction()
                        (vulDao2.deleteStatement as SharedSQLiteStatement).release(obtainRef2)
                    }
                    ScanAgent.notifyChanged()
                }
            }
            8 -> {
                // For kind 8, owner is the registration id and payload is the PreferenceHelper.
                // Success is the exact string "200".
                val t = p as RegDestinationIdResult
                if (t.detail?.code == "200") {
                    val preferenceHelper = payload as PreferenceHelper
                    // On success the id is stored together with the current pid check before the
                    // DeviceToken event is posted.
                    preferenceHelper.setGcmRegistrationIDWithPidCheck(
                        owner as String?,
                        preferenceHelper.pid(),
                    )
                    EventBus.postOnIo(CoroutineJobs.getEventBus(), DeviceToken(owner as String?))
                } else {
                    // Any other code is posted as is. A null detail or a null code is posted as
                    // "null response".
                    EventBus.postOnIo(CoroutineJobs.getEventBus(), IndexedCode(t.detail?.code ?: "null response"))
                }
            }
            // Kind 9, kind 10 and every other kind pass p as an auth configuration, which may be
            // null, and handleAuthResult then branches on kind again.
            9 -> handleAuthResult(p as AuthConfiguration?)
            10 -> handleAuthResult(p as AuthConfiguration?)
            else -> handleAuthResult(p as AuthConfiguration?)
        }
        // The same Unit value is returned whichever branch ran.
        return UnitValue.instance
    }
}
