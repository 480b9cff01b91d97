/*
 * Hosts the browser-based OpenID sign-in, verify and end-session flows for AppAuth and passes
 * their results on. onCreate reads the "flag_action" extra and then launches a flow, handles a
 * token result, fetches the auth config, requests an access token, or finishes. Intents that
 * arrive later through onNewIntent go to handleFlagAction. Browser results come back in
 * onActivityResult, keyed by the RC_* request codes. There the authorization code is exchanged for
 * tokens, or failures are reported and the auth state is reset. Callbacks are found in AppAuth's
 * shared maps by caller ids carried in extras, and a progress dialog, a local receiver and
 * event-bus collectors live from onCreate until onDestroy.
 */
package com.pelsavio.tmmssuite.sso

import android.app.ProgressDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.TextUtils
import android.view.WindowManager

import androidx.emoji2.text.AppAuthService
import androidx.room.ResultCallbacks

import app.sso.AppAuth
import app.sso.AuthActivityHandler as AppAuthEventHandler
import app.sso.ActivityEvent as AppAuthHandleFlag
import app.sso.AuthExchangeCallback
import app.sso.TrialEvent as AuthFlowEvent
import app.sso.ConfigValueProvider
import app.sso.finishActivity
import app.sso.LicenseEvent
import app.sso.SagaListener
import app.sso.TokenRequestCallback
import app.sso.LicenseState as TrialEvent

import com.bumptech.glide.CommonHelpers
import com.google.gson.internal.bind.RuntimeHelpers
import com.pelsavio.tmmssuite.oemnttw.jp.R
import com.pelsavio.tmmssuite.service.JobResult
import com.pelsavio.tmmssuite.service.NetworkJobManager
import com.pelsavio.tmmssuite.service.tc.TelemetryCollectionManager
import com.pelsavio.tmmssuite.tracker.FireBaseTracker
import com.pelsavio.tmmssuite.tracker.TrackedActivity

import app.icon.AppUtils
import app.core2.AppGlobals
import com.pelsavio.android.base.log.Logger
import app.coroutine.AppScope
import app.core.EventBus
import app.core.CoroutineJobs.cancelJob
import app.core.CoroutineJobs.createJob
import app.core.CoroutineJobs.getEventBus
import app.icon.AppUtils.unregisterLocalReceiver
import app.ui.listeners.AuthResultCallback
import net.openid.appauth.AuthorizationResponse as AuthCodeResponse
import oidc.CodeVerifiers
import oidc.SessionState
import oidc.SignOutRequest
import oidc.SignOutResponse
import oidc.TokenParams
import oidc.TokenExchangeBuilder as ComboPermissionsBinding
import validation.Checks

import java.util.Collections

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import net.openid.appauth.AuthorizationException

import org.json.JSONException
import org.json.JSONObject

class AppAuthHandleActivity : TrackedActivity() {
    /**
     * The single dialog held by showProgress. It is replaced each time the dialog is shown and set
     * back to null by dismissProgress.
     */
    var progressDialog: ProgressDialog? = null
    /**
     * Job id returned by startGetAuthKeyByAccessToken in the "a_on_token_result" branch.
     * jobReceiver ignores every broadcast until this is set, and after that it reacts only to the
     * matching job.
     */
    var pendingJobId: String? = null
    /**
     * Whether the dialog should be visible. It stays true through onPause, which dismisses with
     * isForced false, so onResume can show the dialog again. Only a forced dismiss clears it.
     */
    var progressShowing = false
    /**
     * Parent job for the event-bus collectors started in onCreate. It is cancelled in onDestroy so
     * the collectors stop with the activity.
     */
    val job = createJob()
    /**
     * Registered in onCreate for the two GetAuthKeyByAccessTokenRequest actions and unregistered
     * in onDestroy. It only records telemetry and does not change the flow.
     */
    val jobReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            try {
                val jobResult = JobResult.getJobResult(intent?.extras)

                // Skips results from other jobs, and every result while no job is pending. For
                // example, a broadcast with jobID "j2" while pendingJobId is "j1" is ignored.
                if (pendingJobId.isNullOrEmpty() || jobResult?.jobID != pendingJobId) {
                    return
                }

                if (intent?.action == "com.pelsavio.GetAuthKeyByAccessTokenRequest.succ") {
                    TelemetryCollectionManager.ssoComplete()
                } else if (intent?.action == "com.pelsavio.GetAuthKeyByAccessTokenRequest.erro") {
                    TelemetryCollectionManager.ssoFail()
                }
            } catch (e: Throwable) {
                // Any failure while reading the job result is only printed, so the receiver does
                // not throw.
                e.printStackTrace()
            }
        }
    }

    /**
     * Routes browser results by request code. A cancelled sign-in or verify result goes through
     * the failure handling. Any other cancelled result returns at once: no callback runs, nothing
     * is navigated to, and the activity is not finished here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        Logger.debug(TAG, "onActivityResult : $requestCode")

        if (resultCode == RESULT_CANCELED && requestCode != RC_AUTH && requestCode != RC_VERIFY) {
            return
        }

        when (requestCode) {
            RC_AUTH, RC_VERIFY -> {
                var response: AuthCodeResponse? = null
                // The response arrives as JSON in this result extra. Without data or without the
                // extra, response stays null and the failure branch runs.
                if (data != null && data.hasExtra("net.openid.appauth.AuthorizationResponse")) {
                    response = try {
                        AuthCodeResponse.jsonDeserialize(
                            JSONObject(data.getStringExtra("net.openid.appauth.AuthorizationResponse"))
                        )
                    } catch (e: JSONException) {
                        // A malformed payload is rethrown as IllegalArgumentException, which
                        // leaves onActivityResult before either branch runs.
                        throw IllegalArgumentException("Intent contains malformed auth response", e)
                    }
                }

                val networkException = if (data != null) AuthorizationException.fromIntent(data) else null

                val isVerifyRequest = requestCode == RC_VERIFY
                // The caller id, finish flag and input token come from the intent that started
                // this activity, not from the browser result data, so they must be set when the
                // flow is launched.
                val callbackCallerId = intent.getStringExtra("k_verify_cb_caller_id")
                val finishAfter = intent.getBooleanExtra("k_finish_after_verify_done", false)
                val inputAccessToken = intent.getStringExtra("k_input_ak")

                // Failure covers both an error in the result and a missing response, including a
                // user cancel.
                if (networkException != null || response == null) {
                    if (requestCode == RC_AUTH) {
                        FireBaseTracker.getInstance(AppGlobals.appContext)
                            .trackOIDCFailure("auth_code", networkException)
                    } else {
                        FireBaseTracker.getInstance(AppGlobals.appContext)
                            .trackOIDCFailure("auth_code_v", networkException)
                    }

                    // User cancels are not reported as exceptions. With no exception at all,
                    // errorDescription is null, so a report is sent with code 30000 + 0 = 30000.
                    // An exception with code 5 gives 30005.
                    if (networkException?.errorDescription != "User cancelled flow") {
                        FireBaseTracker.trackNonFetalException(
                            Exception(
                                "Login Failure",
                                Throwable("Login Error Code:${30000 + (networkException?.code ?: 0)}")
                            )
                        )
                    }

                    // A failed verify only notifies the caller, and the stored auth state is kept.
                    if (isVerifyRequest) {
                        if (!callbackCallerId.isNullOrEmpty()) {
                            val callback = AppAuth.verifyCallbacks[callbackCallerId]
                            // The callback receives false, the account saved before verify, no
                            // verified account, and the error text, or "null response" when there
                            // is no exception. The final code is 51001 for a user cancel and 51005
                            // otherwise.
                            callback?.invoke(
                                this@AppAuthHandleActivity,
                                false,
                                AppAuth.prefs.getString("account_before_verify", null),
                                null,
                                networkException?.errorDescription ?: "null response",
                                if (networkException?.errorDescription == "User cancelled flow") 51001 else 51005
                            )
                        }
                    } else {
                        // A failed sign-in resets the stored auth state to an empty SessionState
                        // before the refresh runs.
                        AppAuth.saveAuthState(
                            SessionState()
                        )
                        AppAuth.refreshTokenIfNeeded(
                            null,
                            com.pelsavio.tmmssuite.consumer.main.ui.ProductInfoCallback(
                                AppGlobals.appContext,
                                1
                            )
                        )
                    }
                    // Both failure cases leave through goToNextPage with resultCode 2 and no
                    // trial. Neither event is posted, and the activity finishes.
                    goToNextPage(2, false)
                } else if (networkException == null && response != null) {
                    TelemetryCollectionManager.oauthSuccess()
                    Logger.info(TAG, "User authentication completed successfully.")
                    // Only sign-in stores the new response. A verify result is exchanged without
                    // replacing the current session.
                    if (!isVerifyRequest) {
                        AppAuth.saveAuthState(
                            SessionState(
                                response
                            )
                        )
                    }

                    // Without an emojiLoader the method returns here. For sign-in the auth state
                    // is already saved, but no token request is sent and the activity is not
                    // finished.
                    val emojiLoader = AppAuth.emojiLoader ?: return

                    // Build the authorization code exchange request from the received response
                    val exchangeParameters: Map<String, String> = Collections.emptyMap()
                    Checks.checkNotNull(exchangeParameters, "additionalExchangeParameters cannot be null")
                    // A response without an authorization code throws instead of building a
                    // request.
                    val authorizationCode = response.authorizationCode
                        ?: throw IllegalStateException("authorizationCode not available for exchange request")
                    val request = response.request
                    val builder = ComboPermissionsBinding(
                        request.configuration,
                        request.clientId
                    )
                    Checks.checkNotEmpty("authorization_code", "grantType cannot be null or empty")
                    builder.grantType = "authorization_code"
                    val redirectUri = request.redirectUri
                    if (redirectUri != null) {
                        Checks.checkNotNull(redirectUri.scheme, "redirectUri must have a scheme")
                    }
                    // A null redirect URI is allowed and passed on as null. A non-null one must
                    // have a scheme.
                    builder.redirectUri = redirectUri
                    val codeVerifier = request.codeVerifier
                    if (codeVerifier != null) {
                        // The code verifier from the original request is checked only when
                        // present. It is then copied to the exchange so the server can match it
                        // against the challenge.
                        CodeVerifiers.checkCodeVerifier(codeVerifier)
                    }
                    builder.codeVerifier = codeVerifier
                    Checks.requireNotEmpty("authorization code must not be empty", authorizationCode)
                    builder.authorizationCode = authorizationCode
                    // The extra parameters are empty here. They are checked against
                    // TokenParams.reservedKeys before being set.
                    builder.additionalParameters = RuntimeHelpers.checkAdditionalParameters(exchangeParameters, TokenParams.reservedKeys)
                    val nonce = request.nonce
                    // A nonce that TextUtils.isEmpty reports as null or empty is passed as null.
                    builder.nonce = if (!TextUtils.isEmpty(nonce)) nonce else null
                    val result = builder.build()

                    // TokenRequestCallback handles the exchange result. It receives the same input
                    // token, caller id, verify flag and finish flag read above.
                    emojiLoader.sendTokenRequest(
                        result,
                        TokenRequestCallback(
                            this,
                            inputAccessToken,
                            callbackCallerId,
                            isVerifyRequest,
                            finishAfter
                        )
                    )
                }
            }

            RC_END_SESSION -> {
                Logger.info(TAG, "end session back")
                var response: SignOutResponse? = null
                // The end-session response is rebuilt from JSON that must contain the original
                // request, and state is read as optional.
                if (data != null && data.hasExtra("net.openid.appauth.EndSessionResponse")) {
                    response = try {
                        val json = JSONObject(data.getStringExtra("net.openid.appauth.EndSessionResponse"))
                        if (!json.has("request")) {
                            // JSON without "request" throws IllegalArgumentException directly.
                            // This is not a JSONException, so it is not wrapped by the catch
                            // below.
                            throw IllegalArgumentException("authorization request not provided and not found in JSON")
                        }
                        SignOutResponse(SignOutRequest.fromJson(json.getJSONObject("request")), CommonHelpers.optString(json, "state"))
                    } catch (e: JSONException) {
                        throw IllegalArgumentException("Intent contains malformed auth response", e)
                    }
                }

                val ex = AuthorizationException.fromIntent(data)
                Logger.info(TAG, "end session ex is null? ${ex == null}")
                // An end-session error is tracked under "end_session", and handling continues to
                // the callbacks below.
                if (ex != null) {
                    FireBaseTracker.getInstance(AppGlobals.appContext)
                        .trackOIDCFailure("end_session", ex)
                }
                if (AppAuth.endSessionCallbacks.containsKey("k_end_session_cb_caller_id")) {
                    AppAuth.endSessionCallbacks["k_end_session_cb_caller_id"]?.invoke(ex, response)
                    AppAuth.endSessionCallbacks.remove("k_end_session_cb_caller_id")
                    return
                }
                // Set AuthState
                if (ex == null) {
                    // only clean auth state when exception is null
                    AppAuth.saveAuthState(
                        SessionState()
                    )
                    // After the state is cleared, a refresh runs with ProductInfoCallback. The
                    // activity is not finished in this branch.
                    AppAuth.refreshTokenIfNeeded(
                        null,
                        com.pelsavio.tmmssuite.consumer.main.ui.ProductInfoCallback(
                            AppGlobals.appContext,
                            1
                        )
                    )
                } else {
                    // An end-session error finishes the activity but leaves the stored auth state
                    // as it was.
                    finish()
                }

                // check if there is pending callback
                val id = intent.getStringExtra("k_end_session_cb_caller_id")
                // The callback runs even when ex is non-null, so the caller decides how to handle
                // the error. It runs after finish() because finish does not stop this method, and
                // the callback is not removed from the map here.
                if (!id.isNullOrEmpty()) {
                    val callback = AppAuth.endSessionCallbacks[id]
                    if (callback != null) {
                        callback.invoke(ex, response)
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_app_auth_handle)

        // Listens only for the two result actions of the auth-key job, which jobReceiver then
        // filters by pendingJobId.
        val filter = IntentFilter()
        filter.addAction("com.pelsavio.GetAuthKeyByAccessTokenRequest.succ")
        filter.addAction("com.pelsavio.GetAuthKeyByAccessTokenRequest.erro")
        AppUtils.registerLocalReceiver(this, jobReceiver, filter)

        // Each collector is bound to job, so cancelJob in onDestroy stops all four. Each collector
        // gets a handler built with this activity and a different integer.
        getEventBus().launchCollector(job, type = SagaListener::class.java, handler = AppAuthEventHandler(this, 0))
        getEventBus().launchCollector(job, type = TrialEvent::class.java, handler = AppAuthEventHandler(this, 1))
        getEventBus().launchCollector(job, type = AuthFlowEvent::class.java, handler = AppAuthEventHandler(this, 2))
        getEventBus().launchCollector(job, type = AppAuthHandleFlag::class.java, handler = AppAuthEventHandler(this, 3))

        // Unlike handleFlagAction, the launch branches here show the progress dialog first, and a
        // missing or unknown action finishes the activity.
        val flagAction = intent.getStringExtra("flag_action")
        Logger.log(
            if (TextUtils.isEmpty(flagAction)) "Create AppAuthHandleActivity with empty flag action" else "Create AppAuthHandleActivity with flag action $flagAction"
        )
        if (intent.getStringExtra("flag_action") == "a_auth") {
            showProgress(false)
            val inputAccessToken = intent.getStringExtra("k_input_ak")
            val authType = intent.getStringExtra("k_auth_type") ?: "sign_in"
            val forcePrefill = intent.getStringExtra("k_force_prefill")
            val prefillCaId = intent.getStringExtra("k_prefill_signed_caid")
            // A plain sign-in launch with no caller id. The input token and prefill values come
            // from the extras, and authType defaults to "sign_in".
            AppAuth.launchOAuthFlow(
                this,
                authType,
                false,
                false,
                null,
                inputAccessToken,
                forcePrefill,
                false,
                prefillCaId,
                )
        }
        else if (intent.getStringExtra("flag_action") == "a_verify_auth_wv") {
            showProgress(false)
            val callerId = intent.getStringExtra("k_verify_cb_caller_id")
            val authType = intent.getStringExtra("k_auth_type") ?: "sign_in"
            val ignoreArchived = intent.getBooleanExtra("k_apply_allow_list", false)
            val prefillCaId = intent.getStringExtra("k_prefill_signed_caid")
            // A verify launch passes true for both flags along with the verify caller id.
            // onActivityResult later reads that caller id back from this same intent to find the
            // callback.
            AppAuth.launchOAuthFlow(
                this,
                authType,
                true,
                true,
                callerId,
                null,
                null,
                ignoreArchived,
                prefillCaId,
            )
        }
        else if (intent.getStringExtra("flag_action") == "a_on_token_result" ||
            intent.getStringExtra("flag_action") == "a_on_verify_token_result"
        ) {
            // Token results go through handleFlagAction, the same path as those that arrive
            // through onNewIntent, and no dialog is shown for them.
            handleFlagAction(getIntent())
        }
        else if (intent.getStringExtra("flag_action") == "a_end_session") {
            showProgress(false)
            val callerId = intent.getStringExtra("k_end_session_cb_caller_id")
            Logger.info(TAG, "endSessionInternal start")
            AppAuth.fetchAuthConfig(ResultCallbacks(this, 9, callerId))
        }
        else if (intent.getStringExtra("flag_action") == "a_sign_in_access_token")
        {
            val callerId = intent.getStringExtra("k_cb_caller_id")
            val accessToken = intent.getStringExtra("k_access_token")
            val isSso = intent.getBooleanExtra("k_is_sso", false)
            showProgress(false)

            // Without both a caller id and a token, nothing is requested.
            if (callerId.isNullOrEmpty() || accessToken.isNullOrEmpty())
                return

            // The activity's toString is the key for the callback. onDestroy clears callbacks
            // under the same key, so each activity instance owns its own entry.
            val id = this.toString()
            if (isSso) {
                AppAuth.accessTokenCallbacks[id] =
                    AuthResultCallback(this, accessToken, 2)
                val emojiLoader = AppAuth.emojiLoader
                // An emojiLoader is created on demand before the config fetch. The !! throws if
                // AppGlobals.appContext is null.
                if (emojiLoader == null) {
                    AppAuth.emojiLoader = AppAuthService(AppGlobals.appContext!!)
                }
                AppAuth.fetchAuthConfig(
                    ResultCallbacks(
                        10,
                        id,
                        accessToken
                    )
                )
            } else {
                // Without SSO the access token is sent directly, keyed by the same instance id.
                AppAuth.requestAccessToken(id, accessToken,
                    AuthExchangeCallback(
                        this,
                        1
                    )
                )
            }
        }
        else {
            // Any other flag action ends the activity at once.
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Teardown undoes what onCreate set up: the receiver, the dialog, the collectors and the
        // callbacks under this instance's key. The dismiss is forced so the dialog is not shown
        // again.
        unregisterLocalReceiver(this, jobReceiver)
        dismissProgress(true)
        cancelJob(job)
        AppAuth.clearCallbacks(this.toString())
    }

    /**
     * Handles flag actions for an existing activity, called from onCreate for token results and
     * from onNewIntent. It launches the same flows as onCreate but shows no dialog, and an unknown
     * action is ignored rather than finishing the activity.
     */
    fun handleFlagAction(intent: Intent?) {
        if (intent == null) return
        when (intent.getStringExtra("flag_action")) {
            "a_auth" -> {
                val inputAccessToken = intent.getStringExtra("k_input_ak")
                val authType =
                    intent.getStringExtra("k_auth_type") ?: "sign_in"
                val forcePrefill = intent.getStringExtra("k_force_prefill")
                val prefillCaId = intent.getStringExtra("k_prefill_signed_caid")
                AppAuth.launchOAuthFlow(
                    this,
                    authType,
                    false,
                    false,
                    null,
                    inputAccessToken,
                    forcePrefill,
                    false,
                    prefillCaId,
                    )
            }

            "a_verify_auth_wv" -> {
                val callerId = intent.getStringExtra("k_verify_cb_caller_id")
                val authType = intent.getStringExtra("k_auth_type") ?: "sign_in"
                val ignoreArchived = intent.getBooleanExtra("k_apply_allow_list", false)
                val prefillCaId = intent.getStringExtra("k_prefill_signed_caid")
                AppAuth.launchOAuthFlow(
                    this,
                    authType,
                    true,
                    true,
                    callerId,
                    null,
                    null,
                    ignoreArchived,
                    prefillCaId,
                )
            }

            "a_on_token_result" -> {
                // The job id is stored so jobReceiver can match the success or error broadcast.
                // The config values are then updated from the saved auth state.
                pendingJobId = NetworkJobManager.getInstance(this).startGetAuthKeyByAccessToken()
                ConfigValueProvider.update(AppGlobals.appContext, AppAuth.loadAuthState())
            }

            "a_on_verify_token_result" -> {
                ConfigValueProvider.update(AppGlobals.appContext, AppAuth.loadAuthState())
                val previousAccount = AppAuth.prefs.getString(
                    "account_before_verify",
                    null
                )
                val verifyResult = intent.getStringExtra("f_verified_account")
                val callerId = intent.getStringExtra("k_verify_cb_caller_id")
                Logger.info(
                    "AppAuthHandle",
                    "verify, p:$previousAccount, v:$verifyResult"
                )
                var ok = false
                var fullReason: String? = null
                // Verify succeeds only when the account saved before verify and the verified
                // account are both non-empty and equal. For example, "a" and "a" give ok with code
                // 0, while "a" and "b", or a missing value, give code 51003 with the reason "not
                // same account.".
                if (previousAccount.isNullOrEmpty().not() && verifyResult.isNullOrEmpty().not()
                    && previousAccount == verifyResult
                ) {
                    ok = true
                } else {
                    fullReason = "not same account."
                }
                if (!callerId.isNullOrEmpty()) {
                    val callback = AppAuth.verifyCallbacks[callerId]
                    callback?.invoke(
                        this@AppAuthHandleActivity,
                        ok,
                        previousAccount,
                        verifyResult,
                        fullReason,
                        if (ok) 0 else 51003
                    )
                }
                val finishAfter =
                    intent.getBooleanExtra("k_finish_after_verify_done", false)
                // The activity finishes when the extra asks for it or when the accounts differ.
                // Two nulls compare equal here, so a failed check with both values missing
                // finishes only if finishAfter is set.
                if (finishAfter || previousAccount != verifyResult) {
                    // finishActivity runs on the main dispatcher of the app-wide scope, so
                    // cancelling this activity's job does not stop it.
                    AppScope.get().launch(
                        Dispatchers.Main,
                        block = { finishActivity(previousAccount, verifyResult, this@AppAuthHandleActivity) }
                    )
                }
            }

            "a_end_session" -> {
                val callerId = intent.getStringExtra("k_end_session_cb_caller_id")
                Logger.info(TAG, "endSessionInternal start")
                AppAuth.fetchAuthConfig(ResultCallbacks(this, 9, callerId))
            }
        }
    }

    fun goToNextPage(resultCode: Int, finishedTrial: Boolean) {
        // An explicit next-page intent in the extras takes precedence. A request code above 0
        // starts it for a result, and the default of -1 starts it normally.
        var nextPageIntent = getIntent().getParcelableExtra<Intent>("k_next_page_intent")
        val nextPageIntentReq = getIntent().getIntExtra("k_next_page_intent_req", -1)
        if (nextPageIntent != null) {
            if (nextPageIntentReq > 0)
                startActivityForResult(nextPageIntent, nextPageIntentReq)
            else
                startActivity(nextPageIntent)
        }
        else {
            // Otherwise AppAuth's pending intent is started once and then cleared so it is not
            // started again.
            nextPageIntent = AppAuth.pendingIntent
            if (nextPageIntent != null) {
                startActivity(nextPageIntent)
                AppAuth.pendingIntent = null
            }
        }

        // resultCode 0 posts the AppAuthHandleFlag event. The failure path in onActivityResult
        // passes 2, which posts nothing.
        if (resultCode == 0) {
            EventBus.postOnIo(getEventBus(), AppAuthHandleFlag())
        }

        if (finishedTrial){
            EventBus.postOnIo(getEventBus(), LicenseEvent())
        }

        // The activity always finishes, whichever page was started.
        finish()
    }



    /**
     * isForced decides whether progressShowing is cleared. onPause passes false so onResume can
     * show the dialog again, and onDestroy passes true.
     */
    fun dismissProgress(isForced: Boolean) {
        try {
            progressDialog?.dismiss()
            progressDialog = null
            if (isForced) {
                progressShowing = false
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // handleFlagAction reads the new intent. The intent used in onActivityResult and
        // goToNextPage is still the one returned by getIntent.
        handleFlagAction(intent)
    }

    override fun onPause() {
        super.onPause()
        dismissProgress(false)
    }

    override fun onResume() {
        super.onResume()
        if (progressShowing) {
            showProgress(false)
        }
    }

    companion object {
        private const val TAG = "AppAuth"
        /**
         * Request codes checked in onActivityResult to tell sign-in, end-session and verify
         * results apart.
         */
        private const val RC_AUTH = 5043
        private const val RC_END_SESSION = 5044
        private const val RC_VERIFY = 5046
        @JvmField
        var sessionFlag = false
    }

    /** Posted by AppAuth's sign-in receiver when a licence or sign-in job succeeds while a login refresh is pending. */
    class LoginRefreshEvent

    /**
     * Any existing dialog is dismissed first so only one is held. The user cannot cancel the
     * dialog, and progressShowing is set so onResume brings it back after a pause.
     */
    fun showProgress(isCancelable: Boolean) {
        try {
            progressDialog?.dismiss()
            progressDialog = null

            progressDialog = ProgressDialog(this)
            progressDialog?.setMessage(getString(R.string.wait))
            progressDialog?.isIndeterminate = true
            progressDialog?.setCancelable(false)
            progressDialog?.setOnCancelListener(null)
            progressDialog?.window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            progressDialog?.window?.setDimAmount(0.5F)
            progressDialog?.show()
            progressShowing = true
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
}
