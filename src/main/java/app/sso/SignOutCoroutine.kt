/*
 * Waits 800 ms, then passes the context, caller id and optional callback to
 * AppAuth.startEndSession; cancelling during the delay skips that call.
 */
package app.sso

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import net.openid.appauth.AuthorizationException
import net.openid.appauth.EndSessionResponse

suspend fun signOut(context: Context, callerId: String?, callback: ((AuthorizationException?, EndSessionResponse?) -> Any?)?) {
    delay(800L)
    AppAuth.startEndSession(context, callerId, callback)
}
