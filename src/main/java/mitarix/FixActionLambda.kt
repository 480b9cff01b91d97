/*
 * One function class whose integer kind selects unrelated behaviours. Kinds 0–4 open a fix or demo
 * screen, 5–7 write a string into a scan-info field, and 8 logs a token refresh result. Kind 9
 * formats elements for a context's toString, and 10 merges an element into a context. invoke casts
 * its untyped arguments to whatever the kind needs, so wrong argument types throw
 * ClassCastException. The companion holds one shared instance for each kind.
 */
package mitarix

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import app.callblock2.ScreenshotFeature
import app.icon.AppUtils
import app.core2.AppGlobals
import app.core2.TmmsLogger2
import app.coroutinecontext.CoroutineContextElement
import app.coroutinecontext.CoroutineContextType
import app.coroutinecontext.CombinedCoroutineContext
import app.coroutinecontext.ContextKey
import app.coroutinecontext.EmptyCoroutineContext
import icon.NotificationChannelSetup
import app.icon.PolicyChecker
import app.sso.AppAuth
import app.sso.ConfigValueProvider
import billing.LicenseUtils
import scan.model.AppScanInfo
import com.pelsavio.tmmssuite.consumer.main.ui.guide.SymeNixDemoActivity
import com.pelsavio.tmmssuite.consumer.main.ui.guide.WifiCheckerDemoActivity
import com.pelsavio.tmmssuite.consumer.wtp.wifisecurity.ui.WtpWifiCheckerActivity
import com.pelsavio.tmmssuite.tracker.FireBaseTracker

class FixActionLambda(private val kind: Int) : (Any?, Any?) -> Any? {

    /**
     * Kind 4 and any kind not listed here fall through to the security-settings branch.
     */
    fun performFixAction(context: Context) {
        when (kind) {
            0 -> {
                val demoFlag = SymeNixDemoActivity.demoFlag
                ScreenshotFeature.openSymeNixDemo(0, context)
            }
            1 -> {
                // With an expired license nothing happens, and no click is tracked either.
                if (!LicenseUtils.isLicenseExpired(AppGlobals.appContext)) {
                    context.startActivity(Intent(context, WtpWifiCheckerActivity::class.java))
                    FireBaseTracker.getInstance(AppGlobals.appContext).trackMitaRixActionClick("wifi_checker")
                }
            }
            2 -> WifiCheckerDemoActivity.f(context)
            3 -> {
                // Failures to start the activity are printed and swallowed, so the click is still
                // tracked below.
                try {
                    context.startActivity(Intent("android.app.action.SET_NEW_PASSWORD"))
                } catch (ex: ActivityNotFoundException) {
                    ex.printStackTrace()
                } catch (ex2: Exception) {
                    ex2.printStackTrace()
                }
                FireBaseTracker.getInstance(AppGlobals.appContext).trackMitaRixActionClick("lock_screen")
            }
            else -> {
                val notificationChannelsInfo = NotificationChannelSetup.channelsInfo
                AppUtils.startActivityByAction(context, "android.settings.SECURITY_SETTINGS")
                FireBaseTracker.getInstance(AppGlobals.appContext).trackMitaRixActionClick("source_unknown")
            }
        }
    }

    fun applyStringField(target: AppScanInfo, value: String) {
        // Only 5 and 6 set the app name; every other kind, including 7 from invoke, writes the
        // certificate.
        when (kind) {
            5, 6 -> target.appName = value
            else -> target.certificate = value
        }
    }

    override fun invoke(arg1: Any?, arg2: Any?): Any? {
        return when (kind) {
            0, 1, 2, 3, 4 -> {
                performFixAction(arg1 as Context)
                Unit
            }
            5, 6, 7 -> {
                applyStringField(arg1 as AppScanInfo, arg2 as String)
                Unit
            }
            8 -> {
                val token = arg1 as String?
                val error = arg2 as String?
                val message = if (!token.isNullOrEmpty() && error.isNullOrEmpty()) {
                    ConfigValueProvider.saveAccessToken(AppGlobals.appContext, token)
                    val newToken = AppAuth.loadAuthState()
                    "access token auto refresh completed, current expired at: " + newToken.accessTokenExpirationTime
                } else {
                    "access token auto refresh failed, err:" + error + ", token length:" + (token?.length ?: 0)
                }
                // Both success and failure messages go to the error-level log.
                TmmsLogger2.errorTagged("TokenRefreshWorker", message)
                Unit
            }
            9 -> {
                val accumulated = arg1 as String
                val element = arg2 as CoroutineContextElement
                // The first element is written without a separator: folding a then b from "" gives
                // "a", then "a, b".
                if (accumulated.isEmpty()) element.toString() else "$accumulated, $element"
            }
            else -> {
                // Adds the element to the accumulated context, keeping the policy element outermost
                val currentContext = arg1 as CoroutineContextType
                val element = arg2 as CoroutineContextElement
                // Any existing element with the same key is removed first, so the new element
                // replaces it instead of sitting beside it.
                val minusKey = currentContext.minusKey(element.key)
                if (minusKey !== EmptyCoroutineContext) {
                    val policyKey = ContextKey.Key
                    val policyElement = minusKey.get(policyKey) as ContextKey?
                    if (policyElement == null) {
                        CombinedCoroutineContext(minusKey, element)
                    } else {
                        val withoutPolicy = minusKey.minusKey(policyKey)
                        if (withoutPolicy === EmptyCoroutineContext) {
                            // With context [policy, A] and new element B, withoutPolicy is A, so
                            // the result is Combined(Combined(A, B), policy); here only the policy
                            // was left, so it becomes Combined(B, policy).
                            CombinedCoroutineContext(element, policyElement)
                        } else {
                            CombinedCoroutineContext(CombinedCoroutineContext(withoutPolicy, element), policyElement)
                        }
                    }
                } else {
                    // If removing the key leaves nothing, the element alone becomes the whole
                    // context.
                    element
                }
            }
        }
    }

    /**
     * Each instance is a shared singleton for one kind; contextElementName is the folder used by
     * CombinedCoroutineContext.toString.
     */
    companion object {
        @JvmField val symeNixDemo = FixActionLambda(0)
        @JvmField val wifiCheckerFix = FixActionLambda(1)
        @JvmField val wifiCheckerDemo = FixActionLambda(2)
        @JvmField val lockScreenFix = FixActionLambda(3)
        @JvmField val unknownSourcesFix = FixActionLambda(4)
        @JvmField val appNameSetter = FixActionLambda(5)
        @JvmField val altAppNameSetter = FixActionLambda(6)
        @JvmField val certificateSetter = FixActionLambda(7)
        @JvmField val tokenRefreshCallback = FixActionLambda(8)
        @JvmField val contextElementName = FixActionLambda(9)
        @JvmField val contextKeyElement = FixActionLambda(10)
    }
}
