/*
 * Holds two untyped slots, target and payload, whose contents depend on which constructor built
 * the instance, and builds permission-setup items from string keys. The int constructor with 10
 * fills both slots with String key arrays, and buildPermissionItems reads one of them, so it needs
 * such an instance. Any other int gives two empty maps, and the String constructor gives the text
 * plus an empty list. itemFor maps each known key to a PermissionsItem, mostly through the section
 * helper. then() is the continuation callback and ignores both slots.
 */
package messaging;

import android.content.Context;
import android.util.Log;

import app.billing.BillingAction;
import app.core2.AppGlobals;
import app.permissions2.EventHandlerLambda;
import app.permissions2.PermissionDialogLambda;
import app.permissions2.PermissionsItem;
import app.permissions2.PermissionsPageItem;
import app.shield.NetworkUtils;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.pelsavio.tmmssuite.oemnttw.jp.R;

import pelrimex.PelriMex;
import permissions.PermissionPages;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Parsed INI response data and the "lite" permission-setup item lists.
 *
 * Mode 10 holds the two permission-section key lists (call blocking included / not included)
 * that buildPermissionItems and androidx.lifecycle.SharedHelpers walk. The String constructor holds the
 * raw text of a server INI response. The two-slot constructors keep
 * the Crashlytics "send cached reports" continuation (MultiCallable) working as a
 * SuccessContinuation.
 */
public final class ParsedIniData implements SuccessContinuation {
    /**
     * First slot: in mode 10 the key array used when call blocking is included; otherwise an empty
     * map, the raw text, or a caller-supplied object.
     */
    public Object target;
    /**
     * Second slot: in mode 10 the key array used without call blocking; otherwise an empty map, an
     * empty list, or a caller-supplied object.
     */
    public Object payload;

    /**
     * Only 10 selects the key arrays; any other value, for example 0, leaves both slots as empty
     * HashMaps, and buildPermissionItems would then fail on its String[] cast.
     */
    public ParsedIniData(int i) {
        if (i == 10) {
            // The order here is the order in which buildPermissionItems emits items when call
            // blocking is included.
            this.target =
                    new String[]{
                            "psi_default_caller_id",
                            "psi_contacts",
                            "psi_phone",
                            "psi_call_logs",
                            "psi_sms",
                            "psi_notification_access",
                            "psi_accessibility",
                            "psi_alert_window",
                            "psi_usage_access",
                            "psi_run_in_background",
                    };
            // Unlike target, this list has psi_fraud_buster_dcn and lacks the caller ID, contacts,
            // phone and call log keys.
            this.payload =
                    new String[]{
                            "psi_accessibility",
                            "psi_alert_window",
                            "psi_usage_access",
                            "psi_notification_access",
                            "psi_run_in_background",
                            "psi_sms",
                            "psi_fraud_buster_dcn",
                    };
        } else {
            this.target = new HashMap();
            this.payload = new HashMap();
        }
    }

    /** Holds a response's raw text; sections are added to the payload list as they are parsed. */
    public ParsedIniData(String a) {
        this.target = a;
        this.payload = new ArrayList();
    }

    public ParsedIniData(Object arg1, Object arg2) {
        this.target = arg1;
        this.payload = arg2;
    }

    /**
     * Same two slots with the arguments reversed: arg1 goes to payload and arg2 to target; the int
     * only tells this overload apart and is not stored.
     */
    public ParsedIniData(Object arg1, Object arg2, int i) {
        this.payload = arg1;
        this.target = arg2;
    }

    /**
     * Follow-up once the app settings task has succeeded: null settings only log a warning; the
     * returned task succeeds either way so the chain continues.
     */
    @Override
    public final Task then(Object settings) {
        if (settings == null) {
            Log.w("FirebaseCrashlytics",
                    "Received null app settings at app startup. Cannot send cached reports", null);
        }
        // The result value is null whatever settings held, so the next step in the chain receives
        // null.
        return Tasks.forResult(null);
    }

    /**
     * Builds an item with exactly one page whose two middle slots are null. A null context yields
     * null title and description instead of failing. The casts of action, page and dialog happen
     * here, so an argument of the wrong type throws ClassCastException on this call.
     */
    private static PermissionsItem section(String id, Context context, int titleRes, int descRes,
            String pageId, Object action, Object page, Object dialog, int defaults) {
        return new PermissionsItem(id,
                context != null ? context.getString(titleRes) : null,
                context != null ? context.getString(descRes) : null,
                NetworkUtils.listOf(new PermissionsPageItem(pageId, (kotlin.jvm.functions.Function1) action,
                        (app.permissions2.IllustrationProvider) page, null, null,
                        (kotlin.jvm.functions.Function3) dialog, defaults)));
    }

    /**
     * Builds the permission-setup section for one key (the same pages, checks and actions as the
     * organic flows of androidx.lifecycle.SharedHelpers), or null for keys no flow shows.
     */
    public static PermissionsItem itemFor(String key, Context context) {
        // Switching on a String throws NullPointerException when key is null.
        switch (key) {
            // Neither mode-10 key list contains psi_location, so only direct callers of itemFor
            // get this item. It is built inline because its page also carries two extra check
            // handlers and uses 32 in place of 120.
            case "psi_location":
                return new PermissionsItem(key,
                        context != null ? context.getString(R.string.permission_location) : null,
                        context != null ? context.getString(R.string.mob_permission_desc_location) : null,
                        NetworkUtils.listOf(new PermissionsPageItem("p_location_exp", EventHandlerLambda.CHECK_FINE_LOCATION,
                                PermissionPages.notificationListener, EventHandlerLambda.CHECK_NOTIFY_ENABLED,
                                EventHandlerLambda.CHECK_SETUP, PermissionDialogLambda.Companion.getLOCATION_DIALOG(), 32)));
            case "psi_default_caller_id":
                return section(key, context, R.string.callblock_caller_id_permission_title, R.string.callblock_caller_id_permission_desc,
                        "p_default_caller_id", BillingAction.PERMISSION_ACTION_26, PermissionPages.appSettingsPage, null, 120);
            case "psi_fraud_buster_dcn":
                return section(key, context, R.string.mob_permission_title_fraud_dcn, R.string.mob_permission_desc_fraud_dcn,
                        "p_fraud_buster_dcn", BillingAction.PERMISSION_ACTION_27, PermissionPages.combinedPermissions, null, 120);
            case "psi_alert_window":
                return section(key, context, R.string.permission_description_all_window, R.string.mob_permission_desc_alert_window,
                        "p_alert_window", BillingAction.PERMISSION_ACTION_23, PermissionPages.overlayPermission, null, 120);
            case "psi_phone":
                return section(key, context, R.string.callblock_phone_permission_title, R.string.callblock_phone_permission_desc,
                        "p_phone", EventHandlerLambda.CHECK_CALL_PHONE, PermissionPages.batteryOptimizationActivity, null, 120);
            case "psi_sms":
                return section(key, context, R.string.sms_permission_title, R.string.mob_permission_desc_sms,
                        "p_sms", EventHandlerLambda.CHECK_SMS_PAIR, PermissionPages.smsPermissions, null, 120);
            case "psi_usage_access":
                return section(key, context, R.string.mob_permission_title_usage_access, R.string.mob_permission_desc_usage_access,
                        "p_usage_access", EventHandlerLambda.CHECK_PRIVACY_GRANTED, PermissionPages.darkWebMonitor, null, 120);
            // The description is chosen when the item is built, so a change in the call-block
            // setting only shows in items built afterwards.
            case "psi_notification_access":
                return section(key, context, R.string.permission_description_notification,
                        !PelriMex.isIncludingCallBlock() ? R.string.mob_permission_desc_notification_access
                                : R.string.callblock_post_notification_contact_permission_desc,
                        "p_notification_access", EventHandlerLambda.CHECK_NOTIFICATION_ACCESS, PermissionPages.phoneCallPermissions, null, 120);
            // The only section built through the helper with a dialog, and the only one besides
            // location that passes something other than 120.
            case "psi_accessibility":
                return section(key, context, R.string.a11y_permission_name, R.string.mob_permission_desc_a11y,
                        "p_accessibility_exp", BillingAction.PERMISSION_ACTION_22, PermissionPages.accessibilitySettingsAlt,
                        PermissionDialogLambda.Companion.getA11Y_DIALOG(), 56);
            case "psi_call_logs":
                return section(key, context, R.string.callblock_call_log_permission_title, R.string.callblock_call_log_permission_desc,
                        "p_call_log", BillingAction.PERMISSION_ACTION_24, PermissionPages.callLogPermission, null, 120);
            case "psi_contacts":
                return section(key, context, R.string.callblock_contact_permission_title, R.string.callblock_contact_permission_desc,
                        "p_contacts", BillingAction.PERMISSION_ACTION_25, PermissionPages.contactsPermission, null, 120);
            case "psi_run_in_background":
                return section(key, context, R.string.things_to_fix_ignore_battery_title, R.string.mob_permission_desc_run_in_bg,
                        "p_run_in_background", EventHandlerLambda.CHECK_BACKGROUND_LOCATION, PermissionPages.batteryOptimizationPage, null, 120);
            // Unknown keys give null, which buildPermissionItems skips.
            default:
                return null;
        }
    }

    /**
     * Full mode lists every permission section of the chosen key list; otherwise only alert
     * window, usage access and background run, in key-list order. Only valid on a mode-10 instance.
     */
    public final ArrayList buildPermissionItems(boolean full) {
        ArrayList arrayList = new ArrayList();
        // The context may be null here, and section then leaves titles and descriptions null.
        Context context = AppGlobals.appContext;
        // The list is picked again on each call. For example, with call blocking not included and
        // full true, all seven payload keys map to items. With full false, both lists yield alert
        // window, usage access and background run in that order.
        for (String key : (String[]) (PelriMex.isIncludingCallBlock() ? this.target : this.payload)) {
            // Outside full mode, every key except these three is skipped before any item is built.
            if (!full && !key.equals("psi_alert_window") && !key.equals("psi_usage_access")
                    && !key.equals("psi_run_in_background")) {
                continue;
            }
            PermissionsItem item = itemFor(key, context);
            // Every key in both mode-10 lists has a case in itemFor, so this check only matters if
            // the lists gain a key without one.
            if (item != null) {
                arrayList.add(item);
            }
        }
        return arrayList;
    }
}
