package wificheck

import app.core.BackgroundRunner
import app.core.CoroutineJobs
import app.core.EventBus
import app.core2.AppLogger
import app.shield.NetworkUtils
import com.pelsavio.tmmssuite.wifisecurity.internel.service.WifiCheckService
import model.KeyedMessage
import model.LabeledFlag
import session.AppSession

/**
 * The blocking steps of a Wi-Fi check, run on the shared executor; each ends by posting the next
 * step for WifiCheckEventHandler, on both buses as the handler does.
 * - kind 0, the start: a network without internet (none available, or a captive portal) goes
 *   straight to "encrypt_detect"; otherwise "internet_access" is posted and the first probe
 *   ("ping_bing") is run here.
 * - kind 1, on "internet_access": the second probe ("ping_google").
 * The encryption of the network is read at the start, before any step is posted.
 */
class WifiCheckRunnable(
    @JvmField val service: WifiCheckService,
    @JvmField val kind: Int
) : Runnable {

    override fun run() {
        when (kind) {
            0 -> start()
            else -> probe("ping_google", "https://www.bing.com")
        }
    }

    private fun start() {
        val noInternet = !NetworkUtils.isNetworkAvailable(service) || NetworkUtils.isCaptivePortal(service)
        service.encrypted = NetworkUtils.isConnectedWifiSafe(service)
        AppLogger.debugTagged("WifiCheckService", "noInternet:$noInternet, isEncrypt:${service.encrypted}")
        if (noInternet) {
            post(KeyedMessage("encrypt_detect", "wifi_safe"))
            return
        }
        post(KeyedMessage("internet_access", "wifi_safe"))
        probe("ping_bing", "https://www.google.com")
    }

    private fun probe(label: String, url: String) {
        val reachable = NetworkUtils.checkInternetAccess(service, url)
        post(LabeledFlag(label, reachable))
    }

    private fun post(event: Any) {
        EventBus.postOnIo(CoroutineJobs.getEventBus(), event)
        BackgroundRunner.launchIo(AppSession.backgroundRunner(), event)
    }
}
