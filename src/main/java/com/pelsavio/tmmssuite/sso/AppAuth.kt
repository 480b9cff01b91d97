/*
 * Coordinates OpenID Connect sign-in, re-verification, token exchange and refresh, and sign-out
 * through the AppAuth library, and keeps the resulting auth state and profile fields in a
 * key-value store. Most flows run in two steps: a public entry point puts a callback into a
 * tag-keyed map and launches AppAuthHandleActivity with a flag_action extra. The methods that take
 * an AppAuthHandleActivity (signIn, onAuthResult, endSessionInternal) then carry the flow on
 * inside that activity. getAuthState rebuilds the auth state from the store on every call, so a
 * change lasts only if it is passed to saveAuthState. Receivers set up by registerReceivers feed
 * account-info and license results back into the saved profile and into pending login-refresh and
 * SSO events. Nothing in this object removes a callback except clearCallbacks.
 */
package com.pelsavio.tmmssuite.sso

import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.view.WindowManager
import com.google.gson.Gson
import com.tencent.mmkv.MMKV
import com.pelsavio.tmmssuite.oemnttw.jp.R
import com.pelsavio.tmmssuite.service.JobResult
import com.pelsavio.tmmssuite.service.NetworkJobManager
import com.pelsavio.tmmssuite.service.QueryAccountInfoResponse
import com.pelsavio.tmmssuite.service.tc.TelemetryCollectionManager
import com.pelsavio.tmmssuite.tracker.ABTest
import com.pelsavio.tmmssuite.tracker.FireBaseTracker
import com.pelsavio.uicomponent.AppDialog
import common.AppContext
import com.pelsavio.android.base.log.Logger
import config.AppSettings
import app.coroutine.AppScope
import events.EventCenter
import helper.DeviceUtil
import java.util.HashMap
import java.util.HashSet
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import net.openid.appauth.AuthState
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.AuthorizationResponse
import net.openid.appauth.AuthorizationService
import net.openid.appauth.AuthorizationServiceConfiguration
import net.openid.appauth.EndSessionRequest
import net.openid.appauth.EndSessionResponse
import net.openid.appauth.IdToken
import net.openid.appauth.TokenRequest
import net.openid.appauth.TokenResponse
import org.json.JSONObject

/**
 * Singleton state shared by every caller in the process: the callback maps, flags and cached
 * config are plain fields and HashMaps with no synchronization, apart from pendingLoginRefresh.
 */
object AppAuth {

    /**
     * The !! makes first use of AppAuth throw if the call for app_auth returns null. Every profile
     * field, flag and the stateJson entry below go through this one store.
     */
    private val prefs: MMKV = MMKV.B("app_auth")!!

    /**
     * Built from an application context in registerReceivers and in the lazy null checks below,
     * which is why the static-field lint warning is suppressed.
     */
    @SuppressLint("StaticFieldLeak")
    private var authService: AuthorizationService? = null
    /**
     * Filled by getAuthConfig and signIn only after a successful fetch, so a failed fetch is
     * retried on the next call.
     */
    private var authConfig: AuthorizationServiceConfiguration? = null
    /**
     * Callback maps are keyed by caller tag. put replaces any earlier callback under the same tag,
     * and an entry stays until clearCallbacks removes it.
     */
    private val tokenCallbacks = HashMap<String, AuthorizationService.TokenResponseCallback>()
    /**
     * When the same tag is also passed to getAccountTokenCallback, a listener here takes
     * precedence over that call's cb (see onTokenRefreshed).
     */
    private val refreshCallbacks = HashMap<String, (String?, String?) -> Unit>()
    private val authStateActions = HashMap<String, AuthState.AuthStateAction>()
    private val authCallbacks = HashMap<String, (IdToken?, String?, AuthorizationException?) -> Unit>()
    /**
     * signIn's configuration-failure path invokes one of these with a null activity, false, the
     * pre-verify account, a message and 51004.
     */
    private val verifyCallbacks = HashMap<String, (AppAuthHandleActivity?, Boolean, String?, String?, String?, Int) -> Unit>()

    private val endSessionCallbacks = HashMap<String, (AuthorizationException?, EndSessionResponse?) -> Unit>()
    private var loginFlag = false
    /**
     * Held only in memory, so it does not survive the process.
     */
    private var savedIntent: Intent? = null
    private var isVerifying = false
    /**
     * Consumed by syncAuthInfo, which posts SsoLoginEvent once and clears the flag, but only when
     * called with dispatchPendingReq true.
     */
    private var pendingSsoLogin = false

    /**
     * Job IDs started by fetchAccountAndSync. The account receiver ignores broadcasts whose job ID
     * is not in this set and removes an ID once its broadcast is handled.
     */
    private val accountJobIds = HashSet<String>()
    /**
     * isPendingLoginRefresh returns this AtomicBoolean itself so callers can arm it. The onboard
     * receiver clears it and posts LoginRefreshEvent on the next license or auth-key success.
     */
    private val pendingLoginRefresh = AtomicBoolean(false)

    @JvmStatic
    val isPartnerOnboard: Boolean
        get() {
            // True only for the exact onboard type partner_onboard. Any other value, including
            // null, gives false.
            return AppSettings.getOnboardType() == "partner_onboard"
        }

    fun saveAccountBeforeVerify(account: String?) {
        // Uses the same account_before_verify key as getAccountBeforeVerify. signIn writes it when
        // a verify starts, and the account receiver overwrites it with the queried email.
        prefs.s("account_before_verify", account)
    }

    fun getAccountBeforeVerify() : String? {
        return prefs.j("account_before_verify", null)
    }

    @JvmStatic
    fun isForceTraditional(): Boolean {
        // A true result here makes isLegacyFlowEnabled false regardless of the stored flags.
        return ABTest.forceTraditionalAuth()
    }

    @JvmStatic
    fun registerReceivers(context: Context) {
        // Each call replaces any existing service. Using the application context keeps this static
        // field from holding an Activity.
        authService = AuthorizationService(context.applicationContext)

        var accountReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                var action = intent?.action
                var job = JobResult.getJobResult(intent?.extras)
                // Only broadcasts for jobs started by fetchAccountAndSync are handled. Both the
                // success and the error action end in syncAuthInfo and removal of the ID, so an
                // error still releases a pending SSO event.
                if (accountJobIds.contains(job.jobID)) {
                    if ("com.pelsavio.tmmssuite.QueryAccountInfo.succ" == action) {
                        // when query account is done, update the account info
                        try {
                            // Only the success action parses the job result. Each profile field is
                            // overwritten only when the response holds a non-empty value, and a
                            // parse failure is printed without stopping the sync below.
                            var resp:QueryAccountInfoResponse = Gson().i(job.result.toString(), QueryAccountInfoResponse::class.java)
                            if (!resp.getFirst_name().isNullOrEmpty()) {
                                saveFirstName(resp.getFirst_name())
                            }
                            if (!resp.getLast_name().isNullOrEmpty()) {
                                saveLastName(resp.getLast_name())
                            }
                            if (!resp.getEmail().isNullOrEmpty()) {
                                saveAccountName(resp.getEmail())
                                // The queried email also replaces the pre-verify account saved by
                                // signIn.
                                saveAccountBeforeVerify(resp.getEmail())
                            }
                            if (!resp.getPasswordless_sms_phone_number().isNullOrEmpty()) {
                                savePasswordlessSms(resp.getPasswordless_sms_phone_number())
                            }
                        } catch (ex:Exception) {
                            ex.printStackTrace()
                        }
                    }
                    syncAuthInfo()
                    accountJobIds.remove(job.jobID)
                }
            }
        }

        // Both the success and the error action of the account query are registered, so the job ID
        // is cleared either way.
        var accountFilter = IntentFilter()
        accountFilter.addAction("com.pelsavio.tmmssuite.QueryAccountInfo.succ")
        accountFilter.addAction("com.pelsavio.tmmssuite.QueryAccountInfo.erro")
        DeviceUtil.registerReceiver(context, accountReceiver, accountFilter)

        var onboardReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                var action = intent?.action
                if ("com.pelsavio.GetAuthKeyByAccessTokenRequest.erro" == action) {
                    try {
                        var job = JobResult.getJobResult(intent?.extras)
                        job?.apply {
                            // The error job's result is cast to Int. A non-Int result throws
                            // ClassCastException, which is caught below, so nothing is tracked in
                            // that case.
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
                    // Posts LoginRefreshEvent at most once per arming. The first matching success
                    // clears the flag, and later successes post nothing until a caller sets it
                    // again.
                    if (pendingLoginRefresh.get()) {
                        pendingLoginRefresh.set(false)
                        EventCenter.getInstance().post(event = AppAuthHandleActivity.LoginRefreshEvent())
                    }
                }
            }
        }

        // A success of any of the three license or auth-key requests can release a pending login
        // refresh; the access-token error is only tracked.
        var onboardFilter = IntentFilter()
        onboardFilter.addAction("com.pelsavio.tmmssuite.GetLicenseRequest.succ")
        onboardFilter.addAction("com.pelsavio.GetAuthKeyByCredentialMainUiRequest.succ")
        onboardFilter.addAction("com.pelsavio.GetAuthKeyForDeviceTrialRequest.succ")
        onboardFilter.addAction("com.pelsavio.GetAuthKeyByAccessTokenRequest.erro")
        DeviceUtil.registerReceiver(context, onboardReceiver, onboardFilter)
    }

    @JvmStatic
    fun startLogin(context:Context) {
        // Both overloads start a plain sign_in, which startAuth routes through endSession before
        // opening the auth screen.
        startAuth(context, null, -1, false, null, "sign_in", null)
    }

    @JvmStatic
    fun startLogin(context:Context, intent: Intent?) {
        startAuth(context, intent, -1, false, null, "sign_in", null)
    }

    /**
     * Returns the live map rather than a copy, so entries a caller removes are removed here too.
     */
    fun getEndSessionCallbacks():HashMap<String, (AuthorizationException?, EndSessionResponse?) -> Unit> {
        return endSessionCallbacks
    }

    @JvmStatic
    fun setSignInWithOldPortal(value: Boolean) {
        prefs.u("sign_in_with_old_portal", value)
    }

    @JvmStatic
    fun getSignInWithOldPortal(): Boolean {
        // Defaults to false. signIn resets it to false on every non-verifying sign-in.
        return prefs.d("sign_in_with_old_portal", false)
    }

    @JvmStatic
    fun getAccountName(): String? {
        return prefs.j("account_name", null)
    }

    @JvmStatic
    fun saveAccountName(account: String?) {
        prefs.s("account_name", account)
    }

    @JvmStatic
    fun getFirstName(): String? {
        return prefs.j("first_name", null)
    }

    @JvmStatic
    fun saveFirstName(name: String?) {
        prefs.s("first_name", name)
    }

    @JvmStatic
    fun getLastName(): String? {
        return prefs.j("last_name", null)
    }

    @JvmStatic
    fun saveLastName(name: String?) {
        prefs.s("last_name", name)
    }

    @JvmStatic
    fun getSavedLoginIntent(): Intent? {
        return savedIntent
    }

    @JvmStatic
    fun setSavedLoginIntent(intent: Intent?) {
        savedIntent = intent
    }

    @JvmStatic
    fun setLoginFlag(value: Boolean) {
        loginFlag = value
    }

    @JvmStatic
    fun isVerifyingAuth(): Boolean {
        return isVerifying
    }

    @JvmStatic
    fun setVerifyingAuth(value: Boolean) {
        isVerifying = value
    }

    @JvmStatic
    fun getPasswordlessSms(): String? {
        return prefs.j("passwordless_sms", null)
    }

    @JvmStatic
    fun savePasswordlessSms(sms: String?) {
        prefs.s("passwordless_sms", sms)
    }

    /**
     * Example: not forced, with the hashed-password flag false and the old-portal flag false,
     * gives true. Either flag true, or a forced traditional ABTest result, gives false.
     */
    @JvmStatic
    fun isLegacyFlowEnabled(): Boolean {
        if (isForceTraditional()) {
            return false
        }
        return (!isHashedPwdExtPrevious() && !getSignInWithOldPortal())
    }

    @JvmStatic
    fun isHashedPwdExtPrevious() : Boolean {
        return prefs.d("is_hashed_pwd_ext_previous", false)
    }

    @JvmStatic
    fun setHashedPwdExtPrevious(value:Boolean) {
        prefs.u("is_hashed_pwd_ext_previous", value)
    }

    @JvmStatic
    fun isPendingLoginRefresh():AtomicBoolean {
        return pendingLoginRefresh
    }

    /**
     * Reads ConsumerAccountID from the token response's f string. A null string or any parse
     * exception gives null. The result fills f_verified_account after a verify.
     */
    private fun extractAccount(tokenResp: TokenResponse?):String? {
        try {
            var jwt = tokenResp?.f
            if (jwt != null) {
                return IdToken.a(jwt).h.get("ConsumerAccountID")?.toString()
            }
        } catch (ex: Exception) {
            //ignore.
        }
        return null
    }

    /**
     * Tries the ConsumerAccountID entry of the stored state's k() value first, then parses the
     * state's f() string for the same entry. Any exception gives null.
     */
    private fun extractCurrentAccount(): String? {
        try {
            var account = getAuthState().k()?.h?.get("ConsumerAccountID")?.toString()
            if (account != null) {
                return account
            }
            return IdToken.a(getAuthState().f())?.h?.get("ConsumerAccountID")?.toString()
        } catch (ex: Exception) {
            //ignore.
        }
        return null
    }

    /**
     * Copies the non-empty FirstName, LastName and email entries into the saved profile; missing
     * or empty entries leave the earlier values. With dispatchPendingReq true it also posts one
     * SsoLoginEvent(true) when pendingSsoLogin is set, clearing the flag first so repeated syncs
     * do not post again.
     */
    private fun syncAuthInfo(dispatchPendingReq:Boolean = true) {
        var idToken = getAuthState().k()
        if (!idToken?.h?.get("FirstName")?.toString().isNullOrEmpty()) {
            saveFirstName(idToken!!.h["FirstName"].toString())
        }
        if (!idToken?.h?.get("LastName")?.toString().isNullOrEmpty()) {
            saveLastName(idToken!!.h["LastName"].toString())
        }
        if (!idToken?.h?.get("email")?.toString().isNullOrEmpty()) {
            saveAccountName(idToken!!.h["email"].toString())
        }
        if (pendingSsoLogin && dispatchPendingReq) {
            pendingSsoLogin = false
            // broadcast sso login finish cmd.
            DeviceUtil.postEvent(SsoLoginEvent.of(true))
        }
    }

    /**
     * Posts EndSessionFailedEvent at once and shows the dialog on the main thread, because callers
     * reach it from AppAuth callbacks. The code is appended to the message, for example
     * ERR_CODE:50000.
     */
    private fun onPostEndSessionFailed(context: Context, errorCode: String) {
        EventCenter.getInstance().post(event = AppAuthHandleActivity.EndSessionFailedEvent())
        AppScope.get().launch(Dispatchers.Main) {
            val dialog = AppDialog.Builder(context).setTitle(R.string.server_unavailable_title)
                .setMessage(context.getString(R.string.server_unavailable_msg) + "\n\nERR_CODE:" + errorCode)
                .setPositiveButton(R.string.ok, DialogInterface.OnClickListener { dialog, which ->
                    dialog.dismiss()
                }).create()
            dialog.window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            dialog.window?.setDimAmount(0.5f)
            dialog.show()
        }
    }

    /**
     * Registers cb under tag, replacing any earlier one, then starts the exchange. cb fires on the
     * main thread about 300 ms after the result, or at once with an error when no configuration
     * can be fetched.
     */
    @JvmStatic
    fun registerTokenCallback(tag:String, jwtToken:String, cb: AuthorizationService.TokenResponseCallback) {
        tokenCallbacks.put(tag, cb)
        exchangeToken(tag, jwtToken, false)
    }

    /**
     * Same as registerTokenCallback, except that true is passed to exchangeToken as isSignIn.
     */
    @JvmStatic
    fun registerTokenCallbackForSignIn(tag:String, jwtToken:String, cb: AuthorizationService.TokenResponseCallback) {
        tokenCallbacks.put(tag, cb)
        exchangeToken(tag, jwtToken, true)
    }

    /**
     * Stores cb under tag and opens AppAuthHandleActivity in verify mode with k_auth_type re_auth.
     * tip is passed as k_finish_after_verify_done, and tag is passed as k_verify_cb_caller_id, the
     * same key requestToken forwards.
     */
    @JvmStatic
    fun verifyAuth(context: Context, tag:String, tip:Boolean, cb: (AppAuthHandleActivity?, Boolean, String?, String?, String?, Int) -> Unit) {
        verifyCallbacks.put(tag, cb)
        var intent = Intent(context, AppAuthHandleActivity::class.java)
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        intent.putExtra("flag_action", "a_verify_auth_wv")
        intent.putExtra("k_verify_cb_caller_id", tag)
        intent.putExtra("k_finish_after_verify_done", tip)
        intent.putExtra("k_auth_type", "re_auth")
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    /**
     * Returns the live map, not a copy.
     */
    fun getVerifyCallbacks():HashMap<String, (AppAuthHandleActivity?, Boolean, String?, String?, String?, Int) -> Unit> {
        return verifyCallbacks
    }

    @JvmStatic
    fun startAuth(
        context: Context,
        nextPageIntent: Intent? = null,
        requestCode: Int = -1,
        verifying: Boolean = false,
        inputAk: String? = null,
        authType: String = "sign_in",
        forcePrefill: String? = null
    ) {
        // A verify, or any authType other than sign_in, opens the auth screen directly. A plain
        // sign_in goes through endSession first. requestCode is forwarded only when it is above
        // zero, so the default -1 and 0 are dropped; empty inputAk and forcePrefill are dropped
        // too.
        if (verifying || authType != "sign_in") {
            var intent = Intent(context, AppAuthHandleActivity::class.java)
            intent.putExtra("flag_action", if (verifying) "a_verify_auth_wv" else "a_auth")
            nextPageIntent?.apply {
                intent.putExtra("k_next_page_intent", nextPageIntent)
            }
            if (requestCode > 0) {
                intent.putExtra("k_next_page_intent_req", requestCode)
            }
            if (!inputAk.isNullOrEmpty()) {
                intent.putExtra("k_input_ak", inputAk)
            }
            if (!forcePrefill.isNullOrEmpty()) {
                intent.putExtra("k_force_prefill", forcePrefill)
            }
            intent.putExtra("k_auth_type", authType)
            context.startActivity(intent)
        } else {
            endSessionOrStartAuth(context, nextPageIntent, requestCode, verifying, inputAk, authType, forcePrefill)
        }
    }

    private fun endSessionOrStartAuth(
        context: Context,
        nextPageIntent: Intent?,
        requestCode: Int,
        verifying: Boolean,
        inputAk: String?,
        authType: String,
        forcePrefill: String?
    ) {
        // Every call uses the same fixed tag, so a second call made before the first end-session
        // returns replaces the first callback. The callback ignores ex and resp, so the auth
        // screen opens whatever the end-session outcome.
        endSession(context, "k_end_session_cb_caller_id") { ex, resp ->
            var intent = Intent(context, AppAuthHandleActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra(
                "flag_action",
                if (verifying) "a_verify_auth_wv" else "a_auth"
            )
            nextPageIntent?.apply {
                intent.putExtra("k_next_page_intent", nextPageIntent)
            }
            if (requestCode > 0) {
                intent.putExtra("k_next_page_intent_req", requestCode)
            }
            if (!inputAk.isNullOrEmpty()) {
                intent.putExtra("k_input_ak", inputAk)
            }
            if (!forcePrefill.isNullOrEmpty()) {
                intent.putExtra("k_force_prefill", forcePrefill)
            }
            intent.putExtra("k_auth_type", authType)
            context.startActivity(intent)
        }
    }

    @JvmStatic
    fun setPendingSsoLogin(value: Boolean) {
        pendingSsoLogin = value
    }

    @JvmStatic
    fun fetchAccountAndSync() {
        // With a non-empty f() string, a QueryAccountInfo job is started with it and its ID
        // recorded, and the account receiver syncs when the result arrives. Without one, the
        // profile is synced straight from the stored state.
        var accessToken = getAuthState().f()
        if (!accessToken.isNullOrEmpty()) {
            accountJobIds.add(NetworkJobManager
                .getInstance(AppContext.get())
                .startQueryAccountInfo(accessToken))
        } else {
            // sync auth info directly.
            syncAuthInfo()
        }
    }

    //ui thread.
    private fun eldFlowStart(
        activity: AppAuthHandleActivity,
        config: AuthorizationServiceConfiguration,
        verifying: Boolean,
        forceLogin: Boolean,
        loginAccount: String?,
        inputAk: String?,
        authType: String
    ) {
        // Verify and normal flows use different client IDs but the same redirect URI. A verify
        // also adds the login value and the JSON from buildAuthParams.
        var builder = AuthorizationRequest.Builder(
            config,  // the authorization service configuration
            if (verifying) "<REAUTH_CLIENT_ID>" else "<CLIENT_ID>",  // the client ID
            "code",  // the response_type value: we want a code
            Uri.parse("com.pelsavio.tmmssuite://auth/callback") // the redirect URI to which the auth response is sent
        ).j("openid offline_access")
        if (verifying) {
            builder.g("login").e(buildAuthParams(loginAccount, authType))
        }
        if (null == authService) {
            authService = AuthorizationService(activity.getApplicationContext())
        }
        // Example: loginAccount a@x with last account b@x is a secondary account. An empty value
        // on either side, or equal accounts, is not. The result is OR-ed with forceLogin into the
        // second argument of the intent request.
        val lastLoginAccount =
            NetworkJobManager.getInstance(activity.getApplicationContext()).getAccount()
        // Secondary account: an input account that differs from the last logged-in account.
        val isSecondaryAccount =
            !loginAccount.isNullOrEmpty() && !lastLoginAccount.isNullOrEmpty() && lastLoginAccount != loginAccount
        Logger.info("AppAuth", "perform authorization request.")
        val authRequest = builder.a()
        val intent = authService?.d(
            authRequest,
            forceLogin || isSecondaryAccount,
            loginAccount
        )
        // When no intent comes back, nothing is launched and the activity stays open. inputAk is
        // kept on the activity's own intent under k_input_ak. Request code 5046 marks a verify and
        // 5043 a normal sign-in.
        if (intent != null) {
            TelemetryCollectionManager.oauthPageView()
            activity.getIntent()?.putExtra("k_input_ak", inputAk)
            activity.startActivityForResult(
                intent,
                if (verifying) 5046 else 5043
            )
        }
    }

    @JvmStatic
    fun onAuthResult(
        activity: AppAuthHandleActivity,
        resp: AuthorizationResponse,
        verifying: Boolean,
        callerId: String?,
        finishOnVerifyDone:Boolean,
        inputAk: String?
    ) {
        TelemetryCollectionManager.oauthSuccess()
        Logger.info("AppAuth", "User authentication completed successfully.")
        // Only a normal sign-in replaces the stored state with one built from this response. A
        // verify leaves the current session's state as it is, and only the token request below
        // uses the response.
        if (!verifying) {
            //update the auth state only for normal flow.
            var state = AuthState(resp,null)
            saveAuthState(state) //JSON state persist here.
        }
        requestToken(activity, resp, verifying, callerId, finishOnVerifyDone, inputAk)
    }

    @JvmStatic
    fun endSession(context: Context,
                   callbackTag:String,
                   callback: (AuthorizationException?, EndSessionResponse?) -> Unit) {
        // Registers callback under callbackTag, replacing any earlier one. The tag travels to
        // AppAuthHandleActivity as k_end_session_cb_caller_id along with the a_end_session action.
        endSessionCallbacks.put(callbackTag, callback)
        var intent = Intent(context, AppAuthHandleActivity::class.java)
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.putExtra("flag_action", "a_end_session")
        intent.putExtra("k_end_session_cb_caller_id", callbackTag)
        context.startActivity(intent)
    }

    @JvmStatic
    fun endSessionLogout(context: Context,
                         callerId: String,
                         cb: (AuthorizationException?, EndSessionResponse?) -> Unit) {
        // Takes the server-side logout path only when the configuration is available and the
        // stored state's h() value is empty; otherwise it goes straight to endSession. If no
        // service exists at that point, it returns without calling cb.
        if (authService == null) {
            authService = AuthorizationService(AppContext.get()!!)
        }
        // The getAuthConfig callback runs right away with a cached configuration, or later after a
        // fetch.
        getAuthConfig { config ->
            if (config != null && getAuthState().h().isNullOrEmpty()) {
                // no id token to end the session with, log out on the server directly.
                val service = authService ?: return@getAuthConfig
                // Outcome codes: an exception adds 40000 to its d value (a d of 3 gives 40003),
                // and a null response gives 50000. A status whose integer division by 200 is 1,
                // meaning 200 to 399, is tracked as 0 and followed 800 ms later by endSession. Any
                // other status adds 60000 (500 gives 60500). Failures show the dialog and never
                // call cb.
                service.g(config, "<CLIENT_ID>", getAuthState()) { response, ex ->
                    if (ex != null) {
                        onPostEndSessionFailed(context, (ex.d + 40000).toString())
                        FireBaseTracker.getInstance(context).trackPostSignOut((ex.d + 40000).toString())
                    } else if (response == null) {
                        onPostEndSessionFailed(context, "50000")
                        FireBaseTracker.getInstance(context).trackPostSignOut("50000")
                    } else if (response.code / 200 == 1) {
                        FireBaseTracker.getInstance(context).trackPostSignOut("0")
                        AppScope.get().launch(Dispatchers.Main) {
                            delay(800L)
                            endSession(context, callerId, cb)
                        }
                    } else {
                        onPostEndSessionFailed(context, (response.code + 60000).toString())
                        FireBaseTracker.getInstance(context).trackPostSignOut((response.code + 60000).toString())
                    }
                }
                return@getAuthConfig
            }
            endSession(context, callerId, cb)
        }
    }

    @JvmStatic
    fun getAuthState(): AuthState {
        // Each call yields a separate AuthState built from the stateJson entry, or an empty
        // AuthState when none is saved. Edits to a returned object last only if passed to
        // saveAuthState, and every chained getAuthState() call reads the saved copy again.
        val authStateJsonSt = prefs.j("stateJson", null)
        return if (authStateJsonSt != null) {
            AuthState.m(authStateJsonSt)
        } else {
            AuthState()
        }
    }

    @JvmStatic
    fun saveAuthState(state: AuthState) {
        // Logs only whether h() is null, never its value, then passes the state's p() form to
        // prefs under stateJson, the key getAuthState reads.
        Logger.info("OIDC-Authorization", "save state")
        var idToken = state.h()
        Logger.info("OIDC-Authorization", "save state id token: " + (if (idToken == null) "null" else "<hidden>"))
        prefs.s("stateJson", state.p())
    }

    @JvmStatic
    fun clearCallbacks(callerId:String) {
        // Removes callerId from all six callback maps. A tag that is absent from a map leaves that
        // map unchanged.
        tokenCallbacks.remove(callerId)
        authStateActions.remove(callerId)
        refreshCallbacks.remove(callerId)
        authCallbacks.remove(callerId)
        verifyCallbacks.remove(callerId)
        endSessionCallbacks.remove(callerId)
    }

    //@UiThread
    private fun requestToken(
        activity: AppAuthHandleActivity,
        authorizationResponse: AuthorizationResponse,
        verifying: Boolean,
        callerId: String?,
        finishOnVerifyDone: Boolean,
        inputAk: String?,
    ) {
        // Sends a request built from authorizationResponse.f() through authService.j. When
        // authService is null, nothing is sent and no callback runs.
        authService?.j(
            authorizationResponse.f(),
            { response, ex ->
                if (response != null) {
                    Logger.info("AppAuth", "Token request completed successfully, do persistence.")
                    // Only a normal sign-in merges the response into the saved state. A verify
                    // keeps the existing state and instead forwards the account found in the
                    // response as f_verified_account.
                    if (!verifying) {
                        //update auth state & persist for normal flow.
                        var state = getAuthState()
                        state.v(response, ex)
                        saveAuthState(state)
                    }
                    // The result is handed on by relaunching AppAuthHandleActivity with
                    // a_on_verify_token_result or a_on_token_result. syncAuthInfo then runs with
                    // false, so the pending SSO event is never posted from here.
                    var forwardUrl = if (verifying) "a_on_verify_token_result" else "a_on_token_result"
                    var intent = Intent(activity, AppAuthHandleActivity::class.java)
                    intent.putExtra("flag_action", forwardUrl)
                    if (!inputAk.isNullOrEmpty()) {
                        intent.putExtra("k_input_ak", inputAk)
                    }
                    if (verifying) {
                        intent.putExtra("f_verified_account", extractAccount(response))
                        intent.putExtra("k_verify_cb_caller_id", callerId)
                        intent.putExtra("k_finish_after_verify_done", finishOnVerifyDone)
                    }
                    activity.startActivity(intent)
                    syncAuthInfo(false)
                } else {
                    var error = ex?.f
                    FireBaseTracker.getInstance(AppContext.get()).trackOIDCFailure("req_token", ex)
                    // A user cancellation is tracked as an OIDC failure but not as a non-fatal
                    // exception. The code is 30000 plus d, so a d of 2 gives 30002 and a null
                    // exception gives 30000.
                    if (error != "User cancelled flow") {
                        val errCode = 30000 + (ex?.d ?: 0)
                        FireBaseTracker.trackNonFetalException(
                            Exception(
                                "Login Failure",
                                Throwable("Login Error Code:${errCode}")
                            )
                        )
                    }
                    Logger.info("AppAuth", "Token request failed, with $ex.")
                    //unable to exchange code
                    var _message: String
                    // A cause message about issued-at time more than 10 minutes off shows the
                    // local-time message. Any other failure shows the generic error followed by
                    // TOKEN_REQUEST_ and d, or null.
                    if (ex?.cause?.message == "Issued at time is more than 10 minutes before or after the current time") {
                        _message = activity.getString(R.string.auth_local_time_invalid)
                    } else {
                        _message =
                            activity.getString(R.string.normal_error) + "\n\nERROR_CODE: TOKEN_REQUEST_" + (ex?.d?.toString()
                                ?: "null")
                    }
                    // The dialog cannot be cancelled, so the only way out is OK, which cancels
                    // auth and finishes the activity.
                    AppDialog.Builder(activity).setTitle(
                        R.string.went_wrong
                    ).setMessage(_message)
                        .setCancelable(false).setPositiveButton(R.string.ok, DialogInterface.OnClickListener { dialog, which ->
                            dialog.dismiss()
                            activity.cancelAuth()
                            activity.finish()
                        }).create().show()
                }
            }
        )
    }

    /**
     * Example: email a@x gives email a@x with default_page re_auth. With no email, default_page
     * takes defaultPage, and org.json drops the key when that is null. caid is added as
     * id.signature only when both the ConsumerAccountID and the Signature entries of the stored
     * f() string are non-empty. An empty object returns null.
     */
    private fun buildAuthParams(email: String?, defaultPage: String?): String? {
        var jsonObj = JSONObject()
        if (!email.isNullOrEmpty()) {
            jsonObj.put("email", email)
        }
        jsonObj.put("default_page", if (!email.isNullOrEmpty()) "re_auth" else defaultPage)
        var id = extractConsumerAccountId(getAuthState().f())
        var sign = extractSignature(getAuthState().f())
        if (!id.isNullOrEmpty() && !sign.isNullOrEmpty()) {
            jsonObj.put("caid", "${id}.${sign}")
        }
        return if (jsonObj.length() != 0) jsonObj.toString() else null
    }

    /**
     * With a cached configuration, cb runs synchronously. Otherwise the configuration is fetched
     * from the issuer URI and cb runs from the fetch callback. Only a success is cached, so a
     * failure gives cb null and is retried on the next call.
     */
    private fun getAuthConfig(cb: ((AuthorizationServiceConfiguration?) -> Unit)) {
        Logger.info("AppAuth", "getAuthConfig start")
        if (authConfig != null) {
            Logger.info("AppAuth", "authConfig is not null")
            cb.invoke(authConfig!!)
        } else {
            Logger.info("AppAuth", "authConfig is null")
            AuthorizationServiceConfiguration.b(
                Uri.parse("https://sso-gateway.example/auth/realms/Consumer/")
            ) { config, ex ->
                var result = config
                if (ex == null && config != null) {
                    Logger.info("AppAuth", "fetch configuration success")
                    authConfig = config
                } else {
                    FireBaseTracker.getInstance(AppContext.get())
                        .trackOIDCFailure("fetch_issuer", ex)
                    Logger.info("AppAuth", "failed to fetch configuration. $ex")
                    result = null
                }
                cb.invoke(result)
            }
        }
    }

    /**
     * A callback registered under tag takes precedence over cb, for errors and tokens alike. An
     * error passes null and ex's f value; a success passes the access token and null.
     */
    private fun onTokenRefreshed(tag:String?, cb:(String?, String?)->Unit, accessToken:String?, idToken:String?, ex:AuthorizationException?) {
        if (ex != null) {
            if (!tag.isNullOrEmpty() && refreshCallbacks.containsKey(tag)) {
                refreshCallbacks.get(tag)?.invoke(null, ex.f)
            } else {
                cb.invoke(null, ex.f)
            }
        } else {
            if (!tag.isNullOrEmpty() && refreshCallbacks.containsKey(tag)) {
                refreshCallbacks.get(tag)?.invoke(accessToken, null)
            } else {
                cb.invoke(accessToken, null)
            }
        }
    }

    /**
     * Runs the state's q action on a freshly read state. The !! throws if authService is null,
     * which is why getAccountTokenCallback creates the service before calling here.
     */
    private fun queryToken(tag:String?, cb: (String?, String?) -> Unit) {
        getAuthState().q(authService!!,
            AuthState.AuthStateAction { accessToken, idToken, ex ->
                onTokenRefreshed(tag, cb, accessToken, idToken, ex)
            }
        )
    }

    /**
     * Order of steps: register the tag; report no refreshToken found. when the state's l() value
     * is empty; make sure a service exists; and, when the state's i() value is null, apply an
     * AuthorizationResponse built from the configuration before querying. Without a cached
     * configuration this waits for getAuthConfig, and a null configuration is reported to cb
     * directly, not to the tagged callback.
     */
    @JvmStatic
    fun getAccountTokenCallback(tag: String?, cb: (String?, String?) -> Unit) {
        if (!tag.isNullOrEmpty()) {
            refreshCallbacks.put(tag, cb)
        }
        var refreshToken = getAuthState().l()
        if (refreshToken.isNullOrEmpty()) {
            if (tag.isNullOrEmpty()) {
                cb.invoke(null, "no refreshToken found.")
            } else {
                this.refreshCallbacks.get(tag)?.invoke(null, "no refreshToken found.")
            }
            return
        }
        if (authService == null) {
            authService = AuthorizationService(AppContext.get()!!)
        }
        if (null == getAuthState().i()) {
            var authConfig = authConfig
            if (authConfig == null) {
                getAuthConfig {
                    if (it != null) {
                        getAuthState().s(
                            AuthorizationResponse(
                                AuthorizationRequest(
                                    it,
                                    "<CLIENT_ID>",
                                    "code",
                                    Uri.parse("com.pelsavio.tmmssuite://auth/callback")
                                )
                            )
                        )
                        queryToken(tag, cb)
                    } else {
                        cb(null, "null auth config.")
                    }
                }
                return
            } else {
                getAuthState().s(
                    AuthorizationResponse(
                        AuthorizationRequest(
                            authConfig,
                            "<CLIENT_ID>",
                            "code",
                            Uri.parse("com.pelsavio.tmmssuite://auth/callback")
                        )
                    )
                )
            }
        }
        queryToken(tag, cb)
    }

    /**
     * Kick off the authorization flow, by creating a connection to the configuration
     * endpoint and retrieving the discovery document.
     */
    fun signIn(activity: AppAuthHandleActivity, authType:String, verifying:Boolean = false, forceLogin:Boolean = false, callerId: String? = null,
               inputAk: String? = null, forcePrefill: String? = null) {
        Logger.info("AppAuth", "launching OAuth flow, fetch configuration first.")
        // A verify first records the signed-in account. It uses the network job's account when a
        // hashed password exists, the user is logged in and that account is non-empty; otherwise
        // it uses ConsumerAccountID from the stored state. A missing account name, or missing
        // first and last names, also starts an account fetch in parallel.
        if (verifying) {
            //check if has pwd && logged in.
            var job = NetworkJobManager.getInstance(AppContext.get())
            var saveAccount:String? = null
            var pwd = job.getHashedPassword()
            if (!pwd.isNullOrEmpty() && job.isLogin()) {
                //has pwd & logged in.
                var account = job.getAccount()
                if (!account.isNullOrEmpty()) {
                    saveAccount = job.getAccount()
                } else {
                    saveAccount = extractCurrentAccount()
                }
            } else {
                saveAccount = extractCurrentAccount()
            }
            saveAccountBeforeVerify(saveAccount)
            var accountName = getAccountName()
            if (accountName.isNullOrEmpty() || (getFirstName().isNullOrEmpty() && getLastName().isNullOrEmpty())) {
                fetchAccountAndSync()
            }
        } else {
            // A normal sign-in always clears the old-portal flag, which feeds isLegacyFlowEnabled.
            setSignInWithOldPortal(false)
        }
        // The configuration is fetched on every signIn instead of being read from the cache, and a
        // success refreshes the cache. A verify prefills the network job's account, while a normal
        // sign-in uses forcePrefill.
        AuthorizationServiceConfiguration.b(
            Uri.parse("https://sso-gateway.example/auth/realms/Consumer/")
        ) { config, ex ->
            if (ex == null && config != null) {
                authConfig = config
                eldFlowStart(
                    activity,
                    config,
                    verifying,
                    forceLogin,
                    if (verifying) NetworkJobManager.getInstance(AppContext.get()).getAccount() else forcePrefill,
                    inputAk,
                    authType
                )
            } else {
                FireBaseTracker.getInstance(AppContext.get())
                    .trackOIDCFailure("fetch_issuer", ex)
                Logger.info("AppAuth", "failed to fetch configuration. $ex")
                // On failure the activity finishes. For a verify with a caller ID, the registered
                // callback gets false, the pre-verify account, a message prefixed with relaunch
                // auth: and code 51004.
                activity.finish()
                // also notify verify result here.
                if (verifying && !callerId.isNullOrEmpty()) {
                    verifyCallbacks.get(callerId)?.let { callback ->
                        var account = getAccountBeforeVerify()
                        var err = ex?.f ?: "null OIDC config."
                        callback.invoke(null, false, account, null, "relaunch auth:$err", 51004)
                    }
                }
            }
        }
    }

    @JvmStatic
    fun extractConsumerAccountId(idToken: String?): String? {
        try {
            IdToken.a(idToken)?.let {
                return it?.h?.get("ConsumerAccountID")?.toString()
            }
        } catch (ex: Exception) {
            //ignore.
        }
        return null
    }

    @JvmStatic
    fun extractSignature(idToken: String?): String? {
        try {
            IdToken.a(idToken)?.apply {
                return this?.h?.get("Signature")?.toString()
            }
        } catch (ex: Exception) {
            //ignore.
        }
        return null
    }

    /**
     * A null configuration fails at once through the tag's callback, with a null response and an
     * AuthorizationException built from 0 and -1. Otherwise a token request carrying accessToken
     * goes out, and onTokenExchanged handles the answer.
     */
    private fun exchangeToken(callerId: String, accessToken: String, isSignIn: Boolean) {
        if (authService == null) {
            authService = AuthorizationService(AppContext.get()!!)
        }
        getAuthConfig { config ->
            if (config == null) {
                tokenCallbacks.get(callerId)?.a(null, AuthorizationException(0, -1, null, null, null, null))
            } else {
                val tokenRequest = TokenRequest.Builder(config, "<CLIENT_ID>").b(accessToken).a()
                authService?.h(tokenRequest) { response, ex ->
                    onTokenExchanged(callerId, response, ex)
                }
            }
        }
    }

    /**
     * The state is updated and saved even on failure, then mirrored to AuthStateStore, and token
     * values are logged only as null or hidden. The callback is looked up after a 300 ms wait on
     * IO and invoked on Main, so if clearCallbacks runs during the wait, no callback fires.
     */
    private fun onTokenExchanged(callerId: String, response: TokenResponse?, ex: AuthorizationException?) {
        var state = getAuthState()
        state.v(response, ex)
        saveAuthState(state)
        Logger.info("AppAuth", "afterExchange, refreshToken=" + (if (getAuthState().l() == null) "null" else "<hidden>"))
        Logger.info("AppAuth", "afterExchange, accessToken=" + (if (getAuthState().f() == null) "null" else "<hidden>"))
        if (ex != null) {
            FireBaseTracker.getInstance(AppContext.get()).trackOIDCFailure("ex_token", ex)
        }
        AuthStateStore.sync(AppContext.get(), getAuthState())
        AppScope.get().launch(Dispatchers.IO) {
            delay(300L)
            AppScope.get().launch(Dispatchers.Main) {
                tokenCallbacks.get(callerId)?.a(response, ex)
            }
        }
    }

    /**
     * Builds the end-session request from the stored state's h() value and the app redirect URI.
     * It then tells the activity which callback key it serves and starts the request for result
     * 5044. If the configuration cannot be fetched, nothing is launched.
     */
    fun endSessionInternal(activity: AppAuthHandleActivity, callbackKey: String?) {
        Logger.info("AppAuth", "endSessionInternal start")
        getAuthConfig{ config ->
            if (config != null) {
                Logger.info("AppAuth", "start endIntent, idToken: " + (if (getAuthState().h() == null) "null" else "<hidden>"))
                val endSessionRequest = EndSessionRequest.Builder(config)
                    .c(getAuthState().h())
                    .d(Uri.parse("com.pelsavio.tmmssuite://auth/callback"))
                    .a()
                val endIntent = authService?.e(endSessionRequest)
                activity.setEndSessionCallerId(callbackKey)
                activity.startActivityForResult(endIntent!!, 5044)
            }
        }
    }

    /**
     * Opens AppAuthHandleActivity with the a_sign_in_access_token action, carrying the caller ID,
     * the access token and the SSO flag. The result comes back to context under requestCode.
     */
    @JvmStatic
    fun startAccessTokenSignIn(
        context: Activity,
        cbCaller: String,
        accessToken: String,
        requestCode: Int,
        isSso: Boolean
    ) {
        var intent = Intent(context, AppAuthHandleActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.putExtra("k_cb_caller_id", cbCaller)
        intent.putExtra("k_access_token", accessToken)
        intent.putExtra("k_is_sso", isSso)
        intent.putExtra("flag_action", "a_sign_in_access_token")
        context.startActivityForResult(intent, requestCode)
    }
}
