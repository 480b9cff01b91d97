/*
 * AppAuth keeps the OIDC sign-in state for the app: an AuthState is serialized under the
 * "stateJson" key in an MMKV store, and the readers in this object reparse it through
 * loadAuthState instead of sharing one instance. Flows that need a screen (authorization, end
 * session, verify, SSO access-token sign-in) start AppAuthHandleActivity with a "flag_action"
 * extra, after parking the caller's callback in one of six maps keyed by a caller id, which
 * clearCallbacks empties for that id. Token refresh and access-token requests make sure an
 * AuthServiceConfig exists first, fetching it from the issuer and resuming through ResultCallbacks
 * when none is cached. Account names and email come either from id token claims or from a query
 * job whose result arrives by local broadcast, which is only taken up once initialize(Context) has
 * registered the receivers.
 */
package app.sso

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import androidx.emoji2.text.AppAuthService
import androidx.room.ResultCallbacks
import app.callblock2.CallBlockUtils
import app.core.EventBus
import app.core.CoroutineJobs
import app.core2.AppGlobals
import app.core2.TmmsLogger2
import app.coroutine.AppScope
import app.events.AppEventBus as GlobalEventBus
import app.icon.AppUtils
import app.notify.getLoginAccount
import app.oidc.AuthServiceConfig
import app.oidc.AuthState
import app.oidc.AuthorizationRequest
import app.oidc.AuthorizationResponse
import app.oidc.TokenClaims
import net.openid.appauth.AuthorizationService.TokenResponseCallback
import net.openid.appauth.AuthorizationException
import net.openid.appauth.EndSessionResponse
import app.oidc.TutorialFragment
import app.phone.RegisterEvent
import app.prefs.AppPrefs
import app.web.CallbackAdapter
import functions.Callback
import callblock.CallBlockStore
import com.tencent.mmkv.MMKV
import com.pelsavio.tmmssuite.consumer.main.ui.SsoLoginActivity
import com.google.gson.Gson
import com.pelsavio.tmmssuite.service.JobResult
import com.pelsavio.tmmssuite.service.QueryAccountInfoResponse
import com.pelsavio.tmmssuite.tracker.FireBaseTracker
import com.pelsavio.tmmssuite.service.NetworkJobManager
import com.pelsavio.tmmssuite.sso.AppAuthHandleActivity
import com.pelsavio.tmmssuite.tracker.ABTest
import nss.NssStatus
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject

object AppAuth {

    /**
     * checkNotNull makes the first access to AppAuth throw IllegalStateException if MMKV.x returns
     * null, so every use of prefs below can assume a non-null store.
     */
    @JvmField
    val prefs: MMKV = checkNotNull(MMKV.x("app_auth"))
    /**
     * Cached issuer configuration: fetchAuthConfig hands it straight back when set, and
     * refreshTokenIfNeeded builds an authorization request from it.
     */
    @JvmField
    var authConfig: AuthServiceConfig? = null
    /**
     * The AppAuthService passed to performRefresh; refreshTokenIfNeeded and requestAccessToken
     * create it lazily from the app context, and initialize(Context) replaces it.
     */
    @JvmField
    var emojiLoader: AppAuthService? = null

    /**
     * Job ids returned by startQueryAccountInfo; the account receiver acts only on broadcasts
     * whose jobID is in this set and removes the id once handled.
     */
    @JvmField
    val queryJobs = HashSet<Any?>()

    /**
     * Callback maps keyed by caller id; putting a second callback under the same id replaces the
     * first, and clearCallbacks removes an id from all of them.
     */
    @JvmField
    val registrationCallbacks = HashMap<String, Any?>()
    /**
     * Filled by requestAccessToken.
     */
    @JvmField
    val accessTokenCallbacks = HashMap<String, TokenResponseCallback>()
    /**
     * Filled by refreshTokenIfNeeded, whose no-token path looks the callback up here again.
     */
    @JvmField
    val refreshCallbacks = HashMap<String, (String?, String?) -> Any?>()
    @JvmField
    val stateCallbacks = HashMap<String, Any?>()
    /**
     * Filled by startVerifyAuth; the six arguments are untyped.
     */
    @JvmField
    val verifyCallbacks =
        HashMap<String, (Any?, Any?, Any?, Any?, Any?, Any?) -> Unit>()
    /**
     * Filled by startEndSession, only when both caller id and callback are non-null.
     */
    @JvmField
    val endSessionCallbacks = HashMap<String, (AuthorizationException?, EndSessionResponse?) -> Any?>()

    @JvmField
    var pendingIntent: Intent? = null
    /**
     * Consumed by cacheAccountInfo: when true and fetchUpdatedFeedback is set, it is reset to
     * false and the login account is pushed to AppUtils.updateAccount once.
     */
    @JvmField
    var pendingRefresh = false
    @JvmField
    val initFlag = AtomicBoolean(false)
    /**
     * Checked by the onboarding receiver, which clears it before posting LoginRefreshEvent, so
     * later success broadcasts post nothing until it is set again.
     */
    @JvmField
    val pendingLoginRefresh = AtomicBoolean(false)

    @JvmStatic
    fun isOIDCSupported(): Boolean {
        if (ABTest.forceTraditionalAuth()) {
            return false
        }
        val hasHashedPwdPreviousVal = prefs.d("is_hashed_pwd_ext_previous", false)
        val signInWithOldPortalVal = prefs.d("sign_in_with_old_portal", false)
        TmmsLogger2.errorTagged("isOIDC?", "hasHashedP?" + hasHashedPwdPreviousVal + ", signInWithOP?:" + signInWithOldPortalVal + ", nss:" + NssStatus.isNss())
        // The forced-traditional check above wins over both flags. Example: hashed flag false,
        // old-portal flag true, NSS true gives true; the same with NSS false gives false; hashed
        // flag true gives false whatever the rest.
        return if (hasHashedPwdPreviousVal || (signInWithOldPortalVal && !NssStatus.isNss())) {
            false
        } else {
            true
        }
    }

    @JvmStatic
    fun checkIsPartner(): Boolean {
        // Exact, case-sensitive comparison against two values; any other utm source, including
        // null, gives false.
        return AppPrefs.getUtmSource() == "partner_onboard" || AppPrefs.getUtmSource() == "cht"
    }

    @JvmStatic
    fun fetchAuthConfig(callback: (AuthServiceConfig?) -> Any?) {
        TmmsLogger2.errorTagged("AppAuth", "getAuthConfig start")
        val config = authConfig
        // A cached config answers synchronously on the caller's thread; otherwise the callback
        // runs later, once the issuer fetch completes. Nothing here assigns authConfig from the
        // fetched result.
        if (config != null) {
            TmmsLogger2.errorTagged("AppAuth", "authConfig is not null")
            callback.invoke(config)
        } else {
            TmmsLogger2.errorTagged("AppAuth", "authConfig is null")
            val issuerUri = Uri.parse("https://sso.example/auth/realms/Consumer/")
            // The adapter casts the untyped result to AuthServiceConfig?, so a null result reaches
            // the callback as null.
            AuthServiceConfig.fetchFromIssuer(issuerUri, CallbackAdapter(object : Callback<Any?, Any?> { override fun invoke(p: Any?): Any? = callback(p as AuthServiceConfig?) }, 8))
        }
    }

    @JvmStatic
    fun refreshTokenIfNeeded(callerId: String?, callback: (String?, String?) -> Any?) {
        // Null or empty caller ids are not registered, so such callers can only be answered
        // through the callback passed in here.
        if (!callerId.isNullOrEmpty()) {
            refreshCallbacks[callerId] = callback
        }
        val authState = loadAuthState()
        if (authState.refreshToken.isNullOrEmpty()) {
            // With a non-empty caller id the map was just filled above, so the stored callback is
            // used; e.g. callerId "" takes the first branch and calls the argument directly.
            if (callerId.isNullOrEmpty() || !refreshCallbacks.containsKey(callerId)) {
                callback.invoke(null, "no refreshToken found.")
            } else {
                val it = refreshCallbacks[callerId]
                it?.invoke(null, "no refreshToken found.")
            }
            return
        }
        // The service is needed only past the refresh-token check, so a call without a refresh
        // token never creates it.
        if (emojiLoader == null) {
            emojiLoader = AppAuthService(AppGlobals.appContext!!)
        }
        // The refresh needs a last authorization response. If none is stored and no config is
        // cached yet, the config is fetched first and the flow continues through ResultCallbacks with the same
        // callerId and callback.
        if (loadAuthState().lastAuthorizationResponse == null) {
            if (authConfig == null) {
                // Returns without refreshing; the refresh happens only if the resumed flow calls
                // back in with the fetched config.
                fetchAuthConfig(ResultCallbacks(11, callerId, callback))
                return
            }
            // a minimal authorization response built from the config lets the refresh go ahead
            val authState = loadAuthState()
            // Read before lastAuthorizationResponse is assigned, because that assignment is what
            // drops them.
            val tokens = authState.lastTokenResponse
            authState.lastAuthorizationResponse = AuthorizationResponse(AuthorizationRequest(authConfig!!, Uri.parse("com.pelsavio.tmmssuite://auth/callback")))
            // setting the response drops the state's tokens, so they are put back before it is saved
            authState.update(tokens, null)
            saveAuthState(authState)
        }
        // Reached both when an authorization response was already stored and after one was built
        // and saved above.
        performTokenRefresh(callerId, callback)
    }

    @JvmStatic
    private fun performTokenRefresh(callerId: String?, callback: (String?, String?) -> Any?) {
        try {
            // Every call reloads the auth state from prefs, so this refresh runs on a new
            // AuthState instance, read back from the state saved just above.
            loadAuthState().performRefresh(emojiLoader!!, AuthResultDispatcher(callerId, callback))
        } catch (e: Throwable) {
            e.printStackTrace()
            // Any throwable from loading or starting the refresh ends with the stored fallback id
            // token and a null error, so the caller gets the old token as a success.
            val s = loadAuthState().getFallbackIdToken()
            callback.invoke(s, null)
        }
    }

    @JvmStatic
    fun launchOAuthFlow(
        activity: AppAuthHandleActivity,
        accessKey: String?,
        verify: Boolean = false,
        applyAllowList: Boolean = false,
        configKey: String? = null,
        accountEmail: String? = null,
        signedCaid: String? = null,
        shouldForcePrompt: Boolean = false,
        currentAuthType: String? = null
    ) {
        TmmsLogger2.errorTagged("AppAuth", "launching OAuth flow, fetch configuration first.")
        if (verify) {
            val networkJobManager = NetworkJobManager.getInstance(AppGlobals.appContext)
            // The caid comes from NetworkJobManager only when it holds a hashed password, is
            // logged in and has a non-empty account; e.g. logged in without a hashed password
            // falls back to the id token's ConsumerAccountID, which can be "".
            val caid = if (!networkJobManager.hashedPassword.isNullOrEmpty() && networkJobManager.isLogin) {
                if (networkJobManager.account.isNullOrEmpty()) {
                    getConsumerAccountId()
                } else {
                    networkJobManager.account
                }
            } else {
                getConsumerAccountId()
            }
            prefs.q("account_before_verify", caid)
            // Account info is fetched when account_name is missing, or when first and last names
            // are both missing; one name alone is enough to skip it.
            if (prefs.j("account_name", null).isNullOrEmpty() || (prefs.j("first_name", null).isNullOrEmpty() && prefs.j("last_name", null).isNullOrEmpty())) {
                fetchAccountInfo()
            }
        } else {
            // Non-verify launches pass false for sign_in_with_old_portal to prefs.r;
            // isOIDCSupported reads that key.
            prefs.r("sign_in_with_old_portal", false)
        }

        // This path fetches the issuer configuration every time, without consulting authConfig;
        // AuthStartCallback carries every argument to the next step.
        AuthServiceConfig.fetchFromIssuer(Uri.parse("https://sso.example/auth/realms/Consumer/"), AuthStartCallback(activity, configKey, signedCaid, accountEmail, accessKey, currentAuthType, verify, applyAllowList, shouldForcePrompt))
    }

    /**
     * Called once by the application (its registerReceivers): the receivers of the
     * account-info queries that fetchAccountInfo starts and of the sign-in and licence jobs.
     */
    @JvmStatic
    fun initialize(context: Context) {
        emojiLoader = AppAuthService(context.applicationContext)

        var accountReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                var action = intent?.action
                var job = JobResult.getJobResult(intent?.extras)
                // Broadcasts for job ids this object did not start are ignored entirely.
                if (queryJobs.contains(job.jobID)) {
                    // Only the success action parses a response; the error action still falls
                    // through to cacheAccountInfo and the job removal below.
                    if ("com.pelsavio.tmmssuite.QueryAccountInfo.succ" == action) {
                        // when query account is done, update the account info
                        try {
                            // A malformed result throws inside this try and is only printed,
                            // leaving the stored names unchanged before cacheAccountInfo runs.
                            var resp:QueryAccountInfoResponse = Gson().fromJson(job.result.toString(), QueryAccountInfoResponse::class.java)
                            if (!resp.first_name.isNullOrEmpty()) {
                                saveFirstName(resp.first_name)
                            }
                            if (!resp.last_name.isNullOrEmpty()) {
                                saveLastName(resp.last_name)
                            }
                            if (!resp.email.isNullOrEmpty()) {
                                saveAccountName(resp.email)
                                // The response email also replaces the account recorded before
                                // verification.
                                saveAccountBeforeVerify(resp.email)
                            }
                            if (!resp.passwordless_sms_phone_number.isNullOrEmpty()) {
                                savePasswordlessSms(resp.passwordless_sms_phone_number)
                            }
                        } catch (ex:Exception) {
                            ex.printStackTrace()
                        }
                    }
                    // Runs after the response values are stored, so non-empty id token claims for
                    // first name, last name and email overwrite them.
                    cacheAccountInfo()
                    queryJobs.remove(job.jobID)
                }
            }
        }

        var accountFilter = IntentFilter()
        accountFilter.addAction("com.pelsavio.tmmssuite.QueryAccountInfo.succ")
        accountFilter.addAction("com.pelsavio.tmmssuite.QueryAccountInfo.erro")
        AppUtils.registerLocalReceiver(context, accountReceiver, accountFilter)

        var onboardReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                var action = intent?.action
                if ("com.pelsavio.GetAuthKeyByAccessTokenRequest.erro" == action) {
                    try {
                        var job = JobResult.getJobResult(intent?.extras)
                        job?.apply {
                            // A result that is not an Int throws ClassCastException here, which
                            // the catch below prints, so nothing is tracked.
                            var errCode = job.result as Int
                            FireBaseTracker.trackNonFetalException(
                                Exception(
                                    "Login Failure",
                                    Throwable("Login Error Code:${errCode}")
                                )
                            )
                        }
                    } catch (ex:Throwable) {
                        ex.printStackTrace()
                    }
                } else if ("com.pelsavio.tmmssuite.GetLicenseRequest.succ" == action
                    || "com.pelsavio.GetAuthKeyByCredentialMainUiRequest.succ" == action
                    || "com.pelsavio.GetAuthKeyForDeviceTrialRequest.succ" == action) {
                    // Any of the three success actions triggers the refresh event, but only while
                    // pendingLoginRefresh is set.
                    if (pendingLoginRefresh.get()) {
                        pendingLoginRefresh.set(false)
                        EventBus.postOnIo(CoroutineJobs.getEventBus(), AppAuthHandleActivity.LoginRefreshEvent())
                    }
                }
            }
        }

        var onboardFilter = IntentFilter()
        onboardFilter.addAction("com.pelsavio.tmmssuite.GetLicenseRequest.succ")
        onboardFilter.addAction("com.pelsavio.GetAuthKeyByCredentialMainUiRequest.succ")
        onboardFilter.addAction("com.pelsavio.GetAuthKeyForDeviceTrialRequest.succ")
        onboardFilter.addAction("com.pelsavio.GetAuthKeyByAccessTokenRequest.erro")
        AppUtils.registerLocalReceiver(context, onboardReceiver, onboardFilter)
    }

    /**
     * These helpers pass null values through unchanged; only the account receiver calls them,
     * after its own emptiness checks.
     */
    private fun saveFirstName(name: String?) = prefs.q("first_name", name)
    private fun saveLastName(name: String?) = prefs.q("last_name", name)
    private fun saveAccountName(account: String?) = prefs.q("account_name", account)
    private fun saveAccountBeforeVerify(account: String?) = prefs.q("account_before_verify", account)
    private fun savePasswordlessSms(sms: String?) = prefs.q("passwordless_sms", sms)

    @JvmStatic
    fun initialize(applicationContext: Context, type: String) {
        // The listener is posted before the coroutine launches, so it goes out in every process,
        // including those the check below leaves early.
        EventBus.postOnIo(CoroutineJobs.getEventBus(), SagaListener())
        AppScope.getScope().launch(Dispatchers.Main) {
            var isToDo = true

            try {
                // Outside the main process the coroutine returns before any dialog is built.
                if (!ProcessUtil.isMainProcess(applicationContext)) {
                    return@launch
                }

                // the sign-out did not go through: the user is told, with the error code
                ServerUnavailableDialog(applicationContext, type, null).invokeSuspend(Unit)
            } catch (throwable: Throwable) {
                // Any failure while showing the dialog is printed and not rethrown.
                throwable.printStackTrace()
            }
        }
    }

    /** The OIDC session holds tokens: a sign-in went through and was not ended. */
    @JvmStatic
    fun isSignedIn(): Boolean = loadAuthState().isAuthorized

    @JvmStatic
    fun loadAuthState(): AuthState {
        // Absent JSON yields a new, unauthorized AuthState; parse errors from jsonDeserialize are
        // not caught here.
        val jsonStr = prefs.j("stateJson", null) ?: return AuthState()
        return AuthState.jsonDeserialize(jsonStr)
    }

    @JvmStatic
    fun getConsumerAccountId(): String {
        try {
            // The primary id token is tried first; JSONException and TutorialFragment from parsing
            // it are swallowed, leaving idToken null so the fallback token decides.
            val rawIdToken = loadAuthState().getIdToken()
            var idToken: TokenClaims? = null
            if (rawIdToken != null) {
                try {
                    idToken = TokenClaims.parse(rawIdToken)
                } catch (e: JSONException) {
                } catch (e: TutorialFragment) {
                }
            }
            val result = idToken?.claimMap?.get("ConsumerAccountID")?.toString()
            if (result != null) return result
            // Any exception from the fallback parse is swallowed by the outer catch, so every
            // failure ends in "".
            val fallback = TokenClaims.parse(loadAuthState().getFallbackIdToken()).claimMap?.get("ConsumerAccountID")?.toString()
            if (fallback != null) return fallback
        } catch (e: Exception) {
        }
        return ""
    }

    @JvmStatic
    fun getSignature(): String {
        try {
            val rawIdToken = loadAuthState().getIdToken()
            var idToken: TokenClaims? = null
            if (rawIdToken != null) {
                try {
                    idToken = TokenClaims.parse(rawIdToken)
                } catch (e: JSONException) {
                } catch (e: TutorialFragment) {
                }
            }
            // Same two-token lookup as getConsumerAccountId, for the Signature claim, with "" when
            // neither token has it.
            val result = idToken?.claimMap?.get("Signature")?.toString()
            if (result != null) return result
            val fallback = TokenClaims.parse(loadAuthState().getFallbackIdToken()).claimMap?.get("Signature")?.toString()
            if (fallback != null) return fallback
        } catch (e: Exception) {
        }
        return ""
    }

    // key is "<ConsumerAccountID>.<Signature>" from the stored id token
    @JvmStatic
    fun getCurrentAccountKey(): String? {
        // Only the fallback id token is used, and its parse errors are not caught here.
        val idToken = loadAuthState().getFallbackIdToken()
        if (!idToken.isNullOrEmpty()) {
            val claims = TokenClaims.parse(idToken).claimMap
            val signature = claims.get("Signature") ?: ""
            val consumerAccountId = claims.get("ConsumerAccountID") ?: ""
            // Missing claims become empty parts; e.g. ConsumerAccountID "123" with no Signature
            // gives "123.".
            return consumerAccountId.toString() + "." + signature
        }
        return null
    }

    @JvmStatic
    fun buildAccountKey(idToken: String?): String? {
        if (idToken.isNullOrEmpty()) {
            return null
        }
        val parsed = try {
            TokenClaims.parse(idToken)
        } catch (e: Throwable) {
            e.printStackTrace()
            return null
        }
        val claims = parsed.claimMap
        try {
            val consumerAccountId = claims.get("ConsumerAccountID")
            val signature = claims.get("Signature")
            // Unlike getCurrentAccountKey, missing claims print as "null": ConsumerAccountID "123"
            // with no Signature gives "123.null".
            return consumerAccountId.toString() + "." + signature.toString()
        } catch (e: Throwable) {
            e.printStackTrace()
            return null
        }
    }

    @JvmStatic
    fun parseConsumerAccountId(idToken: String?): String? {
        var consumerAccountId: String? = null
        try {
            // Any exception or a missing claim leaves null; a null or unparsable token never
            // throws out of this method.
            consumerAccountId = TokenClaims.parse(idToken).claimMap?.get("ConsumerAccountID")?.toString()
        } catch (e: Exception) {
        }
        return consumerAccountId
    }

    @JvmStatic
    fun fetchAccountInfo() {
        try {
            val lastAuthState = loadAuthState()
            val fallbackIdToken = lastAuthState.getFallbackIdToken()
            if (!fallbackIdToken.isNullOrEmpty()) {
                val previousCaid = prefs.j("previous_acc_info_req_caid", null)
                val currentCaid = TokenClaims.parse(fallbackIdToken).claimMap?.get("ConsumerAccountID")?.toString()
                // A query starts when either caid is empty or they differ; e.g. previous "A" and
                // current "A" go straight to cacheAccountInfo, current "B" starts a job.
                if (previousCaid.isNullOrEmpty() || currentCaid.isNullOrEmpty() || previousCaid != currentCaid) {
                    // The caid is recorded when the job starts, so a later call for the same
                    // account skips the query even if this one failed.
                    prefs.q("previous_acc_info_req_caid", currentCaid)
                    queryJobs.add(NetworkJobManager.getInstance(AppGlobals.appContext).startQueryAccountInfo(fallbackIdToken))
                    return
                }
            }
            // Also reached when no fallback id token exists; any throwable, including from
            // parsing, is only printed.
            cacheAccountInfo()
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }
    }

    @JvmStatic
    fun cacheAccountInfo(fetchUpdatedFeedback: Boolean = true) {
        val lastAuthState = loadAuthState()
        // Only the primary id token is read here, not the fallback one used by fetchAccountInfo.
        val rawIdToken = lastAuthState.getIdToken()
        var idToken: TokenClaims? = null
        if (rawIdToken != null) {
            try {
                idToken = TokenClaims.parse(rawIdToken)
            } catch (e: JSONException) {
            } catch (e: TutorialFragment) {
            }
        }
        val persistentPref = prefs
        val claims = idToken?.claimMap

        // Empty claim values are skipped so they never overwrite names stored earlier.
        claims?.get("FirstName")?.toString()?.takeIf { it.isNotEmpty() }?.let {
            persistentPref.q("first_name", it)
        }
        claims?.get("LastName")?.toString()?.takeIf { it.isNotEmpty() }?.let {
            persistentPref.q("last_name", it)
        }
        claims?.get("email")?.toString()?.takeIf { it.isNotEmpty() }?.let {
            persistentPref.q("account_name", it)
        }

        // Callers pass false to store the claims without consuming pendingRefresh or pushing an
        // account update.
        if (AppAuth.pendingRefresh && fetchUpdatedFeedback) {
            AppAuth.pendingRefresh = false
            AppUtils.updateAccount(getLoginAccount())
        }
    }

    @JvmStatic
    fun saveAuthState(state: AuthState) {
        TmmsLogger2.errorTagged("OIDC-Authorization", "save state")
        val idToken = state.getIdToken()
        // Only whether an id token exists is logged, never its value.
        TmmsLogger2.errorTagged("OIDC-Authorization", "save state id token: " + if (idToken == null) "null" else "***")
        prefs.q("stateJson", state.toJson())
        // Each save posts RegisterEvent again until the registered_saga flag becomes true,
        // provided call-block permissions are granted.
        if (!CallBlockStore.prefs.getBoolean("registered_saga", false) && CallBlockUtils.checkCallBlockPermissions()) {
            GlobalEventBus.getDefault().post(RegisterEvent())
        }
    }

    // a sign-in first ends the current session; other auth types open the auth page directly
    @JvmStatic
    fun startAuthFlow(context: Context, nextIntent: Intent? = null, nextReqCode: Int = -1, signedCaid: String? = null, authType: String = "sign_in", forcePrefill: String? = null, prefillSignedCaid: String? = null) {
        // The end-session callback is registered under the literal id
        // "k_end_session_cb_caller_id", so a second sign-in started before the first ends replaces
        // the first listener.
        if (authType == "sign_in") {
            AppAuth.startEndSession(context, "k_end_session_cb_caller_id", AuthStartListener(nextReqCode, context, nextIntent, signedCaid, forcePrefill, prefillSignedCaid, authType, false))
        } else {
            val intent = Intent(context, AppAuthHandleActivity::class.java)
            intent.putExtra("flag_action", "a_auth")
            if (nextIntent != null) intent.putExtra("k_next_page_intent", nextIntent)
            // The request code is added only when positive, so the default -1 and also 0 leave it
            // out.
            if (nextReqCode > 0) intent.putExtra("k_next_page_intent_req", nextReqCode)
            if (!signedCaid.isNullOrEmpty()) intent.putExtra("k_input_ak", signedCaid)
            if (!forcePrefill.isNullOrEmpty()) intent.putExtra("k_force_prefill", forcePrefill)
            if (!prefillSignedCaid.isNullOrEmpty()) intent.putExtra("k_prefill_signed_caid", prefillSignedCaid)
            intent.putExtra("k_auth_type", authType)
            context.startActivity(intent)
        }
    }

    @JvmStatic
    fun startEndSession(context: Context, callerId: String?, cb: ((AuthorizationException?, EndSessionResponse?) -> Any?)?) {
        // Without a caller id or callback the session still ends, but nobody is notified.
        if (callerId != null && cb != null) endSessionCallbacks[callerId] = cb
        val intent = Intent(context, AppAuthHandleActivity::class.java)
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.putExtra("flag_action", "a_end_session")
        intent.putExtra("k_end_session_cb_caller_id", callerId)
        context.startActivity(intent)
    }

    @JvmStatic
    fun startVerifyAuth(activity: Context, callerId: String, isFinishAfterVerify: Boolean, applyAllowList: Boolean, callback: (Any?, Any?, Any?, Any?, Any?, Any?) -> Unit) {
        // A verify started with a caller id already in use replaces the earlier callback.
        verifyCallbacks[callerId] = callback
        val intent = Intent(activity, AppAuthHandleActivity::class.java)
        if (activity !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.putExtra("flag_action", "a_verify_auth_wv")
        intent.putExtra("k_verify_cb_caller_id", callerId)
        intent.putExtra("k_finish_after_verify_done", isFinishAfterVerify)
        intent.putExtra("k_apply_allow_list", applyAllowList)
        intent.putExtra("k_auth_type", "re_auth")
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        activity.startActivity(intent)
    }

    @JvmStatic
    fun startSsoSignIn(activity: SsoLoginActivity, callerId: String, accessToken: String) {
        val intent = Intent(activity, AppAuthHandleActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.putExtra("k_cb_caller_id", callerId)
        intent.putExtra("k_access_token", accessToken)
        intent.putExtra("k_is_sso", true)
        intent.putExtra("flag_action", "a_sign_in_access_token")
        // No callback map is filled here; the result comes back through onActivityResult with
        // request code 0.
        activity.startActivityForResult(intent, 0)
    }

    @JvmStatic
    fun requestAccessToken(callerId: String, accessToken: String, callback: TokenResponseCallback) {
        // Registered before the config fetch so the resumed flow can find it by caller id.
        accessTokenCallbacks[callerId] = callback
        if (emojiLoader == null) emojiLoader = AppAuthService(AppGlobals.appContext!!)

        // The request resumes through ResultCallbacks after the config is ready, so it can wait on a network
        // fetch when no config is cached.
        fetchAuthConfig(ResultCallbacks(10, callerId, accessToken))
    }

    /** Sign-in goes through OIDC (the names Java callers use for isOIDCSupported). */
    @JvmStatic
    fun shouldUseOidc(): Boolean = isOIDCSupported()

    /**
     * Another alias of isOIDCSupported; every call rereads the AB test and the prefs flags.
     */
    @JvmStatic
    fun isEnabled(): Boolean = isOIDCSupported()

    /** The partner or carrier (cht) onboarding edition (checkIsPartner). */
    @JvmStatic
    fun isPartnerOrCht(): Boolean = checkIsPartner()

    /**
     * Same as checkIsPartner, like isPartnerEdition and isPartner below.
     */
    @JvmStatic
    fun isPartnerBuild(): Boolean = checkIsPartner()

    @JvmStatic
    fun isPartnerEdition(): Boolean = checkIsPartner()

    @JvmStatic
    fun isPartner(): Boolean = checkIsPartner()

    /** Installed through the partner onboarding itself. */
    @JvmStatic
    fun isPartnerOnboard(): Boolean = AppPrefs.getUtmSource() == "partner_onboard"

    /**
     * Returns a fresh instance each call, so changes to it persist only through saveAuthState.
     */
    @JvmStatic
    fun getAuthState(): AuthState = loadAuthState()

    /** Signs in with an access token handed over by another app (SSO). */
    @JvmStatic
    fun loginWithAccessToken(activity: SsoLoginActivity, callerId: String, accessToken: String) {
        startSsoSignIn(activity, callerId, accessToken)
    }

    /**
     * startAuthFlow as Java callers make it: the last argument says which of the others take
     * their default (bit n set: argument n is defaulted, as in Kotlin's default-argument mask).
     */
    @JvmStatic
    fun startAuthFlow(context: Context, nextIntent: Intent?, nextReqCode: Int, signedCaid: String?, authType: String?, forcePrefill: String?, prefillSignedCaid: String?, defaultsMask: Int) {
        // Bit 1 (context) is never checked. Example: defaultsMask 6 gives a null nextIntent and
        // request code -1; a null authType also becomes "sign_in" whatever the mask.
        startAuthFlow(
            context,
            if (defaultsMask and 2 != 0) null else nextIntent,
            if (defaultsMask and 4 != 0) -1 else nextReqCode,
            if (defaultsMask and 8 != 0) null else signedCaid,
            if (defaultsMask and 16 != 0 || authType == null) "sign_in" else authType,
            if (defaultsMask and 32 != 0) null else forcePrefill,
            if (defaultsMask and 64 != 0) null else prefillSignedCaid
        )
    }

    @JvmStatic
    fun clearCallbacks(callerId: String) {
        // Removes the id from all six maps; an id absent from a map is ignored.
        registrationCallbacks.remove(callerId)
        accessTokenCallbacks.remove(callerId)
        refreshCallbacks.remove(callerId)
        stateCallbacks.remove(callerId)
        verifyCallbacks.remove(callerId)
        endSessionCallbacks.remove(callerId)
    }
}
