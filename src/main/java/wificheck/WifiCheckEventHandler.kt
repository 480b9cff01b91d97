/*
 * Drives a Wi-Fi safety check as a chain of events. Each handled step either runs a probe or posts
 * the next step as a KeyedMessage, whose key names the step and whose message carries the result.
 * Ping results arrive on the LabeledFlag path and start either the SSL-strip branch or the
 * encryption branch; from ssl_strip_detect the chain can run ssl_strip_result, cert_detect,
 * karma_detect and arp_detect, and under MDM, flags read through FeatureGate.store decide which
 * steps run. Findings are kept in mutable fields of the shared WifiCheckService: ssid receives the
 * key of the step that found a problem and bssid the certificate result. Every follow-up message
 * is posted twice, once through EventBus.postOnIo and once through BackgroundRunner.launchIo.
 */
package wificheck

import android.content.Intent
import android.location.LocationManager
import android.os.HandlerThread
import android.text.TextUtils
import app.quavalix.QuavaLixCallback
import app.core.BackgroundRunner
import app.core.CoroutineJobs
import app.core.EventBus
import app.core2.AppLogger
import app.core2.DeviceUtils
import app.coroutine.CertHolder
import app.helpers.AppHelper
import app.evrivo.OotPresenter
import app.shield.NetworkUtils
import app.trust.CustomTrustManager
import jalnobex.ExecutorHolder
import arp.ArpDetectHandler
import arp.ArpDetectState
import bus.GlobalEventBus
import callbacks.ArpCallback
import com.bumptech.glide.manager.WifiCheckJobs
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.pelsavio.tmmssuite.oemnttw.jp.R
import com.pelsavio.tmmssuite.wifisecurity.internel.service.KarmaDetectService
import com.pelsavio.tmmssuite.wifisecurity.internel.service.WifiCheckService
import functions.Callback
import headers.ConnectionConfig
import headers.HttpClientWrapper
import headers.HttpRequestBuilder
import app.util.LogHelper
import model.KeyedMessage
import model.LabeledFlag
import app.icon.PermissionUtils2
import app.wifi2.FeatureGate
import runtime.UnitValue
import session.AppSession
import java.net.Inet4Address
import java.net.NetworkInterface
import java.net.SocketException
import java.util.concurrent.TimeUnit

/**
 * Event callback for [WifiCheckService].
 *
 * With [kind] 0 it handles connectivity ping results ([LabeledFlag]); with any
 * other value it handles the steps of the wifi-check sequence ([KeyedMessage]).
 */
class WifiCheckEventHandler(
    @JvmField val service: WifiCheckService,
    @JvmField val kind: Int
) : Callback<Any, Any> {

    /**
     * Chooses the handler from the kind given at construction, so a mismatched payload fails with
     * ClassCastException at the cast rather than being ignored.
     */
    override fun invoke(param: Any): Any {
        when (kind) {
            0 -> return handleAppInstallInference(param as LabeledFlag)
            else -> return handleWifiCheckEvent(param as KeyedMessage)
        }
    }

    // -------------------------------------------------------------------
    // Handler for connectivity ping results.
    // -------------------------------------------------------------------

    private fun handleAppInstallInference(event: LabeledFlag): Any {
        val label = event.label
        // A true enabled flag means the ping reached its host, which is what sends the flow to the
        // SSL-strip check instead of the encryption check.
        val suppressAlert = event.enabled
        AppLogger.infoTagged(
            "WifiCheckService",
            "onInterAccessEvent: $label result:$suppressAlert;wifiName:" +
                NetworkUtils.getConnectedWifiName(service, true)
        )
        // certCheckPending makes this branch run at most once per service; a later successful ping
        // falls through to the else branch and returns early there because suppressAlert is true.
        if (suppressAlert && !service.certCheckPending) {
            service.certCheckPending = true
            service.weakPassword = true
            // The same step message goes to both dispatchers here and everywhere else in this
            // class.
            EventBus.postOnIo(
                CoroutineJobs.getEventBus(),
                KeyedMessage("ssl_strip_detect", "wifi_safe")
            )
            BackgroundRunner.launchIo(
                AppSession.backgroundRunner(),
                KeyedMessage("ssl_strip_detect", "wifi_safe")
            )
        } else {
            // Each failed ping sets its own service flag, and the flags persist between calls;
            // e.g. a ping_google failure followed later by a ping_bing failure reaches the
            // encryption check on the second call only.
            if ("ping_google" == label) {
                service.isChecking = true
            } else if ("ping_bing" == label) {
                service.alertShown = true
            }
            // Continue only once both pings have failed.
            if (!(service.alertShown && service.isChecking && !suppressAlert)) {
                return UnitValue
            }
            // The encryption step alone decides the alert when no ping succeeded, so weakPassword
            // is reset from any earlier successful run.
            service.weakPassword = false
            EventBus.postOnIo(
                CoroutineJobs.getEventBus(),
                KeyedMessage("encrypt_detect", "wifi_safe")
            )
            BackgroundRunner.launchIo(
                AppSession.backgroundRunner(),
                KeyedMessage("encrypt_detect", "wifi_safe")
            )
        }
        return UnitValue
    }

    // -------------------------------------------------------------------
    // Handler for wifi-check step events.
    // -------------------------------------------------------------------

    private fun handleWifiCheckEvent(event: KeyedMessage): Any {
        val message = event.message
        val key = event.key
        AppLogger.infoTagged(
            "WifiCheckService",
            "WifiCheckEvent: $message;$key;wifiName:" +
                NetworkUtils.getConnectedWifiName(service, true)
        )
        when (key) {
            "internet_access" -> {
                // The internet-access probe runs on the shared executor, so this handler returns
                // at once and results come back as later events.
                ExecutorHolder.getInstance().executor.execute(WifiCheckRunnable(service, 1))
            }
            "ssl_strip_detect" -> {
                // Under MDM the SSL strip check runs only when explicitly enabled.
                val store = FeatureGate.store
                // Outside MDM the strip check always runs; under MDM it runs only when the
                // wifi_check_ssl_strip flag is set, and otherwise a safe result is posted so the
                // chain continues.
                if (!store.d("wifi_check_mdm", false) ||
                    store.d("wifi_check_ssl_strip", false)
                ) {
                    val isEncrypted = service.encrypted
                    // service.encrypted is read now and passed to the job, so a later change to
                    // the field does not affect this run.
                    Thread(WifiCheckJobs(3, service, isEncrypted)).start()
                } else {
                    EventBus.postOnIo(
                        CoroutineJobs.getEventBus(),
                        KeyedMessage("ssl_strip_result", "wifi_safe")
                    )
                    BackgroundRunner.launchIo(
                        AppSession.backgroundRunner(),
                        KeyedMessage("ssl_strip_result", "wifi_safe")
                    )
                }
            }
            "ssl_strip_result" -> {
                val mdmStore = FeatureGate.store
                // Under MDM an earlier finding does not end the chain here; the flow still moves
                // on to the certificate check or its safe substitute.
                if (mdmStore.d("wifi_check_mdm", false)) {
                    if (FeatureGate.isEnabled()) {
                        FeatureGate.setEnabled(true)
                        service.ssid = "ssl_strip_detect"
                    }
                    // Under MDM the certificate check runs only when explicitly enabled.
                    if (!mdmStore.d("wifi_check_cert", false)) {
                        // With the wifi_check_cert flag unset, a safe cert_detect is posted and
                        // the pin request below is skipped.
                        EventBus.postOnIo(
                            CoroutineJobs.getEventBus(),
                            KeyedMessage("cert_detect", "wifi_safe")
                        )
                        BackgroundRunner.launchIo(
                            AppSession.backgroundRunner(),
                            KeyedMessage("cert_detect", "wifi_safe")
                        )
                        return UnitValue
                    }
                } else {
                    // Outside MDM an SSL-strip finding, seen as FeatureGate.isEnabled(), raises
                    // the alert immediately and ends the chain.
                    if (FeatureGate.isEnabled()) {
                        service.ssid = "ssl_strip_detect"
                        service.showAlert(true)
                        return UnitValue
                    }
                    // When no certificate check is wanted the chain jumps straight to the karma
                    // step.
                    if (!service.shouldCheckCertificate) {
                        startKarmaDetect()
                        return UnitValue
                    }
                }
                AppLogger.debugTagged(
                    "WifiCheckService",
                    "check malware certificate"
                )
                // Used for both the current and the fallback pin resource.
                val payload = CertHolder.pinChars
                try {
                    val client = OotPresenter()
                    // Any Exception in this block, including a ClassCastException from this cast,
                    // is caught below and reported as a safe certificate result.
                    val builder = client.target as ConnectionConfig
                    builder.setTimeout(
                        10000L,
                        TimeUnit.MILLISECONDS
                    )
                    // Tries the current pin set first and the old pin set if that throws; if both
                    // throw, the request is still sent with whatever TLS state the client has.
                    try {
                        client.setupTls(service.resources, R.raw.pin, payload)
                    } catch (ex: Throwable) {
                        ex.printStackTrace()
                        try {
                            client.setupTls(service.resources, R.raw.oldpin, payload)
                        } catch (inner: Throwable) {
                            inner.printStackTrace()
                        }
                    }
                    // The wrapper is built from the configured builder, so the timeout and TLS
                    // setup must come before this line.
                    val httpClient = HttpClientWrapper(builder)
                    val requestBuilder = HttpRequestBuilder()
                    try {
                        // If the URL resource lookup throws, the error is only printed and the
                        // builder goes on without a URL.
                        requestBuilder.url(
                            service.resources.getString(
                                R.string.wifichecker_mars_pin_cert_url
                            )
                        )
                    } catch (err: Throwable) {
                        err.printStackTrace()
                    }
                    // The result comes back asynchronously through QuavaLixCallback, which is
                    // expected to post cert_detect.
                    FirebasePerfOkHttpClient.enqueue(
                        httpClient.newCall(requestBuilder.build()),
                        QuavaLixCallback(service)
                    )
                } catch (ex2: Exception) {
                    // Failing to start the check counts as safe, so a broken pin setup never
                    // blocks the later steps.
                    ex2.printStackTrace()
                    // Report a safe certificate result so the check sequence continues.
                    EventBus.postOnIo(
                        CoroutineJobs.getEventBus(),
                        KeyedMessage("cert_detect", "wifi_safe")
                    )
                    BackgroundRunner.launchIo(
                        AppSession.backgroundRunner(),
                        KeyedMessage("cert_detect", "wifi_safe")
                    )
                }
            }
            "cert_detect" -> {
                val store = FeatureGate.store
                if (!store.d("wifi_check_mdm", false)) {
                    // Any non-empty message other than wifi_safe is treated as a finding and
                    // stored in bssid, and that finding ends the chain.
                    if (!TextUtils.isEmpty(message) && message != "wifi_safe") {
                        AppLogger.infoTagged("WifiCheckService", "certificate pin detect found issue")
                        service.bssid = message
                        // An alert is raised only when a certificate check was requested;
                        // otherwise the finding is recorded and nothing else happens.
                        if (service.shouldCheckCertificate) {
                            service.ssid = "cert_detect"
                            FeatureGate.setEnabled(true)
                            service.showAlert(true)
                        }
                        return UnitValue
                    }
                    // A clean result moves on to the karma step; with shouldCheckCertificate false
                    // nothing further runs.
                    if (service.shouldCheckCertificate) {
                        startKarmaDetect()
                    }
                    return UnitValue
                }
                // Under MDM a finding is recorded but does not end the chain; karma or the summary
                // post still follows.
                if (!TextUtils.isEmpty(message) && message != "wifi_safe") {
                    AppLogger.infoTagged("WifiCheckService", "certificate pin detect found issue")
                    service.bssid = message
                    FeatureGate.setEnabled(true)
                    service.ssid = "cert_detect"
                }
                // Under MDM the karma check runs only when explicitly enabled.
                if (store.d("wifi_check_karma", false)) {
                    startKarmaDetect()
                    return UnitValue
                }
                // The summary carries the recorded step key, the certificate result and the
                // certificate details held by CustomTrustManager.
                GlobalEventBus.getDefault().post(
                    AppHelper(
                        service.ssid,
                        service.bssid,
                        CustomTrustManager.issuerName,
                        CustomTrustManager.subjectName,
                        CustomTrustManager.certKey
                    )
                )
            }
            "karma_detect" -> {
                // Outside MDM a karma finding ends with an alert; otherwise open networks continue
                // to the ARP probe.
                if (!FeatureGate.store.d("wifi_check_mdm", false)) {
                    if (!TextUtils.isEmpty(message) && "wifi_unsafe" == message) {
                        AppLogger.infoTagged("WifiCheckService", "karma detect found issue")
                        service.ssid = "karma_detect"
                        FeatureGate.setEnabled(true)
                        service.showAlert(true)
                        return UnitValue
                    }
                    // The ARP probe runs only on unencrypted networks when DeviceUtils allows it;
                    // an encrypted network or a blocked probe goes straight to showAlert(true).
                    if (!service.encrypted && !DeviceUtils.isArpCheckBlocked()) {
                        AppLogger.debugTagged(
                            "WifiCheckService",
                            "checkArp"
                        )
                        // The state object is stored on the service and holds the callback, thread
                        // and handler, so ArpCallback can reach the service and this worker.
                        val workerState = ArpDetectState()
                        service.workerHelper = workerState
                        workerState.arpCallback = ArpCallback(workerState, service)
                        // The handler is created on the looper of its own started thread, so the
                        // probe messages run off the calling thread.
                        val thread = HandlerThread("ArpDetectThread")
                        workerState.thread = thread
                        thread.start()
                        val arpHandler = ArpDetectHandler(thread.looper)
                        workerState.handler = arpHandler
                        val arpCallback = workerState.arpCallback
                        arpHandler.service = service
                        arpHandler.callback = arpCallback
                        // Stays null when no non-loopback IPv4 address exists or enumeration
                        // throws, which leaves the host list below unchanged.
                        var localAddrStr: String? = null
                        try {
                            val ifaces = NetworkInterface.getNetworkInterfaces()
                            while (ifaces.hasMoreElements()) {
                                val iface = ifaces.nextElement()
                                val addrs = iface.getInetAddresses()
                                while (addrs.hasMoreElements()) {
                                    val addr = addrs.nextElement()
                                    // Keeps the last matching address found over all interfaces,
                                    // not the first.
                                    if (!addr.isLoopbackAddress && addr is Inet4Address) {
                                        localAddrStr = addr.hostAddress
                                    }
                                }
                            }
                        } catch (ex: SocketException) {
                            ex.printStackTrace()
                        }
                        LogHelper.log("local ip = ", localAddrStr, "NetworkUtils")
                        arpHandler.gatewayIp = NetworkUtils.getGatewayIp(arpHandler.service)
                        // The host list is rebuilt only when both the local address and the
                        // gateway are known.
                        if (!TextUtils.isEmpty(localAddrStr) &&
                            !TextUtils.isEmpty(arpHandler.gatewayIp)
                        ) {
                            // Probe every host of the local subnet except this device and the gateway.
                            val hosts = arpHandler.hosts
                            hosts.clear()
                            val network = localAddrStr!!.substring(
                                0,
                                localAddrStr.lastIndexOf(".") + 1
                            )
                            // Adds .1 through .254, so 254 candidates; removing this device and a
                            // gateway on the same prefix leaves 252.
                            for (i in 1 until 255) {
                                hosts.add("$network$i")
                            }
                            hosts.remove(localAddrStr)
                            hosts.remove(arpHandler.gatewayIp)
                        }
                        // Message 0 starts the probe even when the host list was not rebuilt
                        // above.
                        arpHandler.sendMessage(arpHandler.obtainMessage(0))
                        return UnitValue
                    }
                    // Reached for encrypted networks or when the ARP probe is blocked.
                    service.showAlert(true)
                    return UnitValue
                }
                // Under MDM a karma finding is recorded and the summary is always posted; the ARP
                // probe does not run.
                if (!TextUtils.isEmpty(message) && "wifi_unsafe" == message) {
                    AppLogger.infoTagged("WifiCheckService", "karma detect found issue")
                    FeatureGate.setEnabled(true)
                    service.ssid = "karma_detect"
                }
                GlobalEventBus.getDefault().post(
                    AppHelper(
                        service.ssid,
                        service.bssid,
                        CustomTrustManager.issuerName,
                        CustomTrustManager.subjectName,
                        CustomTrustManager.certKey
                    )
                )
            }
            "arp_detect" -> {
                // Only the exact text wifi_unsafe is a finding; any other message leaves ssid and
                // the gate unchanged.
                if (!TextUtils.isEmpty(message) && "wifi_unsafe" == message) {
                    service.ssid = "arp_detect"
                    FeatureGate.setEnabled(true)
                }
                // Runs whatever the result, so the ARP step always ends the chain with an alert
                // call.
                service.showAlert(true)
            }
            "encrypt_detect" -> {
                // The alert flag depends only on service.encrypted, whatever the message says.
                if (!service.encrypted) {
                    // Passes true for an unencrypted network and false otherwise.
                    service.showAlert(true)
                    return UnitValue
                }
                service.showAlert(false)
            }
        }
        return UnitValue
    }

    /**
     * Starts the karma service when location permission and a location provider are available; on
     * every other path, including a refused service start, it posts a safe karma_detect so the
     * chain still reaches its end.
     */
    private fun startKarmaDetect() {
        AppLogger.debugTagged(
            "WifiCheckService",
            "Karma detect service start."
        )
        // Without coarse location permission the karma step is skipped and reported as safe.
        if (!PermissionUtils2.hasPermission(
                service,
                "android.permission.ACCESS_COARSE_LOCATION"
            )
        ) {
            AppLogger.debugTagged(
                "WifiCheckService",
                "No ACCESS_COARSE_LOCATION Permission, ignore check Karma"
            )
            EventBus.postOnIo(
                CoroutineJobs.getEventBus(),
                KeyedMessage("karma_detect", "wifi_safe")
            )
            BackgroundRunner.launchIo(
                AppSession.backgroundRunner(),
                KeyedMessage("karma_detect", "wifi_safe")
            )
            return
        }
        // Each provider is queried in its own try block, so an exception from one leaves only that
        // flag false.
        val locationManager = service.applicationContext.getSystemService("location")
            as LocationManager
        var gpsEnabled = false
        try {
            gpsEnabled = locationManager.isProviderEnabled("gps")
            AppLogger.debugMessage("gps_enabled:$gpsEnabled")
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        var networkEnabled = false
        try {
            networkEnabled = locationManager.isProviderEnabled("network")
            AppLogger.debugMessage("network_enabled:$networkEnabled")
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        // Either provider is enough; e.g. network location on with GPS off still starts the
        // service.
        if (gpsEnabled || networkEnabled) {
            try {
                val svcIntent = Intent(service, KarmaDetectService::class.java)
                // The intent is stored on the service before startService is called.
                service.serviceIntent = svcIntent
                service.startService(svcIntent)
            } catch (exx: IllegalStateException) {
                AppLogger.errorTagged(
                    "WifiCheckService",
                    "Not allowed to start karma service Intent"
                )
                // startService can throw IllegalStateException when a service start is not
                // allowed; the step is then reported as safe.
                EventBus.postOnIo(
                    CoroutineJobs.getEventBus(),
                    KeyedMessage("karma_detect", "wifi_safe")
                )
                BackgroundRunner.launchIo(
                    AppSession.backgroundRunner(),
                    KeyedMessage("karma_detect", "wifi_safe")
                )
            }
            AppLogger.debugTagged(
                "WifiCheckService",
                "Karma detect service start successfully."
            )
            return
        }
        // Reached when both providers are off or could not be queried.
        AppLogger.debugTagged(
            "WifiCheckService",
            "Karma detect service start failure."
        )
        EventBus.postOnIo(
            CoroutineJobs.getEventBus(),
            KeyedMessage("karma_detect", "wifi_safe")
        )
        BackgroundRunner.launchIo(
            AppSession.backgroundRunner(),
            KeyedMessage("karma_detect", "wifi_safe")
        )
    }
}
