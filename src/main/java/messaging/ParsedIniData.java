package messaging;

import android.content.Context;
import android.util.Log;

import app.billing.BillingAction;

import cachekey.HashSink;

import callback.CompletionListener;
import callback.DataReceiver;

import collection.SynchronizedMap;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.gson.JsonIOException;
import com.google.gson.internal.ObjectConstructor;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.tracker.ViewFinder;

import app.core2.AppGlobals;

import crash.CrashReportController;

import digest.DigestHolder;

import factory.LazyInitializer;

import pelrimex.PelriMex;

import http.AsyncCall;
import http.CallState;
import http.EventListener;
import http.RealCall;

import ini.Section;

import lists.ListFactory;

import app.permissions2.EventHandlerLambda;
import app.permissions2.PermissionDialogLambda;
import app.permissions2.PermissionIcon;
import app.permissions2.PermissionsItem;
import app.permissions2.PermissionsPageItem;

import pool.ObjectPool;

import reports.ReportSubmission;

import app.parse.AppSettings;

import startup.SettingsTaskHandler;

import stream.BufferChain;
import stream.DataSource;

import util.HexEncoder;
import util.LruCache;
import util.MultiClassKey;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Two untyped slots whose contents depend on the constructor used. Each interface method casts
 * them to fixed types, so an instance only works for the methods whose casts match the constructor
 * that built it.
 */
public final class ParsedIniData implements SuccessContinuation, ObjectConstructor, CompletionListener, DataReceiver {
    public Object target;
    public Object payload;

    // The mode selects what the two slots hold.
    public ParsedIniData(int i) {
        // Mode 2 feeds getSafeKey (target must be the LruCache, payload the ObjectPool). Mode 3
        // feeds put. Mode 10 feeds buildPermissionItems. Mode 5 leaves both slots null, and any
        // other value gives two HashMaps.
        switch (i) {
            case 2:
                this.target = new LruCache(1000L);
                this.payload =
                        com.bumptech.glide.c_2.H(
                                10,
                                new LazyInitializer(this, 12));
                break;
            case 3:
                this.target = new AtomicReference();
                this.payload = new SynchronizedMap();
                break;
            case 5:
                break;
            case 10:
                // Array order becomes the order of items in the returned list. The target list is
                // used when call blocking is included, and the payload list otherwise.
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
                break;
            default:
                this.target = new HashMap();
                this.payload = new HashMap();
                break;
        }
    }

    /**
     * The string feeds construct(). The list starts empty, so getResponseValue returns null until
     * sections are added.
     */
    public ParsedIniData(String a) {
        this.target = a;
        this.payload = new ArrayList();
    }

    public ParsedIniData(Object arg1, Object arg2) {
        this.target = arg1;
        this.payload = arg2;
    }

    /**
     * The argument order is the reverse of the two-argument constructor. The int is ignored and
     * only tells the two overloads apart.
     */
    public ParsedIniData(Object arg1, Object arg2, int i) {
        this.payload = arg1;
        this.target = arg2;
    }

    @Override
    public final void onComplete(Exception e) {
        // A non-null error goes to report and skips every step below.
        if (e != null) {
            ((AsyncCall) this.target).report(e);
        } else {
            // On success the target must be a RealCall, or this cast throws.
            RealCall call = (RealCall) (AsyncCall) this.target;
            CallState state = call.state;
            // A cancelled call gets no timeout cancel, no log line and no listener callbacks.
            if (!state.isCancelled()) {
                if (state.timeoutRunnable != null) {
                    state.scheduledTimeout.cancel();
                }
                String message = "Received headers:\n" + call.toString();
                call.request.logVerbose(message);
                // This is a copy-on-write list, so a listener added during the loop is not called
                // for this event.
                for (EventListener listener : (CopyOnWriteArrayList<EventListener>) call.client.listeners) {
                    listener.onHeadersReceived(call.exchange);
                }
            }
        }
    }

    @Override
    public final Object construct() {
        // This never returns an instance. Every call throws, with the target string as the
        // message.
        String str = (String) this.target;
        throw new JsonIOException(str);
    }

    @Override
    public final Task then(Object o) {
        // Null settings only log a warning. The returned task still succeeds, so the chain
        // continues without sending reports.
        if ((AppSettings) o == null) {
            Log.w("FirebaseCrashlytics",
                    "Received null app settings at app startup. Cannot send cached reports", null);
        } else {
            // Order matters here. Exception events are logged first, then reports are sent on the
            // target executor, and only then is unsentReportsHandled completed for anyone waiting
            // on it.
            CrashReportController.logAppExceptionEvents((CrashReportController)
                    ((ReportSubmission) ((SettingsTaskHandler) this.payload).owner).controller);
            ((CrashReportController)
                    ((ReportSubmission) ((SettingsTaskHandler) this.payload).owner).controller)
                    .reportCoordinator.sendReports(null, (Executor) this.target);
            ((CrashReportController)
                    ((ReportSubmission) ((SettingsTaskHandler) this.payload).owner).controller)
                    .unsentReportsHandled.trySetResult(null);
        }
        // Both branches end in a completed task holding null.
        return Tasks.forResult(null);
    }

    @Override
    public final void onData(DataSource source, BufferChain data) {
        // This moves the incoming chain's buffers into the target chain.
        data.drainInto((BufferChain) this.target);
    }

    // Full mode lists every permission section; otherwise only alert window, usage access and background run.
    public final ArrayList buildPermissionItems(boolean full) {
        ArrayList arrayList = new ArrayList();
        Context context = AppGlobals.appContext;
        PermissionIcon runInBackgroundIcon = PermissionIcon.runInBackgroundPermission;
        EventHandlerLambda runInBackgroundCheck = EventHandlerLambda.CHECK_BACKGROUND_LOCATION;
        PermissionIcon usageAccessIcon = PermissionIcon.darkWebMonitor;
        EventHandlerLambda usageAccessCheck = EventHandlerLambda.CHECK_PRIVACY_GRANTED;
        PermissionIcon alertWindowIcon = PermissionIcon.overlayPermission;
        BillingAction alertWindowAction = BillingAction.PERMISSION_ALERT_WINDOW;
        if (full) {
            // Keys the switch does not handle are skipped. A repeated key produces a repeated
            // item.
            for (String key : (String[]) (PelriMex.isIncludingCallBlock() ? this.target : this.payload)) {
                switch (key) {
                    case "psi_default_caller_id":
                        // Without an app context, the title and description are null and the item
                        // is still added.
                        PermissionsPageItem callerIdItem = new PermissionsPageItem("psi_default_caller_id", context != null ? context.getString(R.string.callblock_caller_id_permission_title) : null, context != null ? context.getString(R.string.callblock_caller_id_permission_desc) : null, ListFactory.listOf(new PermissionsItem("p_default_caller_id", BillingAction.PERMISSION_DEFAULT_CALLER_ID, PermissionIcon.appSettingsPage, null, null, null, 120)));
                        arrayList.add(callerIdItem);
                        break;
                    case "psi_fraud_buster_dcn":
                        PermissionsPageItem fraudItem = new PermissionsPageItem("psi_fraud_buster_dcn", context != null ? context.getString(R.string.mob_permission_title_fraud_dcn) : null, context != null ? context.getString(R.string.mob_permission_desc_fraud_dcn) : null, ListFactory.listOf(new PermissionsItem("p_fraud_buster_dcn", BillingAction.PERMISSION_FRAUD_DCN, PermissionIcon.combinedPermissions, null, null, null, 120)));
                        arrayList.add(fraudItem);
                        break;
                    case "psi_alert_window":
                        PermissionsPageItem alertWindowItem = new PermissionsPageItem("psi_alert_window", context != null ? context.getString(R.string.permission_description_all_window) : null, context != null ? context.getString(R.string.mob_permission_desc_alert_window) : null, ListFactory.listOf(new PermissionsItem("p_alert_window", alertWindowAction, alertWindowIcon, null, null, null, 120)));
                        arrayList.add(alertWindowItem);
                        break;
                    case "psi_phone":
                        PermissionsPageItem phoneItem = new PermissionsPageItem("psi_phone", context != null ? context.getString(R.string.callblock_phone_permission_title) : null, context != null ? context.getString(R.string.callblock_phone_permission_desc) : null, ListFactory.listOf(new PermissionsItem("p_phone", EventHandlerLambda.CHECK_CALL_PHONE, PermissionIcon.batteryOptimizationActivity, null, null, null, 120)));
                        arrayList.add(phoneItem);
                        break;
                    case "psi_sms":
                        PermissionsPageItem smsItem = new PermissionsPageItem("psi_sms", context != null ? context.getString(R.string.sms_permission_title) : null, context != null ? context.getString(R.string.mob_permission_desc_sms) : null, ListFactory.listOf(new PermissionsItem("p_sms", EventHandlerLambda.CHECK_SMS_PAIR, PermissionIcon.combinedPermissionsAlt, null, null, null, 120)));
                        arrayList.add(smsItem);
                        break;
                    case "psi_usage_access":
                        PermissionsPageItem usageAccessItem = new PermissionsPageItem("psi_usage_access", context != null ? context.getString(R.string.mob_permission_title_usage_access) : null, context != null ? context.getString(R.string.mob_permission_desc_usage_access) : null, ListFactory.listOf(new PermissionsItem("p_usage_access", usageAccessCheck, usageAccessIcon, null, null, null, 120)));
                        arrayList.add(usageAccessItem);
                        break;
                    case "psi_notification_access":
                        // The description depends on the call-block flag, just like the choice of
                        // key list.
                        PermissionsPageItem notificationItem = new PermissionsPageItem("psi_notification_access", context != null ? context.getString(R.string.permission_description_notification) : null, context != null ? context.getString(!PelriMex.isIncludingCallBlock() ? R.string.mob_permission_desc_notification_access : R.string.callblock_post_notification_contact_permission_desc) : null, ListFactory.listOf(new PermissionsItem("p_notification_access", EventHandlerLambda.CHECK_NOTIFICATION_ACCESS, PermissionIcon.phoneCallPermissions, null, null, null, 120)));
                        arrayList.add(notificationItem);
                        break;
                    case "psi_accessibility":
                        // Only the accessibility item carries a dialog, and it passes 56 where the
                        // others pass 120.
                        PermissionsPageItem accessibilityItem = new PermissionsPageItem("psi_accessibility", context != null ? context.getString(R.string.a11y_permission_name) : null, context != null ? context.getString(R.string.mob_permission_desc_a11y) : null, ListFactory.listOf(new PermissionsItem("p_accessibility_exp", BillingAction.PERMISSION_ACCESSIBILITY, PermissionIcon.accessibilitySettingsAlt, null, null, PermissionDialogLambda.A11Y_DIALOG, 56)));
                        arrayList.add(accessibilityItem);
                        break;
                    case "psi_call_logs":
                        PermissionsPageItem callLogItem = new PermissionsPageItem("psi_call_logs", context != null ? context.getString(R.string.callblock_call_log_permission_title) : null, context != null ? context.getString(R.string.callblock_call_log_permission_desc) : null, ListFactory.listOf(new PermissionsItem("p_call_log", BillingAction.PERMISSION_CALL_LOG, PermissionIcon.callLogPermission, null, null, null, 120)));
                        arrayList.add(callLogItem);
                        break;
                    case "psi_contacts":
                        PermissionsPageItem contactsItem = new PermissionsPageItem("psi_contacts", context != null ? context.getString(R.string.callblock_contact_permission_title) : null, context != null ? context.getString(R.string.callblock_contact_permission_desc) : null, ListFactory.listOf(new PermissionsItem("p_contacts", BillingAction.PERMISSION_CONTACTS, PermissionIcon.contactsPermission, null, null, null, 120)));
                        arrayList.add(contactsItem);
                        break;
                    case "psi_run_in_background":
                        PermissionsPageItem runInBackgroundItem = new PermissionsPageItem("psi_run_in_background", context != null ? context.getString(R.string.things_to_fix_ignore_battery_title) : null, context != null ? context.getString(R.string.mob_permission_desc_run_in_bg) : null, ListFactory.listOf(new PermissionsItem("p_run_in_background", runInBackgroundCheck, runInBackgroundIcon, null, null, null, 120)));
                        arrayList.add(runInBackgroundItem);
                        break;
                    default:
                        break;
                }
            }
        } else {
            // This branch emits only the alert window, usage access and background-run items, in
            // the order they appear in the chosen array.
            for (String str : (String[]) (PelriMex.isIncludingCallBlock() ? this.target : this.payload)) {
                int hashCode = str.hashCode();
                // A matching hash is not enough because different strings can share a hash code,
                // so equals confirms each match.
                if (hashCode != -625264372) {
                    if (hashCode != 447788699) {
                        if (hashCode == 1645336731 && str.equals("psi_run_in_background")) {
                            PermissionsPageItem runInBackgroundItem = new PermissionsPageItem("psi_run_in_background", context != null ? context.getString(R.string.things_to_fix_ignore_battery_title) : null, context != null ? context.getString(R.string.mob_permission_desc_run_in_bg) : null, ListFactory.listOf(new PermissionsItem("p_run_in_background", runInBackgroundCheck, runInBackgroundIcon, null, null, null, 120)));
                            arrayList.add(runInBackgroundItem);
                        }
                    } else if (str.equals("psi_usage_access")) {
                        PermissionsPageItem usageAccessItem = new PermissionsPageItem("psi_usage_access", context != null ? context.getString(R.string.mob_permission_title_usage_access) : null, context != null ? context.getString(R.string.mob_permission_desc_usage_access) : null, ListFactory.listOf(new PermissionsItem("p_usage_access", usageAccessCheck, usageAccessIcon, null, null, null, 120)));
                        arrayList.add(usageAccessItem);
                    }
                } else if (str.equals("psi_alert_window")) {
                    PermissionsPageItem alertWindowItem = new PermissionsPageItem("psi_alert_window", context != null ? context.getString(R.string.permission_description_all_window) : null, context != null ? context.getString(R.string.mob_permission_desc_alert_window) : null, ListFactory.listOf(new PermissionsItem("p_alert_window", alertWindowAction, alertWindowIcon, null, null, null, 120)));
                    arrayList.add(alertWindowItem);
                }
            }
        }
        return arrayList;

    }

    // Looks the key up in the first "RESPONSE" section.
    public final String getResponseValue(String str) {
        // The first section named RESPONSE in any letter case wins. With none, the result is null.
        Section section = null;
        for (Section candidate : (ArrayList<Section>) this.payload) {
            if (candidate
                    .name
                    .equalsIgnoreCase("RESPONSE")) {
                section = candidate;
                break;
            }
        }
        // The key is upper-cased before lookup, so entries must be stored with upper-case keys. A
        // null key throws.
        return section == null ? null : (String) section.entries.get(str.toUpperCase());
    }

    public final void put(Class klass, Class klass2, Class klass3, List list) {
        // A later put with the same three classes replaces the earlier list.
        synchronized (((SynchronizedMap) this.payload)) {
            ((SynchronizedMap) this.payload).put(
                    new MultiClassKey(klass, klass2, klass3), list);
        }
    }

    /**
     * The cache read and write take separate locks and the digest is computed outside them. Two
     * threads missing on the same key may both compute it, and they store the same string.
     */
    public final String getSafeKey(HashSink key) {
        String str;
        synchronized (((LruCache) this.target)) {
            str = (String) ((LruCache) this.target).get(key);
        }
        if (str == null) {
            str = calculateHexStringDigest(key);
        }
        // The value is stored again even on a cache hit.
        synchronized (((LruCache) this.target)) {
            ((LruCache) this.target).put(key, str);
            return str;
        }
    }

    /**
     * A digest object is borrowed from the pool and returned in the finally block, so the pool
     * gets it back even if hashing throws.
     */
    public final String calculateHexStringDigest(HashSink key) {
        DigestHolder holder = (DigestHolder)
                ((ObjectPool)
                        this.payload).acquire();
        // An empty pool result throws here, before anything is borrowed.
        ViewFinder.checkNotNull(holder);

        String str;
        try {
            key.updateDigest(holder.messageDigest);
            byte[] digest = holder.messageDigest.digest();
            char[] chars = HexEncoder.DIGEST_CHARS;
            // The output buffer is shared, so encoding happens under its lock.
            synchronized (chars) {
                for (int i = 0; i < digest.length; ++i) {
                    // The mask turns the signed byte into 0..255. For example, byte -93 becomes
                    // 163, which gives high digit index 10 and low digit index 3.
                    int value = (digest[i] & 255);
                    int index = i * 2;
                    chars[index] = HexEncoder.HEX_DIGITS[value >>> 4];
                    chars[index + 1] = HexEncoder.HEX_DIGITS[value & 15];
                }
                // The string copies the buffer while the lock is still held, so later writers
                // cannot change it. Its length is the whole buffer length.
                str = new String(chars);
            }
        } finally {
            ((ObjectPool)
                    this.payload).release(holder);
        }

        return str;
    }
}
