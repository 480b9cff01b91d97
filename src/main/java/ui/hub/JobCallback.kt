/*
 * Adapts one two-argument callback to three jobs, chosen by mode. Mode 0 requests a resource
 * through NetworkJobManager. Mode 1 handles an AppAuth end-session result: on failure it posts an
 * error action to the main thread, and otherwise it signs out. Any other mode launches a
 * PurchaseCacheRefresher. The owner is cast to the type each mode needs, so it must match the
 * mode.
 */
package ui.hub

import android.os.Handler
import android.os.Looper
import com.pelsavio.tmmssuite.consumer.hub.ui.HubMainEntry
import com.pelsavio.tmmssuite.consumer.main.ui.AccountControlPage
import com.pelsavio.tmmssuite.consumer.main.ui.PurchaseCacheRefresher
import com.pelsavio.tmmssuite.consumer.main.ui.PurchasePresenter
import com.pelsavio.tmmssuite.service.NetworkJobManager
import app.deferred.DeferredActionRunnable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import net.openid.appauth.AuthorizationException
import app.coroutine.AppScope
import app.core2.TmmsLogger
import net.openid.appauth.EndSessionResponse

class JobCallback(private val owner: Any, private val mode: Int) : functions.SuspendFunction2 {
    fun applyRefresh(i: Int, flag: Boolean) {
        val appScope = AppScope.appScope()
        // Dispatchers.Main.immediate runs the refresher at once when the caller is already on the
        // main thread, instead of re-posting it.
        appScope.launch(Dispatchers.Main.immediate, block = PurchaseCacheRefresher(flag, owner as PurchasePresenter, i, null) as suspend CoroutineScope.() -> Unit)
    }

    override fun invoke(p1: Any?, p2: Any?): Any {
        when(mode) {
            0 -> {
                val resource = p1 as String?
                if (!resource.isNullOrEmpty()) {
                    NetworkJobManager.getInstance(owner as HubMainEntry)
                        .getDarkWebMonitorResource(resource)
                }
            }
            1 -> {
                val p1Et = p1 as AuthorizationException?
                val p2Rsp = p2 as EndSessionResponse?
                if (p1Et != null || p2Rsp == null) {
                    val errInfo = p1Et?.let { "${it.code},${it.error ?: "null_err"},${it.errorDescription ?: "null_desc"}" } ?: "end session response is null"
                    TmmsLogger.errorTagged("sign out error", errInfo)
                    Handler(Looper.getMainLooper()).post(
                        DeferredActionRunnable(
                            owner as AccountControlPage,
                            p1Et?.code ?: -1,
                            0x03
                        )
                    )
                } else {
                    TmmsLogger.errorTagged("AppAuth", "start sign out tmms")
                    AppScope.signOut((owner as AccountControlPage).applicationContext, "user signout manually", true)
                }
            }
            else -> {
                val flag = p1 as Boolean
                applyRefresh((p2 as Number).toInt(), flag)
            }
        }
        return Unit
    }
}
