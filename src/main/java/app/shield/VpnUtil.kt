/*
 * Decides which installed apps are routed through the per-app VPN, looks up each app's category
 * from a remote service with local caching, and starts or stops the VPN while tracking and
 * broadcasting its state. getSupportedAppsMap builds a package-to-LaunchSource map from several
 * app sources, removes monitored and excluded packages, and records each package's uid in
 * uidPackageCache. getVpnPackageNames narrows that map by a per-package preference.
 * resolveAppCategory checks AppCategoryCache, falls back to fetchAppCategory over the network, and
 * lets DefaultCategoryLoader entries override the result. vpnState, previousVpnState and
 * selectedApps are shared mutable fields written by setVpnState, startVpn and stopVpn.
 */
package app.shield

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.util.SparseArray
import androidx.emoji2.text.SimpleJobs
import app.icon.AppUtils
import jalnobex.MarsConfig
import app.callblock.ForegroundTracker
import com.bumptech.glide.CommonHelpers
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.tencent.mmkv.MMKV
import com.pelsavio.tmmssuite.oemnttw.jp.R
import com.pelsavio.trendvpn.core.VpnManager
import common.BroadcastUtils
import app.core2.AppGlobals
import app.core2.AppLogger
import app.core2.AppUtils2
import app.core2.DeviceUtils
import headers.Headers
import okhttp3.OkHttpClient as HttpClientWrapper
import okhttp3.Response as HttpResponse
import okhttp3.HttpUrl
import okhttp3.Request
import perf.config.SizedHashMap
import browser.event.MonitoredApps
import net.UrlParser
import app.notify.canRunFraudCheck
import app.notify.showVpnBlockedNotification
import org.json.JSONObject
import app.parentalcontrol.ParentalControlPrefs
import app.prefs.AppPrefs
import state.StateMapper
import app.vpn.check.VpnConnectionChecker as AppVpnConnectionChecker
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.LineNumberReader
import java.io.UnsupportedEncodingException
import java.net.HttpURLConnection
import java.nio.charset.StandardCharsets
import java.security.GeneralSecurityException
import java.util.Timer
import java.util.concurrent.atomic.AtomicBoolean

object VpnUtil {

    @JvmField
    var selectedApps: ArrayList<String?>? = null

    @JvmField
    val uidPackageCache: SparseArray<String?> = SparseArray<String?>()

    @JvmField
    val DELAY_MS: Int = 1000

    @JvmField
    val BLOCK_PAGE: String = "WTPBlockPage.html"

    /**
     * Holds vpnState as it was before the latest setVpnState call; getVpnState returns this value.
     */
    @JvmField
    var previousVpnState = 1

    /**
     * isVpnConnected treats 3 as connected and isVpnActive treats 2 or 4 as active; startVpn
     * writes 2 and stopVpn writes 4.
     */
    @JvmField
    var vpnState = 1

    @JvmField
    var vpnMode = 1

    @JvmField
    var isRunning = false

    @JvmField
    var isStopping = false

    /**
     * Loaded lazily from the black_vpn.txt asset on the first getSupportedAppsMap call. Each line
     * is split on commas, and its first two fields are checked against the device. Once set, the
     * field is never reloaded, so a failed read leaves an empty list for the rest of the process.
     */
    @JvmField
    var blackVpnList: kotlin.collections.ArrayList<String?>? = null

    @JvmField
    var refreshTimer: Timer? = null

    /**
     * Added by getSupportedAppsMap with the RECOMMENDED source, but only for packages that are
     * installed.
     */
    @JvmField
    val recommendedApps: kotlin.Array<String?> = arrayOf<String?>(
        "com.skype.raider",
        "com.skype.m2",
        "com.tencent.mm",
        "com.tencent.tim",
        "com.tencent.mobileqq",
        "com.tencent.qqlite",
        "com.tencent.mobileqqi",
        "com.tencent.minihd.qq",
        "com.sina.weibo",
        "com.weico.international",
        "com.ruguoapp.jike",
        "sh.whisper",
        "com.tumblr",
        "com.tencent.news",
        "com.myzaker.ZAKER_Phone",
        "flipboard.app",
        "com.google.android.gm.lite",
        "com.google.android.apps.inbox"
    )

    /**
     * Removed from the supported map after every source has been added, so these packages are
     * excluded whatever source listed them.
     */
    @JvmField
    val excludedApps: kotlin.Array<String?> = arrayOf<String?>(
        "com.opera.mini.native",
        "com.opera.mini.native.beta",
        "com.uc.browser.en",
        "com.google.android.gm",
        "jp.softbank.mb.plusmessage",
        "com.kddi.android.cmail",
        "com.nttdocomo.android.msg",
        "us.zoom.videomeetings",
        "com.nttdocomo.android.idmanager",
        "com.nttdocomo.android.docomomail",
        "jp.co.nttdocomo.lcsapp",
        "com.square_enix.android_googleplay.dqwalkj",
        "jp.co.nttdocomo.carriermail",
        "com.kddi.android.aumail"
    )

    /**
     * In getSupportedAppsMap, a share-target app is skipped when its category is in this list.
     * isCategoryAllowed accepts a SHARE app only when its category is in this list.
     */
    @JvmField
    val shareCategories: List<String?> = listOf<String?>(
        "11000",
        "11001",
        "11002",
        "11003",
        "11004",
        "11005",
        "11006",
        "11007",
        "11008",
        "12003",
        "12014",
        "12017",
        "12018",
        "12022",
        "12025"
    )

    /**
     * Installed apps are added as NORMAL only when their category is empty or in this list.
     * isCategoryAllowed rejects NORMAL apps whose category is in this list.
     */
    @JvmField
    val normalExcludedCategories: List<String?> =
        listOf<String?>("12004", "12015", "12020")

    @JvmField
    val mailApps: kotlin.Array<String?> = arrayOf<String?>(
        "jp.co.yahoo.android.ymail",
        "jp.co.rakuten.android.mailer"
    )

    @JvmField
    val isLoading: AtomicBoolean = AtomicBoolean(false)

    /**
     * Asks the remote category service for the app's category, using a request signed with an
     * HMAC. It returns null when no network is up or when any exception is thrown, and "UNKNOWN"
     * when the URL cannot be parsed or the status is outside the accepted range. Otherwise it
     * returns the "8601" string of the "app0" object.
     */
    @JvmStatic
    fun fetchAppCategory(context: Context, packageInfo: PackageInfo?): String? {
        try {
            val cm =
                context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val info = cm.getActiveNetworkInfo()

            // With no active connected or connecting network, the block is skipped and the method
            // returns null.
            if (info != null && info.isConnectedOrConnecting()) {
                val baseUrl: String = com.pelsavio.tmmssuite.service.ServiceConfig.standInUrl(MarsConfig.marsServerUrl)
                val username: String = MarsConfig.marsServerUser
                val secCode: String = MarsConfig.marsServerPwd

                // A null packageInfo throws at the `!!`; the catch below logs it and the method
                // returns null.
                var postfixBuilder = Uri.EMPTY.buildUpon()
                    .appendPath("app")
                    .appendPath("tmmi")
                    .appendQueryParameter("0103", packageInfo!!.packageName)

                val appSign: String? = AppUtils2.getSignatureHash(packageInfo.signatures)

                postfixBuilder = postfixBuilder.appendQueryParameter("0109", appSign)
                    .appendQueryParameter("Version", "1.0")
                    .appendQueryParameter("Uid", AppGlobals.uid)

                // the security code is computed over this part plus the username
                val postfix = postfixBuilder.build().toString()

                // include the username
                postfixBuilder.appendQueryParameter("UserName", username)

                // If signing fails, the code becomes an empty string and the request is still sent
                // with an empty SecurityCode.
                val securityCode: String? = try {
                    CommonHelpers.hmacSha256Base64(
                        secCode.toByteArray(),
                        postfix.plus(username).toByteArray(StandardCharsets.UTF_8)
                    )
                } catch (e: UnsupportedEncodingException) {
                    e.printStackTrace()
                    ""
                } catch (e: GeneralSecurityException) {
                    e.printStackTrace()
                    ""
                }

                // Appending "&SecurityCode=" is valid because the built postfix always contains
                // query parameters.
                val url = StringBuilder()
                    .append(baseUrl)
                    .append(postfixBuilder.build().toString())
                    .append("&SecurityCode=")
                    .append(securityCode)
                    .toString()

                val httpClient: HttpClientWrapper = HttpClientWrapper()
                val httpUrl: HttpUrl = UrlParser.parse(url) ?: return "UNKNOWN"
                var category = "UNKNOWN"

                // The call is a synchronous network call, so this method must not run on the main
                // thread, where Android throws; such an exception is caught and gives null.
                val response: HttpResponse = FirebasePerfOkHttpClient.execute(
                    httpClient.newCall(
                        Request.Builder().url(httpUrl).get().build()
                    )
                )

                val code = response.code
                var responseBody = ""
                val body = response.body
                if (body != null) {
                    responseBody = body.string()
                }

                // Accepts 200–299 except 202. A 204 has an empty body, so JSONObject("") throws
                // and the catch returns null. A missing "app0" also throws and gives null rather
                // than reaching the elvis branch.
                if (code >= HttpURLConnection.HTTP_OK && code < HttpURLConnection.HTTP_MULT_CHOICE && code != HttpURLConnection.HTTP_ACCEPTED) {
                    val jsonObject = JSONObject(responseBody).getJSONObject("app0") ?: return null
                    category = jsonObject.optString("8601")
                }

                // Reached for non-accepted status codes, which return "UNKNOWN".
                return category
            }
        } catch (e: Exception) {
            AppLogger.warnMessage("getAppCategory, " + e.message)
        }

        return null
    }

    /**
     * Returns the category for a package. It first reads AppCategoryCache, then fetches over the
     * network on a miss, and finally lets any default category override the result. Each category
     * found is written back to the in-memory cache and to the persisted prefs.
     */
    @JvmStatic
    fun resolveAppCategory(context: Context, packageName: String?): String? {
        var category = AppCategoryCache.getCategory(packageName, false)
        // Only an empty or missing cached category triggers the signature lookup and network
        // fetch.
        if (TextUtils.isEmpty(category)) {
            val pm = AppUtils2.getPackageManager()
            var packageInfo: PackageInfo? = null
            try {
                packageInfo = pm.getPackageInfo(
                    packageName!!, PackageManager.GET_SIGNATURES
                )
                category = fetchAppCategory(context, packageInfo)
                if (!TextUtils.isEmpty(category)) {
                    AppCategoryCache.categoryCache.put(packageName, category!!)
                    AppCategoryCache.prefs.putString(packageName, category)
                    AppCategoryCache.prefs.apply()
                    // A fetched category that equals the primary or secondary code also adds the
                    // package to that DefaultCategoryLoader set and its prefs, so the override
                    // below applies from then on.
                    if (TextUtils.equals(category, DefaultCategoryLoader.primaryCategoryCode)) {
                        DefaultCategoryLoader.primaryPackages.add(packageName)
                        DefaultCategoryLoader.prefs.putString(packageName, category)
                        DefaultCategoryLoader.prefs.apply()
                    } else if (TextUtils.equals(category, DefaultCategoryLoader.secondaryCategoryCode)) {
                        DefaultCategoryLoader.secondaryPackages.add(packageName)
                        DefaultCategoryLoader.prefs.putString(packageName, category)
                        DefaultCategoryLoader.prefs.apply()
                    }
                    AppLogger.infoTagged("VpnUtil", "${packageName}, save cached category: ${category}")
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // a stored default category takes precedence over the cached one
        var defaultCategory: String? = null
        // The default is looked up in this order: the primary set, then the secondary set, then
        // DefaultCategoryLoader's stored string.
        if (!TextUtils.isEmpty(packageName)) {
            if (DefaultCategoryLoader.primaryPackages.contains(packageName)) {
                defaultCategory = DefaultCategoryLoader.primaryCategoryCode
            } else if (DefaultCategoryLoader.secondaryPackages.contains(packageName)) {
                defaultCategory = DefaultCategoryLoader.secondaryCategoryCode
            } else {
                defaultCategory = DefaultCategoryLoader.prefs.getString(packageName, null)
            }
        }

        // A non-empty default replaces whatever the cache or network gave and rewrites both caches
        // with it.
        if (!TextUtils.isEmpty(defaultCategory)) {
            AppCategoryCache.categoryCache.put(packageName, defaultCategory!!)
            AppCategoryCache.prefs.putString(packageName, defaultCategory)
            AppCategoryCache.prefs.apply()
            category = defaultCategory
        }

        AppLogger.infoTagged("VpnUtil", "${packageName}, category: ${category}")

        return category
    }

    /**
     * For a shared uid, the first package reported by PackageManager is used. When no package
     * exists, the uid is formatted instead; for example, uid 10123 gives "uid-10123". Negative
     * uids return null without a lookup.
     */
    @JvmStatic
    fun getPackageNameByUid(uid: Int): String? {
        if (uid < 0) {
            return null
        } else {
            var packageName = uidPackageCache.get(uid)
            if (packageName == null) {
                val packages = AppUtils2.getPackageManager().getPackagesForUid(uid)
                packageName = if (packages != null && packages.size > 0) {
                    packages[0]
                } else {
                    null
                }

                uidPackageCache.put(uid, packageName)
            }

            if (TextUtils.isEmpty(packageName)) {
                return "uid-${uid}"
            } else {
                return packageName
            }
        }
    }

    /**
     * Keeps the supported packages that ParentalControlPrefs has VPN enabled for. The result is
     * empty when the device matches the blacklist.
     */
    @JvmStatic
    fun getVpnPackageNames(context: Context): ArrayList<String?> {

        val packageNames = ArrayList<String?>()
        if (getSupportedAppsMap(context).keys.size > 0) {
            for (packageName in getSupportedAppsMap(context).keys) {
                if (ParentalControlPrefs.isVpnEnabledFor(packageName)) {
                    packageNames.add(packageName)
                }
            }
        }

        return packageNames
    }

    /**
     * Builds a fresh map on every call. Sources are added in order (browsers, recommended apps,
     * share targets, then installed apps), and only absent keys are put, so the first source to
     * list a package wins. Removals run after all the adds.
     */
    @JvmStatic
    fun getSupportedAppsMap(context: Context): SizedHashMap<String?, LaunchSource?> {
        val packageSourceMap: SizedHashMap<String?, LaunchSource?> = SizedHashMap(1)

        if (blackVpnList == null) {
            blackVpnList = kotlin.collections.ArrayList<String?>()
            var inputStream: InputStream? = null
            var lineNumberReader: LineNumberReader? = null
            try {
                inputStream =
                    AppGlobals.appContext.getAssets().open("black_vpn.txt")
                lineNumberReader = LineNumberReader(InputStreamReader(inputStream))
                var line: String?
                while ((lineNumberReader.readLine().also { line = it }) != null) {
                    // Trims leading and trailing characters up to and including space before
                    // storing each line.
                    blackVpnList!!.add(line!!.trim { it <= ' ' })
                    AppLogger.errorTagged("VpnUtil", line!!)
                }
            } catch (e: IOException) {
                e.printStackTrace()
            } finally {
                try {
                    lineNumberReader?.close()
                    inputStream?.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }

        //check black guid list
        var isInBlackList = false
        for (guid in blackVpnList!!) {
            if (TextUtils.isEmpty(guid)) continue
            // A line such as "k1,dev" gives the key "k1" and the device "dev". Lines with fewer
            // than two fields are ignored.
            val guidDevice = guid!!.split((",").toRegex()).dropLastWhile { it.isEmpty() }
                .toTypedArray()
            if (guidDevice.size <= 1) continue
            val guidKey = guidDevice[0]
            val device = guidDevice[1]
            if (DeviceUtils.isDeviceMatch(guidKey, device)) {
                isInBlackList = true
                break
            }
        }
        // A device that matches the blacklist gets an empty map, so no app is put through the VPN.
        if (isInBlackList) return packageSourceMap // empty map list

        AppLogger.errorTagged("VpnUtil", "BlackGuidList : " + blackVpnList!!.toString())

        val startTime = System.currentTimeMillis()

        // 1) browsers
        AppLogger.infoTagged("VpnUtil", "Add browsers ...")
        addApps(context, packageSourceMap, AppUtils2.getBrowserPackages(false), LaunchSource.BROWSER, false)

        // 2) recommended apps
        AppLogger.infoTagged("VpnUtil", "Add recommended apps ...")
        addApps(context, packageSourceMap, listOf<String?>(*recommendedApps), LaunchSource.RECOMMENDED, true)

        // 3) apps which support SEND action
        AppLogger.infoTagged("VpnUtil", "Add apps which support sharing ...")
        // An ACTION_SEND text/plain intent carrying a URL finds every app that accepts shared
        // text.
        val youTubeIntent = Intent(Intent.ACTION_SEND)
        youTubeIntent.setType("text/plain")
        youTubeIntent.putExtra(Intent.EXTRA_SUBJECT, "http://www.vendor.example")
        youTubeIntent.putExtra(Intent.EXTRA_TEXT, "http://www.vendor.example")

        var flags = 0

        // From API 23 on, MATCH_ALL also returns non-default handlers; older releases only get
        // default-category matches.
        if (Build.VERSION.SDK_INT >= 23) {
            flags = flags or PackageManager.MATCH_ALL
        } else {
            flags = flags or PackageManager.MATCH_DEFAULT_ONLY
        }

        val packageList3: MutableList<String?> =
            AppUtils2.queryIntentPackages(youTubeIntent, flags, false, true)
        for (packageName in packageList3) {
            var category = AppCategoryCache.getCategory(packageName, true)
            // A share target is added unless it has a category in shareCategories.
            if (TextUtils.isEmpty(category) || !shareCategories.contains(category)) {
                if (!packageSourceMap.containsKey(packageName)) {
                    packageSourceMap.put(packageName, LaunchSource.SHARE)
                }
            }
        }

        // 4) normal apps
        AppLogger.infoTagged("VpnUtil", "Add supported category apps, may be checked later ...")
        val packageList2 = AppUtils2.getInstalledApps(context, false)
        for (packageName in packageList2) {
            var category = AppCategoryCache.getCategory(packageName, true)
            // An installed app is added as NORMAL only when its category is unknown or in
            // normalExcludedCategories.
            if (TextUtils.isEmpty(category) || normalExcludedCategories.contains(category)) {
                if (!packageSourceMap.containsKey(packageName)) {
                    packageSourceMap.put(packageName, LaunchSource.NORMAL)
                }
            }
        }

        val monitoredApps = MonitoredApps.getMonitoredPackages(context)
        for (monitorApp in monitoredApps) {
            packageSourceMap.remove(monitorApp)
        }

        for (excludedApp in excludedApps) {
            packageSourceMap.remove(excludedApp)
        }

        // Records uid→package so that later getPackageNameByUid calls for these apps hit the
        // cache. A package that has been uninstalled keeps uid -1 and is skipped.
        for (packageName in packageSourceMap.keys) {
            var uid = -1
            try {
                uid = AppUtils2.getPackageManager()
                    .getPackageInfo(packageName!!, PackageManager.GET_META_DATA).applicationInfo!!.uid
            } catch (nnfe: PackageManager.NameNotFoundException) {
            }
            if (uid >= 0) {
                uidPackageCache.put(uid, packageName)
            }
        }

        AppLogger.infoTagged(
            "VpnUtil",
            "getSupportedAppsMap, cost: " + (System.currentTimeMillis() - startTime)
        )

        return packageSourceMap
    }

    /**
     * Compares the stored REFRESH_TIME with 30 days, which is 30·24·60·60·1000 = 2,592,000,000 ms.
     * A missing value reads as 0, so the cache counts as expired.
     */
    @JvmStatic
    fun isCachedCategoryExpired(): Boolean {
        val refreshTime: Long = AppCategoryCache.prefs.getLong("REFRESH_TIME", 0L)
        val eclipsed = System.currentTimeMillis() - refreshTime
        AppLogger.debugTagged("VpnUtil", "CachedAppCategory eclipsed: " + eclipsed)
        return eclipsed > 30 * 24 * 60 * 60 * 1000L
    }

    @JvmStatic
    fun setVpnState(context: Context, newState: Int) {
        // The old state must be saved before vpnState is overwritten, or the broadcast would carry
        // the new state twice.
        previousVpnState = vpnState
        vpnState = newState
        val intent = Intent("ACTION_TMVPN_STATE_CHANGE")
        intent.putExtra(
            "EXTRA_VPN_PREVIOUS_STATE",
            StateMapper.toOrdinal(previousVpnState)
        )
        // the broadcast carries the state zero-based
        intent.putExtra("EXTRA_VPN_STATE", newState - 1)
        BroadcastUtils.sendLocalBroadcast(context, intent)
    }

    @Synchronized
    @JvmStatic
    fun getVpnState(): Int {
        // Returns the state held before the latest change, not the current vpnState.
        return previousVpnState
    }

    /**
     * Only ports 443 and 8443 map to https. Every other port, whether listed or unknown, gets
     * http.
     */
    @JvmStatic
    fun getProtocolPrefix(port: Int): String {
        return when (port) {
            80, 3128, 8080, 8081, 8090 -> "http://"
            443, 8443 -> "https://"
            else -> "http://"
        }
    }

    /**
     * Mirrors getProtocolPrefix: 443 and 8443 give "https", and all other ports give "default".
     */
    @JvmStatic
    fun getPortScheme(port: Int): String {
        return when (port) {
            80, 3128, 8080, 8081, 8090 -> "default"
            443, 8443 -> "https"
            else -> "default"
        }
    }

    /**
     * For example, a NORMAL app with "12004" is rejected, and one with an empty category is
     * allowed. A SHARE app needs a listed category. Every other source, including null, returns
     * false.
     */
    @JvmStatic
    fun isCategoryAllowed(category: String?, source: LaunchSource?): Boolean {
        if (LaunchSource.NORMAL == source) {
            return TextUtils.isEmpty(category) || !normalExcludedCategories.contains(category)
        } else if (LaunchSource.SHARE == source) {
            return !TextUtils.isEmpty(category) && shareCategories.contains(category)
        } else {
            return false
        }
    }

    @JvmStatic
    fun isVpnActive(): Boolean {
        val state = vpnState
        return state == 2 || state == 4
    }

    /**
     * Returns whether the first network with VPN transport is connected or connecting. Any
     * exception, including a null capabilities or info object, is caught and gives false.
     */
    @JvmStatic
    fun hasVpnTransport(context: Context): Boolean {
        try {
            val connectivityManager =
                context.getApplicationContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
            if (connectivityManager == null) {
                return false
            }

            val allNetworks = connectivityManager.getAllNetworks()
            if (allNetworks == null || allNetworks.size <= 0) {
                return false
            }

            for (network in allNetworks) {

                val networkInfo = connectivityManager.getNetworkInfo(network)
                val networkCapabilities = connectivityManager.getNetworkCapabilities(network)

                if (networkCapabilities!!.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                    return networkInfo!!.isConnectedOrConnecting
                }
            }
        } catch (t: Throwable) {
            t.printStackTrace()
        }
        return false
    }

    @JvmStatic
    fun isVpnConnected(): Boolean {
        return vpnState == 3
    }

    @JvmStatic
    fun promoteVpnNotification(context: Context) {
        AppLogger.infoTagged("VpnUtil", "setVpnPromoteNotification")

        // The notification is shown at most once, because the persisted flag is set after showing
        // it. It also requires that the app is not in the foreground and that no package has VPN
        // enabled.
        if (canRunFraudCheck()) {
            val pref: MMKV = AppPrefs.sharedPrefs
            val shown: Boolean =
                pref.getBoolean("vpn_promote_notification_shown", false)
            if (!shown && !ForegroundTracker.instance.isForeground
                && getVpnPackageNames(context).isEmpty()
            ) {
                AppLogger.warnTagged("VpnUtil", "setVpnPromoteNotification, condition matched")
                showVpnBlockedNotification(
                    context,
                    R.string.content_shield_expand_notification_title,
                    R.string.content_shield_expand_notification_desc
                )
                pref.putBoolean("vpn_promote_notification_shown", true)
            }
        }
    }

    /**
     * A thread running SimpleJobs starts on every call, before the checks. The VPN starts only
     * when the state is not 3 and the list is non-empty, and state 2 is set and broadcast before
     * the service is asked to start.
     */
    @JvmStatic
    fun startVpn(activity: Activity, packageNames: ArrayList<String?>, finish: Boolean) {
        try {
            val thread = Thread(SimpleJobs(8))
            thread.start()

            if (!isVpnConnected() && packageNames.size > 0) {
                setVpnState(activity, 2)
                selectedApps = packageNames
                startVpnService(activity, packageNames, finish)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun startVpnService(
        activity: Activity?,
        packageNames: ArrayList<String?>,
        finish: Boolean
    ) {
        // Without an activity, the service cannot be started and finish is not applied.
        if (activity == null) {
            return
        }

        // Configures the session to cover only the listed apps, with nulls dropped, and with IPv6
        // disabled and encrypted DNS blocked. The request code 3102 is passed to start.
        VpnManager.withSessionName(activity.getString(R.string.content_shield))
            .withAllowMode(true)
            .withSupportIPV6(false)
            .withBlockEncryptedDns(true)
            .withAppList(ArrayList(packageNames.filterNotNull()))
            .withVpnConnectionChecker(AppVpnConnectionChecker())
            .start(activity, 3102)

        // The activity is finished only after the start request has been issued.
        if (finish) {
            activity.finish()
        }
    }

    @JvmStatic
    fun stopVpn(context: Context) {
        try {
            if (isVpnConnected()) {
                setVpnState(context, 4)
                VpnManager.stop(context)
                selectedApps = null
                DomainResultCache.clear()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Puts each package under the given source unless the map already holds it, so the earlier
     * source wins. A null list adds nothing. When needInstalledCheck is true, packages that are
     * not installed are skipped.
     */
    @JvmStatic
    fun addApps(
        context: Context,
        packageSourceMap: SizedHashMap<String?, LaunchSource?>,
        packageNames: List<String?>?,
        source: LaunchSource,
        needInstalledCheck: Boolean
    ) {
        if (packageNames != null) {
            for (packageName in packageNames) {
                if (!needInstalledCheck || AppUtils.isAppInstalled(
                        context,
                        packageName
                    )
                ) {
                    if (!packageSourceMap.containsKey(packageName)) {
                        AppLogger.infoTagged("VpnUtil", "add app: " + packageName)
                        packageSourceMap.put(packageName, source)
                    }
                }
            }
        }
    }
}
