/*
 * Gathers unrelated top-level helpers: rounding integer math, building and posting notifications,
 * mapping permission keys to tracking names, chaining health-check modules, and extracting,
 * listing and hashing files. showVpnBlockedNotification and showDemoPermissionNotification each
 * build a TrackedLauncher intent and pass it to showNotification, which posts it and then records
 * it with NotificationManagerHub. asMutableMap and checkFunctionType report failures through
 * throwClassCast, which trims the stack trace using FACADE_CLASS_NAME. The only state is
 * read-only: PERM_KEY_MAP and the constants, so the functions need no call order.
 */
@file:JvmName("NotifyHelpers")

package app.notify

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.text.TextUtils
import androidx.core.app.NotificationCompat
import app.sso.AppAuth
import notification.model.CardType
import dbutil.CursorColumns as Checks
import closing.CloseUtils
import com.pelsavio.tmmssuite.consumer.wtp.symenix.noti.ui.NotificationAlertActivity
import com.pelsavio.tmmssuite.consumer.wtp.symenix.ui.SymeNixActivity
import com.pelsavio.tmmssuite.oemnttw.jp.R
import com.pelsavio.tmmssuite.sso.OIDCState
import com.pelsavio.tmmssuite.tracker.FireBaseTracker
import com.pelsavio.tmmssuite.tracker.TrackedLauncher
import app.icon.AppUtils
import common.NotificationUtils
import app.prefs.AppPrefs
import app.core2.AppGlobals
import app.core2.DeviceUtils
import app.core2.TmmsLogger2
import event.bridge.DetectionBatch
import app.scan.listener.SubscribableTask
import taskqueue.TaskRecord
import app.util.LogHelper
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import app.oidc.TokenClaims
import app.notification.NotificationManagerHub
import app.startup.NotificationHelper
import app.parentalcontrol.ParentalControlPrefs
import app.icon.PermissionUtils2
import streams.StreamUtils
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.ServiceConfigurationError
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import kotlin.jvm.internal.FunctionBase
import kotlin.jvm.internal.markers.KMappedMarker
import kotlin.jvm.internal.markers.KMutableMap
import kotlin.math.abs

/**
 * Exposes the coroutine marker value, which a suspending function returns when it suspends instead
 * of producing a result.
 */
val coroutineSuspended: Any = COROUTINE_SUSPENDED

/**
 * Several keys share one tracking name: both accessibility keys give "a11y" and both location keys
 * give "location".
 */
private val PERM_KEY_MAP = mapOf(
    "p_notification_access" to "notification_access",
    "p_accessibility_exp" to "a11y",
    "p_alert_window" to "alert_window",
    "p_sms" to "sms",
    "p_accessibility" to "a11y",
    "p_usage_access" to "usage_access",
    "p_fraud_buster_dcn" to "fraud_buster_dcn",
    "p_location_exp" to "location",
    "p_run_in_background" to "run_background",
    "p_location" to "location",
)

/** Name of this file's facade class, used when trimming stack traces of cast failures. */
private const val FACADE_CLASS_NAME = "app.notify.NotifyHelpers"

/** Integer division rounded according to [mode]. */
fun divideRounded(num: Int, den: Int, mode: java.math.RoundingMode): Int {
    // A zero divisor is rejected explicitly so that integer division never runs with it.
    if (den == 0) throw ArithmeticException("/ by zero")
    val quotient = num / den
    // Kotlin division truncates toward zero, so the remainder has the dividend's sign: for -7 / 2
    // the quotient is -3 and the remainder is -1.
    val remainder = num - den * quotient
    // An exact division needs no rounding in any mode, including UNNECESSARY.
    if (remainder == 0) return quotient
    // The result is -1 when num and den differ in sign and 1 otherwise: shr 31 of a negative xor
    // gives all ones, and 1 or -1 is -1. It is the direction that moves the quotient away from
    // zero.
    var sign = 1 or ((num xor den) shr 31)
    val shouldRoundAway: Boolean = when (mode) {
        java.math.RoundingMode.UP -> true
        java.math.RoundingMode.DOWN -> false
        // CEILING rounds away only when the true result is positive; for a negative result,
        // truncation has already moved toward +infinity.
        java.math.RoundingMode.CEILING -> sign > 0
        java.math.RoundingMode.FLOOR -> sign < 0
        // These modes compare the remainder with its distance to the divisor: 7 / 2 gives
        // |remainder| 1 against 2 - 1 = 1, a tie.
        java.math.RoundingMode.HALF_UP, java.math.RoundingMode.HALF_DOWN, java.math.RoundingMode.HALF_EVEN -> {
            val absRemainder = abs(remainder)
            val cmpResult = absRemainder - (abs(den) - absRemainder)
            when {
                cmpResult > 0 -> true
                cmpResult < 0 -> false
                else -> when (mode) {
                    java.math.RoundingMode.HALF_UP -> true
                    // On a tie, HALF_EVEN rounds away only from an odd quotient: 7 / 2 has
                    // quotient 3, so the result is 4, while 5 / 2 stays at 2.
                    java.math.RoundingMode.HALF_EVEN -> (quotient and 1) != 0
                    else -> false
                }
            }
        }
        // A nonzero remainder is certain here because the exact case returned earlier, so this
        // branch always throws.
        java.math.RoundingMode.UNNECESSARY -> {
            if (remainder != 0) throw ArithmeticException("mode was UNNECESSARY, but rounding was necessary")
            false
        }
        else -> throw AssertionError()
    }
    // Example: divideRounded(-7, 2, FLOOR) has quotient -3 and sign -1, so the result is -4.
    return if (shouldRoundAway) quotient + sign else quotient
}

/** Cancels the notification with the given id. */
fun cancelNotification(id: Int, context: Context) {
    // The string "notification" is the value of Context.NOTIFICATION_SERVICE; when no manager is
    // returned, nothing is cancelled.
    val notificationManager = context.getSystemService("notification") as NotificationManager?
    notificationManager?.cancel(id)
}

/** Account shown to the user: the phone number for passwordless SMS sign-in, otherwise the account name. */
fun getLoginAccount(): String {
    val prefs = AppAuth.prefs
    val supportAuthMethods = prefs.j("support_auth_methods", null)
    // The passwordless branch is taken only when the stored methods string contains
    // "passwordless-sms" as a case-sensitive substring.
    val hasPasswordless = supportAuthMethods?.let { it.contains("passwordless-sms", false) } == true
    if (hasPasswordless) {
        prefs.j("password_less_country_code", null)
        val phoneNumber = prefs.j("password_less_phone_number", null)
        // The phone number is returned without trimming; only the account-name fallback below is
        // trimmed.
        if (!phoneNumber.isNullOrEmpty()) {
            AppPrefs.getUtmSource().equals("cht")
            return phoneNumber
        }
    }
    // A missing account name becomes "", so the function never returns null.
    val accountName = prefs.j("account_name", null) ?: ""
    return accountName.trim()
}

/** Maps a permission key to its tracking name, or "" when unknown. */
fun resolvePermission(key: String?): String {
    // Null, empty and unknown keys all give "", so callers cannot tell an unknown key from a
    // missing one.
    if (key.isNullOrEmpty()) return ""
    return PERM_KEY_MAP[key] ?: ""
}

/** The same mapping, for callers that show or report a permission key by its name. */
fun mapPermissionKey(key: String): String = resolvePermission(key)

/** Path of [basePath] relative to the directory [targetPath]. */
fun relativePath(basePath: File, targetPath: String): String {
    // The loop walks up from basePath until it meets a parent equal to this File. Example:
    // "/data/app/x/y.txt" against "/data/app" gives "x/y.txt".
    val root = File(targetPath)
    var result = basePath.name
    var current = basePath.parentFile
    // File equality compares path strings, so targetPath must be written in the same form as
    // basePath's ancestors. Otherwise the walk runs to the filesystem root and returns the whole
    // path.
    while (current != null && current != root) {
        result = current.name + File.separator + result
        current = current.parentFile
    }
    return result
}

/** Runs the health check module at [startIndex], then chains to the next one. */
fun runHealthChecks(startIndex: Int, modules: Array<SubscribableTask>) {
    // Recursion stops at index 20 or at the end of the array, whichever comes first.
    if (startIndex >= 20 || startIndex >= modules.size) return
    val module = modules[startIndex]
    // Each module gets a fresh DetectionBatch for its own index before it runs.
    module.observer = DetectionBatch(startIndex, modules)
    val task = module.handlerLazy
    (task.value as TaskRecord).queued.clear()
    module.run()
    (task.value as TaskRecord).session = module.observer
    val taskRecord = task.value as TaskRecord
    val queued = taskRecord.queued
    val hasQueued = queued.size > 0
    val id = taskRecord.id
    val cb = taskRecord.listener
    try {
        val nextSession: DetectionBatch
        // When work was queued, only the first queued value is logged. Otherwise each completed
        // entry's task is executed and reported with its 1-based position and the total count.
        if (hasQueued) {
            cb?.onFinished(id)
            if (queued.size > 0) { LogHelper.logValue(queued[0]) }
            cb?.onProgress(id)
            // Each step blocks the calling thread for 100 ms, so a chain of n modules waits at
            // least n times 100 ms.
            Thread.sleep(100L)
            // A null session ends the chain without running later modules.
            nextSession = taskRecord.session ?: return
        } else {
            val items = taskRecord.completed
            // An empty completed list also ends the chain, before any callbacks fire.
            if (items.isEmpty()) return
            cb?.onFinished(id)
            for (i in items.indices) {
                val item = items[i] as taskqueue.TaskEntry
                val taskExec = item.task
                val n = taskExec.execute()
                TmmsLogger2.debugMessage("HealthCheckModelController| exec:${taskExec.title}, ret:$n")
                if (i < items.size) item.callback?.report(taskExec.title, n, i + 1, items.size, id)
            }
            cb?.onProgress(id)
            Thread.sleep(100L)
            nextSession = taskRecord.session ?: return
        }
        // The next index and module array come from the session stored on the record, not from
        // startIndex, and each step adds a stack frame.
        runHealthChecks(nextSession.type + 1, nextSession.tasks)
    } catch (t: Throwable) { t.printStackTrace() }
}

/** Whether the fraud check may run with the current settings and permissions. */
fun canRunFraudCheck(): Boolean {
    // Checks run in order and stop at the first failure; the overlay permission is required only
    // when isAtLeastAndroid10 is true.
    if (!ParentalControlPrefs.isWrsEnabled()) return false
    if (!PermissionUtils2.isAccessibilityEnabled()) return false
    if (DeviceUtils.isAtLeastAndroid10() && !PermissionUtils2.canDrawOverlays(AppGlobals.appContext)) return false
    return true
}

/** Whether Web Guard (web threat protection in browsers) is on: the same conditions as [canRunFraudCheck]. */
fun isDorleNorEnabled(): Boolean = canRunFraudCheck()

/** Opens the notification alert screen for the given package and url. */
fun launchNotificationAlert(context: Context, notificationKey: String, pkgName: String, rating: Int, type: Int, url: String) {
    val intent = Intent(context, NotificationAlertActivity::class.java)
    // NEW_TASK lets a non-Activity context start the screen; with MULTIPLE_TASK, each call may
    // open a separate task instead of reusing one.
    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_MULTIPLE_TASK
    intent.putExtras(androidx.work.SharedHelpers.bundleOf("notification_key", notificationKey, "package_name", pkgName).apply {
        this.putInt("rating_int", rating)
        this.putInt("type_int", type)
        this.putString("url", url)
    })
    context.startActivity(intent)
}

/** Opens the fraud buster screen; only tab 1 is passed through, anything else opens tab 0. */
fun openSymeNixTab(ctx: Context, tabIndex: Int) {
    // Example: a tabIndex of 2 or -1 opens tab 0.
    val idx = if (tabIndex == 1) 1 else 0
    val intent = Intent(ctx, SymeNixActivity::class.java)
    intent.putExtra("tab_index", idx)
    ctx.startActivity(intent)
}

/** Collects all files under [dir], including empty directories. */
fun listFilesRecursive(dir: File): ArrayList<File> {
    val list = ArrayList<File>()
    // An unreadable path or a non-directory gives an empty list rather than null.
    val files = dir.listFiles() ?: return list
    for (i in files.indices) {
        if (files[i] == null) continue
        if (files[i].isFile) { list.add(files[i]); TmmsLogger2.debugTagged("ZipUtil", "add file: ${files[i].name}") }
        // A directory is listed only when it is empty or unreadable; a non-empty one contributes
        // its contents instead. The order follows listFiles, which is unspecified.
        if (files[i].isDirectory) {
            val sub: Array<File>? = files[i].listFiles()
            if (sub == null || sub.isEmpty()) { list.add(files[i]); TmmsLogger2.debugTagged("ZipUtil", "add empty dir: ${files[i].name}") }
            else list.addAll(listFilesRecursive(files[i]))
        }
    }
    return list
}

/**
 * Posts notification id 8190 from resources. Tapping opens TrackedLauncher with Trigger 22, and
 * the empty title2 is ignored because fromResources is true.
 */
fun showVpnBlockedNotification(context: Context, titleRes: Int, contentRes: Int) {
    val intent = Intent(context.applicationContext, TrackedLauncher::class.java)
    intent.putExtra("Trigger", 22)
    showNotification(context, 8190, titleRes, contentRes, true, "", intent)
}

/**
 * Posts a notification built from string resources. When [fromResources] is false,
 * [title2] replaces or is appended to the body text.
 */
fun showNotification(context: Context, id: Int, titleId: Int, textId: Int, fromResources: Boolean, title2: String, intent: Intent) {
    var titleText = ""
    var titleName = ""
    // -1 means "no resource": the text and entry name then stay empty. The entry name, not the
    // text, identifies the notification in extras and records.
    if (titleId != -1) { titleText = context.getString(titleId); titleName = context.resources.getResourceEntryName(titleId) }
    var bodyText = ""
    var bodyName = ""
    if (textId != -1) { bodyText = context.getString(textId); bodyName = context.resources.getResourceEntryName(textId) }
    if (!fromResources) {
        // Without a body resource, title2 becomes the whole body. Otherwise a non-empty title2 is
        // joined onto the resource text, and the resulting text is also used as the body name.
        if (textId == -1) bodyText = title2
        else if (!TextUtils.isEmpty(title2)) bodyText = LogHelper.concat(bodyText, title2)
        bodyName = bodyText
    }
    // The extras are put on the intent before the manager lookup and the check below, so they are
    // stored even when nothing is posted.
    NotificationHelper.putNotificationExtras(id, titleName, bodyName, intent)
    val nm = context.getSystemService("notification") as? NotificationManager ?: return
    // When this check returns false, the function stops: nothing is posted, recorded or tracked.
    if (!com.google.gson.internal.bind.RuntimeHelpers.B(context, 9)) return
    TmmsLogger2.warnTagged(CSUTIL_TAG, "setNotification, condition matched")
    // FLAG_IMMUTABLE exists only from API 23. FLAG_UPDATE_CURRENT replaces the extras of an
    // existing matching PendingIntent.
    val flags = if (Build.VERSION.SDK_INT >= 23) PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
    else PendingIntent.FLAG_UPDATE_CURRENT
    // Using the notification id as the request code keeps the PendingIntents of different ids
    // apart, so one does not overwrite another's extras.
    val pi = PendingIntent.getActivity(context, id, intent, flags)
    val builder = androidx.core.app.NotificationBuilder(context, "TMMS_NOTIFICATION_CHANNEL_SHOW_BADGE")
    builder.ticker(titleText)
    NotificationUtils.applyChannel(3, builder, context)
    builder.badgeIconType = 2
    NotificationUtils.setBuilderContent(builder, titleText, bodyText, pi)
    NotificationHelper.showNotification(id, titleName, bodyName, builder)
    val n = builder.applyAndBuild()
    // This assignment replaces every flag the build set and leaves only auto-cancel, so a tap
    // dismisses the notification.
    n.flags = Notification.FLAG_AUTO_CANCEL
    nm.notify(id, n)
    if (fromResources) {
        // Resource-based notifications are recorded as RECOMMEND cards under the entry names of
        // both resources.
        NotificationManagerHub.postNotification(
            id, -1, context.resources.getResourceEntryName(titleId),
            context.resources.getResourceEntryName(textId), intent, 1, true, CardType.RECOMMEND
        )
    } else {
        // Text-based notifications are recorded as DETECTION cards with the built body text; a
        // missing title resource gives an empty title name.
        NotificationManagerHub.postConcatNotification(
            id, 2131231378,
            if (titleId == -1) "" else context.resources.getResourceEntryName(titleId),
            bodyText, false, true, false, false, "", "", intent, true, CardType.DETECTION
        )
    }
    // Only ids 8195 and 8290 are tracked; showDemoPermissionNotification posts 8290.
    when (id) {
        8195 -> FireBaseTracker.getInstance(context).trackFeatureNotiReceive("WebSiteBlockedByVpn")
        8290 -> FireBaseTracker.getInstance(context).trackFeatureNotiReceive("SafeSurfingDemo")
    }
}

/**
 * Log tag used when showNotification passes its posting check.
 */
private const val CSUTIL_TAG = "CSUtil"

/** Shows the feature demo permission notification. */
fun showDemoPermissionNotification(context: Context) {
    // Trigger 24 marks the launch source for TrackedLauncher; id 8290 makes showNotification send
    // the tracking event.
    val intent = Intent(context.applicationContext, TrackedLauncher::class.java)
    intent.putExtra("Trigger", 24)
    showNotification(context, 8290, R.string.feature_demo_permission_title, R.string.feature_demo_permission_desc, true, "", intent)
}

/** Reads the user's name, e-mail and account id from the claims of [idToken]. */
fun parseOidcState(idToken: String?): OIDCState {
    if (!idToken.isNullOrEmpty()) {
        try {
            // Missing claims give null fields. Any parsing failure is printed and falls through to
            // a state that keeps only the token.
            val claims = TokenClaims.parse(idToken).claims
            val firstName = claims?.get("FirstName")?.toString()
            val lastName = claims?.get("LastName")?.toString()
            val email = claims?.get("email")?.toString()
            val accountId = claims?.get("ConsumerAccountID")?.toString()
            return OIDCState(idToken, accountId, firstName, lastName, email)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    // A null or empty token also produces this token-only state.
    return OIDCState(idToken, null, null, null, null)
}

fun throwClassCast(value: Any?, className: String): Nothing {
    // Builds a message such as "java.lang.String cannot be cast to kotlin.collections.MutableMap",
    // with "null" for a null value.
    val e = ClassCastException((if (value == null) "null" else value.javaClass.name) + " cannot be cast to " + className)
    // The stack trace is trimmed using the facade class name before the exception is thrown.
    com.google.gson.internal.bind.RuntimeHelpers.sanitizeStackTrace(FACADE_CLASS_NAME, e)
    throw e
}

fun <K, V> asMutableMap(map: HashMap<K, V>): MutableMap<K, V> {
    // Only a map marked as read-only Kotlin (mapped but not mutable) is rejected; otherwise the
    // same instance is returned, not a copy.
    if (map is KMappedMarker && map !is KMutableMap) throwClassCast(map, "kotlin.collections.MutableMap")
    return map
}

/**
 * A null list gives null.
 */
fun joinScopes(scopes: List<String>?): String? {
    if (scopes == null) return null
    // The LinkedHashSet drops duplicates and keeps first-occurrence order: ["openid", "email",
    // "openid"] becomes "openid email".
    val set = LinkedHashSet<String>()
    for (s in scopes) { Checks.checkArgument(!TextUtils.isEmpty(s), "individual scopes cannot be null or empty"); set.add(s) }
    // An empty list gives null rather than an empty string.
    if (set.isEmpty()) return null
    return TextUtils.join(" ", set)
}

fun newProviderInstance(providerClass: Class<*>, expected: Class<*>): Any {
    // asSubclass rejects a class that is not a subtype of expected, and getConstructor needs a
    // public no-argument constructor. Any such Exception is wrapped in ServiceConfigurationError,
    // while Errors pass through unwrapped.
    try { return providerClass.asSubclass(expected).getConstructor().newInstance() }
    catch (e: Exception) { throw ServiceConfigurationError("Provider ${providerClass.name} could not be instantiated.", e) }
}

/**
 * FunctionBase reports the declared arity of Kotlin lambdas and function references. Other
 * function types give -1, which never equals a valid arity.
 */
fun isFunctionOfArity(arity: Int, function: Any?): Boolean = function is Function<*> && when (function) {
    is FunctionBase<*> -> function.arity
    is Function0<*> -> 0
    is Function1<*, *> -> 1
    is Function2<*, *, *> -> 2
    is Function3<*, *, *, *> -> 3
    is Function4<*, *, *, *, *> -> 4
    is Function6<*, *, *, *, *, *, *> -> 6
    else -> -1
} == arity

/**
 * Null passes unchecked; only a non-null value with the wrong arity throws.
 */
fun checkFunctionType(arity: Int, function: Any?) {
    if (function != null && !isFunctionOfArity(arity, function)) throwClassCast(function, "kotlin.jvm.functions.Function$arity")
}

/**
 * Virtual machine errors, ThreadDeath and linkage errors are rethrown. Any other throwable returns
 * normally so the caller can handle it.
 */
fun rethrowFatal(t: Throwable) = when (t) {
    is VirtualMachineError -> throw t
    is ThreadDeath -> throw t
    is LinkageError -> throw t
    else -> Unit
}

/** Base-2 logarithm of [x] rounded according to [mode]. */
fun log2Rounded(x: Int, mode: java.math.RoundingMode): Int {
    // Zero and negative values are rejected before any bit counting.
    require(x > 0) { "x ($x) must be > 0" }
    return when (mode) {
        java.math.RoundingMode.UNNECESSARY -> {
            // x and (x - 1) is zero only for a power of two, so for example 8 passes and 6 throws.
            if ((x and (x - 1)) != 0) throw ArithmeticException("mode was UNNECESSARY, but rounding was necessary")
            31 - x.countLeadingZeroBits()
        }
        // Rounding down is the index of the highest set bit: 6 has 29 leading zeros, giving 2.
        java.math.RoundingMode.DOWN, java.math.RoundingMode.FLOOR -> 31 - x.countLeadingZeroBits()
        // Counting bits of x - 1 rounds up exact powers correctly: 8 gives 32 - 29 = 3, and 9
        // gives 4.
        java.math.RoundingMode.UP, java.math.RoundingMode.CEILING -> 32 - (x - 1).countLeadingZeroBits()
        java.math.RoundingMode.HALF_DOWN, java.math.RoundingMode.HALF_UP, java.math.RoundingMode.HALF_EVEN -> {
            val leadingZeros = x.countLeadingZeroBits()
            // 0xB504F333 is sqrt(2) in fixed point: the halfway point between two powers of two
            val cmp = (-1257966797 ushr leadingZeros) - x
            // The sign bit of cmp adds 1 when x exceeds the shifted threshold. For x = 5 the
            // threshold is 5, giving 2; for x = 6 cmp is -1, giving 3.
            31 - leadingZeros + (cmp.inv().inv() ushr 31)
        }
        else -> throw AssertionError()
    }
}

/** SHA-256 hex digest of a file. */
@Throws(IOException::class, NoSuchAlgorithmException::class)
fun sha256Hex(file: File): String {
    val digest = MessageDigest.getInstance("SHA-256")
    val stream = FileInputStream(file)
    val buf = ByteArray(1024)
    var n: Int
    // The file is read in 1 KB chunks, and each read passes only its n bytes to the digest.
    while (stream.read(buf).also { n = it } != -1) digest.update(buf, 0, n)
    stream.close()
    // Adding 0x100 and dropping the first character forces two lowercase hex digits per byte: 0x0a
    // becomes "10a" and then "0a".
    return digest.digest().joinToString("") { Integer.toString((it.toInt() and 0xFF) + 0x100, 16).substring(1) }
}

/**
 * toIndex equal to size is allowed because it is an exclusive end.
 */
fun checkToIndex(toIndex: Int, size: Int) { if (toIndex > size) throw IndexOutOfBoundsException("toIndex ($toIndex) is greater than size ($size).") }

/**
 * Extracts [zipPath] into [destDir]. When [entryPrefix] is set, only entries starting with it
 * are extracted and the part up to the prefix is cut from their paths.
 */
fun unzip(zipPath: String, entryPrefix: String?, destDir: String): Boolean {
    TmmsLogger2.infoTagged("ZipUtil", "Unzipping $zipPath --> $destDir")
    var stream: ZipInputStream? = null
    var succeeded = false
    try {
        val zip = ZipInputStream(FileInputStream(zipPath))
        stream = zip
        val destRoot = File(destDir).canonicalPath
        while (true) {
            // Entries are read in archive order until nextEntry returns null.
            val entry: ZipEntry = zip.nextEntry ?: break
            val name = entry.name
            // Since kept names start with the prefix, the indexOf below finds it at 0 and strips
            // exactly the prefix. Example: prefix "assets/" turns "assets/img/a.png" into
            // "img/a.png".
            if (!TextUtils.isEmpty(entryPrefix) && !name.startsWith(entryPrefix!!)) continue
            TmmsLogger2.debugTagged("ZipUtil", "entry: $name")
            var targetName = entry.name
            if (!TextUtils.isEmpty(entryPrefix)) {
                val index = targetName.indexOf(entryPrefix!!)
                if (index >= 0) targetName = targetName.substring(index + entryPrefix.length)
            }
            TmmsLogger2.debugTagged("ZipUtil", "tarName: $targetName")
            // Skip entries that would resolve outside the destination directory
            val targetPath = File(destDir, targetName).canonicalPath
            // A name stripped to "" resolves to destDir itself, which is allowed; an existing
            // directory then needs no action.
            if (targetPath != destRoot && !targetPath.startsWith(destRoot + File.separator)) continue
            if (entry.isDirectory) {
                val file = File(destDir, targetName)
                if (!file.exists()) {
                    file.mkdirs()
                    TmmsLogger2.debugTagged("ZipUtil", "mkdirs: " + file.canonicalPath)
                }
            } else {
                val file = File(destDir, targetName)
                val parentFile = file.parentFile
                if (parentFile != null && !parentFile.exists()) {
                    parentFile.mkdirs()
                    TmmsLogger2.debugTagged("ZipUtil", "mkdirs: " + parentFile.canonicalPath)
                }
                TmmsLogger2.infoTagged("ZipUtil", "file created: " + file.canonicalPath)
                // An existing file at the target path is overwritten.
                val out = FileOutputStream(file)
                StreamUtils.copy(zip, out)
                CloseUtils.closeQuietly(out)
                TmmsLogger2.infoTagged("ZipUtil", "file uncompressed: " + file.canonicalPath)
            }
            // Success is set only after an entry passes both filters, so an archive with no
            // matching entries returns false.
            succeeded = true
        }
    } catch (e: FileNotFoundException) {
        TmmsLogger2.warnTagged("ZipUtil", "Failed to unzip $zipPath, FileNotFound. ${e.message}")
        return false
    } catch (e: IOException) {
        TmmsLogger2.warnTagged("ZipUtil", "Failed to unzip $zipPath, IOException. ${e.message}")
        e.printStackTrace()
        return false
    } catch (e: Exception) {
        TmmsLogger2.warnTagged("ZipUtil", "Failed to unzip $zipPath")
        e.printStackTrace()
        return false
    } finally {
        // The archive stream is closed on every path, including the early returns in the catch
        // blocks.
        CloseUtils.closeQuietly(stream)
    }
    TmmsLogger2.infoTagged("ZipUtil", (if (succeeded) "Succeeded" else "Failed") + " to unzip " + zipPath)
    return succeeded
}
