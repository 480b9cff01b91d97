package app.background2;

import android.content.Context;
import android.os.Handler;

import app.antitheft.ui.TaskHelper;
import app.billing.BillingAction;
import app.callbacks.ErrorCallback;
import app.constants.ShortcutActionListener;
import app.core2.AppGlobals;
import app.permissions2.EventHandlerLambda;
import app.permissions2.PermissionDialogLambda;
import app.permissions2.PermissionIcon;
import app.permissions2.PermissionsItem;
import app.permissions2.PermissionsPageItem;
import app.protection.whitelist.DeviceCapabilities;
import app.shield.NetworkUtils;
import app.webview.GroupViewHolder;

import billing.LicenseUtils;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.gson.JsonIOException;
import com.google.gson.internal.ObjectConstructor;
import com.pelsavio.tmmssuite.oemnttw.jp.R;

import http.AsyncCall;
import http.ConnectionInfo;
import http.content.BodyContent;

import pelrimex.PelriMex;

import pool.BufferPool;

import popup.ErrorPopupHolder;

import stream.CategoryHolder;
import stream.PhotoAdapter;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Objects;
import java.util.concurrent.Callable;

/**
 * One class fills several unrelated roles, and kind picks which one. Each method casts primary and
 * secondary to the types its own role expects, so calling a method meant for another kind throws
 * ClassCastException.
 */
public final class HtmlPopupParts implements Continuation, ObjectConstructor, ErrorCallback, BodyContent {
    // What primary and secondary hold depends on kind.
    public final int kind;
    public Object primary;
    public Object secondary;

    /**
     * Kind 1 starts with both fields null. primary must hold a Callable before then() runs.
     */
    public HtmlPopupParts() {
        this.kind = 1;
    }

    @Override
    public final Object then(Task task) throws Exception {
        // The task's own result is ignored. The value comes from the Callable in primary.
        return ((Callable) this.primary).call();
    }

    /**
     * Argument order differs from the (int, Object, Object) constructor: here the first object
     * goes to secondary and the second to primary.
     */
    public HtmlPopupParts(Object obj, Object obj2, int i) {
        this.kind = i;
        this.secondary = obj;
        this.primary = obj2;
    }

    /**
     * File body role: getContentType returns "application/binary", while length and writeTo read
     * the file in primary.
     */
    public HtmlPopupParts(File file) {
        this.kind = 9;
        this.secondary = "application/binary";
        this.primary = file;
    }

    /**
     * Arguments are stored in the order given: the first object goes to primary, the second to
     * secondary.
     */
    public HtmlPopupParts(int i, Object obj, Object obj2) {
        this.kind = i;
        this.primary = obj;
        this.secondary = obj2;
    }

    /**
     * With no BufferPool in secondary, this allocates a new array of exactly i bytes. Otherwise
     * the array comes from the pool.
     */
    public final byte[] getBytes(int i) {
        if (this.secondary == null) {
            return new byte[i];
        }
        return (byte[]) ((BufferPool) this.secondary).get(i, byte[].class);
    }

    /**
     * A null request fails at once with NullPointerException, not later at first use.
     */
    public HtmlPopupParts(GroupViewHolder request) {
        this.kind = 13;
        Objects.requireNonNull(request, "request cannot be null");
        this.primary = request;
    }

    /**
     * An EnumMap needs its key enum class, so primary must be a ParameterizedType whose first
     * argument is a Class. For example, EnumMap<Color, String> yields new EnumMap(Color.class). A
     * raw type, wildcard or type variable throws JsonIOException.
     */
    @Override
    public final Object construct() {
        if (!(this.primary instanceof ParameterizedType)) {
            throw new JsonIOException("Invalid EnumMap type: " + this.primary.toString());
        }
        Type type = ((ParameterizedType) this.primary).getActualTypeArguments()[0];
        if (type instanceof Class) {
            return new EnumMap((Class) type);
        }
        throw new JsonIOException("Invalid EnumMap type: " + this.primary.toString());
    }

    /**
     * Both outcomes are posted to the Handler in secondary, so the callback runs on that handler's
     * thread. Status 0 delivers the typeface; any other status is passed through as the failure
     * code.
     */
    public final void postResult(FontResult fontResult) {
        int status = fontResult.status;
        if (status == 0) {
            ((Handler) this.secondary).post(new BackgroundTask(0, this, (ErrorPopupHolder) this.primary, fontResult.typeface));
        } else {
            ((Handler) this.secondary).post(new androidx.activity.f_2(this, (ErrorPopupHolder) this.primary, status));
        }
    }

    @Override
    public final String getContentType() {
        return (String) this.secondary;
    }

    /**
     * Kind 12: primary is the given string and secondary starts as an empty HashMap.
     */
    public HtmlPopupParts(String str) {
        this.kind = 12;
        this.primary = str;
        this.secondary = new HashMap();
    }

    /**
     * File.length() is a long narrowed to int here. A missing file gives 0.
     */
    @Override
    public final int length() {
        return (int) ((File) this.primary).length();
    }

    /**
     * Kind 10 sets both fields to empty strings, and kind 11 sets the two permission key arrays.
     * Every other kind leaves both fields null.
     */
    public HtmlPopupParts(int i) {
        this.kind = i;
        if (i != 10) {
            if (i != 11) {
                return;
            }
            // Key order used when call blocking is included. The order of this array is the order
            // of the returned list.
            this.primary = new String[]{"psi_default_caller_id", "psi_contacts", "psi_phone", "psi_call_logs", "psi_sms", "psi_notification_access", "psi_accessibility", "psi_alert_window", "psi_location", "psi_usage_access", "psi_run_in_background"};
            // Key order used otherwise. It leaves out the call-block keys and adds
            // "psi_fraud_buster_dcn", which the other array lacks.
            this.secondary = new String[]{"psi_accessibility", "psi_alert_window", "psi_location", "psi_usage_access", "psi_notification_access", "psi_run_in_background", "psi_sms", "psi_fraud_buster_dcn"};
            return;
        }
        this.primary = "";
        this.secondary = "";
    }

    /**
     * A null file or sink is reported as onError(null) without opening anything. Failures while
     * opening or wiring the stream, such as FileNotFoundException, are passed to onError with the
     * exception.
     */
    @Override
    public final void writeTo(ConnectionInfo connectionInfo, PhotoAdapter photoAdapter, ShortcutActionListener shortcutActionListener) {
        File file = (File) this.primary;
        try {
            if (file == null || photoAdapter == null) {
                shortcutActionListener.onError(null);
                return;
            }
            FileInputStream fileInputStream = new FileInputStream(file);
            TaskHelper taskHelper = new TaskHelper(10, fileInputStream, shortcutActionListener);
            DeviceCapabilities deviceCapabilities = new DeviceCapabilities(taskHelper, 5);
            CategoryHolder categoryHolder = new CategoryHolder(photoAdapter, deviceCapabilities, fileInputStream);
            photoAdapter.attach(categoryHolder);
            photoAdapter.setListener(deviceCapabilities);
            // Streaming begins only after the adapter has the holder attached and its listener
            // set.
            categoryHolder.start();
        } catch (Exception e) {
            shortcutActionListener.onError(e);
        }
    }

    /**
     * Needs the kind 11 arrays in primary and secondary. The result follows the chosen array's
     * order, and unknown keys are skipped. A null app context gives items with null title and
     * description.
     */
    public final ArrayList getPermissionList(boolean z) {
        ArrayList arrayList = new ArrayList();
        Context context = AppGlobals.appContext;
        boolean licenseValid = !LicenseUtils.isLicenseExpired(context);
        // primary is chosen when call blocking is included, secondary otherwise.
        String[] strArr = PelriMex.isIncludingCallBlock() ? (String[]) this.primary : (String[]) this.secondary;
        // The full permission set is listed only when requested and the license is still valid.
        if (z && licenseValid) {
            for (String str : strArr) {
                String string;
                String string2;
                PermissionsItem item = null;
                switch (str) {
                    case "psi_location":
                        string = context != null ? context.getString(R.string.permission_location) : null;
                        string2 = context != null ? context.getString(R.string.mob_permission_desc_location) : null;
                        item = new PermissionsItem("psi_location", string, string2, NetworkUtils.listOf(new PermissionsPageItem("p_location_exp", EventHandlerLambda.CHECK_FINE_LOCATION, PermissionIcon.notificationListener, EventHandlerLambda.CHECK_NOTIFY_ENABLED, EventHandlerLambda.CHECK_SETUP, PermissionDialogLambda.LOCATION_DIALOG, 32)));
                        break;
                    case "psi_notification_access":
                        string = context != null ? context.getString(R.string.permission_description_notification) : null;
                        string2 = context != null
                                ? context.getString(PelriMex.isIncludingCallBlock()
                                ? R.string.callblock_post_notification_contact_permission_desc
                                : R.string.mob_permission_desc_notification_access)
                                : null;
                        item = new PermissionsItem("psi_notification_access", string, string2, NetworkUtils.listOf(new PermissionsPageItem("p_notification_access", EventHandlerLambda.CHECK_PERMISSION_4, PermissionIcon.notificationAccess, null, null, null, 120)));
                        break;
                    case "psi_alert_window":
                        string = context != null ? context.getString(R.string.permission_description_all_window) : null;
                        string2 = context != null ? context.getString(R.string.mob_permission_desc_alert_window) : null;
                        item = new PermissionsItem("psi_alert_window", string, string2, NetworkUtils.listOf(new PermissionsPageItem("p_alert_window", BillingAction.PERMISSION_ACTION_23, PermissionIcon.overlayPermission, null, null, null, 120)));
                        break;
                    case "psi_accessibility":
                        string = context != null ? context.getString(R.string.a11y_permission_name) : null;
                        string2 = context != null ? context.getString(R.string.mob_permission_desc_a11y) : null;
                        item = new PermissionsItem("psi_accessibility", string, string2, NetworkUtils.listOf(new PermissionsPageItem("p_accessibility_exp", BillingAction.PERMISSION_ACTION_22, PermissionIcon.accessibilitySettingsAlt, null, null, PermissionDialogLambda.A11Y_DIALOG, 56)));
                        break;
                    case "psi_contacts":
                        string = context != null ? context.getString(R.string.callblock_contact_permission_title) : null;
                        string2 = context != null ? context.getString(R.string.callblock_contact_permission_desc) : null;
                        item = new PermissionsItem("psi_contacts", string, string2, NetworkUtils.listOf(new PermissionsPageItem("p_contacts", BillingAction.PERMISSION_ACTION_25, PermissionIcon.contactsPermission, null, null, null, 120)));
                        break;
                    case "psi_phone":
                        string = context != null ? context.getString(R.string.callblock_phone_permission_title) : null;
                        string2 = context != null ? context.getString(R.string.callblock_phone_permission_desc) : null;
                        item = new PermissionsItem("psi_phone", string, string2, NetworkUtils.listOf(new PermissionsPageItem("p_phone", EventHandlerLambda.CHECK_CALL_PHONE, PermissionIcon.phoneCallPermissions, null, null, null, 120)));
                        break;
                    case "psi_run_in_background":
                        string = context != null ? context.getString(R.string.things_to_fix_ignore_battery_title) : null;
                        string2 = context != null ? context.getString(R.string.mob_permission_desc_run_in_bg) : null;
                        item = new PermissionsItem("psi_run_in_background", string, string2, NetworkUtils.listOf(new PermissionsPageItem("p_run_in_background", EventHandlerLambda.CHECK_BACKGROUND_LOCATION, PermissionIcon.backgroundRun, null, null, null, 120)));
                        break;
                    case "psi_call_logs":
                        string = context != null ? context.getString(R.string.callblock_call_log_permission_title) : null;
                        string2 = context != null ? context.getString(R.string.callblock_call_log_permission_desc) : null;
                        item = new PermissionsItem("psi_call_logs", string, string2, NetworkUtils.listOf(new PermissionsPageItem("p_call_log", BillingAction.PERMISSION_ACTION_24, PermissionIcon.callLogPermission, null, null, null, 120)));
                        break;
                    case "psi_default_caller_id":
                        string = context != null ? context.getString(R.string.callblock_caller_id_permission_title) : null;
                        string2 = context != null ? context.getString(R.string.callblock_caller_id_permission_desc) : null;
                        item = new PermissionsItem("psi_default_caller_id", string, string2, NetworkUtils.listOf(new PermissionsPageItem("p_default_caller_id", BillingAction.PERMISSION_ACTION_26, PermissionIcon.appSettingsPage, null, null, null, 120)));
                        break;
                    case "psi_fraud_buster_dcn":
                        string = context != null ? context.getString(R.string.mob_permission_title_fraud_dcn) : null;
                        string2 = context != null ? context.getString(R.string.mob_permission_desc_fraud_dcn) : null;
                        item = new PermissionsItem("psi_fraud_buster_dcn", string, string2, NetworkUtils.listOf(new PermissionsPageItem("p_fraud_buster_dcn", BillingAction.PERMISSION_ACTION_27, PermissionIcon.combinedPermissions, null, null, null, 120)));
                        break;
                    case "psi_saga_dcn":
                        string = context != null ? context.getString(R.string.mob_permission_title_saga_dcn) : null;
                        string2 = context != null ? context.getString(R.string.mob_permission_desc_saga_dcn) : null;
                        item = new PermissionsItem("psi_saga_dcn", string, string2, NetworkUtils.listOf(new PermissionsPageItem("p_fraud_buster_dcn", BillingAction.PERMISSION_ACTION_27, PermissionIcon.combinedPermissions, null, null, null, 120)));
                        break;
                    case "psi_sms":
                        string = context != null ? context.getString(R.string.sms_permission_title) : null;
                        string2 = context != null ? context.getString(R.string.mob_permission_desc_sms) : null;
                        item = new PermissionsItem("psi_sms", string, string2, NetworkUtils.listOf(new PermissionsPageItem("p_sms", EventHandlerLambda.CHECK_SMS_PAIR, PermissionIcon.smsPermissions, null, null, null, 120)));
                        break;
                    case "psi_usage_access":
                        string = context != null ? context.getString(R.string.mob_permission_title_usage_access) : null;
                        string2 = context != null ? context.getString(R.string.mob_permission_desc_usage_access) : null;
                        item = new PermissionsItem("psi_usage_access", string, string2, NetworkUtils.listOf(new PermissionsPageItem("p_usage_access", EventHandlerLambda.CHECK_PRIVACY_GRANTED, PermissionIcon.darkWebMonitor, null, null, null, 120)));
                        break;
                    default:
                        break;
                }
                if (item != null) {
                    arrayList.add(item);
                }
            }
        } else {
            // Same array choice as the full branch, but only four keys produce items here. These
            // are alert window, usage access, location and run in background; all other keys are
            // dropped.
            for (String str2 : PelriMex.isIncludingCallBlock() ? (String[]) this.primary : (String[]) this.secondary) {
                String string;
                String string5;
                switch (str2) {
                    case "psi_alert_window":
                        string5 = context != null ? context.getString(R.string.permission_description_all_window) : null;
                        string = context != null ? context.getString(R.string.mob_permission_desc_alert_window) : null;
                        arrayList.add(new PermissionsItem("psi_alert_window", string5, string, NetworkUtils.listOf(new PermissionsPageItem("p_alert_window", BillingAction.PERMISSION_ACTION_23, PermissionIcon.overlayPermission, null, null, null, 120))));
                        break;
                    case "psi_usage_access":
                        string5 = context != null ? context.getString(R.string.mob_permission_title_usage_access) : null;
                        string = context != null ? context.getString(R.string.mob_permission_desc_usage_access) : null;
                        arrayList.add(new PermissionsItem("psi_usage_access", string5, string, NetworkUtils.listOf(new PermissionsPageItem("p_usage_access", EventHandlerLambda.CHECK_PRIVACY_GRANTED, PermissionIcon.darkWebMonitor, null, null, null, 120))));
                        break;
                    case "psi_location":
                        string5 = context != null ? context.getString(R.string.permission_location) : null;
                        string = context != null ? context.getString(R.string.mob_permission_desc_location) : null;
                        arrayList.add(new PermissionsItem("psi_location", string5, string, NetworkUtils.listOf(new PermissionsPageItem("p_location_exp", EventHandlerLambda.CHECK_FINE_LOCATION, PermissionIcon.notificationListener, EventHandlerLambda.CHECK_NOTIFY_ENABLED, EventHandlerLambda.CHECK_SETUP, PermissionDialogLambda.LOCATION_DIALOG, 32))));
                        break;
                    case "psi_run_in_background":
                        string5 = context != null ? context.getString(R.string.things_to_fix_ignore_battery_title) : null;
                        string = context != null ? context.getString(R.string.mob_permission_desc_run_in_bg) : null;
                        arrayList.add(new PermissionsItem("psi_run_in_background", string5, string, NetworkUtils.listOf(new PermissionsPageItem("p_run_in_background", EventHandlerLambda.CHECK_BACKGROUND_LOCATION, PermissionIcon.backgroundRun, null, null, null, 120))));
                        break;
                    default:
                        break;
                }
            }
        }
        return arrayList;
    }

    /**
     * A non-null exception fails the call. Null means the previous step succeeded: the body, if
     * any, is written next, and without a body the call proceeds with null.
     */
    @Override
    public final void onError(Exception exc) {
        if (exc != null) {
            ((AsyncCall) this.primary).fail(exc);
            return;
        }
        AsyncCall asyncCall = (AsyncCall) this.primary;
        ConnectionInfo connection = asyncCall.connection;
        BodyContent body = connection.body;
        if (body != null) {
            // Writing the body reports back through a new listener bound to the same call, with
            // kind 22.
            body.writeTo(connection, asyncCall.sink, new ShortcutActionListener(asyncCall, 22));
        } else {
            asyncCall.proceed(null);
        }
    }

    @Override
    public final String toString() {
        // Only kind 10 has a custom text: primary, a space, then secondary. With the kind 10
        // defaults this is a single space.
        switch (this.kind) {
            case 10:
                return ((String) this.primary) + " " + ((String) this.secondary);
            default:
                return super.toString();
        }
    }
}
