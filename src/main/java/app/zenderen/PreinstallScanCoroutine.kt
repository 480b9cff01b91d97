/*
 * Runs a pre-install reputation lookup for one app and shows the result through
 * PreinstallAnimation. When AppUtils.shouldCheck accepts the store target and a context exists, a
 * signed GET request is built from the app name, store target, locale and uid, then sent with
 * OkHttp. The JSON reply is read into a ThreatInfo and its MarsResult. Failed lookups are counted
 * in AppUtils.failureCount, which is shared across runs. On every path, the animation starts on
 * the main dispatcher no sooner than 1400 ms after startedAt.
 */
package app.zenderen

import app.common.AppUtils
import android.content.Context
import android.net.ConnectivityManager
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.view.animation.Animation

import com.bumptech.glide.CommonHelpers
import com.google.firebase.perf.network.FirebasePerfOkHttpClient

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.Request

import app.scan3.ScanSettings
import events.UpdateTask

import java.io.UnsupportedEncodingException
import java.math.BigInteger
import java.nio.charset.StandardCharsets
import java.security.GeneralSecurityException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.json.JSONObject

import app.core.ServiceProvider
import app.core.BackgroundRunner
import app.core.EventBus
import app.core.CoroutineJobs
import app.core2.AppGlobals
import app.core2.TmmsLogger2
import jalnobex.MarsConfig
import app.file.ThreatInfo
import app.mars.MarsResult
import app.coroutine.AppScope

class PreinstallScanCoroutine(
    private val scanTarget: String,
    private val storeTarget: String,
    private val startedAt: Long,
    private val progressBar: View?,
    private val animationTarget: View?,
    private val animation: Animation?
) {
    suspend fun run() {
        // null: the session's own background runner.
        BackgroundRunner.launchIo(null, UpdateTask())
        EventBus.post(CoroutineJobs.scope(), UpdateTask())

        // Stays null when the check is skipped, there is no context, or the request throws.
        // Otherwise a ThreatInfo is passed on, even when there is no network.
        var scanResult: ThreatInfo? = null

        if (AppUtils.shouldCheck(storeTarget)) {
            AppGlobals.context?.let { context ->
                val info = ThreatInfo()
                info.marsResult = MarsResult()
                scanResult = info
                val cm = context.applicationContext
                    .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val netInfo = cm.activeNetworkInfo
                if (netInfo != null && netInfo.isConnected) {
                    val marsServerUrl = com.pelsavio.tmmssuite.service.ServiceConfig.standInUrl(MarsConfig.marsServerUrl)
                    val marsServerUser = MarsConfig.marsServerUser
                    val marsServerPwd = MarsConfig.marsServerPwd

                    val path = Uri.EMPTY.buildUpon()
                        .appendPath("app")
                        .appendPath("tmmi")
                    // The locale string is cut to its first five characters, so "en_US_POSIX"
                    // becomes "en_US"; shorter values are kept as they are.
                    var mapLocal = context.resources.configuration.locale.toString()
                    if (!TextUtils.isEmpty(mapLocal) && mapLocal.length > 5) {
                        mapLocal = mapLocal.substring(0, 5)
                    }
                    TmmsLogger2.debugMessage(
                        "Google Play Pre-Install:mapLocal:${context.resources.configuration.locale};$mapLocal"
                    )

                    path.appendQueryParameter("0501", scanTarget)
                        .appendQueryParameter("0502", storeTarget)
                        .appendQueryParameter("0503", mapLocal)
                        .appendQueryParameter("010e", "GooglePlay")
                        .appendQueryParameter("Version", "1.0")
                        .appendQueryParameter("Uid", AppGlobals.uid)

                    // The signed text is the path and query without UserName, followed by the user
                    // name. The request URL is the same path with UserName appended.
                    val keyUrl = path.build().toString()
                    path.appendQueryParameter("UserName", marsServerUser)
                    val requestUrl = path.build().toString()
                    val queryString = keyUrl + marsServerUser
                    var securityCode = ""

                    // The query is signed with the server password
                    try {
                        // The HMAC-SHA256 result is Base64-encoded. If signing throws, the
                        // exception is printed and the request is still built and sent.
                        securityCode = CommonHelpers.hmacSha256Base64(
                            marsServerPwd.toByteArray(),
                            queryString.toByteArray(StandardCharsets.UTF_8)
                        )
                    } catch (e: UnsupportedEncodingException) {
                        e.printStackTrace()
                    } catch (e: GeneralSecurityException) {
                        e.printStackTrace()
                    }

                    // The server URL is joined directly to the path, and the security code is
                    // appended as the last query parameter.
                    val fullRequest = "$marsServerUrl$requestUrl&SecurityCode=$securityCode"

                    try {
                        val client = OkHttpClient()
                        val url = fullRequest.toHttpUrlOrNull()
                        val statusCode: Int
                        val bodyString: String
                        // A string that OkHttp cannot parse as a URL is treated as status 400 with
                        // an empty body, so it counts as a failed lookup below.
                        if (url != null) {
                            val request = Request.Builder().url(url).build()
                            val response = FirebasePerfOkHttpClient.execute(client.newCall(request))
                            statusCode = response.code
                            val body = response.body!!
                            bodyString = body.string()
                        } else {
                            statusCode = 400
                            bodyString = ""
                        }

                        TmmsLogger2.infoTagged(
                            "Pre-Install-Scan",
                            "Google Play Pre-Install:app name:$scanTarget;app dev:$storeTarget;statusCode:$statusCode;mapLocal=$mapLocal;response:$bodyString"
                        )
                        TmmsLogger2.debugMessage("Google Play Pre-Install: request:$marsServerUrl$requestUrl\nresponse:$bodyString")

                        // Any 2xx status except 202 is a usable answer; 202 and all other statuses
                        // go to the failure branch.
                        if (statusCode in 200..299 && statusCode != 202) {
                            AppUtils.failureCount = 0

                            val app0 = JSONObject(bodyString).getJSONObject("app0")
                            val flags = app0.optString("a113")
                            val resultCode = app0.optInt("8102")
                            // Field a114 is only read when a113 parses as a number with bit 0 set,
                            // so "3" reads it and "2" gives 0. A non-numeric a113 throws and drops
                            // the whole result.
                            val flaggedValue = if (TextUtils.isEmpty(flags) || !BigInteger(flags).testBit(0)) 0 else app0.optInt("a114")
                            val threatName = app0.optString("8103")

                            // A flagged value of -1 clears the name, even for result code 300. For
                            // code 300, threat name "X" and extra name "Y" give "X,PUA,Y", and
                            // with no extra name the result is "X,PUA".
                            if (flaggedValue == -1) {
                                info.virusName = null
                            } else if (resultCode == 300) {
                                val extraName = app0.optString("8105")
                                var virusExt = ""
                                if (!TextUtils.isEmpty(extraName)) {
                                    virusExt = ",$extraName"
                                }
                                info.virusName = "$threatName,PUA$virusExt"
                            } else {
                                info.virusName = threatName
                            }

                            // With cleaner PUA scanning off, any name containing the cleaner
                            // family is cleared, using the same case-insensitive test as the APK
                            // scan counters.
                            if (!ScanSettings.isPuaCleanerScan()) {
                                val n = info.virusName
                                if (n != null && n.contains("AndroidOS_FakeAdAlertCleaner", true)) {
                                    info.virusName = null
                                }
                            }

                            // 0103: the version of the store app the answer is about.
                            info.version = app0.optString("0103")
                            val marsMsg = info.marsResult
                            marsMsg.code = resultCode
                            marsMsg.description = app0.optString("8110")
                            info.marsResult.detail = app0.optString("8112")
                            val mars = info.marsResult
                            info.behavior = mars.detail
                            val riskCode = app0.optInt("a102")
                            // Risk codes 200, 250 and 300 map to levels 1, 2 and 3; any other or
                            // missing code gives 0.
                            mars.level = when {
                                riskCode == 200 -> 1
                                riskCode == 250 -> 2
                                riskCode == 300 -> 3
                                else -> 0
                            }
                        } else {
                            // Five failed lookups in a row trigger the provider and reset the counter
                            if (++AppUtils.failureCount >= 5) {
                                ServiceProvider.PRE_INSTALL_TRACKER_PROVIDER()
                                AppUtils.failureCount = 0
                            }

                            // The result keeps its ThreatInfo, but with code 404 and no virus name
                            // set.
                            info.marsResult.code = 404
                        }
                    } catch (e: Exception) {
                        // Network, parse and JSON errors all end here and drop the result, so the
                        // animation receives null. The failure counter is not changed on this
                        // path.
                        e.printStackTrace()
                        scanResult = null
                    }
                } else {
                    val mars = info.marsResult
                    // Without a connection no request is made, and the result is still passed on
                    // with code 0.
                    mars.code = 0
                    TmmsLogger2.debugMessage("network is not connected")
                }
            }
        }

        val elapsed = System.currentTimeMillis() - startedAt
        val minTime = 1400

        // For example, a start 500 ms ago means waiting 900 ms more; once 1400 ms or more have
        // passed there is no delay.
        if (minTime - elapsed > 0) {
            delay((minTime - elapsed).toLong())
        }

        // The animation gets the views and animation given at construction, any of which may be
        // null.
        AppScope.scope().launch(Dispatchers.Main) {
            PreinstallAnimation(
                scanResult,
                progressBar,
                animationTarget,
                animation,
                scanTarget,
                storeTarget
            ).invoke()
        }
    }
}
