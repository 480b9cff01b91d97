/*
 * Static helpers shared across the app, exposed to Java through @JvmStatic: anti-theft flags in an
 * MMKV store, network and Wi-Fi checks built on the platform connectivity, Wi-Fi and display
 * services, permission-gated feature switches, an allow list of domains read from an asset, lazily
 * built repositories, small list and range helpers, zip header lookup, charset conversion and a
 * list diff. The diff is the most involved path. computeDiff keeps a stack of DiffRange pieces and
 * asks diffPartial for the snake where each piece's forward and backward searches meet. It records
 * that snake's diagonal, then pushes the parts before and after it. One forward and one backward
 * QuavaLixCallback are shared by every diffPartial call of a computeDiff and end up in the
 * ListDiffResult.
 */
package app.shield

import android.Manifest
import android.content.Context
import android.content.Intent
import android.hardware.display.DisplayManager
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import android.os.Build
import android.text.TextUtils
import android.util.Base64
import android.view.Display
import androidx.recyclerview.widget.DiffDiagonalComparator
import androidx.recyclerview.widget.DiffDiagonal
import androidx.recyclerview.widget.ListDiffResult
import androidx.recyclerview.widget.DiffRange
import androidx.recyclerview.widget.DiffSnake
import app.quavalix.QuavaLixCallback
import app.connectivity.SdkVersionCheck
import app.core2.AppGlobals
import app.coroutinecontext.CoroutineContextType
import app.coroutinecontext.EmptyCoroutineContext
import mitarix.FixActionLambda
import app.core2.AppLogger
import app.core2.DeviceUtils
import app.crypto.AesEncryption
import app.lifecycle.MemoryUtils
import app.lock.gateway.AppLockGateway
import app.lock.gateway.PermissionAlertBinding
import app.parentalcontrol.ParentalControlPrefs
import app.icon.PermissionUtils2 as PermissionUtils
import app.zenderen.ZendeRen
import app.prefs.AppPrefs
import app.privacycheck.PrivacyChecker
import app.scanhistory.ScanHistoryRepository
import prefs.PreferenceStore
import prefs.SharedPrefs
import app.updatelog.UpdateLogManager
import updatelog.UpdateLogRepository
import guard.monitor.LocationServiceUtils
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.Dispatchers
import net.lingala.zip4j.exception.ZipException
import privacy.PrivacyDao
import privacy.PrivacyRepository
import qk.GrowableByteBuffer
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import com.tencent.mmkv.MMKV
import com.pelsavio.tmmssuite.consumer.main.ui.permission.AllowPermissionsActivity
import com.pelsavio.tmmssuite.scan.internal.database.marsdb.MarsDataBase
import com.pelsavio.tmmssuite.scan.internal.database.scandb.ScanDataBase
import com.pelsavio.tmmssuite.scan.internal.database.updatedb.UpdateDataBase
import com.pelsavio.tmmssuite.wifisecurity.internel.service.WifiCheckService
import java.io.Closeable
import java.io.EOFException
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.LineNumberReader
import java.io.UnsupportedEncodingException
import java.net.HttpURLConnection
import java.net.URL
import java.nio.ByteOrder
import java.nio.charset.Charset
import java.security.SecureRandom
import java.util.Collections
import java.util.HashSet

/**
 * As a Kotlin object, its state (the MMKV handle, the domain set, the ignore and trust helpers) is
 * one shared instance per process.
 */
object NetworkUtils {
    /**
     * Null until loadWhiteDomains runs. After that it holds the decrypted domains, and every later
     * load adds to this same set rather than replacing it.
     */
    @JvmStatic
    var whiteDomains: HashSet<String>?=null
    @JvmStatic
    var lastCheckTime: Long = 0
    /**
     * The anti-theft settings store (find my device, SIM watch, lock state).
     */
    @JvmField
    var mmkv: MMKV? = MMKV.mmkvWithID("AntiTheftSetting")

    /** The same anti-theft store as mmkv. */
    var kvStore: MMKV?
        get() = mmkv
        set(value) {
            mmkv = value
        }

    /**
     * Writes the "LOCK" key that isLocked, isLockActive and setLockState all share. When the store
     * is null the write does nothing.
     */
    @JvmStatic
    fun setLock(z: Boolean) {
        mmkv?.putBoolean("LOCK", z)
    }

    @JvmStatic
    fun saveSimImsi(simImsiString: String) {
        // Each save also records the current SDK level under "last_sdk_int", so the two values are
        // always written together. saveImsi and updateSimImsi both route here.
        mmkv?.putString("SimIMSI", simImsiString)
        val sdkVersion = Build.VERSION.SDK_INT
        mmkv?.putInt("last_sdk_int", sdkVersion)
    }
    @JvmStatic
    fun setUpFeatureEnabled(z: Boolean) {
        mmkv?.putBoolean("UP_FEATURE_ENABLED", z)
    }

    /**
     * Like the other getters here, it falls back to false both when the key is absent and when the
     * store is null.
     */
    @JvmStatic
    val isUpFeatureEnabled: Boolean
        get() = mmkv?.getBoolean("UP_FEATURE_ENABLED", false)?:false

    @JvmStatic
    val isLocked: Boolean
        get() {
            // Logs on every read, before the value is read.
            AppLogger.debugTagged("AntiTheftSetting", "in isLocked")
            return mmkv?.getBoolean("LOCK", false)?:false
        }


    /**
     * This object reads the "LOCATE" and "LOCK_SIM" keys but has no setter for them.
     */
    @JvmStatic
    val isLocateEnabled: Boolean
        get() = mmkv?.getBoolean("LOCATE", false)?:false

    @JvmStatic
    fun isSimLocked(): Boolean {
        return mmkv?.getBoolean("LOCK_SIM", false)?:false
    }

    /** Set while a lock command holds the device; the same flag as setLock. */
    @JvmStatic
    fun setLockState(z: Boolean) {
        setLock(z)
    }

    @JvmStatic
    fun isLockActive(): Boolean = isLocked

    @JvmStatic
    fun saveImsi(imsi: String) {
        saveSimImsi(imsi)
    }

    @JvmStatic
    fun updateSimImsi(imsi: String) {
        saveSimImsi(imsi)
    }

    /** When the intruder camera last took a picture, so two are at least 10 s apart. */
    @JvmField
    var lastSnapTime: Long = 0

    /**
     * setUninstallProtection and isUninstallProtectionOn are aliases for this pair, and all of
     * them use the one "UNINSTALL_PROTECTION" key.
     */
    @JvmStatic
    fun isUninstallProtectionEnabled(): Boolean = mmkv?.getBoolean("UNINSTALL_PROTECTION", false) ?: false

    @JvmStatic
    fun setUninstallProtectionEnabled(z: Boolean) {
        mmkv?.putBoolean("UNINSTALL_PROTECTION", z)
    }

    @JvmStatic
    fun setUninstallProtection(z: Boolean) {
        setUninstallProtectionEnabled(z)
    }

    @JvmStatic
    fun isUninstallProtectionOn(): Boolean = isUninstallProtectionEnabled()

    @JvmStatic
    fun isLocationEnabled(): Boolean = LocationServiceUtils.isLocationEnabled()

    /**
     * Falls back to the application context when no context is passed. Returns null when there is
     * no context or no connectivity service, and the callers below turn that null into false.
     */
    private fun activeNetwork(context: Context?): NetworkInfo? {
        val ctx = context ?: AppGlobals.appContext ?: return null
        val manager = ctx.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager? ?: return null
        return manager.activeNetworkInfo
    }

    /**
     * Always goes through the application context.
     */
    @JvmStatic
    fun isConnected(): Boolean = activeNetwork(null)?.isConnected ?: false

    /**
     * Requires the active network to be both connected and of Wi-Fi type. Wi-Fi that is up but not
     * the active network gives false.
     */
    @JvmStatic
    @JvmOverloads
    fun isWifiConnected(context: Context? = null): Boolean {
        val info = activeNetwork(context)
        return info != null && info.isConnected && info.type == ConnectivityManager.TYPE_WIFI
    }

    @JvmStatic
    @JvmOverloads
    fun isMobileConnected(context: Context? = null): Boolean {
        val info = activeNetwork(context)
        return info != null && info.isConnected && info.type == ConnectivityManager.TYPE_MOBILE
    }

    /**
     * Packages whose detections are being handled elsewhere (an uninstall the user started), so
     * the clean-up after a detection is removed leaves them alone.
     */
    class IgnoreList {
        /**
         * The set is synchronized, so add, remove and isIgnored may be called from different
         * threads.
         */
        private val packages = Collections.synchronizedSet(HashSet<String>())

        fun add(packageName: String) {
            packages.add(packageName)
        }

        fun remove(packageName: String) {
            packages.remove(packageName)
        }

        /**
         * A null name is never ignored, and no lookup is made for it.
         */
        fun isIgnored(packageName: String?): Boolean = packageName != null && packages.contains(packageName)
    }

    private val ignored = IgnoreList()

    @JvmStatic
    fun ignoreList(): IgnoreList = ignored

    /**
     * The user's trusted (approved) list of the scan, the privacy_approved_list table: an app is
     * found by package name, a file on storage by its path.
     */
    class TrustChecker {
        /**
         * A null or empty name returns false before the gateway is asked.
         */
        fun isPackageTrusted(packageName: String?): Boolean =
            !packageName.isNullOrEmpty() && PermissionAlertBinding.getInstance().getEntry(packageName) != null

        fun isFileTrusted(filePath: String?): Boolean =
            !filePath.isNullOrEmpty() && PermissionAlertBinding.getInstance().findEntry(filePath) != null
    }

    private val trust = TrustChecker()

    @JvmStatic
    fun trustChecker(): TrustChecker = trust

    /**
     * Only when SdkVersionCheck reports internet access on the current network is urlString
     * fetched, and only a 200 response counts as reachable. The connect timeout is 1.5 s, and no
     * read timeout is set.
     */
    @JvmStatic
    fun checkInternetAccess(context: Context, urlString: String): Boolean {
        var connection: HttpURLConnection?=null
        var hasInternet = false
        if (SdkVersionCheck(context, 28).hasInternetAccess()) {
            AppLogger.infoTagged("NetworkUtils", "current wifi has internet access")
            try {
                val url = URL(urlString)
                connection = FirebasePerfUrlConnection.instrument(url.openConnection()) as HttpURLConnection
                connection.setRequestProperty("User-Agent", "Test")
                connection.setRequestProperty("Connection", "close")
                connection.connectTimeout = 1500
                connection.connect()

                if (connection.responseCode == 200) {
                    hasInternet = true
                }
            } catch (e: IOException) {
                AppLogger.debugTagged("NetworkUtils", "Couldn't check internet connection, e:$e")
                hasInternet =
                    !(urlString == "https://www.bing.com" || urlString == "https://www.google.com")
            } finally {
                // The stream close has its own try, so a failure there is logged and disconnect
                // still runs.
                if (connection == null) {
                } else {
                    try {
                        connection.inputStream.close()
                    } catch (ex: IOException) {
                        ex.printStackTrace()
                    }

                    connection.disconnect()
                }
            }
        } else {
            AppLogger.errorTagged("NetworkUtils", "Internet not available!")
            hasInternet = false
        }
        return hasInternet
    }

    /**
     * Looks only at the Wi-Fi network and reports isAvailable, not whether that network is
     * connected. A null context or missing network info gives false.
     */
    @JvmStatic
    fun isNetworkAvailable(context: Context?): Boolean {
        var result = false
        if (context != null) {
            try {
                val cm = context
                    .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
                if (netInfo != null) {
                    result = netInfo.isAvailable
                }
            } catch (e: NullPointerException) {
                e.printStackTrace()
            }
        }
        return result
    }

    /**
     * A network without a portal answers this URL with 204. Redirects are turned off, so a
     * portal's redirect shows up as a different code instead of being followed. Connect and read
     * each time out after 10 s.
     */
    @JvmStatic
    fun isBehindPortal(): Boolean{
        var isWifiSetPortal: Boolean? = true
        var inputStream: InputStream?= null
        var conn: HttpURLConnection?=null
        var responseCode = 0
        try {
            val url = URL("http://connectivitycheck.gstatic.com/generate_204")
            conn = FirebasePerfUrlConnection.instrument(url.openConnection()) as HttpURLConnection
            conn.instanceFollowRedirects = false
            conn.connectTimeout = 10000
            conn.readTimeout = 10000
            conn.useCaches = false
            inputStream = conn.inputStream
            responseCode = conn.responseCode
            isWifiSetPortal = responseCode != 204
            AppLogger.errorTagged("NetworkUtils", "isWifiSetPortal getResponseCode: $responseCode")
        } catch (ignored: Exception) {
            // Any failure, including having no network at all, reports no portal.
            isWifiSetPortal = false
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close()
                } catch (ignored: Exception) {
                }
            }
            conn?.disconnect()
        }

        // Every path assigns isWifiSetPortal a non-null value, so the !! cannot fail.
        return isWifiSetPortal!!
    }

    /**
     * Synchronized, so two loads never add to the set at the same time. Each line that is not
     * blank and does not start with '#' is decrypted and added as one domain. An exception ends
     * the loop, and any domains added before it stay in the set.
     */
    @Synchronized
    @JvmStatic
    fun loadWhiteDomains() {
        if (whiteDomains == null) whiteDomains = HashSet()
        try {
            val domainStream =
                AppGlobals.appContext.assets.open("white_domain.ptn")
            val br =
                LineNumberReader(InputStreamReader(domainStream))
            var rawLine: String?
            while (br.readLine().also { rawLine = it } != null) {
                var line = rawLine!!.trim()
                if (TextUtils.isEmpty(line) || line.startsWith("#")) continue
                line = AesEncryption.decrypt("YOUR_PATTERN_KEY", line, true)
                whiteDomains!!.add(line)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun isScreenOn(context: Context): Boolean {
        val manager =
            context.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager?
        val displays = manager?.displays
        if (displays != null) {
            // A single display that is not STATE_OFF is enough, so states such as doze count as
            // on. A missing display service gives false.
            for (display in displays) {
                if (display.state != Display.STATE_OFF) {
                    return true
                }
            }
        }
        return false
    }

    // The octet order depends on the native byte order of the device
    @JvmStatic
    fun ipToString(ip: Int): String {
        return if (ByteOrder.nativeOrder() == ByteOrder.LITTLE_ENDIAN) {
            (ip and 0xff).toString() + "." + (ip shr 8 and 0xff) +
                    "." + (ip shr 16 and 0xff) + "." + (ip shr 24 and 0xff)
        } else {
            (ip shr 24 and 0xff).toString() + "." + (ip shr 16 and 0xff) +
                    "." + (ip shr 8 and 0xff) + "." + (ip and 0xff)
        }
    }

    @JvmStatic
    fun getGatewayIp(context: Context): String? {
        var gatewayString: String? = null

        val manager =
            context.getSystemService(Context.WIFI_SERVICE) as WifiManager?
        if (manager != null) {
            // The DNS addresses are converted only for the log line. The return value is the
            // gateway, which is null when there is no Wi-Fi manager or no DHCP info.
            val dhcpInfo = manager.dhcpInfo
            if (dhcpInfo != null) {
                gatewayString = ipToString(dhcpInfo.gateway)
                val ip1 = ipToString(dhcpInfo.dns1)
                val ip2 = ipToString(dhcpInfo.dns2)
                AppLogger.debugTagged("NetworkUtils", "gate way ip = $gatewayString;dns1 = $ip1;dns2 = $ip2")
            }
        }
        return gatewayString
    }

    @JvmStatic
    fun isCaptivePortal(context: Context): Boolean {
        val config = SdkVersionCheck(context, 28)
        // True only while the network from SdkVersionCheck is connected and its detailed state is
        // CAPTIVE_PORTAL_CHECK. Any other state, or no network, gives false.
        val info = config.networkInfo as NetworkInfo?
        if (info != null && info.isConnected) {
            val state = info.detailedState
            AppLogger.infoMessage("current network state:$state")
            if (state == NetworkInfo.DetailedState.CAPTIVE_PORTAL_CHECK) {
                return true
            }
        }
        return false
    }

    @JvmStatic
    fun isNotificationEnabled(context: Context): Boolean {
        val enabled: Boolean
        val sdkVer = Build.VERSION.SDK_INT
        // Below Android M the overlay permission is not checked. On both paths the notification
        // listener and the stored "notification_status_on" switch must both be on.
        if (sdkVer < Build.VERSION_CODES.M) {
            enabled =(PermissionUtils.isNotificationListenerEnabled(context) && SharedPrefs.prefs.getBoolean("notification_status_on", false))
        } else {
            enabled = (PermissionUtils.canDrawOverlays(context)
                    && PermissionUtils.isNotificationListenerEnabled(context)
                    && SharedPrefs.prefs.getBoolean("notification_status_on", false))
        }
        return enabled
    }

    @JvmStatic
    fun isLocationReady(context: Context?): Boolean {
        val sdkVer = Build.VERSION.SDK_INT
        // Above Android N, accessibility and the overlay permission are both required; at N and
        // below, accessibility alone is. Once these pass, the pre-install switch decides the
        // result.
        if ((sdkVer > Build.VERSION_CODES.N
                    && (!PermissionUtils.isAccessibilityEnabled()
                    || !PermissionUtils.canDrawOverlays(context)))
            || (sdkVer <= Build.VERSION_CODES.N
                    && !PermissionUtils.isAccessibilityEnabled())
        ) {
            return false
        }
        val tryShow = AppPrefs.isPreInstallSwitchOn()
        return tryShow
    }

    @JvmStatic
    fun startWifiCheck(context: Context?) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On Android M and up, the permission screen opens when neither location permission is
            // granted or when location services are off.
            if (((!PermissionUtils.hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                        && !PermissionUtils.hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION))
                        || !LocationServiceUtils.isLocationEnabled())
            ) {
                val intent = Intent(context, AllowPermissionsActivity::class.java)
                intent.putExtra("is_source", "from_wifi_checker")
                // context!! throws on a null context, but only on this branch.
                context!!.startActivity(intent)
            }
        }
        // The checker switch is stored as on whether or not the permission screen was opened.
        ParentalControlPrefs.prefs.encode("wificheckerstatus", true)
        // Under low memory, a flag for a promotion on the Wi-Fi result is also set.
        if (MemoryUtils.isMemoryLow()) {
            AppPrefs.sharedPrefs.putBoolean("wifi_result_pwp_promotion", true)
        }

    }

    @JvmStatic
    fun getConnectedWifiName(context: Context, removeQuotation: Boolean): String? {
        try {
            val wifiManager =
                context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
            // Returns null when Wi-Fi is off or when any call throws. With removeQuotation false,
            // the SSID keeps the quotes the platform reports.
            if (!wifiManager.isWifiEnabled) {
                return null
            }

            val info = wifiManager.connectionInfo
            return if(removeQuotation)info.ssid.replace("\"","") else info.ssid
        } catch (e: Exception) {
            AppLogger.errorTagged("NetworkUtils", "exception in getConnectedWifiName:$e")
            return null
        }
    }

    @JvmStatic
    fun getConnectedWifiCapabilities(context: Context): String? {
        var i: Int
        try {
            val wifiManager =
                context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
            // Returns the capabilities of the scan result whose BSSID equals the connected one.
            // With no connection info, no match or an exception, the result is "".
            val info = wifiManager.connectionInfo ?: return ""
            val results = wifiManager.scanResults
            i = 0
            while (i < results.size) {
                val result = results[i]
                if (info.bssid == result.BSSID) {
                    AppLogger.infoTagged(
                        "NetworkUtils", "Current connect wifi, SSID:" + result.SSID + "  capability:" + result.capabilities
                    )
                    return result.capabilities
                }
                i++
            }
            AppLogger.warnTagged("NetworkUtils", "not same bssid for connect wifi " + info.ssid)
        } catch (e: Exception) {
            AppLogger.errorTagged("NetworkUtils", "exception in isConnectedWifiSafe:$e")
        }
        return ""
    }

    @JvmStatic
    fun isWifiLocationOn(context: Context?): Boolean {
        // Unlike startWifiCheck, only fine location counts here, so on M and up coarse location
        // alone returns false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if ((!PermissionUtils.hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                        || !LocationServiceUtils.isLocationEnabled())
            ) {
                return false
            }
        }
        return ParentalControlPrefs.isWifiCheckerEnabled()
    }

    @JvmStatic
    fun isPlainText(source: GrowableByteBuffer): Boolean {
        val max = 64L
        var checkIter = 0
        return try {
            val buffer = GrowableByteBuffer()
            val maxPeek = source.size
            // The code points are read from a copy of at most the first 64 bytes, not from source
            // itself.
            source.copyTo(buffer, 0L, if (maxPeek > max) max else maxPeek)
            var codePoints = 0
            // Checks at most 16 code points. Example: "ab\n" gives three allowed code points, the
            // copy is then exhausted, and the result is true. A leading U+0001 is an ISO control
            // character that is not whitespace, so the result is false.
            while (checkIter < 16) {
                if (buffer.exhausted()) {
                    return true
                }
                codePoints = buffer.readUtf8CodePoint()
                if (Character.isISOControl(codePoints) && !Character.isWhitespace(codePoints)) {
                    return false
                }
                checkIter++
            }
            true
        } catch (e: EOFException) {
            return false
        }
    }

    @JvmStatic
    fun hasNewItem(newList: ArrayList<String>, oldSet: HashSet<String>?): Boolean {
        // An empty new list, or a null or empty old set, gives false even when there are new
        // items. Example: ["a", "b"] against {"a"} gives true, because "b" is new.
        if (newList.isEmpty() || oldSet == null || oldSet.isEmpty()) {
            return false
        }
        for (item in newList) {
            if (!oldSet.contains(item)) {
                return true
            }
        }
        return false
    }

    @JvmStatic
    fun isConnectedWifiSafe(service: WifiCheckService): Boolean {
        // The result starts as true, so a null configuration list, no qualifying entry or an
        // exception all report the network as safe.
        var isSafe = true
        try {
            val context = service.applicationContext
            val wifiManager =
                context.getSystemService(Context.WIFI_SERVICE) as WifiManager
            val configuredNetworks = wifiManager.configuredNetworks
            // The name keeps its quotes, so it compares directly with config.SSID.
            val name = getConnectedWifiName(
                service,
                false
            )
            if (configuredNetworks != null) {
                for (config in configuredNetworks) {
                    val status = config.status
                    // A configuration qualifies when its status is CURRENT, or when it is ENABLED
                    // and its SSID equals name. Every other configuration is skipped.
                    if (status != WifiConfiguration.Status.CURRENT) {
                        if (status != WifiConfiguration.Status.ENABLED
                            || name == null || config.SSID == null || name != config.SSID
                        ) {
                            continue
                        }
                    }
                    // The first qualifying configuration decides the result, and the loop stops
                    // there.
                    isSafe = logSecurityType(
                        config
                    )
                    break
                }
            }
        } catch (e: Exception) {
            AppLogger.errorTagged("NetworkUtils", "exception in isConnectedWifiSafe:$e")
        }
        return isSafe
    }

    @JvmStatic
    fun isAllowed(
        networkWhiteList: List<String>?, urls: List<String>?
    ): Boolean {
        // If either list is null, the result is false before any other check runs.
        if (networkWhiteList == null || urls == null) {
            return false
        }
        var networkWhiteListMatched = false
        for (networkUrl in networkWhiteList) {
            // An entry matches when it passes both urls.contains and CommonHelpers.contains. While
            // a VPN is connected, passing CommonHelpers.contains alone is enough.
            if ((urls.contains(networkUrl) && com.bumptech.glide.CommonHelpers.contains(
                    networkUrl, urls
                )) || (VpnUtil.isVpnConnected() && com.bumptech.glide.CommonHelpers.contains(networkUrl, urls))
            ) {
                networkWhiteListMatched = true
                break
            }
        }
        // All four conditions must hold. An empty networkWhiteList needs no match, and below
        // Android 10 the privacy switch is not consulted.
        return (PermissionUtils.isAccessibilityEnabled()
                && (!DeviceUtils.isAtLeastAndroid10() || PrivacyChecker.getPrivacyEnable(AppGlobals.appContext))
                && ParentalControlPrefs.isWrsEnabled()
                && (networkWhiteList.size == 0 || networkWhiteListMatched))
    }

    @JvmStatic
    fun logSecurityType(config: WifiConfiguration): Boolean
    {
        val keyMgmt = WifiConfiguration.KeyMgmt.strings

        // Index 0 of KeyMgmt.strings is skipped, which matches the "NONE" log below. Only a set
        // bit for some later scheme counts as secured.
        for (k in 1 until keyMgmt.size)
        {
            if (config.allowedKeyManagement.get(k))
            {
                AppLogger.infoTagged("NetworkUtils", "Wifi: " + config.SSID + ", KeyMgmt: " + keyMgmt[k])
                return true
            }
        }
        AppLogger.infoTagged("NetworkUtils", "Wifi: " + config.SSID + ", KeyMgmt: NONE")
        return false
    }

    @JvmStatic
    fun hasSmsPermission(context: Context?): Boolean {
        // From Android M, the READ_SMS and RECEIVE_SMS permissions are also required. Below M,
        // only accessibility and the stored SMS check switch count.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return (PermissionUtils.hasPermission(context, Manifest.permission.READ_SMS)
                    && PermissionUtils.hasPermission(context, Manifest.permission.RECEIVE_SMS)
                    && PermissionUtils.isAccessibilityEnabled()
                    && PreferenceStore.isSmsCheckEnabled())
        }
        return (PermissionUtils.isAccessibilityEnabled()
                && PreferenceStore.isSmsCheckEnabled())
    }

    /**
     * Adds to the existing set, so a domain dropped from the asset stays until the process ends.
     */
    @Synchronized
    @JvmStatic
    fun reloadWhiteDomains() {
        loadWhiteDomains()
    }

    @JvmStatic
    fun rangeUntil(start: Int, end: Int): ij.ClosedIntRange {
        // The end is exclusive: rangeUntil(2, 5) gives 2..4. At Int.MIN_VALUE, end - 1 would wrap
        // to Int.MAX_VALUE, so EMPTY is returned instead.
        return if (end <= Int.MIN_VALUE) ij.ClosedIntRange.EMPTY else ij.ClosedIntRange(start, end - 1)
    }

    @JvmStatic
    fun withStep(range: ij.SteppedIntRange, step: Int): ij.SteppedIntRange {
        // Only positive steps are accepted. The sign of range.step carries over, so step 2 on a range
        // with a negative step gives -2.
        return if (step > 0) {
            ij.SteppedIntRange(
                range.first,
                range.last,
                if (range.step > 0) step else -step
            )
        } else {
            throw IllegalArgumentException("Step must be positive, was: " + step + ".")
        }
    }

    @JvmStatic
    fun listOf(element: Any?): List<Any?> {
        // Returns an immutable list of one element, and a null element is kept.
        return Collections.singletonList(element)
    }

    @JvmStatic
    fun listOf(vararg elements: Any):List<Any> {
        // With no arguments it returns the shared ui.EmptyListHolder.EMPTY. Otherwise
        // ui.ArrayHelpers.asList wraps the array.
        return if (elements.size > 0) ui.ArrayHelpers.asList(elements) else ui.EmptyListHolder.EMPTY
    }

    @JvmStatic
    fun freezeBuilder(builder: List<Any>): vi.FreezableList {
        // Any List that is not a vi.FreezableList fails this cast.
        val listBuilder = builder as vi.FreezableList
        // The backing check comes first, then checkIsMutable, then the list is marked read-only.
        // The same instance is returned, not a copy.
        if (listBuilder.backing != null) {
            throw IllegalStateException()
        }
        listBuilder.checkIsMutable()
        listBuilder.isReadOnly = true
        return listBuilder
    }

    @JvmStatic
    fun normalizeList(instance: List<Any?>): List<Any?> {
        // Zero elements give the shared EMPTY, and one gives a new single-element list holding
        // instance[0]. Anything larger is returned as the same instance, unchanged.
        when (instance.size) {
            0 -> return ui.EmptyListHolder.EMPTY
            1 -> return listOf(instance[0])
            else -> return instance
        }
    }

    @JvmStatic
    val privacyRepository:PrivacyRepository
    get() {
        // The DAO is fetched on every read. A repository is built only while instance is null, so
        // every read after the first returns the same object.
        val dao: PrivacyDao = MarsDataBase.getInstance(AppGlobals.appContext).getUnknownAppDao()
        val b = PrivacyRepository.Companion
        return synchronized(b){
            if (PrivacyRepository.instance == null) {
                synchronized(PrivacyRepository.lock) {
                    val repository = PrivacyRepository(dao)
                    PrivacyRepository.instance = repository
                }
            }
            PrivacyRepository.instance!!
        }
    }
    @JvmStatic
    val updateRepository:UpdateLogManager
    get() {
        // Same pattern as privacyRepository: the DAO is fetched on each read, but
        // UpdateLogManager.instance is created only once.
        val dao: UpdateLogRepository = UpdateDataBase.databaseProvider.value.getUpdateLogDao()
        val b = UpdateLogManager.synchronized
        return synchronized(b){
            if (UpdateLogManager.instance == null) {
                synchronized(UpdateLogManager.lock) {
                    val repository = UpdateLogManager(dao)
                    UpdateLogManager.instance = repository
                }
            }
            UpdateLogManager.instance!!
        }
    }
    @JvmStatic
    val scanHistoryRepository:ScanHistoryRepository
    get() {
        // Same pattern again: the repository is created once from the approved-list DAO and is
        // shared from then on.
        val dao = ScanDataBase.databaseProvider.value.getPrivacyApprovedDao()
        val b = ScanHistoryRepository.Companion
        return synchronized(b) {
            if (ScanHistoryRepository.instance == null) {
                synchronized(ScanHistoryRepository.lock) {
                    val repository = ScanHistoryRepository(dao)
                    ScanHistoryRepository.instance = repository
                }
            }
            ScanHistoryRepository.instance!!
        }
    }

    @JvmStatic
    val appLockGateway:AppLockGateway
    // The gateway keeps its own single instance, made under its own lock.
    get() = AppLockGateway.instance

    /**
     * getGateway, lockGateway and trustRepository all return this same instance.
     */
    @JvmStatic
    fun getGateway(): AppLockGateway = appLockGateway

    @JvmStatic
    val lockGateway: AppLockGateway
    get() = appLockGateway

    /**
     * updateLogManager, getUpdateLogManager, historyRepository and scanHistoryHolder only forward
     * to the lazily built getters above.
     */
    @JvmStatic
    fun updateLogManager(): UpdateLogManager = updateRepository

    @JvmStatic
    fun getUpdateLogManager(): UpdateLogManager = updateRepository

    @JvmStatic
    fun historyRepository(): ScanHistoryRepository = scanHistoryRepository

    @JvmStatic
    val scanHistoryHolder: ScanHistoryRepository
    get() = scanHistoryRepository

    /** The trusted (approved) list, through the same gateway. */
    @JvmStatic
    val trustRepository: AppLockGateway
    get() = appLockGateway

    @JvmStatic
    fun arrayListOf(vararg elements: Any):ArrayList<Any> {
        // Always returns a new, mutable ArrayList, which is empty when there are no arguments.
        return if (elements.size == 0) ArrayList() else ArrayList(ui.ArrayAsCollection(elements, true))
    }
    @JvmStatic
    fun hasMismatch(aList: ArrayList<String>?, bList: ArrayList<String>?): Boolean {
        // Returns false as soon as one bList item passes both containment checks against aList,
        // and true when none does. An empty bList therefore gives true, while a null list on
        // either side gives false.
        if (bList == null || aList == null) {
            return false
        }
        for (item in bList) {
            if (aList.contains(item) && com.bumptech.glide.CommonHelpers.contains(
                    item, aList
                )
            ) {
                return false
            }
        }
        return true
    }

    @JvmStatic
    fun allInList(aList: ArrayList<String>?, bList: ArrayList<String>?): Boolean {
        // Every bList item must pass CommonHelpers.contains against aList. An empty bList gives
        // true, and a null list on either side gives false.
        if (bList == null || aList == null) {
            return false
        }
        for (item in bList) {
            if (!com.bumptech.glide.CommonHelpers.contains(item, aList)) {
                return false
            }
        }
        return true
    }

    @JvmStatic
    fun computeDiff(p: ZendeRen): ListDiffResult {
        val oldSize = p.getFirstCount()
        val newSize = p.getSecondCount()
        // Example: 5 old and 4 new items give diagonalSize (5 + 4 + 1) / 2 = 5.
        val diagonalSize = (oldSize + newSize + 1) / 2
        val discoveredSnakes = ArrayList<DiffDiagonal>()
        val stack = ArrayList<DiffRange>()
        // The whole pair of lists is the first piece to split.
        stack.add(DiffRange(oldSize, newSize))

        // The size argument 1 + 2 * diagonalSize, here 11, covers the diagonals
        // -diagonalSize..diagonalSize of the whole problem, so every smaller piece fits.
        val forward = QuavaLixCallback(1 + (diagonalSize shl 1), 2)
        val backward = QuavaLixCallback(1 + (diagonalSize shl 1), 2)

        val snakePool = ArrayList<DiffRange>()

        // Each popped piece either yields a snake and is split in two, or yields none and goes to
        // the pool. The loop ends when no piece is left.
        while (!stack.isEmpty()) {
            val range = stack.removeAt(stack.size - 1)
            val snake = diffPartial(p, range, forward, backward)
            if (snake != null) {
                // Only a snake with at least one matched pair becomes a DiffDiagonal. A snake that
                // is just one insertion or removal still splits the piece.
                if (Math.min(snake.endX - snake.startX, snake.endY - snake.startY) > 0) {
                    discoveredSnakes.add(
                        if (snake.endX - snake.startX != snake.endY - snake.startY) {
                            // A backward snake takes its extra step at the far end, so its
                            // diagonal already starts at (startX, startY).
                            if (snake.reverse) {
                                DiffDiagonal( snake.startX,  snake.startY, Math.min(snake.endX - snake.startX, snake.endY - snake.startY))
                            } else {
                                // Skip the leading addition or removal so that only the diagonal remains
                                if (snake.endX - snake.startX > snake.endY - snake.startY) {
                                    // Example: a forward snake from (2, 1) to (5, 3) spans 3 and
                                    // 2, so the diagonal is DiffDiagonal(3, 1, 2).
                                    DiffDiagonal( snake.startX + 1,
                                        snake.startY, Math.min(snake.endX - snake.startX, snake.endY - snake.startY))
                                } else {
                                    DiffDiagonal( snake.startX,
                                        snake.startY + 1, Math.min(snake.endX - snake.startX, snake.endY - snake.startY))
                                }
                            }
                        } else {
                            // Equal spans mean the snake is a pure diagonal, as at round 0, so it
                            // is used as it stands.
                            DiffDiagonal(snake.startX, snake.startY, snake.endX - snake.startX)
                        }
                    )
                }
                // A piece that produced no snake sits in snakePool and is reused here. All four of
                // its fields are overwritten below.
                val right = if (snakePool.isEmpty()) {
                    DiffRange()
                } else {
                    snakePool.removeAt(snakePool.size - 1)
                }
                // This piece covers everything before the snake: old side
                // range.oldStart..snake.startX, new side range.newStart..snake.startY.
                right.oldStart = range.oldStart
                right.newStart = range.newStart
                right.oldEnd = snake.startX
                right.newEnd = snake.startY
                stack.add(right)

                // re-use range
                range.oldStart = snake.endX
                // The popped range is reused for the part after the snake and keeps its own oldEnd
                // and newEnd ends.
                range.newStart = snake.endY
                // This piece is pushed last, so the part after the snake is processed next.
                stack.add(range)

            } else {
                snakePool.add(range)
            }
        }
        // Pieces are handled in stack order, not list order, so the diagonals are sorted with
        // comparator before ListDiffResult receives them.
        discoveredSnakes.sortWith(comparator)

        // The forward and backward arrays are passed on too, holding what the last diffPartial
        // call left in them.
        return ListDiffResult(p,  discoveredSnakes, forward.context as IntArray, backward.context as IntArray)
    }
    @JvmStatic
    val comparator = DiffDiagonalComparator(0)


    private fun diffPartial(
        callback: ZendeRen, rangeIn: DiffRange,
        forward: QuavaLixCallback, backward: QuavaLixCallback
    ): DiffSnake? {
        // The searches read and write the forward and backward arrays of the caller.
        // callback.isActiveFor(x, y) is the match test for old position x against new position y.
        val oldSize = rangeIn.oldEnd - rangeIn.oldStart
        val newSize = rangeIn.newEnd - rangeIn.newStart

        // A piece with an empty side has no snake, and computeDiff puts it in the pool.
        if (oldSize < 1 || newSize < 1) {
            return null
        }

        // Example: 5 old and 4 new items give (5 + 4 + 1) / 2 = 5 rounds. Slot mid + 1 is seeded
        // with oldStart and oldEnd so that at d = 0 the k == -d branch starts exactly at the
        // corners.
        val halfSize = (oldSize + newSize + 1) / 2

        // Init forward and backward start positions
        (forward.context as IntArray)[forward.logLevel + 1] = rangeIn.oldStart
        (backward.context as IntArray)[backward.logLevel + 1] = rangeIn.oldEnd

        // Each round d extends every reachable diagonal by one edit, first from the range start,
        // then back from its end. The result is the snake where the two paths meet, or null when
        // either side is empty. Here oldStart..oldEnd spans the old side and
        // newStart..newEnd the new side.
        for (d in 0 until halfSize) {

            // Forward search
            // Only an odd size difference lets the forward path meet a backward one
            val backwardConflict = Math.abs(rangeIn.oldEnd - rangeIn.oldStart - (rangeIn.newEnd - rangeIn.newStart)) % 2 == 1
            // For 5 old and 4 new items the delta is 1. This is odd, so only the forward search
            // can detect the overlap.
            val deltaRemOne = rangeIn.oldEnd - rangeIn.oldStart - (rangeIn.newEnd - rangeIn.newStart)
            for (k in -d..d step 2) {
                // Continue from the neighbouring diagonal that reached further
                val startX: Int
                var x: Int
                // At k == -d only diagonal k + 1 exists, and at k == d only k - 1. In between, the
                // code continues from whichever neighbour reached the larger x.
                if (k == -d || k != d && forward.valueAt(k + 1) > forward.valueAt(k - 1)) {
                    startX = forward.valueAt(k + 1)
                    x = startX
                } else {
                    startX = forward.valueAt(k - 1)
                    x = startX + 1
                }

                // Example: oldStart = newStart = 0, x = 3, k = 1 gives y = 2.
                var y = rangeIn.newStart + (x - rangeIn.oldStart) - k
                // (startX, startY) is the point before this round's single edit. Coming from k +
                // 1, x stayed put and y grew by one, so the start is one lower in y. Coming from k
                // - 1, x grew and y is unchanged. At d = 0 there is no edit.
                val startY = if (d != 0 && x == startX) y - 1 else y

                // Walk along the diagonal while the items match
                while (x < rangeIn.oldEnd && y < rangeIn.newEnd && callback.isActiveFor(x, y)) {
                    x++
                    y++
                }

                (forward.context as IntArray)[forward.logLevel + k] = x
                // The forward x for k was written before this test, so the backward round that
                // follows can see it.
                if (backwardConflict) {
                    val backwardK = deltaRemOne - k
                    // The backward array has only finished round d - 1, so only diagonals -(d -
                    // 1)..d - 1 are valid. backwardK = delta - k puts k into the backward
                    // numbering; with delta 1, k = 0 gives 1. The paths overlap when the backward
                    // x there is no greater than the forward x.
                    if (backwardK >= -d + 1 && backwardK <= d - 1 && backward.valueAt(backwardK) <= x) {
                        // k collides with a previous backward 'k'
                        val snake = DiffSnake()
                        snake.startX = startX
                        snake.startY = startY
                        snake.endX = x
                        snake.endY = y
                        snake.reverse = false
                        return snake
                    }
                }
            } // end forward search

            // Backward search
            // Only an even size difference lets the backward path meet a forward one
            val forwardFromEnd = (rangeIn.oldEnd - rangeIn.oldStart - (rangeIn.newEnd - rangeIn.newStart)) % 2 == 0
            val deltaRem = rangeIn.oldEnd - rangeIn.oldStart - (rangeIn.newEnd - rangeIn.newStart)

            for (k in -d..d step 2) {
                val startX: Int
                var x: Int
                // Mirror of the forward choice: the backward path prefers the neighbour that
                // reached the smaller x, since it moves toward the range start.
                if (k == -d || k != d && backward.valueAt(k + 1) < backward.valueAt(k - 1)) {
                    startX = backward.valueAt(k + 1)
                    x = startX
                } else {
                    startX = backward.valueAt(k - 1)
                    // Coming from k - 1 takes one removal step back in x, so x is one below that
                    // neighbour's value.
                    x = startX - 1
                }

                // Backward diagonals count from the range end. Example: oldEnd = 5, newEnd = 4, x = 3,
                // k = 0 gives y = 4 - (5 - 3 - 0) = 2.
                var y = rangeIn.newEnd - (rangeIn.oldEnd - x - k)
                // Coming from k + 1 moved y down by one, so the point before the step is one
                // higher in y.
                val startY = if (d != 0 && x == startX) y + 1 else y

                // A backward point (x, y) sits after items x - 1 and y - 1, so those are the pair
                // compared.
                while (x > rangeIn.oldStart && y > rangeIn.newStart && callback.isActiveFor(x - 1, y - 1)) {
                    x--
                    y--
                }
                (backward.context as IntArray)[backward.logLevel + k] = x

                if (forwardFromEnd) {
                    val forwardK = deltaRem - k
                    // Forward has already finished round d, so the full -d..d range is valid.
                    // reverse = true marks a snake whose (x, y) is its low end.
                    if (forwardK >= -d && forwardK <= d
                        && forward.valueAt(forwardK) >= x
                    ) {
                        // k collides with forward 'k'
                        val snake = DiffSnake()
                        snake.startX = x
                        snake.startY = y
                        snake.endX = startX
                        snake.endY = startY
                        snake.reverse = true
                        return snake
                    }
                }
            } // end backward search
        }

        // Reached only when no round found an overlap, in which case computeDiff handles the piece
        // like an empty one.
        return null
    }
    /**
     * Names compare case-insensitively, and headers whose name fails
     * wb.StringChecks.isStringNotNullAndNotEmpty are skipped. A null model, directory or header list
     * throws; an empty list returns null.
     */
    @JvmStatic
    fun findFileHeaderExact(zipModel: uj.ZipFileModel?, fname: String): uj.ZipEntryHeader? {
        if (zipModel == null) {
            throw ZipException("zip model is null, cannot determine file header with exact match for fileName: $fname")
        }

        if (!wb.StringChecks.isStringNotNullAndNotEmpty(fname)) {
            throw ZipException("file name is null, cannot determine file header with exact match for fileName: $fname")
        }

        val centralDirectory = zipModel.centralDirectory
            ?: throw ZipException("central directory is null, cannot determine file header with exact match for fileName: $fname")
        val headers = centralDirectory.b as List<*>?
            ?: throw ZipException("file Headers are null, cannot determine file header with exact match for fileName: $fname")

        if (headers.size == 0) {
            return null
        }
        val list = centralDirectory.b as List<uj.ZipEntryHeader>
        // Scans in central directory order and returns the first match. With names that differ
        // only in case, the earlier header wins.
        for (header in list) {
            val normalized = header.fileName
            if (wb.StringChecks.isStringNotNullAndNotEmpty(normalized) && fname.equals(normalized, ignoreCase = true)) {
                return header
            }
        }
        return null
    }
    @JvmStatic
    fun findFileHeader(zipModel: uj.ZipFileModel?, fname: String): uj.ZipEntryHeader? {
        // Exceptions for a null model or an empty name come from this first call and propagate.
        var fileHeader = findFileHeaderExact(zipModel, fname)
        if (fileHeader != null) return fileHeader

        // Tries the name with every backslash turned into '/', and then that result with every '/'
        // turned into a backslash. Example: "dir\a.txt" misses at first and then is tried as
        // "dir/a.txt". Each try ignores case.
        val modFileName = fname.replace(("\\\\").toRegex(),"/")
        fileHeader = findFileHeaderExact(zipModel, modFileName)
        if (fileHeader != null) return fileHeader
        val modFileName2 = modFileName.replace(("/").toRegex(),"\\\\")
        fileHeader = findFileHeaderExact(zipModel, modFileName2)
        return fileHeader
    }
    /**
     * Adding the empty context returns left with no fold at all. Otherwise each element of context
     * is folded onto left, with FixActionLambda.contextKeyElement as the step.
     */
    @JvmStatic
    fun plusContext(
        left: CoroutineContextType,
        context: CoroutineContextType
    ): CoroutineContextType = if (context === EmptyCoroutineContext) left else
        context.fold<Any?>(
            left,
            FixActionLambda.contextKeyElement
        ) as CoroutineContextType

    // Suspends and resumes the caller with the exception on the default dispatcher
    suspend fun dispatchException(exception: Exception) {
        // The block returns COROUTINE_SUSPENDED, so the caller stays suspended until the posted
        // Runnable runs. intercepted() sends the resumption through the continuation's own
        // interceptor, and the exception is then thrown at the suspension point.
        suspendCoroutineUninterceptedOrReturn<Unit> { continuation ->
            Dispatchers.Default.dispatch(continuation.context, Runnable {
                continuation.intercepted().resumeWithException(exception)
            })
            COROUTINE_SUSPENDED
        }
    }

    /**
     * Always throws and never returns normally.
     */
    @JvmStatic
    fun throwIndexOverflow() {
        throw ArithmeticException("Index overflow has happened.")
    }

    /**
     * Each closeable gets its own try, so one failing close does not stop the rest. Null entries
     * are skipped.
     */
    @JvmStatic
    fun closeQuietly(vararg c: Closeable?) {
        if (c == null) return
        for (closeable in c) {
            try {
                closeable?.close()
            } catch (e: Exception) {
            }
        }
    }
    @JvmStatic
    fun bytesToString(b: ByteArray, isUTF8: Boolean, charset: Charset?): String {
        // An explicit charset wins, then the UTF-8 flag, then Cp437. If Cp437 is unsupported, the
        // platform default charset decodes.
        return if (charset != null) {
            String(b, charset)
        } else {
            if (isUTF8) {
                String(b, yj.ZipCharsets.CHARSET_UTF_8)
            } else {
                try {
                    java.lang.String(b, "Cp437").toString()
                } catch (uee: UnsupportedEncodingException) {
                    String(b)
                }
            }
        }
    }
    @JvmStatic
    fun stringToBytes(s:String, charset: Charset?): ByteArray {
        // A null charset falls back to yj.ZipCharsets.DEFAULT_CHARSET, not to the decoding order
        // used by bytesToString.
        return if (charset == null) {
            s.toByteArray(yj.ZipCharsets.DEFAULT_CHARSET)
        } else {
            s.toByteArray(charset)
        }
    }

    @JvmStatic
    fun randomBase64Key(): String {
        val random = SecureRandom()
        val rndBytes = ByteArray(16)
        random.nextBytes(rndBytes)
        // 16 random bytes encode to 22 characters: URL-safe, with no padding and no line break.
        return Base64.encodeToString(rndBytes, Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)
    }
    /**
     * An empty list gives -1.
     */
    @JvmStatic
    fun lastIndex(collection:List<*>):Int =collection.size - 1

    /** Whether the intruder photo (snoop camera) is on: a failed unlock then takes a photo. */
    @JvmStatic
    fun isEnabled(): Boolean = AppPrefs.sharedPrefs.getBoolean("snoop_camera_switch_status", false)

    /** Whether the fraud SMS check (SymeNix) is on. */
    @JvmStatic
    fun isSymeNixEnabled(context: Context?): Boolean = PreferenceStore.isSymeNixEnabled()

    /** Whether the fraud SMS check has the accessibility access it reads the messengers with. */
    @JvmStatic
    fun hasSymeNixPermission(context: Context): Boolean = PermissionUtils.hasAccessibilityPermission(context)

    /** Whether the Wi-Fi checker is on. */
    @JvmStatic
    fun isWifiCheckerEnabled(context: Context?): Boolean = ParentalControlPrefs.isWifiCheckerEnabled()

    /** Whether the notification scan is on (the notification feature is on and may run). */
    @JvmStatic
    fun isNotificationScanEnabled(context: Context): Boolean = isNotificationEnabled(context)

    /** Whether some element of [items] is also in [others]. */
    @JvmStatic
    fun containsAny(items: Collection<*>?, others: Collection<*>?): Boolean =
        items != null && others != null && items.any { others.contains(it) }

    /** Whether one of the packages [pkgs] is among the [installed] ones. */
    @JvmStatic
    fun hasMatch(installed: Collection<*>?, pkgs: Collection<*>?): Boolean = containsAny(pkgs, installed)

    /** Whether some item is not ignored (the card still has something to show). */
    @JvmStatic
    fun hasNewItems(ignore: Collection<*>?, items: Collection<*>?): Boolean =
        items != null && items.any { ignore == null || !ignore.contains(it) }

    /** Whether some item is still waiting (not ignored). */
    @JvmStatic
    fun hasPendingItems(ignore: Collection<*>?, items: Collection<*>?): Boolean = hasNewItems(ignore, items)

    /** Whether some item has been ignored. */
    @JvmStatic
    fun hasIgnoredItems(ignore: Collection<*>?, items: Collection<*>?): Boolean = containsAny(items, ignore)
}
