/*
 * Gathers several unrelated helpers on one class. A hex bitmask is turned into a pipe-joined list
 * of behavior labels, model classes are bound to their encoders, header values are cast through,
 * and a color is read from number tokens into a packed ARGB int. The companion object builds the
 * permission-item lists for a given flow type: it picks the item ids from that flow's data source
 * and maps each known id to a title, a description and one settings page. Its other functions
 * store and read update timestamps in ScanStats.scanKv, start a background special update on the
 * IO dispatcher, and send a CommonEvent through two channels. No instance state is kept; the
 * methods share only global objects such as AppGlobals.appContext and the scan key-value store.
 */
package androidx.lifecycle

import android.content.Context
import android.graphics.Color
import app.background2.HtmlPopupParts
import app.billing.BillingAction
import channel.ChannelInfo
import com.pelsavio.tmmssuite.oemnttw.jp.R
import common.CommonEvent
import messaging.ParsedIniData
import app.core2.AppGlobals
import core.DebugLogger
import app.coroutine.AppScope
import app.providers.MarsBitmapPatternParser
import encoding.EncoderConfigurator
import encoding.EncoderRegistry
import app.file.BigIntLabel
import app.fraud.NotiScanDao
import headers.Converter
import headers.HeaderValue
import pelrimex.PelriMex
import java.lang.ref.WeakReference
import java.math.BigInteger
import java.text.SimpleDateFormat
import java.util.Date
import app.core.BackgroundRunner
import app.core.CoroutineJobs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import parser.ColorDeserializer
import app.permissions2.EventHandlerLambda
import app.permissions2.PermissionDialogLambda
import permissions.PermissionPages
import permissions.StoreMobPermissions
import app.permissions2.PermissionsItem
import app.permissions2.PermissionsPageItem
import reader.ColorReadException
import reader.ColorReader
import reports.AppInfo
import reports.Encoder01
import reports.Encoder02
import reports.Encoder03
import reports.Encoder04
import reports.Encoder05
import reports.Encoder06
import reports.Encoder07
import reports.Encoder08
import reports.Encoder09
import reports.Encoder10
import reports.Encoder11
import reports.Encoder12
import reports.Encoder13
import reports.Encoder14
import reports.Encoder15
import reports.Encoder16
import reports.Encoder17
import reports.Encoder18
import reports.Encoder19
import reports.Encoder20
import reports.Encoder21
import reports.Encoder22
import reports.KillProcessCallback
import reports.Model01
import reports.Model01b
import reports.Model02
import reports.Model02b
import reports.Model03
import reports.Model04b
import reports.Model05
import reports.Model05b
import reports.Model06
import reports.Model06b
import reports.Model07
import reports.Model07b
import reports.Model08b
import reports.Model09
import reports.Model09b
import reports.Model10
import reports.Model10b
import reports.Model11b
import reports.Model12
import reports.Model12b
import reports.Model13
import reports.Model13b
import reports.Model14
import reports.Model14b
import reports.Model15
import reports.Model15b
import reports.Model16
import reports.Model16b
import reports.Model17
import reports.Model17b
import reports.Model18
import reports.Model18b
import reports.Model19
import reports.Model19b
import reports.Model20
import reports.Model20b
import reports.Model21
import reports.Model21b
import reports.Model22
import reports.Model22b
import reports.PermissionUtils2
import reports.UiController
import app.scan3.ScanAgent
import app.scan3.ScanStats
import app.scan.task.Serializer
import session.AppSession
import app.shield.NetworkUtils
import solver.EquationSystem
import text.StringUtils2
import pua.SpecialUpdateCoroutine
import widgets.LayoutWidget

/**
 * Holds no fields, so every instance behaves the same, including the five made by the companion
 * object. configure, convert and parse are interface overrides. appendBehaviorLabels is an
 * ordinary instance method. The constructors differ only in the side effects of the second one,
 * which leaves nothing stored on the instance.
 */
class SharedHelpers : Converter, EncoderConfigurator, Serializer, ColorDeserializer {

    /**
     * No-argument constructor; each companion field a to e is created with it when the class is
     * initialized.
     */
    constructor() {
    }

    /**
     * Registers the widget's left, top, right, bottom and baseline, in that order, through the
     * static EquationSystem.createVariable. Nothing is kept on the new object afterwards, so it
     * holds no reference to the widget or the system.
     */
    constructor(widget: LayoutWidget, system: EquationSystem) {
        WeakReference(widget)
        EquationSystem.createVariable(widget.left)
        EquationSystem.createVariable(widget.top)
        EquationSystem.createVariable(widget.right)
        EquationSystem.createVariable(widget.bottom)
        EquationSystem.createVariable(widget.baseline)
    }

    /**
     * Appends to sb the label of every behavior tag whose bigValue shares at least one set bit
     * with str read as a hexadecimal number, joining labels with "|". A null or empty str appends
     * nothing, and so does text that is not valid hex, because the mask becomes zero and every AND
     * is zero. A separator is written before a label whenever sb is non-empty, including text
     * already in sb before the call, so a builder with a prefix gets "prefix|label". Example: str
     * "6" is binary 110; tags with bigValue 2 and 4 match and a tag with bigValue 1 does not.
     */
    fun appendBehaviorLabels(sb: StringBuilder, str: String?) {
        if (str != null) {
            if (str.length != 0) {
                var bigInteger: BigInteger
                try {
                    // Radix 16, so "ff" becomes 255. A leading minus is accepted, and a negative
                    // mask such as "-1" behaves as all bits set in two's complement, so it matches
                    // every tag with a nonzero bigValue.
                    bigInteger = BigInteger(str, 16)
                } catch (e: NumberFormatException) {
                    // Malformed hex falls back to zero instead of propagating the exception, which
                    // makes the loop below add no labels and leaves sb unchanged.
                    bigInteger = BigInteger.ZERO
                }
                var arrayList = ArrayList<BigIntLabel>()
                // only read, the value is not used
                MarsBitmapPatternParser.vulnerabilityItems
                MarsBitmapPatternParser.instance
                // Copies the current behaviorItems into a new list, so the loop walks a snapshot
                // and labels come out in that list's order. A tag that appears twice in the source
                // adds its label twice.
                arrayList.addAll(MarsBitmapPatternParser.behaviorItems)
                for (tag in arrayList) {
                    // The AND keeps only the bits set in both values, so a tag counts as soon as
                    // any one of its bits is in the mask. Example: mask 5 (101) and bigValue 6
                    // (110) give 4, which is nonzero, so that tag's label is added.
                    var bigInteger2 = bigInteger.and(tag.bigValue)
                    // In Kotlin, != on BigInteger calls equals, so this compares numeric values
                    // rather than object identity; an AND that yields zero always equals
                    // BigInteger.ZERO.
                    if (bigInteger2 != java.math.BigInteger.ZERO) {
                        // Checking sb.length instead of a first-item flag means the separator also
                        // depends on what the caller put in sb, not only on labels added by this
                        // call.
                        if (sb.length > 0) {
                            sb.append("|")
                        }
                        sb.append(tag.label)
                    }
                }
            }
        }

    }

    /**
     * Binds each model class to an encoder singleton, two classes per encoder, from Encoder01
     * through Encoder22. Some pairs use a differently named class in one slot: AppInfo goes with
     * Encoder03, PermissionUtils2 with Encoder04, UiController with Encoder08 and
     * KillProcessCallback with Encoder11. Every class appears once, so the order of these calls
     * does not choose between competing entries for one class. Adding a class that is already
     * listed would depend on how EncoderRegistry treats a second registration.
     */
    override fun configure(builder: EncoderRegistry) {
        builder.register(Model01::class.java, Encoder01.INSTANCE)
        builder.register(Model01b::class.java, Encoder01.INSTANCE)
        builder.register(Model02::class.java, Encoder02.INSTANCE)
        builder.register(Model02b::class.java, Encoder02.INSTANCE)
        builder.register(Model03::class.java, Encoder03.INSTANCE)
        builder.register(AppInfo::class.java, Encoder03.INSTANCE)
        builder.register(PermissionUtils2::class.java, Encoder04.INSTANCE)
        builder.register(Model04b::class.java, Encoder04.INSTANCE)
        builder.register(Model05::class.java, Encoder05.INSTANCE)
        builder.register(Model05b::class.java, Encoder05.INSTANCE)
        builder.register(Model06::class.java, Encoder06.INSTANCE)
        builder.register(Model06b::class.java, Encoder06.INSTANCE)
        builder.register(Model07::class.java, Encoder07.INSTANCE)
        builder.register(Model07b::class.java, Encoder07.INSTANCE)
        builder.register(UiController::class.java, Encoder08.INSTANCE)
        builder.register(Model08b::class.java, Encoder08.INSTANCE)
        builder.register(Model09::class.java, Encoder09.INSTANCE)
        builder.register(Model09b::class.java, Encoder09.INSTANCE)
        builder.register(Model10::class.java, Encoder10.INSTANCE)
        builder.register(Model10b::class.java, Encoder10.INSTANCE)
        builder.register(KillProcessCallback::class.java, Encoder11.INSTANCE)
        builder.register(Model11b::class.java, Encoder11.INSTANCE)
        builder.register(Model12::class.java, Encoder12.INSTANCE)
        builder.register(Model12b::class.java, Encoder12.INSTANCE)
        builder.register(Model13::class.java, Encoder13.INSTANCE)
        builder.register(Model13b::class.java, Encoder13.INSTANCE)
        builder.register(Model14::class.java, Encoder14.INSTANCE)
        builder.register(Model14b::class.java, Encoder14.INSTANCE)
        builder.register(Model15::class.java, Encoder15.INSTANCE)
        builder.register(Model15b::class.java, Encoder15.INSTANCE)
        builder.register(Model16::class.java, Encoder16.INSTANCE)
        builder.register(Model16b::class.java, Encoder16.INSTANCE)
        builder.register(Model17::class.java, Encoder17.INSTANCE)
        builder.register(Model17b::class.java, Encoder17.INSTANCE)
        builder.register(Model18::class.java, Encoder18.INSTANCE)
        builder.register(Model18b::class.java, Encoder18.INSTANCE)
        builder.register(Model19::class.java, Encoder19.INSTANCE)
        builder.register(Model19b::class.java, Encoder19.INSTANCE)
        builder.register(Model20::class.java, Encoder20.INSTANCE)
        builder.register(Model20b::class.java, Encoder20.INSTANCE)
        builder.register(Model21::class.java, Encoder21.INSTANCE)
        builder.register(Model21b::class.java, Encoder21.INSTANCE)
        builder.register(Model22::class.java, Encoder22.INSTANCE)
        builder.register(Model22b::class.java, Encoder22.INSTANCE)
    }

    /**
     * Only a cast, so the same object comes back unchanged. A null passes through as null, while a
     * non-null value that is not a HeaderValue throws ClassCastException here before the caller
     * gets a result.
     */
    override fun convert(obj: Any?): Any? {
        return obj as HeaderValue?
    }

    /**
     * Reads three or four numbers, optionally wrapped in an array, and packs them with Color.argb.
     * If red, green and blue are all at most 1.0, they are multiplied by 255 and truncated: 0.5,
     * 0.25, 1.0 with no alpha give argb(255, 127, 63, 255). Otherwise all four values are
     * truncated as given: 200, 100, 50, 128 give argb(128, 200, 100, 50). The scale argument plays
     * no part in the result. A ColorReadException from the reader propagates to the caller.
     */
    @Throws(ColorReadException::class)
    override fun parse(measureReader: ColorReader, scale: Float): Any {
        // Checked once and reused at the end, so endArray is called exactly when beginArray was.
        // When peek does not return 1, the numbers are read bare from the current reader position.
        var isArray = measureReader.peek() == 1
        if (isArray) {
            measureReader.beginArray()
        }
        // The channels are read strictly in red, green, blue order, so the token order in the
        // input decides which value lands in which channel.
        val red = measureReader.nextDouble()
        val green = measureReader.nextDouble()
        val blue = measureReader.nextDouble()
        // The peek comes after blue, so a fourth number is optional. When the next token is
        // anything other than 7, nothing more is consumed and alpha defaults to 1.0.
        val alpha = if (measureReader.peek() == 7) measureReader.nextDouble() else 1.0
        if (isArray) {
            measureReader.endArray()
        }
        // components no larger than 1.0 are fractions of 255
        if (red <= 1.0 && green <= 1.0 && blue <= 1.0) {
            // Alpha is scaled on its own test. A fractional alpha such as 0.5 becomes 127, but an
            // alpha above 1.0 is kept as given: 0.5, 0.5, 0.5, 128 give alpha 128 with each color
            // channel at 127.
            return Color.argb(
                (if (alpha <= 1.0) alpha * 255 else alpha).toInt(),
                (red*255).toInt(),
                (green*255).toInt(),
                (blue*255).toInt()
            )

        }
        // Reached as soon as any one channel exceeds 1.0, so every channel is then taken as a 0 to
        // 255 value, fractional ones included. For example 0.5, 200, 30 give red 0 after
        // truncation.
        return Color.argb(
            alpha.toInt(),
            red.toInt(),
            green.toInt(),
            blue.toInt()
        )
    }

    companion object {
        /**
         * Each of the five fields a to e holds its own instance, built with the no-argument
         * constructor during class initialization. Since the class has no fields, these instances
         * differ only by identity.
         */
        @JvmField
        val a = SharedHelpers()

        @JvmField
        val b = SharedHelpers()

        @JvmField
        val c = SharedHelpers()

        @JvmField
        val d = SharedHelpers()

        @JvmField
        val e = SharedHelpers()


        /**
         * Builds the ordered permission items for a flow type. The two "oot" types delegate to
         * HtmlPopupParts(11) or ParsedIniData(10) and pass the negated flag; the flag has no
         * effect on the other types. The two "classical" types and "f_store_mob" pick an id array
         * and map each recognised id to a PermissionsItem holding one PermissionsPageItem,
         * skipping any other id. Titles and descriptions are read from AppGlobals.appContext and
         * become null when it is null. Any unlisted type returns an empty list.
         */
        @JvmStatic
        fun permissionItems(context: Context?, type: String, flag: Boolean
        ): List<PermissionsItem> {
            // Read once per call and reused by every item that takes the fraud-buster page, so all
            // such items built in one call share the same action and permission set.
            val fraudAction = BillingAction.PERMISSION_ACTION_27
            val combinedPermissions = PermissionPages.combinedPermissions
            // Matching is exact and case-sensitive on the whole string, so "f_store_MOB" falls
            // through to the empty list at the end. For the oot types, the result of the delegate
            // is cast to List<PermissionsItem> unchecked.
            when (type) {
                "f_organic_full_oot" -> return HtmlPopupParts(11).getPermissionList(!flag) as List<PermissionsItem>
                "f_organic_lite_oot" -> return ParsedIniData(10).buildPermissionItems(!flag) as List<PermissionsItem>
                "f_organic_full_classical" -> {
                    // Used only for its two id arrays here; the casts assume both fields hold
                    // String arrays.
                    val popupParts = HtmlPopupParts(11)
                    // Filled in the order of the chosen id array. An id listed twice yields two
                    // items, and an unrecognised id yields none.
                    var list = ArrayList<PermissionsItem>()
                    // Fetched once per call; the safe calls below produce null titles and
                    // descriptions instead of throwing when the global context is not set.
                    val appContext = AppGlobals.appContext
                    // When PelriMex.isIncludingCallBlock() returns true the primary array is used,
                    // otherwise the secondary one; the same check later picks the notification
                    // description.
                    val ids = if (PelriMex.isIncludingCallBlock()) popupParts.primary as Array<String> else popupParts.secondary as Array<String>
                    // One pass over the ids with no sorting or de-duplication, so the item order
                    // on screen follows the array exactly.
                    for (obj in ids) {
                        // Used as an expression: each branch yields a PermissionsItem, and else
                        // moves to the next id with continue, so list.add is reached only for
                        // recognised ids.
                        val item = when (obj) {
                            "psi_fraud_buster_dcn" -> {
                                // Uses the fraudAction and combinedPermissions read at the top of
                                // the method. It leaves all three optional page slots null and
                                // passes 120 as the last argument, like most items in this flow.
                                PermissionsItem(
                                    obj,
                                    appContext?.getString(R.string.mob_permission_title_fraud_dcn),
                                    appContext?.getString(R.string.mob_permission_desc_fraud_dcn),
                                    NetworkUtils.listOf(
                                        PermissionsPageItem(
                                            "p_fraud_buster_dcn",
                                            fraudAction,
                                            combinedPermissions, null, null, null, 120
                                        )
                                    )
                                )
                            }

                            "psi_sms" -> {
                                // The SMS item checks through EventHandlerLambda.CHECK_SMS_PAIR
                                // and opens PermissionPages.smsPermissions. Its title comes from
                                // sms_permission_title rather than a mob_permission_title string.
                                PermissionsItem(
                                    obj,
                                    appContext?.getString(R.string.sms_permission_title),
                                    appContext?.getString(R.string.mob_permission_desc_sms),
                                    NetworkUtils.listOf(
                                        PermissionsPageItem(
                                            "p_sms",
                                            EventHandlerLambda.CHECK_SMS_PAIR,
                                            PermissionPages.smsPermissions, null, null, null, 120
                                        )
                                    )
                                )
                            }


                            "psi_saga_dcn" -> {
                                // Built with EventHandlerLambda.CHECK_SAGA_DCN and
                                // PermissionPages.usageAccessSettings under the page id
                                // p_saga_dcn.
                                PermissionsItem(
                                    obj,
                                    appContext?.getString(R.string.mob_permission_title_saga_dcn),
                                    appContext?.getString(R.string.mob_permission_desc_saga_dcn),
                                    NetworkUtils.listOf(
                                        PermissionsPageItem(
                                            "p_saga_dcn",
                                            EventHandlerLambda.CHECK_SAGA_DCN,
                                            PermissionPages.usageAccessSettings, null, null, null, 120
                                        )
                                    )
                                )
                            }


                            "psi_usage_access" -> {
                                // Checks with CHECK_PRIVACY_GRANTED and opens
                                // PermissionPages.darkWebMonitor; the same page is built in all
                                // three id-based flows.
                                PermissionsItem(
                                    obj,
                                    appContext?.getString(R.string.mob_permission_title_usage_access),
                                    appContext?.getString(R.string.mob_permission_desc_usage_access),
                                    NetworkUtils.listOf(
                                        PermissionsPageItem(
                                            "p_usage_access",
                                            EventHandlerLambda.CHECK_PRIVACY_GRANTED,
                                            PermissionPages.darkWebMonitor, null, null, null, 120
                                        )
                                    )
                                )
                            }


                            "psi_location" -> {
                                // The only item in this flow that fills all three optional page
                                // slots: a notification-enabled check, a setup check and the
                                // location dialog, with 32 as the last argument instead of 120.
                                // The store flow builds psi_location differently, with page id
                                // p_location, billing actions and no dialog.
                                PermissionsItem(
                                    obj,
                                    appContext?.getString(R.string.permission_location),
                                    appContext?.getString(R.string.mob_permission_desc_location),
                                    NetworkUtils.listOf(
                                        PermissionsPageItem(
                                            "p_location_exp",
                                            EventHandlerLambda.CHECK_FINE_LOCATION,
                                            PermissionPages.notificationListener,
                                            EventHandlerLambda.CHECK_NOTIFY_ENABLED,
                                            EventHandlerLambda.CHECK_SETUP,
                                            PermissionDialogLambda.LOCATION_DIALOG, 32
                                        )
                                    )
                                )
                            }


                            "psi_accessibility" -> {
                                // Leaves the two middle slots null but supplies A11Y_DIALOG and
                                // 56. The lite classical flow builds the same page, while the
                                // store flow uses p_accessibility with PERMISSION_ACTION_21 and no
                                // dialog.
                                PermissionsItem(
                                    obj,
                                    appContext?.getString(R.string.a11y_permission_name),
                                    appContext?.getString(R.string.mob_permission_desc_a11y),
                                    NetworkUtils.listOf(
                                        PermissionsPageItem(
                                            "p_accessibility_exp",
                                            BillingAction.PERMISSION_ACTION_22,
                                            PermissionPages.accessibilitySettingsAlt,
                                            null,
                                            null,
                                            PermissionDialogLambda.A11Y_DIALOG, 56
                                        )
                                    )
                                )
                            }


                            "psi_run_in_background" -> {
                                // The run-in-background item takes its title from
                                // things_to_fix_ignore_battery_title and opens
                                // PermissionPages.batteryOptimizationPage.
                                PermissionsItem(
                                    obj,
                                    appContext?.getString(R.string.things_to_fix_ignore_battery_title),
                                    appContext?.getString(R.string.mob_permission_desc_run_in_bg),
                                    NetworkUtils.listOf(
                                        PermissionsPageItem(
                                            "p_run_in_background",
                                            EventHandlerLambda.CHECK_BACKGROUND_LOCATION,
                                            PermissionPages.batteryOptimizationPage, null, null, null, 120
                                        )
                                    )
                                )
                            }


                            "psi_default_caller_id" -> {
                                // The caller-id item uses BillingAction.PERMISSION_ACTION_26 with
                                // PermissionPages.appSettingsPage; the same page definition
                                // appears in all three flows.
                                PermissionsItem(
                                    obj,
                                    appContext?.getString(R.string.callblock_caller_id_permission_title),
                                    appContext?.getString(R.string.callblock_caller_id_permission_desc),
                                    NetworkUtils.listOf(
                                        PermissionsPageItem(
                                            "p_default_caller_id",
                                            BillingAction.PERMISSION_ACTION_26,
                                            PermissionPages.appSettingsPage, null, null, null, 120
                                        )
                                    )
                                )
                            }


                            "psi_call_logs" -> {
                                // The call-log item pairs PERMISSION_ACTION_24 with
                                // PermissionPages.callLogPermission, using callblock_ strings for
                                // both title and description.
                                PermissionsItem(
                                    obj,
                                    appContext?.getString(R.string.callblock_call_log_permission_title),
                                    appContext?.getString(R.string.callblock_call_log_permission_desc),
                                    NetworkUtils.listOf(
                                        PermissionsPageItem(
                                            "p_call_log",
                                            BillingAction.PERMISSION_ACTION_24,
                                            PermissionPages.callLogPermission, null, null, null, 120
                                        )
                                    )
                                )
                            }


                            "psi_contacts" -> {
                                // The contacts item pairs PERMISSION_ACTION_25 with
                                // PermissionPages.contactsPermission, also using callblock_
                                // strings.
                                PermissionsItem(
                                    obj,
                                    appContext?.getString(R.string.callblock_contact_permission_title),
                                    appContext?.getString(R.string.callblock_contact_permission_desc),
                                    NetworkUtils.listOf(
                                        PermissionsPageItem(
                                            "p_contacts",
                                            BillingAction.PERMISSION_ACTION_25,
                                            PermissionPages.contactsPermission, null, null, null, 120
                                        )
                                    )
                                )
                            }


                            "psi_phone" -> {
                                // The phone item checks with CHECK_CALL_PHONE and opens
                                // PermissionPages.batteryOptimizationActivity.
                                PermissionsItem(
                                    obj,
                                    appContext?.getString(R.string.callblock_phone_permission_title),
                                    appContext?.getString(R.string.callblock_phone_permission_desc),
                                    NetworkUtils.listOf(
                                        PermissionsPageItem(
                                            "p_phone",
                                            EventHandlerLambda.CHECK_CALL_PHONE,
                                            PermissionPages.batteryOptimizationActivity, null, null, null, 120
                                        )
                                    )
                                )
                            }

                            "psi_notification_access" -> {
                                // The description switches on the same call-block check that chose
                                // the id array, so in this flow it follows whether the primary or
                                // the secondary ids were used. The title is the same in both
                                // cases.
                                PermissionsItem(
                                    obj,
                                    appContext?.getString(R.string.permission_description_notification),
                                    appContext?.getString(
                                        if (!PelriMex.isIncludingCallBlock()) R.string.mob_permission_desc_notification_access
                                        else R.string.callblock_post_notification_contact_permission_desc
                                    ),
                                    NetworkUtils.listOf(
                                        PermissionsPageItem(
                                            "p_notification_access",
                                            EventHandlerLambda.CHECK_NOTIFICATION_ACCESS,
                                            PermissionPages.phoneCallPermissions, null, null, null, 120
                                        )
                                    )
                                )
                            }


                            "psi_alert_window" -> {
                                // The alert-window item takes its title from
                                // permission_description_all_window and opens
                                // PermissionPages.overlayPermission through PERMISSION_ACTION_23.
                                PermissionsItem(
                                    obj,
                                    appContext?.getString(R.string.permission_description_all_window),
                                    appContext?.getString(
                                        R.string.mob_permission_desc_alert_window
                                    ),
                                    NetworkUtils.listOf(
                                        PermissionsPageItem(
                                            "p_alert_window",
                                            BillingAction.PERMISSION_ACTION_23,
                                            PermissionPages.overlayPermission, null, null, null, 120
                                        )
                                    )
                                )
                            }

                            else -> continue
                        }
                        // Only reached for recognised ids, because else leaves this iteration
                        // early.
                        list.add(item)
                    }
                    // Returns the ArrayList typed as List. An id array with no recognised entries
                    // gives an empty list rather than null.
                    return list
                }

                "f_organic_lite_classical" -> {
                    // Same pattern as the full classical flow, but this when has no psi_location
                    // branch, so a location id in either array is dropped.
                    val iniData = ParsedIniData(10)
                    // Filled only with recognised ids, in array order.
                    var list = ArrayList<PermissionsItem>()
                    // Read once per call; null leaves every title and description null, and the
                    // items are still added.
                    val appContext = AppGlobals.appContext
                    // ParsedIniData(10) supplies target when PelriMex.isIncludingCallBlock()
                    // returns true and payload otherwise; both are cast to String arrays.
                    val ids = if (PelriMex.isIncludingCallBlock()) iniData.target as Array<String> else iniData.payload as Array<String>
                    for (obj in ids) {
                        // Branch order does not matter, since each id can match at most one exact
                        // string, and unmatched ids continue the loop.
                        val item = when (obj) {
                            "psi_default_caller_id" -> {
                                // Built from the same page definition as the caller-id item of the
                                // other flows.
                                PermissionsItem(
                                    obj,
                                    appContext?.getString(R.string.callblock_caller_id_permission_title),
                                    appContext?.getString(R.string.callblock_caller_id_permission_desc),
                                    NetworkUtils.listOf(
                                        PermissionsPageItem(
                                            "p_default_caller_id",
                                            BillingAction.PERMISSION_ACTION_26,
                                            PermissionPages.appSettingsPage, null, null, null, 120
                                        )
                                    )
                                )
                            }

                            "psi_phone" -> {
                                // Identical in content to the phone item of the full classical
                                // flow.
                                PermissionsItem(
                                    obj,
                                    appContext?.getString(R.string.callblock_phone_permission_title),
                                    appContext?.getString(R.string.callblock_phone_permission_desc),
                                    NetworkUtils.listOf(
                                        PermissionsPageItem(
                                            "p_phone",
                                            EventHandlerLambda.CHECK_CALL_PHONE,
                                            PermissionPages.batteryOptimizationActivity, null, null, null, 120
                                        )
                                    )
                                )
                            }


                            "psi_notification_access" -> {
                                // The description again depends on the call-block check, which in
                                // this flow also decided between target and payload.
                                PermissionsItem(
                                    obj,
                                    appContext?.getString(R.string.permission_description_notification),
                                    appContext?.getString(
                                        if (!PelriMex.isIncludingCallBlock()) R.string.mob_permission_desc_notification_access
                                        else R.string.callblock_post_notification_contact_permission_desc
                                    ),
                                    NetworkUtils.listOf(
                                        PermissionsPageItem(
                                            "p_notification_access",
                                            EventHandlerLambda.CHECK_NOTIFICATION_ACCESS,
                                            PermissionPages.phoneCallPermissions, null, null, null, 120
                                        )
                                    )
                                )
                            }


                            "psi_fraud_buster_dcn" -> {
                                // Uses the fraudAction and combinedPermissions read once at the
                                // top of the method.
                                PermissionsItem(
                                    obj,
                                    appContext?.getString(R.string.mob_permission_title_fraud_dcn),
                                    appContext?.getString(R.string.mob_permission_desc_fraud_dcn),
                                    NetworkUtils.listOf(
                                        PermissionsPageItem(
                                            "p_fraud_buster_dcn",
                                            fraudAction,
                                            combinedPermissions, null, null, null, 120
                                        )
                                    )
                                )
                            }


                            "psi_sms" -> {
                                // Same SMS page, action and strings as in the full classical flow.
                                PermissionsItem(
                                    obj,
                                    appContext?.getString(R.string.sms_permission_title),
                                    appContext?.getString(R.string.mob_permission_desc_sms),
                                    NetworkUtils.listOf(
                                        PermissionsPageItem(
                                            "p_sms",
                                            EventHandlerLambda.CHECK_SMS_PAIR,
                                            PermissionPages.smsPermissions, null, null, null, 120
                                        )
                                    )
                                )
                            }


                            "psi_saga_dcn" -> {
                                PermissionsItem(
                                    obj,
                                    appContext?.getString(R.string.mob_permission_title_saga_dcn),
                                    appContext?.getString(R.string.mob_permission_desc_saga_dcn),
                                    NetworkUtils.listOf(
                                        PermissionsPageItem(
                                            "p_fraud_buster_dcn",
                                            fraudAction,
                                            combinedPermissions, null, null, null, 120
                                        )
                                    )
                                )
                            }


                            "psi_usage_access" -> {
                                // Same darkWebMonitor page as in the other flows, opened under
                                // page id p_usage_access.
                                PermissionsItem(
                                    obj,
                                    appContext?.getString(R.string.mob_permission_title_usage_access),
                                    appContext?.getString(R.string.mob_permission_desc_usage_access),
                                    NetworkUtils.listOf(
                                        PermissionsPageItem(
                                            "p_usage_access",
                                            EventHandlerLambda.CHECK_PRIVACY_GRANTED,
                                            PermissionPages.darkWebMonitor, null, null, null, 120
                                        )
                                    )
                                )
                            }


                            "psi_accessibility" -> {
                                // Carries the A11Y_DIALOG and the value 56, like the full
                                // classical accessibility item.
                                PermissionsItem(
                                    obj,
                                    appContext?.getString(R.string.a11y_permission_name),
                                    appContext?.getString(R.string.mob_permission_desc_a11y),
                                    NetworkUtils.listOf(
                                        PermissionsPageItem(
                                            "p_accessibility_exp",
                                            BillingAction.PERMISSION_ACTION_22,
                                            PermissionPages.accessibilitySettingsAlt,
                                            null,
                                            null,
                                            PermissionDialogLambda.A11Y_DIALOG, 56
                                        )
                                    )
                                )
                            }


                            "psi_run_in_background" -> {
                                // Same battery-optimization page as in the other two flows.
                                PermissionsItem(
                                    obj,
                                    appContext?.getString(R.string.things_to_fix_ignore_battery_title),
                                    appContext?.getString(R.string.mob_permission_desc_run_in_bg),
                                    NetworkUtils.listOf(
                                        PermissionsPageItem(
                                            "p_run_in_background",
                                            EventHandlerLambda.CHECK_BACKGROUND_LOCATION,
                                            PermissionPages.batteryOptimizationPage, null, null, null, 120
                                        )
                                    )
                                )
                            }


                            "psi_call_logs" -> {
                                // Same call-log page as in the other flows.
                                PermissionsItem(
                                    obj,
                                    appContext?.getString(R.string.callblock_call_log_permission_title),
                                    appContext?.getString(R.string.callblock_call_log_permission_desc),
                                    NetworkUtils.listOf(
                                        PermissionsPageItem(
                                            "p_call_log",
                                            BillingAction.PERMISSION_ACTION_24,
                                            PermissionPages.callLogPermission, null, null, null, 120
                                        )
                                    )
                                )
                            }


                            "psi_contacts" -> {
                                // Same contacts page as in the other flows.
                                PermissionsItem(
                                    obj,
                                    appContext?.getString(R.string.callblock_contact_permission_title),
                                    appContext?.getString(R.string.callblock_contact_permission_desc),
                                    NetworkUtils.listOf(
                                        PermissionsPageItem(
                                            "p_contacts",
                                            BillingAction.PERMISSION_ACTION_25,
                                            PermissionPages.contactsPermission, null, null, null, 120
                                        )
                                    )
                                )
                            }


                            "psi_alert_window" -> {
                                // Same overlay page as in the other flows.
                                PermissionsItem(
                                    obj,
                                    appContext?.getString(R.string.permission_description_all_window),
                                    appContext?.getString(
                                        R.string.mob_permission_desc_alert_window
                                    ),
                                    NetworkUtils.listOf(
                                        PermissionsPageItem(
                                            "p_alert_window",
                                            BillingAction.PERMISSION_ACTION_23,
                                            PermissionPages.overlayPermission, null, null, null, 120
                                        )
                                    )
                                )
                            }

                            else -> continue
                        }
                        // Added only when a branch matched.
                        list.add(item)
                    }
                    // Order follows target or payload exactly; an array with no recognised ids
                    // gives an empty list.
                    return list
                }

                "f_store_mob" -> {
                    // StoreMobPermissions is used directly as an object and provides three id
                    // lists: callBlockItems, carrierItems and defaultItems.
                    val storeData = StoreMobPermissions
                    // Collects the items for this flow in id order.
                    var list2_ = ArrayList<PermissionsItem>()
                    // Read once; null yields null titles and descriptions for every item.
                    val appContext = AppGlobals.appContext
                    // The call-block check takes priority. Only when
                    // PelriMex.isIncludingCallBlock() returns false does the channel check choose
                    // between carrierItems and defaultItems.
                    val list3 = if (PelriMex.isIncludingCallBlock()) {
                        storeData.callBlockItems
                    } else {
                        // Compares ChannelInfo.getChannel() with "cht" through
                        // StringUtils2.matches, passing true as the third argument; a result of
                        // false selects defaultItems.
                        if (StringUtils2.matches("cht", ChannelInfo.getChannel(), true)) storeData.carrierItems else storeData.defaultItems
                    }
                    // Iterates the chosen list in order; ids absent from the when branches are
                    // skipped.
                    for (obj in list3) {
                        // This when covers the same thirteen ids as the full classical flow, but
                        // builds psi_location and psi_accessibility differently. psi_location uses
                        // page p_location with PERMISSION_ACTION_28 and 29, CLEAR_SETUP, no dialog
                        // and the value 96. psi_accessibility uses page p_accessibility with
                        // PERMISSION_ACTION_21, accessibilitySettings and no dialog.
                        val item = when (obj) {
                            "psi_fraud_buster_dcn" -> PermissionsItem(
                                obj,
                                appContext?.getString(R.string.mob_permission_title_fraud_dcn),
                                appContext?.getString(R.string.mob_permission_desc_fraud_dcn),
                                NetworkUtils.listOf(
                                    PermissionsPageItem(
                                        "p_fraud_buster_dcn",
                                        fraudAction,
                                        combinedPermissions, null, null, null, 120
                                    )
                                )
                            )

                            "psi_sms" -> PermissionsItem(
                                obj,
                                appContext?.getString(R.string.sms_permission_title),
                                appContext?.getString(R.string.mob_permission_desc_sms),
                                NetworkUtils.listOf(
                                    PermissionsPageItem(
                                        "p_sms",
                                        EventHandlerLambda.CHECK_SMS_PAIR,
                                        PermissionPages.smsPermissions, null, null, null, 120
                                    )
                                )
                            )

                            "psi_notification_access" -> {
                                // As in the classical flows, the description depends on the
                                // call-block check, which here also decided whether callBlockItems
                                // was used.
                                PermissionsItem(
                                    obj,
                                    appContext?.getString(R.string.permission_description_notification),
                                    appContext?.getString(
                                        if (!PelriMex.isIncludingCallBlock()) R.string.mob_permission_desc_notification_access
                                        else R.string.callblock_post_notification_contact_permission_desc
                                    ),
                                    NetworkUtils.listOf(
                                        PermissionsPageItem(
                                            "p_notification_access",
                                            EventHandlerLambda.CHECK_NOTIFICATION_ACCESS,
                                            PermissionPages.phoneCallPermissions, null, null, null, 120
                                        )
                                    )
                                )
                            }


                            "psi_alert_window" -> {
                                // Same overlay page and strings as the classical flows.
                                PermissionsItem(
                                    obj,
                                    appContext?.getString(R.string.permission_description_all_window),
                                    appContext?.getString(
                                        R.string.mob_permission_desc_alert_window
                                    ),
                                    NetworkUtils.listOf(
                                        PermissionsPageItem(
                                            "p_alert_window",
                                            BillingAction.PERMISSION_ACTION_23,
                                            PermissionPages.overlayPermission, null, null, null, 120
                                        )
                                    )
                                )
                            }


                            "psi_run_in_background" -> {
                                // Same battery-optimization page and strings as the classical
                                // flows.
                                PermissionsItem(
                                    obj,
                                    appContext?.getString(R.string.things_to_fix_ignore_battery_title),
                                    appContext?.getString(R.string.mob_permission_desc_run_in_bg),
                                    NetworkUtils.listOf(
                                        PermissionsPageItem(
                                            "p_run_in_background",
                                            EventHandlerLambda.CHECK_BACKGROUND_LOCATION,
                                            PermissionPages.batteryOptimizationPage, null, null, null, 120
                                        )
                                    )
                                )
                            }


                            "psi_default_caller_id" -> {
                                // Same caller-id page as the classical flows.
                                PermissionsItem(
                                    obj,
                                    appContext?.getString(R.string.callblock_caller_id_permission_title),
                                    appContext?.getString(R.string.callblock_caller_id_permission_desc),
                                    NetworkUtils.listOf(
                                        PermissionsPageItem(
                                            "p_default_caller_id",
                                            BillingAction.PERMISSION_ACTION_26,
                                            PermissionPages.appSettingsPage, null, null, null, 120
                                        )
                                    )
                                )
                            }


                            "psi_call_logs" -> {
                                // Same call-log page as the classical flows.
                                PermissionsItem(
                                    obj,
                                    appContext?.getString(R.string.callblock_call_log_permission_title),
                                    appContext?.getString(R.string.callblock_call_log_permission_desc),
                                    NetworkUtils.listOf(
                                        PermissionsPageItem(
                                            "p_call_log",
                                            BillingAction.PERMISSION_ACTION_24,
                                            PermissionPages.callLogPermission, null, null, null, 120
                                        )
                                    )
                                )
                            }


                            "psi_contacts" -> {
                                // Same contacts page as the classical flows.
                                PermissionsItem(
                                    obj,
                                    appContext?.getString(R.string.callblock_contact_permission_title),
                                    appContext?.getString(R.string.callblock_contact_permission_desc),
                                    NetworkUtils.listOf(
                                        PermissionsPageItem(
                                            "p_contacts",
                                            BillingAction.PERMISSION_ACTION_25,
                                            PermissionPages.contactsPermission, null, null, null, 120
                                        )
                                    )
                                )
                            }


                            "psi_phone" -> {
                                // Same phone page as the classical flows.
                                PermissionsItem(
                                    obj,
                                    appContext?.getString(R.string.callblock_phone_permission_title),
                                    appContext?.getString(R.string.callblock_phone_permission_desc),
                                    NetworkUtils.listOf(
                                        PermissionsPageItem(
                                            "p_phone",
                                            EventHandlerLambda.CHECK_CALL_PHONE,
                                            PermissionPages.batteryOptimizationActivity, null, null, null, 120
                                        )
                                    )
                                )
                            }


                            "psi_saga_dcn" -> PermissionsItem(
                                obj,
                                appContext?.getString(R.string.mob_permission_title_saga_dcn),
                                appContext?.getString(R.string.mob_permission_desc_saga_dcn),
                                NetworkUtils.listOf(
                                    PermissionsPageItem(
                                        "p_fraud_buster_dcn",
                                        fraudAction,
                                        combinedPermissions, null, null, null, 120
                                    )
                                )
                            )


                            "psi_usage_access" -> PermissionsItem(
                                obj,
                                appContext?.getString(R.string.mob_permission_title_usage_access),
                                appContext?.getString(R.string.mob_permission_desc_usage_access),
                                NetworkUtils.listOf(
                                    PermissionsPageItem(
                                        "p_usage_access",
                                        EventHandlerLambda.CHECK_PRIVACY_GRANTED,
                                        PermissionPages.darkWebMonitor, null, null, null, 120
                                    )
                                )
                            )


                            "psi_location" -> PermissionsItem(
                                obj,
                                appContext?.getString(R.string.permission_location),
                                appContext?.getString(R.string.mob_permission_desc_location),
                                NetworkUtils.listOf(
                                    PermissionsPageItem(
                                        "p_location",
                                        BillingAction.PERMISSION_ACTION_28,
                                        PermissionPages.combinedPermissionsAlt,
                                        BillingAction.PERMISSION_ACTION_29,
                                        EventHandlerLambda.CLEAR_SETUP,
                                        null, 96
                                    )
                                )
                            )


                            "psi_accessibility" -> PermissionsItem(
                                obj,
                                appContext?.getString(R.string.a11y_permission_name),
                                appContext?.getString(R.string.mob_permission_desc_a11y),
                                NetworkUtils.listOf(
                                    PermissionsPageItem(
                                        "p_accessibility",
                                        BillingAction.PERMISSION_ACTION_21,
                                        PermissionPages.accessibilitySettings, null, null, null, 120
                                    )
                                )
                            )


                            else -> continue
                        }
                        // Only recognised ids reach this add.
                        list2_.add(item)
                    }
                    // Returns the collected items; a list with no recognised ids gives an empty
                    // result.
                    return list2_
                }

            }
            // Reached for any type not matched above, including an empty string, and never returns
            // null.
            return emptyList()
        }

        /**
         * Overwrites last_auto_update_start_time with the current date as a four-digit year,
         * two-digit month and two-digit day joined by hyphens. The date is formatted in the
         * device's default time zone and locale. Two calls on the same day store the same value,
         * since the time of day is not kept. A new SimpleDateFormat is created on each call, so no
         * formatter is shared between threads.
         */
        @JvmStatic
        fun saveAutoUpdateStartTime() {
            ScanStats.scanKv.putString("last_auto_update_start_time", SimpleDateFormat("yyyy-MM-dd").format(Date()))
        }

        /**
         * Logs a message through DebugLogger.errorMessage, then launches SpecialUpdateCoroutine
         * with a null argument on Dispatchers.IO in AppScope.scope(). It returns without waiting,
         * so the update's outcome is not reported to the caller.
         */
        @JvmStatic
        fun startSpecialUpdate() {

            (ScanAgent.activeTasks)

            DebugLogger.errorMessage("special update: social, bitmap, ...")

            // The Job returned by launch is not kept, so callers cannot cancel or join this update
            // directly; cancelling the scope from AppScope.scope() cancels it as a child.
            AppScope.scope().launch(Dispatchers.IO, block = SpecialUpdateCoroutine(null) as suspend kotlinx.coroutines.CoroutineScope.() -> Unit)
        }

        /**
         * Returns the stored string as is, without parsing. "0" comes back both when the key is
         * absent and when the store yields null, so the result is never null and callers can
         * compare it with "0" to detect that no value was stored.
         */
        @JvmStatic
        fun lastPatternUpdateTime(): String {
            return ScanStats.scanKv.getString("last_pattern_update_time", "0") ?: "0"
        }

        /**
         * Sends a CommonEvent built from the five flags twice: once through the event bus on
         * Dispatchers.IO, and once through BackgroundRunner.launchIo with the current AppSession.
         * Each channel gets its own CommonEvent instance built from identical values, so a change
         * made by a receiver on one side does not reach the other. All flags default to false, so
         * d() sends an all-false event. Named arguments such as d(isFraudConsent = true) set only
         * the third flag.
         */
        @JvmStatic
        fun d(
            firstFlag: Boolean = false, secondFlag: Boolean = false, isFraudConsent: Boolean = false,
            fourthFlag: Boolean = false, fifthFlag: Boolean = false
        ) {
            // The event is handed to the bus with Dispatchers.IO, so listeners are not run inline
            // on the caller's thread by this line alone.
            CoroutineJobs.getEventBus().dispatchEvent(
                Dispatchers.IO,
                CommonEvent(firstFlag, secondFlag, isFraudConsent, fourthFlag, fifthFlag)
            )

            // Called after dispatchEvent returns. Which channel's receivers run first is not fixed
            // by this order, since both hand work to other dispatchers.
            BackgroundRunner.launchIo(
                AppSession.current(),
                CommonEvent(firstFlag, secondFlag, isFraudConsent, fourthFlag, fifthFlag)
            )

        }
    }
}
