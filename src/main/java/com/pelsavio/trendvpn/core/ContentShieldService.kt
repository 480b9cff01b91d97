/*
 * Runs a filtering VPN: it sets up a tunnel and hands the descriptor to the TmVpnNative packet
 * engine. It binds to a callback service in the package named by the start intent, and through it
 * answers per-connection questions: block a domain:port connection, serve a block page for an HTTP
 * URL, allow a DNS query, or claim raw IP packets. Checks are started early by onTryConnect and
 * onHttpRequest, which store a pending entry in mCache and launch a coroutine. checkConnection and
 * checkHttpBlockPage then wait on the same cache key for the result. onStartCommand reads all
 * settings from the intent; startConnectionAndJni then binds, establishes the tunnel (again if the
 * lockdown state differs) and starts the engine. The stop paths unbind, stop the engine and close
 * the descriptor.
 */
package com.pelsavio.trendvpn.core

import android.annotation.TargetApi
import android.app.Service
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.net.ConnectivityManager
import android.net.VpnService
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.ParcelFileDescriptor
import android.text.TextUtils
import android.util.Log
import android.util.LruCache
import android.util.SparseArray
import com.pelsavio.trendvpn.IBlockRecord
import com.pelsavio.trendvpn.IVpnService
import com.pelsavio.trendvpn.core.ContentShieldServiceKt.PUBLIC_HTTP_DNS
import com.pelsavio.trendvpn.util.Http
import java.io.FileOutputStream
import java.io.IOException
import java.net.InetSocketAddress
import java.nio.ByteBuffer
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import kotlin.system.exitProcess
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Every setting below is filled from the start intent in onStartCommand and read by the check
 * callbacks and by getMBuilder.
 */
class ContentShieldService : VpnService() {
    /**
     * Non-null only while auto switch mode is on and the SDK is at least 29, since
     * startModeChecker returns null below that.
     */
    private var mModeCheckTimer = null as Timer?
    private var mPkgName: String? = null
    private var mActivityName: String? = null
    /**
     * Package list handed to VpnBuilderHelper with mAllow; replaced by an empty list when the
     * intent carries none.
     */
    private var mApps: java.util.ArrayList<String>? = null
    private var mAutoSwitchMode = false
    private var mDns: List<String>? = null
    /**
     * When non-null, onHttpRequest, onTryConnect and checkHttpBlockPage return early and
     * checkConnection allows everything except the public DNS case; startJni splits it as
     * host:port.
     */
    private var mProxy: String? = null
    private var mIsChromeBook = false
    private var mUseSystemApiOnQ = true
    /**
     * Gates both checkNeedHandleIp's question to the bound service and the loop that writes the
     * service's packets into the tunnel.
     */
    private var mNeedHandleTraffic = false
    /**
     * Defaults, replaced whole by the intent's arrays. Which list a port is in decides whether
     * onHttpRequest appends the port to a bare IP and whether checkHttpBlockPage looks for a block
     * page.
     */
    private var mHttpPorts = intArrayOf(80)
    private var mHttpsPorts = intArrayOf(443)
    /**
     * When true, port-853 traffic is claimed and dropped, and checked apps' HTTP or HTTPS
     * connections to hosts in PUBLIC_HTTP_DNS are reported as blocked.
     */
    private var mNeedBlockDNSOverTlsOrHttps = false

    private var mAllow = true

    /**
     * mTunIP, mSupportIPV6 and mSessionName only flow into getMBuilder.
     */
    private var mTunIP: String? = null
    private var mSupportIPV6: Boolean? = null
    private var mSessionName: String? = null

    /**
     * 建立tunnel时所依据的lockdown状态
     */
    var mPreparedLockdown = false
    /**
     * Replaced on each re-establish, closed and nulled by stopJni, and read by the packet loop for
     * writing.
     */
    var mTunFd: ParcelFileDescriptor? = null
    private var mConnection: ServiceConnection? = null
    /**
     * Set in onServiceConnected and nulled before unbinding; most checks test it first, so checks
     * made before the bind completes fall back to allow.
     */
    private var mServiceProxy: IVpnService? = null

    /**
     * Keeps a repeated start command from launching a second packet loop; the loop clears it when
     * it exits.
     */
    private var isMonitorOn = false

    /**
     * SupervisorJob, so one failed check coroutine does not cancel its siblings; cancelled in
     * onDestroy.
     */
    val scope = CoroutineScope(SupervisorJob())

    /**
     * Bound to the looper of the thread that constructs the service; the mode checker posts tunnel
     * rebuilds onto it.
     */
    val mHandler = Handler()

    private var mLogLevel = 5

    /**
     * 16 fixed threads with an unbounded queue; a new task when all are busy waits in the
     * queue.
     */
    private val mDispatcher = ThreadPoolExecutor(
        16, 16, 60L, TimeUnit.SECONDS,
        LinkedBlockingQueue(), ThreadPoolExecutor.DiscardOldestPolicy()
    ).asCoroutineDispatcher()

    /**
     * Shared by all checks, holds 32 entries keyed by full URL or "domain:port". Entries are
     * created as BlockInfo(0, now) with a running job, and the job later sets 1 or 2. If a pending
     * entry is evicted, the waiting loops see null and stop.
     */
    private var mCache = LruCache<String, BlockInfo>(32)

    /**
     * Publishes the instance through the companion before the platform onCreate runs.
     */
    override fun onCreate() {
        instance = this
        Log.i(TAG, "onCreate")
        VpnManager.init()
        super.onCreate()
    }

    /**
     * The timer is stopped first so it cannot post a rebuild. Cancelling the scope ends the packet
     * loop and pending checks before the binding and tunnel are released and the engine is
     * finalised.
     */
    override fun onDestroy() {
        Log.i(TAG, "onDestroy")
        super.onDestroy()
        stopModeChecker()
        scope.cancel()
        try {
            stopConnectionAndJni()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        mConnection = null
        sAppsUid.clear()
        jni_done()
    }

    /**
     * Stops the service when the platform revokes the VPN.
     */
    override fun onRevoke() {
        Log.i(TAG, "onRevoke")
        super.onRevoke()
        try {
            stopSelf()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * In system always-on mode the system starts the vpn by calling onStartCommand directly.
     */
    enum class ServiceAction {
        /**
         * Ordinals travel as the EXTRA_ACTION int, so reordering these constants changes what
         * existing callers request.
         */
        ACTION_STOP, ACTION_START, ACTION_ALWAYS_ON_PREPARE
    }

    // The native engine (libtmvpn) cannot load here; its stand-in TmVpnNative (stubs/java) does its work.
    @Synchronized
    private fun jni_start(
        tunFd: Int, logLevels: Int, checkTcpOnly: Boolean, preparedLockdown: Boolean, proxyHost: String,
        proxyPort: Int, httpPortCount: Int, httpPort: IntArray?, httpsPortCount: Int, httpsPort: IntArray?
    ) = TmVpnNative.start(this, tunFd, logLevels, checkTcpOnly, httpPort, httpsPort)

    @Synchronized
    private fun jni_updateParam(logLevels: Int, checkTcpOnly: Boolean) = TmVpnNative.updateParam(logLevels, checkTcpOnly)

    @Synchronized
    private fun jni_stop() = TmVpnNative.stop()

    @Synchronized
    private fun jni_done() = TmVpnNative.done()

    @Synchronized
    fun jni_ifconfig(): Array<String> = TmVpnNative.ifconfig()

    @Synchronized
    fun jni_get_uid_by_local_port(lport: Int): Int = TmVpnNative.uidByLocalPort(lport)

    /**
     * Nothing in this class calls it; the service passes itself to TmVpnNative.start. It records
     * the URL for the socket and starts the check whose result checkHttpBlockPage waits for.
     */
    private fun onHttpRequest(
        uid: Int,
        socket: Int,
        scheme: String,
        host: String,
        path: String,
        ip: String,
        port: Int
    ) {
        Log.e(TAG, "onHttpRequest: $host-->$path")
        if (mProxy != null) {
            return
        }
        try {
            if (needToCheckApp(uid)) {
                var h = host.trim().toString()
                if (h.isEmpty()) {
                    h = if (ip.contains(":"))
                        "[$ip]"
                    else
                        ip
                    if (port !in mHttpPorts)
                        h += ":$port"
                }
                val p = path.trim().toString()
                val url = if (p.isNotEmpty() && p != "/")
                    "http://$h$p"
                else
                    "http://$h"
                try {
                    mSocketUrl.put(socket, url)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                if (mServiceProxy != null) {
                    // The entry is stored before the launch so a waiting checkHttpBlockPage
                    // already sees isBlock 0. Unlike onTryConnect there is no freshness window:
                    // each request for a URL restarts its check. A failed call counts as allowed.
                    mCache.put(url, BlockInfo(0, System.currentTimeMillis()))
                    mCache[url]!!.job = scope.launch {
                        val blockRecord = try {
                            mServiceProxy!!.checkHttpBlockPage(uid, socket, url, ip, port)
                        } catch (e: Exception) {
                            Log.w(TAG, "checkHttpRequest: ", e)
                            null
                        }
                        // The ?.let skips the update when the entry was evicted while the check
                        // ran.
                        mCache[url]?.let {
                            it.isBlock = if (blockRecord != null) 1 else 2
                            it.job = null
                            it.blockRecord = blockRecord
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Starts a connection check ahead of checkConnection, which waits on the same "domain:port"
     * key; dns.google, port 53 and unchecked apps are never sent.
     */
    private fun onTryConnect(uid: Int, domain: String?, port: Int, ip: String?, protocol: Int) {
        if (mProxy != null) {
            return
        }
        if (domain == "dns.google") {
            return
        }
        if (port == 53) {
            return
        }
        if (!needToCheckApp(uid)) {
            return
        }
        val domainAndPort = "$domain:$port"

        if (mServiceProxy != null) {
            // A result is reused for 16 seconds from when its check started: an entry created at
            // t=0 is reused at t=15000 ms and replaced at t=16001 ms.
            if (mCache[domainAndPort] == null ||
                System.currentTimeMillis() - mCache[domainAndPort]!!.time > 16_000
            ) {
                mCache.put(domainAndPort, BlockInfo(0, System.currentTimeMillis()))
                Log.e(TAG, "onTryConnect: ${Thread.currentThread()}")
                // Runs on the 16-thread pool; checks past 16 concurrent ones wait in its queue.
                mCache[domainAndPort]!!.job = scope.launch(mDispatcher) {
                    Log.w(TAG, "onTryConnect: ${Thread.currentThread()}")
                    val ret = try {
                        // An exception counts as allowed, stored as isBlock 2.
                        mServiceProxy!!.checkConnection(uid, ip, port, domain, protocol)
                    } catch (e: Exception) {
                        Log.e(TAG, "checkConnection: ", e)
                        false
                    }
                    mCache[domainAndPort]?.isBlock = if (ret) 1 else 2
                    mCache[domainAndPort]?.job = null
                }
            }
        }
    }

    /**
     * Names without a dot, such as "localhost", return false without asking the service; no bound
     * service or a failed call also gives false.
     */
    private fun checkDNSQuery(domain: String): Boolean {
        Log.i(TAG, "checkDNSQuery: $domain")
        if (!domain.contains(".")) {
            return false
        }
        var ret = false
        try {
            if (mServiceProxy != null) {
                ret = mServiceProxy!!.checkDNSQuery(domain)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ret
    }

    /**
     * Returns true to block, matching isBlock 1.
     */
    private fun checkConnection(
        uid: Int,
        domain: String?,
        port: Int,
        ip: String?,
        protocol: Int
    ): Boolean {
        Log.v(TAG, "checkConnection: $domain --> $ip --> $port")
        // This test comes before the proxy test, so it applies even with a proxy set. A
        // PUBLIC_HTTP_DNS domain on 443 returns true; on 8443 it falls through unless 8443 is in
        // mHttpsPorts.
        if (needToCheckApp(uid) && mNeedBlockDNSOverTlsOrHttps) {
            if ((port in mHttpsPorts || port in mHttpPorts || port == 853) && domain in PUBLIC_HTTP_DNS) {
                return true
            }
        }

        if (mProxy != null) {
            return false
        }
        // With TCP-only checking, other protocols are allowed without a lookup.
        if (VpnManager.CHECK_TCP_ONLY) {
            if (protocol != VpnManager.PROTOCOL_TCP) {
                return false
            }
        }
        if (port == 53) {
            return false
        }
        if (domain == null || TextUtils.isEmpty(domain)) {
            return false
        }
        val domainAndPort = "$domain:$port"
        // Spins on the calling thread until the pending check for this key resolves; isBlock 0
        // means still pending, 1 blocked, 2 allowed. The key is "domain:port", the same key
        // onTryConnect caches under.
        while (mCache[domainAndPort]?.isBlock == 0) {
            if (mCache[domainAndPort]!!.job != null) {
                scope.launch {
                    mCache[domainAndPort]?.job?.join()
                    mCache[domainAndPort]?.job = null
                }
            }
        }
        // No entry at all, because no onTryConnect ran for this key or it was evicted, also gives
        // false.
        return mCache[domainAndPort]?.isBlock == 1
    }

    /**
     * Filled by onHttpRequest and drained here; each socket's URL is read once, so a second lookup
     * for that socket finds nothing and returns null.
     */
    private val mSocketUrl = SparseArray<String>()

    /**
     * Returns the bytes to serve in place of the response when the URL recorded for this socket
     * was blocked, or null to let it through. Ports in mHttpsPorts are never looked up.
     */
    private fun checkHttpBlockPage(
        uid: Int, socket: Int, path: String, port: Int
    ): ByteArray? {
        if (mProxy != null) {
            return null
        }
        if (port !in mHttpsPorts) {
            try {
                if (!needToCheckApp(uid)) {
                    return null
                }
                var url: String? = null
                try {
                    url = mSocketUrl[socket]
                    mSocketUrl.remove(socket)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                if (mServiceProxy == null || url == null) {
                    return null
                }
                var blockRecord: IBlockRecord? = null
                try {
                    // Waits as checkConnection does, keyed by the full URL; if the entry was
                    // evicted, the !! below throws, is logged, and the response passes.
                    while (mCache[url]?.isBlock == 0) {
                        if (mCache[url]!!.job != null) {
                            scope.launch {
                                mCache[url]?.job?.join()
                                mCache[url]?.job = null
                            }
                        }
                    }
                    blockRecord = mCache[url]!!.blockRecord
                } catch (e: Exception) {
                    Log.w(TAG, "checkHttpResponse: ", e)
                }
                if (blockRecord != null) {
                    return Http.getBlockPage(this, blockRecord)
                }
                return null
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return null
    }

    /**
     * Port 853 is claimed for any app, but HTTP(S) to public DNS hosts only for checked apps.
     * Everything else reaches the bound service only when mNeedHandleTraffic is set.
     */
    private fun checkNeedHandleIp(uid: Int, address: String, port: Int): Boolean {
        Log.v(TAG, "checkNeedHandleIp: $address:$port")
        if (mNeedBlockDNSOverTlsOrHttps && port == 853) {
            return true
        }
        if (mNeedBlockDNSOverTlsOrHttps && needToCheckApp(uid)) {
            if ((port in mHttpsPorts || port in mHttpPorts) && address in PUBLIC_HTTP_DNS) {
                return true
            }
        }
        if (!mNeedHandleTraffic) {
            return false
        }
        var ret = false
        try {
            if (mServiceProxy != null) {
                ret = mServiceProxy!!.checkNeedHandleIp(uid, address)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ret
    }

    /**
     * The two DNS-over-TLS/HTTPS cases claimed by checkNeedHandleIp are returned here without
     * forwarding. With no service bound, the !! throws and the packet is only logged.
     */
    private fun handleIpPkt(uid: Int, packet: ByteArray, size: Int, address: String, port: Int) {
        try {
            Log.v(TAG, "handleIpPkt: $address:$port")
            if (mNeedBlockDNSOverTlsOrHttps) {
                if (port == 853) {
                    return
                }
            }
            if (mNeedBlockDNSOverTlsOrHttps && needToCheckApp(uid)) {
                if ((port in mHttpsPorts || port in mHttpPorts) && address in PUBLIC_HTTP_DNS) {
                    return
                }
            }
            mServiceProxy!!.handleIpPkt(uid, packet, size)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun handleDnsRequestPkt(packet: ByteArray, size: Int) {
        val buffer = ByteBuffer.wrap(packet)
        try {
            // With no service bound the !! throws, and the request is only logged.
            mServiceProxy!!.handleDnsRequestPkt(packet, size)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 获取连接所属的uid
     * 高版本(>=android10)可以直接用API获取 #ConnectivityManager#getConnectionOwnerUid(protocol, local, remote)。
     */
    @TargetApi(Build.VERSION_CODES.Q)
    private fun getUid4Q(
        uid: Int,
        protocol: Int,
        source: String,
        sourcePort: Int,
        destination: String,
        destinationPort: Int
    ): Int {
        // 6 and 17 are the IP protocol numbers of TCP and UDP, the ones getConnectionOwnerUid
        // takes; other protocols and any failure give -1.
        if (protocol == 6 || protocol == 17) {
            val connectionOwnerUid: Int
            try {
                val connectivityManager =
                    getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                connectionOwnerUid = connectivityManager.getConnectionOwnerUid(
                    protocol, InetSocketAddress(
                        source,
                        sourcePort
                    ), InetSocketAddress(destination, destinationPort)
                )
            } catch (e: Exception) {
                e.printStackTrace()
                return -1
            }
            return connectionOwnerUid
        }
        return -1
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Defaulting to stop means a null intent, as on a sticky restart, or an out-of-range
        // EXTRA_ACTION id stops the service.
        var action: ServiceAction? = ServiceAction.ACTION_STOP
        if (intent != null) {
            Log.i(TAG, "onStartCommand, intent.action: ${intent.action}")
            // On SDK 29+ the system's always-on start only broadcasts ACTION_ALWAYS_ON to this app
            // and returns START_STICKY, without building a tunnel.
            if (Build.VERSION.SDK_INT >= 29
                && intent.action?.startsWith("android.net.VpnService") == true
            ) {
                action = ServiceAction.ACTION_ALWAYS_ON_PREPARE
                // 广播通知 always-on 启动
                val intentAlwaysOn = Intent(VpnManager.ACTION_ALWAYS_ON)
                intentAlwaysOn.setPackage(packageName)
                sendBroadcast(intentAlwaysOn)
            } else {
                val id = intent.getIntExtra(EXTRA_ACTION, action!!.ordinal)
                if (id >= 0 && id < ServiceAction.values().size) {
                    action = ServiceAction.values()[id]
                }
            }
        }
        Log.i(TAG, "onStartCommand, $action, ver: 2.0.0.1108(2001108)")
        if (action === ServiceAction.ACTION_STOP) {
            stopConnectionAndJni()
            stopSelf()
            return Service.START_NOT_STICKY
        } else if (action === ServiceAction.ACTION_ALWAYS_ON_PREPARE) {
            Log.i(TAG, "onStartCommand, prepare ALWAYS_ON")
        } else {
            // Every setting is re-read from this intent; only the port arrays keep their previous
            // values when the extras are missing.
            mSessionName = intent!!.getStringExtra(EXTRA_SESSEION_NAME)
            mPkgName = intent.getStringExtra(EXTRA_PACKAGENAME)
            mActivityName = intent.getStringExtra(EXTRA_ACTIVITY_NAME)
            mApps = intent.getStringArrayListExtra(EXTRA_APPS)
            mAllow = intent.getBooleanExtra(EXTRA_ALLOW_APP, true)
            mIsChromeBook = intent.getBooleanExtra(EXTRA_IS_CRHOME_BOOK, false)
            mAutoSwitchMode = intent.getBooleanExtra(EXTRA_AUTO_SWITCH_MODE, false)
            if (mApps == null) {
                mApps = ArrayList()
            }
            mDns = intent.getStringArrayListExtra(EXTRA_DNS)
            mProxy = intent.getStringExtra(EXTRA_PROXY)
            mUseSystemApiOnQ = intent.getBooleanExtra(EXTRA_USE_SYSTEM_API_Q, true)
            mNeedHandleTraffic = intent.getBooleanExtra(EXTRA_NEED_HANDLE_TRAFFIC, false)
            mLogLevel = intent.getIntExtra(EXTRA_NATIVE_LOG_LEVEL, mLogLevel)
            mTunIP = intent.getStringExtra(EXTRA_TUN_IP)
            val httpPorts = intent.getIntArrayExtra(EXTRA_HTTP_PORTS)
            if (httpPorts != null) {
                mHttpPorts = httpPorts
            }
            val httpsPorts = intent.getIntArrayExtra(EXTRA_HTTPS_PORTS)
            if (httpsPorts != null) {
                mHttpsPorts = httpsPorts
            }
            mNeedBlockDNSOverTlsOrHttps = intent.getBooleanExtra(EXTRA_BLOCK_DNS_TLS_HTTPS, false)
            mSupportIPV6 = intent.getBooleanExtra(EXTRA_SUPPORT_IPV6, true)

            // A failed start releases both binding and tunnel and returns START_NOT_STICKY so the
            // system does not restart it.
            try {
                startConnectionAndJni()
            } catch (e: Exception) {
                e.printStackTrace()
                Log.e(TAG, "Failed to start vpn service")
                stopConnectionAndJni()
                stopSelf()
                return Service.START_NOT_STICKY
            }
            // The old timer is cancelled first so at most one mode checker runs.
            stopModeChecker()
            if (mAutoSwitchMode)
                mModeCheckTimer = startModeChecker()
            if (mNeedHandleTraffic && !isMonitorOn) {
                isMonitorOn = true
                startMonitorPktToWriteTun()
            }
        }
        return Service.START_STICKY
    }

    @Throws(IOException::class)
    private fun startConnectionAndJni() {
        // bindService is asynchronous, so the tunnel and engine can start before mServiceProxy is
        // set; until then the callbacks see a null proxy.
        stopConnectionAndJni()
        mConnection = object : ServiceConnection {
            override fun onServiceConnected(componentName: ComponentName, iBinder: IBinder) {
                mServiceProxy = IVpnService.Stub.asInterface(iBinder)
                Log.i(TAG, "Connected to callback service, logLv: $mLogLevel, checkTcpOnly: ${VpnManager.CHECK_TCP_ONLY} ")
                jni_updateParam(mLogLevel, VpnManager.CHECK_TCP_ONLY)
            }

            override fun onServiceDisconnected(componentName: ComponentName) {
                Log.i(TAG, "Disconnected from callback service")
                // Losing the callback service ends the whole process.
                exitProcess(0)
            }
        }
        bindServer()
        mTunFd = startVPN(getMBuilder())
        if (mTunFd == null) {
            throw java.lang.Exception("Failed to create VPN tunnel")
        }
        // 利用mPreparedLockdown和isLockdownEnabled值是否不匹配,来决定vpn连接是否需要重建tunnel
        if (Build.VERSION.SDK_INT >= 29) {
            Log.w(TAG, "startConnectionAndJni, alwaysOn: ${isAlwaysOn()}， isLockDown: ${isLockdownEnabled()}")
            // getMBuilder reads mPreparedLockdown, so updating it before the second startVPN
            // builds the tunnel with the running lockdown state.
            if (mPreparedLockdown != isLockdownEnabled) {
                Log.e(
                    TAG, "startConnectionAndJni, lockdown mode unmatched, " +
                            "prepared: $mPreparedLockdown, running: $isLockdownEnabled, " +
                            "reestablish vpn ..."
                )
                mPreparedLockdown = isLockdownEnabled
                mTunFd!!.close()
                mTunFd = null
                mTunFd = startVPN(getMBuilder())
                if (mTunFd == null) {
                    throw java.lang.Exception("Failed to create VPN tunnel")
                }
            }
        }
        startJni()
    }

    fun startJni() {
        // A proxy of "host:8080" gives host "host" and port 8080; with no proxy the engine gets ""
        // and 0.
        val host = mProxy?.split(":")?.get(0)
        val port = mProxy?.split(":")?.get(1)
        jni_start(
            mTunFd!!.fd, mLogLevel, VpnManager.CHECK_TCP_ONLY, mPreparedLockdown,
            host ?: "", port?.toInt() ?: 0, mHttpPorts.size, mHttpPorts, mHttpsPorts.size, mHttpsPorts
        )
    }

    private fun bindServer() {
        // With no package name nothing is bound, mServiceProxy stays null and the checks fall back
        // to allow.
        if (!TextUtils.isEmpty(mPkgName)) {
            val intent = Intent(ACTION_SERVER)
            intent.setPackage(mPkgName)
            if (mConnection != null) {
                bindService(intent, mConnection!!, BIND_AUTO_CREATE)
            }
        }
    }

    /**
     * 定时检测mode变化,兼容方案
     */
    private fun startModeChecker(): Timer? {
        // Polls every 5 s after a 1 s delay. The engine is stopped on the timer thread; the
        // rebuild and restart run 500 ms later on mHandler.
        if (Build.VERSION.SDK_INT >= 29) {
            val modeCheckTimer = Timer()
            modeCheckTimer.schedule(object : TimerTask() {
                override fun run() {
                    if (isAlwaysOn && mPreparedLockdown != isLockdownEnabled) {
                        Log.w(
                            TAG, "ModeChecker onLockdownModeChanged" +
                                    ", $mPreparedLockdown --> $isLockdownEnabled, restart vpn ..."
                        )
                        // Updating the prepared state first makes later ticks see a match, so one
                        // change leads to one rebuild.
                        mPreparedLockdown = isLockdownEnabled
                        stopJni()
                        // 延迟500ms后重建tunnel并重启jni
                        mHandler.postDelayed({
                            try {
                                Log.w(TAG, "ModeChecker onLockdownModeChanged, recreate vpn tunnel ...")
                                mTunFd = startVPN(getMBuilder())
                                if (mTunFd == null) {
                                    throw java.lang.Exception("Failed to create VPN tunnel")
                                }
                                Log.w(TAG, "ModeChecker onLockdownModeChanged, restart vpn tunnel ...")
                                startJni()
                                Log.w(TAG, "ModeChecker onLockdownModeChanged, vpn restarted.")
                            } catch (e: Exception) {
                                Log.e(TAG, "ModeChecker onLockdownModeChanged: ", e)
                                // A failed rebuild stops the service instead of leaving it without
                                // a tunnel.
                                stopConnectionAndJni()
                                stopSelf()
                            }
                        }, 500)
                    }
                }
            }, 1000, 5000)
            return modeCheckTimer
        }
        return null
    }

    private fun startMonitorPktToWriteTun() {
        // Polls the bound service for packets to write into the tunnel, sleeping 10 ms when there
        // is no service, no packet or an error. It ends when mNeedHandleTraffic turns false or the
        // scope is cancelled.
        scope.launch {
            while (true) {
                if (!mNeedHandleTraffic) {
                    isMonitorOn = false
                    return@launch
                }
                try {
                    if (mServiceProxy == null) {
                        delay(10L)
                        continue
                    }
                    var pkt: ByteArray? = null
                    pkt = mServiceProxy?.pktToWriteTun
                    if (pkt == null) {
                        delay(10L)
                        continue
                    }
                    val tunFd = mTunFd ?: continue
                    // Writes to the tun fd channel, which is a stream, so each call sends one
                    // whole packet.
                    FileOutputStream(tunFd.fileDescriptor).channel.write(ByteBuffer.wrap(pkt))
                } catch (e: Exception) {
                    delay(10L)
                }
            }
        }
    }

    @Throws(SecurityException::class)
    fun startVPN(builder : VpnService.Builder): ParcelFileDescriptor? {
        val pfd: ParcelFileDescriptor?
        try {
            // The engine is stopped and finalised before establish, which is why every caller runs
            // startJni afterwards. stopJni also closes the old descriptor.
            stopJni()
            jni_done()
            // establish returns null when the app is not prepared; every caller turns a null
            // result into an exception.
            pfd = builder.establish()
        } catch (e: SecurityException) {
            Log.i(TAG, "startVPN: null")
            throw e
        } catch (t: Throwable) {
            Log.e(TAG, t.toString() + "\n" + Log.getStackTraceString(t))
            Log.i(TAG, "startVPN: null")
            return null
        }
        Log.i(TAG, "startVPN: $pfd")
        return pfd
    }

    @Throws(IOException::class)
    private fun stopConnectionAndJni() {
        try {
            if (mConnection != null) {
                // The proxy is cleared before unbinding; onServiceDisconnected is not called for
                // an explicit unbind, so exitProcess is not reached from here.
                mServiceProxy = null
                unbindService(mConnection!!)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        mConnection = null
        stopJni()
    }

    fun stopJni() {
        try {
            // Guarded by mTunFd, so a second call does nothing.
            if (mTunFd != null) {
                jni_stop()
                mTunFd!!.close()
                mTunFd = null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun stopModeChecker() {
        try {
            if (mModeCheckTimer != null) {
                mModeCheckTimer?.cancel()
                mModeCheckTimer = null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }



    private fun needToCheckApp(uid: Int): Boolean {
        // Root (uid 0) and this app's own uid are never checked.
        if (uid == 0 || uid == applicationInfo.uid) {
            return false
        }
        if (Build.VERSION.SDK_INT >= 29) {
            if (mPreparedLockdown != isLockdownEnabled && isAlwaysOn) {
                Log.i(
                    TAG, "onLockdownModeChanged, $mPreparedLockdown --> $isLockdownEnabled" +
                            if (mPreparedLockdown) ", run in compatible mode" else ""
                )
            }
            // With a tunnel prepared for lockdown only uids in sAppsUid are checked; otherwise
            // every other uid is. The mismatch branch above only logs.
            if (mPreparedLockdown) {
                // lockdown模式下仅检查 sAppsUid 中的应用
                return sAppsUid.contains(uid)
            }
        }
        return true
    }

    fun getMBuilder(): Builder {
        // A fresh Builder on each call, so every rebuild picks up the current lockdown flag and
        // settings.
        val builder = Builder()
        return VpnBuilderHelper.INSTANCE.setup(builder, this, mSessionName, mActivityName, mDns,
            MTU, mApps, mAllow, mPreparedLockdown, mProxy, mUseSystemApiOnQ, mTunIP,
            mSupportIPV6, mIsChromeBook)
    }

    companion object {
        var instance: ContentShieldService? = null
        val TAG = "ContentShieldService"
        val ACTION_SERVER = "com.pelsavio.trendvpn.server"
        /**
         * Passed to the builder helper as the tunnel MTU.
         */
        val MTU = 10000

        /**
         * 构建Vpn所需要的参数
         */
        val EXTRA_SESSEION_NAME = "extra_session_name"
        val EXTRA_PACKAGENAME = "extra_package_name"
        /**
         * Carries a ServiceAction ordinal; a missing extra means ACTION_STOP.
         */
        val EXTRA_ACTION = "extra_action"
        val EXTRA_ACTIVITY_NAME = "extra_activity_name"
        val EXTRA_APPS = "extra_apps"
        val EXTRA_ALLOW_APP = "extra_allow_app"
        val EXTRA_DNS = "extra_dns"
        val EXTRA_PROXY = "extra_proxy"
        val EXTRA_AUTO_SWITCH_MODE = "extra_auto_switch_mode"
        val EXTRA_USE_SYSTEM_API_Q = "extra_use_system_api_q"
        val EXTRA_NEED_HANDLE_TRAFFIC = "extra_need_handle_traffic"
        val EXTRA_NATIVE_LOG_LEVEL = "extra_native_log_level"
        val EXTRA_TUN_IP = "extra_tun_ip"
        val EXTRA_HTTP_PORTS = "extra_http_ports"
        val EXTRA_HTTPS_PORTS = "extra_https_ports"
        val EXTRA_BLOCK_DNS_TLS_HTTPS = "extra_block_dns_tls_https"
        val EXTRA_SUPPORT_IPV6 = "extra_support_ipv6"
        val EXTRA_IS_CRHOME_BOOK = "extra_is_chrome_book"
        /**
         * Uids checked in lockdown mode; cleared in onDestroy, and nothing in this class adds to
         * it.
         */
        var sAppsUid = java.util.ArrayList<Int>()
    }

}
