package app.sso

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

suspend fun signOut(context: Context, callerId: String?, callback: (suspend CoroutineScope.() -> Unit)?) {
    // The 800 ms delay is cancellable. Cancelling during it means startEndSession never runs.
    delay(800L)
    AppAuth.startEndSession(context, callerId, callback)
}
