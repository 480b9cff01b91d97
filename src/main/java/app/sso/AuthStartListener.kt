/*
 * Builds an intent for AppAuthHandleActivity from the stored options and starts it on every call,
 * whatever exception or result it receives.
 */
package app.sso

import android.app.Activity
import android.content.Context
import android.content.Intent
import net.openid.appauth.EndSessionResponse as AuthServiceResult
import com.pelsavio.tmmssuite.sso.AppAuthHandleActivity
import net.openid.appauth.AuthorizationException

class AuthStartListener(private val nextRequestCode: Int,
                        private val context: Context,
                        private val nextIntent: Intent?,
                        private val accessKey: String?,
                        private val forcePrefill: String?,
                        private val signedCaid: String?,
                        private val authType: String?,
                        private val webVerify: Boolean) : (AuthorizationException?, AuthServiceResult?) -> Unit {
    override fun invoke(ex: AuthorizationException?, result: AuthServiceResult?) {
        val authIntent = Intent(context, AppAuthHandleActivity::class.java)
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-activity
        // context.
        if (context !is Activity) authIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK

        authIntent.putExtra("flag_action", if (webVerify) "a_verify_auth_wv" else "a_auth")

        nextIntent?.let { authIntent.putExtra("k_next_page_intent", it) }

        // Optional extras are added only with a positive request code or non-empty strings.
        // AuthActivityHandler later checks k_input_ak to extend the license.
        if (nextRequestCode > 0) authIntent.putExtra("k_next_page_intent_req", nextRequestCode)

        if (!accessKey.isNullOrEmpty()) authIntent.putExtra("k_input_ak", accessKey)

        if (!forcePrefill.isNullOrEmpty()) authIntent.putExtra("k_force_prefill", forcePrefill)

        if (!signedCaid.isNullOrEmpty()) authIntent.putExtra("k_prefill_signed_caid", signedCaid)

        // authType is put even when it is null.
        authIntent.putExtra("k_auth_type", authType)

        context.startActivity(authIntent)
    }
}
