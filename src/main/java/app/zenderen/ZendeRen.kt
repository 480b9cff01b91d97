/*
 * Builds and posts scan-result notifications, and answers questions about installed packages:
 * default browsers, disabled and system apps, launcher and home activities, input-method apps and
 * another package's string resources. The abstract class only declares counts, flags and a
 * reflective factory for subclasses, and all working code sits in static companion helpers. A
 * notification follows one path: showNotification picks a status from the threat count,
 * buildNotification assembles the intent, texts and channel settings, the old notification under
 * the fixed id is cancelled, and the new one is handed to a runnable on the main looper 800 ms
 * later. The companion fields notifyType, checked and threadStarted are process-wide state shared
 * by every caller.
 */
package app.zenderen

import android.Manifest
import android.accessibilityservice.AccessibilityService
import android.app.Activity
import android.app.ActivityManager
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.res.Resources
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Process
import android.text.TextUtils
import android.view.View

import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationBuilder
import androidx.customview.poolingcontainer.callPoolingContainerOnRelease

import app.deferred.DeferredActionRunnable
import app.icon.AppUtils
import app.core2.AppGlobals
import app.core2.TmmsLogger2
import app.notification.NotificationManagerHub
import app.worker.BackgroundTask
import billing.LicenseUtils
import com.pelsavio.tmmssuite.oemnttw.jp.R
import com.pelsavio.tmmssuite.tracker.TrackedLauncher
import notification.NotificationHelper
import notification.model.CardType
import mitarix.MitaRixCache

import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Modifier

import org.json.JSONArray

/**
 * Subclasses must answer the enabled/active queries and the two counts and implement
 * createInstance; the label, summary, detail and payload getters return null unless a subclass
 * overrides them.
 */
abstract class ZendeRen() {

    /**
     * The Int argument is discarded; this constructor behaves exactly like the no-argument one.
     */
    constructor(ignored: Int) : this()

    abstract fun isEnabledFor(type: Int, status: Int): Boolean

    abstract fun isActiveFor(type: Int, status: Int): Boolean

    open fun getPayload(first: Int, second: Int): Any? {
        return null
    }

    open fun getLabel(): String? {
        return null
    }

    open fun getSummary(): String? {
        return null
    }

    abstract fun getFirstCount(): Int

    abstract fun getSecondCount(): Int

    open fun getDetail(): String? {
        return null
    }

    @Throws(
        IllegalAccessException::class,
        InvocationTargetException::class
    )
    /**
     * Declared to throw the reflective-call exceptions, so Java callers must catch
     * IllegalAccessException and InvocationTargetException.
     */
    abstract fun createInstance(ow: Class<*>): Any?

    companion object {
        // Read by showNotification and passed as the last argument of buildNotification, where it
        // selects the Trigger extra and the table lookup; volatile makes a write from one thread
        // visible to the next read on another.
        @Volatile
        @JvmField
        var notifyType = 0

        @JvmField
        var checked = false

        // Set to true before the worker thread starts, so once it is true every later startWorker
        // call does nothing.
        @JvmField
        var threadStarted = false

        @JvmStatic
        fun ensureInstantiable(clazz: Class<*>) {
            val modifiers = clazz.modifiers
            // The interface test must come first: interfaces also carry the abstract modifier, so
            // checking abstract first would report an interface with the abstract-class message.
            if (Modifier.isInterface(modifiers)) {
                throw UnsupportedOperationException("Interface can't be instantiated! Interface name: " + clazz.name)
            } else if (Modifier.isAbstract(modifiers)) {
                throw UnsupportedOperationException("Abstract class can't be instantiated! Class name: " + clazz.name)
            }
        }

        @JvmStatic
        fun startWorker(timeOutMs: Int, context: Context) {
            // The flag is set before thread.start, so a second call after this point returns at
            // once; timeOutMs and context are passed unchanged to BackgroundTask.
            if (!threadStarted) {
                threadStarted = true
                val thread = Thread(BackgroundTask(timeOutMs, context))
                thread.start()
            }
        }

        @JvmStatic
        @Synchronized
        fun cancelNotification(context: Context?) {
            // A null context is silently ignored rather than failing on getSystemService.
            if (context == null) {
                return
            }
            val mNo =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // 52142 is the same id showNotification passes as the notification type, so this
            // removes the notification that method posts.
            mNo.cancel(52142)
        }

        @JvmStatic
        fun showNotification(curThreat: Int, mContext: Context) {
            // The local notifyType here is a status, not the companion field, which is why the
            // field is read as ZendeRen.notifyType below; for example curThreat 0 gives status 2
            // (all-clear text) and curThreat 3 gives status 1 (result text).
            val notifyType = if (curThreat <= 0) 2 else 1
            val scanNotification = buildNotification(
                mContext,
                52142, curThreat, notifyType, ZendeRen.notifyType
            )
            // The old notification is cancelled first, and the new one is only passed to
            // DeferredActionRunnable on the main thread after 800 ms, together with the status and
            // the constant 2.
            cancelNotification(mContext)
            Handler(Looper.getMainLooper()).postDelayed(
                DeferredActionRunnable(scanNotification, notifyType, 2), 800
            )
        }

        @JvmStatic
        fun buildNotification(
            context: Context,
            type: Int,
            threatsNum: Int,
            status: Int,
            notifyType: Int
        ): Notification {
            val intent = Intent(context, TrackedLauncher::class.java)
            // Trigger is 30 only when the companion notifyType is 1 and the license is not
            // activated; in every other case it is 8.
            val source =
                if (notifyType == 1 && !LicenseUtils.isActivated(AppGlobals.appContext)) 30 else 8
            intent.putExtra("Trigger", source)
            // result_type is true for zero or negative threat counts, e.g. threatsNum 0 gives true
            // and 2 gives false.
            intent.putExtra("result_type", threatsNum <= 0)
            intent.flags = 335544320
            val jo = JSONArray()
            var threatDetail = ""
            var contentDetail = ""
            var titleMessage = ""
            var singleContentMessage: String? = null
            var newMessage = false
            // Status 0 sets only the ongoing title, 1 builds the result texts, 2 the all-clear
            // texts; any other status leaves the title and both detail keys as empty strings.
            when (status) {
                0 -> {
                    titleMessage =
                        context.getString(R.string.scan_notification_ongoing_content)
                    singleContentMessage = null
                }

                1 -> {
                    // notifyType 0 maps to -1; otherwise the table is read at notifyType - 1, so
                    // notifyType 2 reads element 1, and a value past the table's end would throw.
                    val notifyCondition =
                        if (notifyType == 0) -1 else NotificationTypeMapping.NOTIFICATION_TYPE_VALUES[notifyType - 1]
                    if (notifyCondition == 1) {
                        LicenseUtils.isActivated(AppGlobals.appContext)
                    }
                    newMessage = true
                    // The count is formatted into the result string, e.g. 3 threats fill the
                    // string's placeholder with 3.
                    titleMessage = String.format(
                        context.getString(R.string.scan_notification_result_postfix),
                        threatsNum
                    )
                    // The JSON array holds just the threat count and reaches
                    // postConcatNotification serialized, e.g. [3].
                    jo.put(threatsNum)
                    // The privacy-risk content line is added only when none of the three
                    // MitaRixCache flags is set; otherwise the notification has a title and no
                    // content line.
                    if (!MitaRixCache.scanInProgress
                        && !MitaRixCache.concernsUpdated
                        && !MitaRixCache.scanDone
                    ) {
                        singleContentMessage =
                            context.getString(R.string.notification_privacy_risk_found_content)
                        // Resource entry names (the keys, not the displayed texts) are what
                        // NotificationHelper and NotificationManagerHub receive as threatDetail
                        // and contentDetail.
                        contentDetail = context.resources
                            .getResourceEntryName(R.string.notification_privacy_risk_found_content)
                    }
                    threatDetail = context.resources
                        .getResourceEntryName(R.string.scan_notification_result_postfix)
                }

                2 -> {
                    titleMessage = context.getString(R.string.scan_everything_ok)
                    threatDetail =
                        context.resources.getResourceEntryName(R.string.scan_everything_ok)
                    singleContentMessage = null
                }
            }
            // A type of -1 skips both NotificationHelper and NotificationManagerHub, leaving only
            // the plain notification; showNotification always passes 52142, so its notifications
            // go through both.
            if (type != -1) {
                NotificationHelper.attachIntent(type, threatDetail, contentDetail, intent)
            }
            // FLAG_UPDATE_CURRENT with the fixed request code 71 makes each build replace the
            // extras of an existing matching PendingIntent rather than reuse stale ones;
            // FLAG_IMMUTABLE is added only on Android 6.0 and later.
            val pendingIntent = PendingIntent.getActivity(
                context,
                71,
                intent,
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT else PendingIntent.FLAG_UPDATE_CURRENT
            )
            val builder = NotificationBuilder(context, "TMMS_NOTIFICATION_CHANNEL_SHOW_BADGE")
            builder.ticker(titleMessage)
            builder.draftNotification.icon = R.drawable.stat_notify_tmms_alert
            builder.priorityLevel = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) 5 else 2
            // Importance level 3 is chosen when threats were found and 1 otherwise.
            AppUtils.setChannelImportance(if (threatsNum > 0) 3 else 1, builder, context)
            AppUtils.setTitleAndIntent(
                builder,
                titleMessage,
                singleContentMessage,
                pendingIntent
            )
            builder.groupAlertBehavior = 1
            if (type != -1) {
                NotificationHelper.applyExtras(
                    type,
                    threatDetail,
                    contentDetail,
                    builder
                )
                NotificationManagerHub.postConcatNotification(
                    type,
                    2131231492,
                    threatDetail,
                    contentDetail,
                    false,
                    false,
                    newMessage,
                    false,
                    jo.toString(),
                    "",
                    intent,
                    true,
                    CardType.DETECTION
                )
            }
            val result = builder.applyAndBuild()
            // This assignment replaces any flags the builder set: status 0 gets 2 and every other
            // status gets 16.
            result.flags = if (status == 0) 2 else 16
            return result
        }

        @JvmStatic
        fun getDefaultBrowserPackages(context: AccessibilityService): ArrayList<String> {
            val browserIntent =
                Intent("android.intent.action.VIEW")
            browserIntent.addCategory("android.intent.category.DEFAULT")
            browserIntent.addCategory("android.intent.category.BROWSABLE")
            browserIntent.data =
                Uri.parse("http://www.securityvendor.example")
            val flag = if (Build.VERSION.SDK_INT >= 23) {
                PackageManager.MATCH_ALL
            } else {
                PackageManager.MATCH_DEFAULT_ONLY
            }
            val defaultBrowsers = ArrayList<String>()
            val resolveInfoS = context.applicationContext.packageManager.queryIntentActivities(
                browserIntent,
                flag
            )
            if (resolveInfoS.size > 0) {
                val resolveInfo = resolveInfoS[0]
                for (bb in resolveInfoS) {
                    if (resolveInfo.priority == bb.priority && resolveInfo.isDefault == bb.isDefault) {
                        if (isSystemApp(context, bb.activityInfo.packageName)) {
                            if (!defaultBrowsers.contains(bb.activityInfo.packageName)) {
                                defaultBrowsers.add(bb.activityInfo.packageName)
                            }
                        }
                    }
                }
            }
            return defaultBrowsers
        }

        @JvmStatic
        fun isAppDisabled(mContext: Context, packageName: String): Boolean {
            val pm = mContext.packageManager
            var isDisabled = false
            try {
                val enableState = pm.getApplicationEnabledSetting(packageName)
                if (enableState == PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                    || enableState == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER
                    || enableState == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED
                ) {
                    isDisabled = true
                }
            } catch (e: IllegalArgumentException) {
                //此程序包在系统中不存在。
                TmmsLogger2.debugTagged(
                    "ZendeRen",
                    "$packageName can not be found on the system! isDisabledApp return FALSE"
                )
                return isDisabled
            }
            TmmsLogger2.debugTagged(
                "ZendeRen",
                packageName + " is " + (if (isDisabled) "disabled" else "NOT disabled")
            )
            return isDisabled
        }

        @JvmStatic
        fun isMainProcess(mContext: Context): Boolean {
            val className = mContext.packageName
            val pid = Process.myPid()
            var processName: String? = null
            val am =
                mContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val processes = am.runningAppProcesses
            if (processes != null) {
                for (process in processes) {
                    if (process.pid == pid) {
                        processName = process.processName
                        break
                    }
                }
            }
            return !(processName.isNullOrEmpty()) && processName == className
        }

        @JvmStatic
        fun isSystemApp(context: Context, packageName: String): Boolean {
            val pInfo: ApplicationInfo
            try {
                pInfo = context.packageManager.getApplicationInfo(packageName, 0)
            } catch (ex: Exception) {
                return false
            }

            return (pInfo.flags and ApplicationInfo.FLAG_SYSTEM) > 0
        }

        @JvmStatic
        fun getLauncherComponent(context: Context, pkg: String?): ComponentName? {
            if (pkg.isNullOrEmpty()) {
                return null
            }
            try {
                val packageManager = context.packageManager
                val intent = Intent(Intent.ACTION_MAIN)
                intent.addCategory(Intent.CATEGORY_LAUNCHER)
                intent.setPackage(pkg)
                val resolveInfoList = packageManager.queryIntentActivities(intent, 0)
                TmmsLogger2.debugTagged("ZendeRen", "$pkg has launcher: " + resolveInfoList.size)
                for (resolveInfo in resolveInfoList) {
                    val activityInfo = (resolveInfo.activityInfo
                        ?: resolveInfo.serviceInfo)!!
                    TmmsLogger2.debugTagged("ZendeRen", "$pkg has launcher: ${activityInfo.name}")
                    return ComponentName(pkg, activityInfo.name)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return null
        }

        @JvmStatic
        fun isInputMethodPackage(
            context: Context,
            pkg: String?,
            text: String?,
            cache: HashMap<String, Boolean>?
        ): Boolean {
            if (pkg.isNullOrEmpty()) {
                return false
            } else if (pkg == "none" || pkg == "null") {
                return false
            } else if (pkg == "SCREEN_OFF" || pkg == "dismissed" || pkg == "com.google.android.googlequicksearchbox") {
                return false
            } else if (pkg == "com.android.settings"
                && !text.isNullOrEmpty()
                && text.contains("password")
            ) {
                return true
            }

            if (cache != null && cache.containsKey(pkg)) {
                return cache[pkg]!!
            }
            var isInputMethod: Boolean
            val packageManager = context.packageManager
            try {
                val packageInfo: PackageInfo = packageManager.getPackageInfo(
                    pkg,
                    PackageManager.GET_SERVICES
                )
                val serviceInfos = packageInfo.services
                if (serviceInfos != null) {
                    for (service in serviceInfos) {
                        if (service != null && service.permission != null
                            && service.permission == "android.permission.BIND_INPUT_METHOD"
                        ) {
                            isInputMethod = true
                            // Positive matches and lookups that threw are written to the cache, so
                            // later calls for that package return without querying the package
                            // manager.
                            cache?.put(pkg, isInputMethod)
                            return isInputMethod
                        }
                    }
                }
                isInputMethod = false
            } catch (e: Exception) {
                isInputMethod = false
                cache?.put(pkg, isInputMethod)
                e.printStackTrace()
            }
            return isInputMethod
        }

        @JvmStatic
        fun getDefaultLauncherPackage(context: Context?): String? {
            var pkgname: String? = null
            try {
                val filters = ArrayList<IntentFilter>()
                val acts = ArrayList<ComponentName>()
                if (null == context) {
                    return null
                }
                val packageManager = context.packageManager
                val home = Intent(Intent.ACTION_MAIN)
                home.addCategory(Intent.CATEGORY_HOME)
                home.addCategory(Intent.CATEGORY_DEFAULT)
                val resolves = packageManager
                    .queryIntentActivities(home, PackageManager.MATCH_DEFAULT_ONLY)
                for (res in resolves) {
                    val launcher = res.activityInfo.packageName
                    if (TextUtils.isEmpty(launcher)) {
                        continue
                    }
                    packageManager.getPreferredActivities(
                        filters, acts, launcher
                    )
                    for (i in acts.indices) {
                        val filter = filters[i]
                        if (filter.hasAction(Intent.ACTION_MAIN)
                            && filter.hasCategory(Intent.CATEGORY_HOME)
                            && filter.hasCategory(Intent.CATEGORY_DEFAULT)
                        ) {
                            TmmsLogger2.infoMessage("launcher pkgname launcher:$launcher")
                            return acts[i].packageName
                        }
                    }
                }
                // No preferred home activity: fall back to the first resolved one
                if (resolves.size > 0) {
                    pkgname = resolves[0].activityInfo.packageName
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
            return pkgname
        }

        @JvmStatic
        fun getPackageResources(
            ctx: AccessibilityService,
            pkgName: String
        ): Resources? {
            var resources: Resources? = null
            try {
                resources = ctx.applicationContext.packageManager
                    .getResourcesForApplication(pkgName)
            } catch (e: PackageManager.NameNotFoundException) {
                // Package not installed: no resources
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return resources
        }

        @JvmStatic
        fun getStringByName(
            packageName: String?,
            ctx: Resources?,
            strId: String
        ): String? {
            var uri: String? = null
            if (ctx != null && packageName != null) {
                val id =
                    ctx.getIdentifier(strId, "string", packageName)
                if (id != 0) {
                    uri = ctx.getString(id)
                }
            }
            return uri
        }

        @JvmStatic
        fun requestNotificationPermission(context: Activity) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                ActivityCompat.requestPermissions(
                    context,
                    arrayOf(Manifest.permission.POST_NOTIFICATIONS),
                    236
                )
            }
        }

        @JvmStatic
        fun detachPoolingContainers(v: View) {
            // Releases the pooling-container listeners of the view and all its descendants
            v.callPoolingContainerOnRelease()
        }
    }
}
