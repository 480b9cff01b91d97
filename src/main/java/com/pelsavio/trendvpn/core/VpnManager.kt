/*
 * Holds VPN start settings in a process-wide singleton and turns them into start or stop intents
 * for ContentShieldService. Callers set options with the chained with* methods, then call start,
 * startAlwaysOn, restartVPN or restartVPNUnSafe. Only start and restartVPNUnSafe first ask the
 * platform for VPN consent through VpnService.prepare. Every path that actually starts the service
 * builds a similar set of extras and calls startService. Status codes are posted on the main
 * thread to VpnUrlChecker's LiveData, which getStatus and getStatusLiveData read back, and each
 * start snapshots the system default DNS just before the service is started.
 */
package com.pelsavio.trendvpn.core

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.VpnService
import android.os.Build
import android.util.Log
import androidx.lifecycle.LiveData
import com.pelsavio.trendvpn.inter.ITrendVpnConnectionChecker
import com.pelsavio.trendvpn.inter.ITrendVpnTrafficHandler
import com.pelsavio.trendvpn.util.Util
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Being an object, every setting below is shared by all callers, so a with* call made anywhere
 * changes what the next start sends from anywhere.
 */
object VpnManager {
    private const val TAG = "VpnManager"

    /**
     * Set through withVpnConnectionChecker and null when none is given.
     */
    internal var mVpnConnectionChecker: ITrendVpnConnectionChecker? = null

    /**
     * Only its presence is used in this object: when it is non-null, each start intent carries
     * EXTRA_NEED_HANDLE_TRAFFIC = true.
     */
    internal var mVpnTrafficHandler: ITrendVpnTrafficHandler? = null

    /**
     * Filled from Util.getOriginDefaultDNS right before each start intent is sent, so it records
     * the DNS in effect before the tunnel came up. It stays null until the first start and is
     * public and writable.
     */
    var mVpnUsedDnsList: List<String>? = null

    /**
     * IP protocol number of TCP as it appears in packet headers.
     */
    val PROTOCOL_TCP = 6

    /**
     * Status codes published through VpnUrlChecker's LiveData; getStatus falls back to STATUS_STOP
     * when no value has been posted yet.
     */
    const val STATUS_STOP = 0

    const val STATUS_PRE_START = 1

    const val STATUS_RUNNING = 2

    /**
     * Posted by start when launching the consent activity throws.
     */
    const val STATUS_START_FAIL = 3

    const val STATUS_STOP_EXIT = -1

    var CHECK_TCP_ONLY: Boolean = true
        get

    /**
     * These four fields, together with the fields near the end of the object, are what the public
     * start, startAlwaysOn and restart methods forward, and they change only through the with*
     * methods.
     */
    private var mAutoSwitchMode: Boolean = false

    private var mIsChromeBook: Boolean = false

    /**
     * While this is null, no EXTRA_PROXY is put on the intent; withProxy takes a non-null String,
     * so it cannot set this back to null.
     */
    private var mProxy: String? = null

    private var mNeedBlockDnsOverTLSOrHttps: Boolean = false

    init {
        Log.e(TAG, "System.loadLibrary tmvpn ...")
        // A failed load (no native library for this host) is only logged, as TmmsJni does; the
        // tunnel's native calls are then done by TmVpnNative, the library's stand-in.
        try {
            // Runs once, on the first access to VpnManager, so the load is attempted before any
            // start method runs.
            System.loadLibrary("tmvpn")
        } catch (e: UnsatisfiedLinkError) {
            Log.e(TAG, "tmvpn not loaded: " + e.message)
        }
    }

    internal fun init() {
    }

    /**
     * Returns true only when consent was already held and the start intent was sent. It returns
     * false when the consent dialog was launched, with its result delivered to the activity's
     * onActivityResult under requestCode, and also when launching the dialog failed.
     */
    fun start(
        activity: Activity,
        requestCode: Int
    ): Boolean {
        return start(
            activity,
            requestCode,
            mSessionName,
            mApps,
            mDns,
            mAllow,
            mAutoSwitchMode,
            mProxy,
            mUseSystemApiOnQ,
            mHttpPorts,
            mHttpsPorts,
            mNeedBlockDnsOverTLSOrHttps,
            mSupportIPV6,
            mIsChromeBook
        )
    }

    /**
     * Starts the service directly, without VpnService.prepare, so it relies on VPN consent already
     * being in place; activityName is forwarded as EXTRA_ACTIVITY_NAME.
     */
    fun startAlwaysOn(context: Context, activityName: String) {
        startAlwaysOn(
            context,
            activityName,
            mSessionName,
            mApps,
            mDns,
            mAllow,
            mAutoSwitchMode,
            mProxy,
            mUseSystemApiOnQ,
            mHttpPorts,
            mHttpsPorts,
            mNeedBlockDnsOverTLSOrHttps,
            mSupportIPV6,
            mIsChromeBook
        )
    }

    @Throws(Exception::class)
    fun restartVPN(context: Context) {
        // The status is posted asynchronously on the main thread, so a start issued a moment ago
        // may still read as STATUS_PRE_START here and cause the exception.
        if (getStatus() != STATUS_RUNNING) {
            throw Exception("VPN is not running")
        }
        // Sends a fresh ACTION_START with the current settings and an empty EXTRA_ACTIVITY_NAME.
        startAlwaysOn(
            context,
            "",
            mSessionName,
            mApps,
            mDns,
            mAllow,
            mAutoSwitchMode,
            mProxy,
            mUseSystemApiOnQ,
            mHttpPorts,
            mHttpsPorts,
            mNeedBlockDnsOverTLSOrHttps,
            mSupportIPV6,
            mIsChromeBook
        )
    }

    /**
     * start VPN Service without check. we don't know if vpn and run state now.
     */
    fun restartVPNUnSafe(context: Context): Boolean {
        // prepare returns null when this app already holds VPN consent. Otherwise it returns the
        // consent Intent, which is not shown here, so the method simply returns false and starts
        // nothing.
        val intent = VpnService.prepare(context.applicationContext)
        if (intent == null) {
            Log.i(TAG, "Prepare done")
            onVpnDataCallback(
                context,
                mSessionName,
                mApps,
                mDns,
                mAllow,
                mAutoSwitchMode,
                mProxy,
                mUseSystemApiOnQ,
                mHttpPorts,
                mHttpsPorts,
                mNeedBlockDnsOverTLSOrHttps,
                mSupportIPV6,
                mIsChromeBook
            )
            return true
        }
        return false
    }

    /**
     * apps is edited in place. In allow mode this app's package is removed so it is never
     * tunneled; in deny mode the package is appended so it is excluded. Because the public
     * overloads pass mApps, the stored list itself changes.
     */
    private fun start(
        activity: Activity,
        requestCode: Int,
        sessionName: String,
        apps: ArrayList<String>,
        dnsList: ArrayList<String>? = null,
        allowApp: Boolean = true,
        autoSwitchMode: Boolean = false,
        proxy: String? = null,
        useSystemApiOnQ: Boolean = true,
        httpPorts: List<Int>,
        httpsPorts: List<Int>,
        blockEncryptedDns: Boolean,
        supportIPV6: Boolean,
        isChromeBook: Boolean
    ): Boolean {

        val packageName = activity.packageName

        if (allowApp) {
            // dont intercept our self
            apps.remove(packageName)
        } else {
            // to avoid mistake start myself service, kill ourself don't intercept
            apps.add(packageName)
        }

        // A non-null intent means the user must approve first, so nothing is started and false is
        // returned. A throw while launching the dialog, for example ActivityNotFoundException, is
        // turned into STATUS_START_FAIL.
        val intent = VpnService.prepare(activity.applicationContext)
        if (intent != null) {
            try {
                activity.startActivityForResult(intent, requestCode)
            } catch (e: Throwable) {
                // Launched on Dispatchers.Main because LiveData.value may only be set on the main
                // thread.
                GlobalScope.launch(Dispatchers.Main) {
                    VpnUrlChecker._status.value = STATUS_START_FAIL
                }
                Log.e(TAG, e.toString() + "\n" + Log.getStackTraceString(e))
                return false
            }
            return false
        }

        Log.i(TAG, "Prepare done")
        // Consent is already granted, so the start intent is built and sent right away.
        onVpnDataCallback(
            activity,
            sessionName,
            apps,
            dnsList,
            allowApp,
            autoSwitchMode,
            proxy,
            useSystemApiOnQ,
            httpPorts,
            httpsPorts,
            blockEncryptedDns,
            supportIPV6,
            isChromeBook
        )
        return true
    }

    private fun startAlwaysOn(
        context: Context,
        activityName: String,
        sessionName: String,
        apps: ArrayList<String>,
        dnsList: ArrayList<String>? = null,
        allowApp: Boolean = true,
        autoSwitchMode: Boolean = false,
        proxy: String? = null,
        useSystemApiOnQ: Boolean = true,
        httpPorts: List<Int>,
        httpsPorts: List<Int>,
        blockEncryptedDns: Boolean,
        supportIPV6: Boolean,
        isChromeBook: Boolean
    ) {
        val packageName = context.packageName
        if (allowApp) {
            // dont intercept our self
            apps.remove(packageName)
        } else {
            // to avoid mistake start myself service, kill ourself don't intercept
            apps.add(packageName)
        }

        // EXTRA_ACTION carries the enum ordinal, so the sender and ContentShieldService must agree
        // on the order of ServiceAction. The optional proxy and DNS list are left out entirely
        // when they are null.
        val intent = Intent(context, ContentShieldService::class.java).apply {
            putExtra(ContentShieldService.EXTRA_SESSEION_NAME, sessionName)
            putExtra(ContentShieldService.EXTRA_PACKAGENAME, context.packageName)
            putExtra(ContentShieldService.EXTRA_APPS, apps)
            putExtra(ContentShieldService.EXTRA_ACTIVITY_NAME, activityName)
            putExtra(
                ContentShieldService.EXTRA_ACTION,
                ContentShieldService.ServiceAction.ACTION_START.ordinal
            )
            putExtra(ContentShieldService.EXTRA_ALLOW_APP, allowApp)
            putExtra(ContentShieldService.EXTRA_IS_CRHOME_BOOK, isChromeBook)
            putExtra(ContentShieldService.EXTRA_AUTO_SWITCH_MODE, autoSwitchMode)
            if (proxy != null) {
                putExtra(ContentShieldService.EXTRA_PROXY, proxy)
            }
            putExtra(ContentShieldService.EXTRA_USE_SYSTEM_API_Q, useSystemApiOnQ)
            putExtra(ContentShieldService.EXTRA_NATIVE_LOG_LEVEL, mLogLevel)
            putExtra(ContentShieldService.EXTRA_TUN_IP, mTunIP)
            putExtra(ContentShieldService.EXTRA_BLOCK_DNS_TLS_HTTPS, blockEncryptedDns)
            putExtra(ContentShieldService.EXTRA_SUPPORT_IPV6, supportIPV6)
            if (dnsList != null) {
                putExtra(ContentShieldService.EXTRA_DNS, dnsList)
            }
            putExtra(ContentShieldService.EXTRA_NEED_HANDLE_TRAFFIC, mVpnTrafficHandler != null)
            // Port lists travel as IntArray; for example, the default listOf(80) is sent as
            // intArrayOf(80).
            putExtra(ContentShieldService.EXTRA_HTTP_PORTS, httpPorts.toIntArray())
            putExtra(ContentShieldService.EXTRA_HTTPS_PORTS, httpsPorts.toIntArray())
        }
        GlobalScope.launch(Dispatchers.Main) {
            VpnUrlChecker._status.value = STATUS_PRE_START
        }
        mVpnUsedDnsList = Util.getOriginDefaultDNS(context)

        // The service is started, not bound, so this returns before the tunnel is up.
        context.startService(intent)
    }

    @JvmStatic
    fun registerAlwaysOnReceiver(context: Context, receiver: BroadcastReceiver) {
        // Registered as not exported where the platform supports the flag; the caller owns the
        // receiver and must unregister it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(
                receiver,
                IntentFilter(ACTION_ALWAYS_ON),
                Context.RECEIVER_NOT_EXPORTED
            )
        } else {
            context.registerReceiver(receiver, IntentFilter(ACTION_ALWAYS_ON))
        }
    }

    @JvmStatic
    fun getStatus(): Int {
        // Reads the last value already set, so a status still pending in a main-thread launch is
        // not visible yet; with no value at all it returns STATUS_STOP.
        return VpnUrlChecker.status.value ?: STATUS_STOP
    }

    @JvmStatic
    fun getStatusLiveData(): LiveData<Int> {
        return VpnUrlChecker.status
    }

    @JvmStatic
    fun stop(context: Context) {
        // Carries only the ACTION_STOP ordinal, and no status is posted from here.
        val intent = Intent(context, ContentShieldService::class.java).apply {
            putExtra(
                ContentShieldService.EXTRA_ACTION,
                ContentShieldService.ServiceAction.ACTION_STOP.ordinal
            )
        }
        context.startService(intent)
    }


    /**
     * Builds the same start intent as startAlwaysOn, except that EXTRA_ACTIVITY_NAME is the
     * runtime class name of the context passed in, such as the Activity's class when called from
     * start. It also adds the port extras after the status post instead of inside apply.
     */
    @JvmStatic
    private fun onVpnDataCallback(
        context: Context,
        sessionName: String,
        apps: ArrayList<String>,
        dnsList: ArrayList<String>? = null,
        allowApp: Boolean = true,
        autoSwitchMode: Boolean = false,
        proxy: String? = null,
        useSystemApiOnQ: Boolean = true,
        httpPorts: List<Int>,
        httpsPorts: List<Int>,
        blockEncryptedDns: Boolean,
        supportIPV6: Boolean,
        isChromeBook: Boolean
    ) {
        val packageName = context.packageName
        if (allowApp) {
            // dont intercept our self
            apps.remove(packageName)
        } else {
            // to avoid mistake start myself service, kill ourself don't intercept
            apps.add(packageName)
        }

        val intent = Intent(context, ContentShieldService::class.java).apply {
            putExtra(ContentShieldService.EXTRA_SESSEION_NAME, sessionName)
            putExtra(ContentShieldService.EXTRA_PACKAGENAME, context.packageName)
            putExtra(ContentShieldService.EXTRA_APPS, apps)
            putExtra(ContentShieldService.EXTRA_ACTIVITY_NAME, context::class.java.name)
            putExtra(
                ContentShieldService.EXTRA_ACTION,
                ContentShieldService.ServiceAction.ACTION_START.ordinal
            )
            putExtra(ContentShieldService.EXTRA_ALLOW_APP, allowApp)
            putExtra(ContentShieldService.EXTRA_IS_CRHOME_BOOK, isChromeBook)
            putExtra(ContentShieldService.EXTRA_AUTO_SWITCH_MODE, autoSwitchMode)
            putExtra(ContentShieldService.EXTRA_NATIVE_LOG_LEVEL, mLogLevel)
            putExtra(ContentShieldService.EXTRA_TUN_IP, mTunIP)
            putExtra(ContentShieldService.EXTRA_BLOCK_DNS_TLS_HTTPS, blockEncryptedDns)
            putExtra(ContentShieldService.EXTRA_SUPPORT_IPV6, supportIPV6)
            if (dnsList != null) {
                putExtra(ContentShieldService.EXTRA_DNS, dnsList)
            }
            putExtra(ContentShieldService.EXTRA_NEED_HANDLE_TRAFFIC, mVpnTrafficHandler != null)
            if (proxy != null) {
                putExtra(ContentShieldService.EXTRA_PROXY, proxy)
            }
            putExtra(ContentShieldService.EXTRA_USE_SYSTEM_API_Q, useSystemApiOnQ)
        }
        GlobalScope.launch(Dispatchers.Main) {
            VpnUrlChecker._status.value = STATUS_PRE_START
        }
        intent.putExtra(ContentShieldService.EXTRA_HTTP_PORTS, httpPorts.toIntArray())
        intent.putExtra(ContentShieldService.EXTRA_HTTPS_PORTS, httpsPorts.toIntArray())
        mVpnUsedDnsList = Util.getOriginDefaultDNS(context)
        context.startService(intent)
    }

    /**
     * Queries the system default DNS on every call, unlike getVpnUsedDefaultDnsList, which returns
     * the snapshot taken at the last start.
     */
    fun getCurrentDefaultDnsList(context: Context): List<String> {
        return Util.getOriginDefaultDNS(context)
    }

    fun getVpnUsedDefaultDnsList(): List<String>? {
        return mVpnUsedDnsList
    }

    /**
     * The action that registerAlwaysOnReceiver filters on.
     */
    const val ACTION_ALWAYS_ON = "com.pelsavio.trendvpn.ACTION_START_BY_ALWAYS_ON"

    /**
     * Defaults until a with* call changes them: session trend.vpn, an empty app list in allow
     * mode, no DNS override, native log level 5, no tun IP, HTTP on 80, HTTPS on 443, and IPv6 on.
     */
    private var mSessionName: String = "trend.vpn"
    private var mApps = arrayListOf<String>()
    private var mDns: ArrayList<String>? = null
    private var mAllow = true
    private var mUseSystemApiOnQ: Boolean = true
    private var mLogLevel: Int = 5
    private var mTunIP: String? = null
    private var mHttpPorts: List<Int> = listOf(80)
    private var mHttpsPorts: List<Int> = listOf(443)
    private var mSupportIPV6 = true

    /**
     * Each with* method stores one setting and returns the object for chaining. The setting
     * reaches the service only through the intent of the next start, startAlwaysOn or restart.
     */
    fun withSessionName(sessionName: String): VpnManager {
        mSessionName = sessionName
        return this
    }

    fun withDnsList(dnsList: ArrayList<String>): VpnManager {
        mDns = dnsList
        return this
    }

    /**
     * Keeps the caller's list itself rather than a copy, and later starts edit it in place, so the
     * caller sees this app's package added or removed.
     */
    fun withAppList(apps: ArrayList<String>): VpnManager {
        mApps = apps
        return this
    }

    fun withAllowMode(allow: Boolean): VpnManager {
        mAllow = allow
        return this
    }

    fun withVpnConnectionChecker(checker: ITrendVpnConnectionChecker?): VpnManager {
        this.mVpnConnectionChecker = checker
        return this
    }

    fun withUseSystemProxyApiOnQMode(useSystemApiOnQ: Boolean): VpnManager {
        mUseSystemApiOnQ = useSystemApiOnQ
        return this
    }

    fun withNativeLogLevel(logLevel: Int): VpnManager {
        mLogLevel = logLevel
        return this
    }

    /**
     * When this is never called, EXTRA_TUN_IP is sent as a null String.
     */
    fun withTunIP(tunIP: String): VpnManager {
        mTunIP = tunIP
        return this
    }

    fun withAutoSwitchMode(autoSwitchMode: Boolean): VpnManager {
        mAutoSwitchMode = autoSwitchMode
        return this
    }

    fun withIsChromeBook(isChromeBook: Boolean): VpnManager {
        mIsChromeBook = isChromeBook
        return this
    }

    fun withProxy(proxy: String): VpnManager {
        mProxy = proxy
        return this
    }

    /**
     * Forwarded as EXTRA_BLOCK_DNS_TLS_HTTPS.
     */
    fun withBlockEncryptedDns(blockEncryptedDns: Boolean): VpnManager {
        mNeedBlockDnsOverTLSOrHttps = blockEncryptedDns
        return this
    }

    /**
     * Passing null makes the next start send EXTRA_NEED_HANDLE_TRAFFIC = false.
     */
    fun withVpnTrafficHandler(handler: ITrendVpnTrafficHandler?): VpnManager {
        mVpnTrafficHandler = handler
        return this
    }

    /**
     * The list is stored as given and is converted to an IntArray only when the intent is built;
     * an empty list is sent as an empty array.
     */
    fun withHttpPorts(httpPorts: List<Int>): VpnManager {
        mHttpPorts = httpPorts
        return this
    }

    fun withHttpsPorts(httpsPorts: List<Int>): VpnManager {
        mHttpsPorts = httpsPorts
        return this
    }

    /**
     * Forwarded as EXTRA_SUPPORT_IPV6, which is true unless changed here.
     */
    fun withSupportIPV6(supportIPV6: Boolean): VpnManager {
        mSupportIPV6 = supportIPV6
        return this
    }
}
