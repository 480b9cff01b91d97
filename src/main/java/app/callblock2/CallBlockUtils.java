/*
 * Static helpers for call blocking: they gate the feature on permissions, read the newest call-log
 * row, put numbers into a "+" plus country code form, look up contact names, run one-time setup
 * and map a number check result to an integer code. checkNumber relies on getContactName, which
 * matches both the raw number and the form from getNormalizedNumber. Two static flags carry state
 * between calls: callBlockInitialized makes initCallBlock run its setup once, and limitUnsupported
 * remembers which way of limiting rows the call-log provider accepted.
 */
package app.callblock2;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import app.core2.AppGlobals;
import app.core2.TmmsLogger2;
import app.history.HistoryEntry;
import app.icon.PermissionUtils2;
import app.serial.PhoneNumber;
import app.serial.PhoneNumberUtil;
import callblock.CallBlockStore;
import pelrimex.PelriMex;

import com.pelsavio.tmmssuite.service.CheckPhoneRequest;
import com.pelsavio.tmmssuite.service.NetworkJobManager;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

public abstract class CallBlockUtils {
    /**
     * Becomes true only after every setup step in initCallBlock has finished; nothing in this
     * class sets it back to false.
     */
    public static boolean callBlockInitialized;
    /**
     * Starts false, so getRecentCall first appends " LIMIT 1" to the sort order; once the provider
     * throws IllegalArgumentException for that, it becomes true and the limit goes in a "limit"
     * URI query parameter instead.
     */
    public static boolean limitUnsupported;

    static {
        new ArrayList<>();
    }

    /**
     * Logs each condition, then returns true only when all hold; ANSWER_PHONE_CALLS is required
     * only from API 26 and POST_NOTIFICATIONS only from API 33. The && chain stops at the first
     * false check. For example, on API 30 a missing POST_NOTIFICATIONS grant is logged as false
     * but does not make the result false.
     */
    public static boolean checkCallBlockPermissions() {
        TmmsLogger2.debugTagged("b", "checkCallBlockPermission has Callbock : " + PelriMex.isIncludingCallBlock());
        TmmsLogger2.debugTagged("b", "checkCallBlockPermission default caller : " + PermissionUtils2.isCallScreeningRoleHeld());
        TmmsLogger2.debugTagged("b", "checkCallBlockPermission READ_CONTACTS : " + PermissionUtils2.hasPermission(AppGlobals.appContext, "android.permission.READ_CONTACTS"));
        TmmsLogger2.debugTagged("b", "checkCallBlockPermission READ_CALL_LOG : " + PermissionUtils2.hasPermission(AppGlobals.appContext, "android.permission.READ_CALL_LOG"));
        TmmsLogger2.debugTagged("b", "checkCallBlockPermission READ_PHONE_STATE : " + PermissionUtils2.hasPermission(AppGlobals.appContext, "android.permission.READ_PHONE_STATE"));
        TmmsLogger2.debugTagged("b", "checkCallBlockPermission DeviceUtil.isAndroidO() : " + (Build.VERSION.SDK_INT >= 26));
        TmmsLogger2.debugTagged("b", "checkCallBlockPermission ANSWER_PHONE_CALLS : " + ((!(Build.VERSION.SDK_INT >= 26) || PermissionUtils2.hasPermission(AppGlobals.appContext, "android.permission.ANSWER_PHONE_CALLS"))));
        TmmsLogger2.debugTagged("b", "checkCallBlockPermission checkAlertWindow : " + PermissionUtils2.canDrawOverlays(AppGlobals.appContext));
        TmmsLogger2.debugTagged("b", "checkCallBlockPermission Build.VERSION_CODES.TIRAMISU : " + (Build.VERSION.SDK_INT >= 33));
        TmmsLogger2.debugTagged("b", "checkCallBlockPermission POST_NOTIFICATIONS : " + PermissionUtils2.hasPermission(AppGlobals.appContext, "android.permission.POST_NOTIFICATIONS"));
        return PelriMex.isIncludingCallBlock() && PermissionUtils2.isCallScreeningRoleHeld()
                && PermissionUtils2.hasPermission(AppGlobals.appContext, "android.permission.READ_CONTACTS")
                && PermissionUtils2.hasPermission(AppGlobals.appContext, "android.permission.READ_CALL_LOG")
                && PermissionUtils2.hasPermission(AppGlobals.appContext, "android.permission.READ_PHONE_STATE")
                && (!(Build.VERSION.SDK_INT >= 26) || PermissionUtils2.hasPermission(AppGlobals.appContext, "android.permission.ANSWER_PHONE_CALLS"))
                && PermissionUtils2.canDrawOverlays(AppGlobals.appContext)
                && (Build.VERSION.SDK_INT < 33 || PermissionUtils2.hasPermission(AppGlobals.appContext, "android.permission.POST_NOTIFICATIONS"));
    }

    /**
     * Returns the newest call-log row (highest _id) as a HistoryEntry, or null when the log is
     * empty, the one-row limit was ignored or the query failed; an IllegalArgumentException leads
     * to one retry with the other limit form.
     */
    public static HistoryEntry getRecentCall() {
        HistoryEntry historyEntry = null;
        try {
            Cursor cursor;
            String string_limit = "_id DESC";
            if (limitUnsupported) {
                cursor = AppGlobals.appContext.getContentResolver().query(CallLog.Calls.CONTENT_URI.buildUpon().appendQueryParameter("limit", Long.toString(1L)).build(), null, null, null, string_limit);
            } else {
                Context context = AppGlobals.appContext;
                Uri uri = CallLog.Calls.CONTENT_URI;
                StringBuilder sortOrder = new StringBuilder().append(string_limit);
                cursor = context.getContentResolver().query(uri, null, null, null, sortOrder.append(" LIMIT ").append(1).toString());
            }
            TmmsLogger2.debugTagged("b", "generateRecentCallList cursor.count = " + cursor.getCount());
            // A count above one means the provider ignored the limit, so the result is dropped
            // instead of reading the whole log.
            if (cursor.getCount() > 1) {
                TmmsLogger2.errorTagged("b", "limit not work skip");
                cursor.close();
                return null;
            }
            if (cursor.moveToFirst()) {
                while (true) {
                    String id = cursor.getString(cursor.getColumnIndex("_id"));
                    String number = cursor.getString(cursor.getColumnIndex("number"));
                    // Percent-encoded numbers are decoded as UTF-8, e.g. "%2B1234" becomes
                    // "+1234"; on a decoding error the raw string is kept.
                    if (number.contains("%")) {
                        try {
                            number = URLDecoder.decode(number, "UTF-8");
                        } catch (Exception e) {
                            TmmsLogger2.debugTagged("b", "URL decode number error " + e.getMessage());
                        }
                    }
                    String name = cursor.getString(cursor.getColumnIndex("name"));
                    if (name == null || name.isEmpty()) {
                        name = number;
                    }
                    long date = cursor.getLong(cursor.getColumnIndex("date"));
                    int type = cursor.getInt(cursor.getColumnIndex("type"));
                    // The entry URI is the call-log content URI with the row id appended, so each
                    // call-log row maps to its own URI string.
                    historyEntry = new HistoryEntry(Uri.parse(CallLog.Calls.CONTENT_URI + "/" + id).toString(), name, number, "", 5, 0, type, date);
                    if (!cursor.moveToNext()) {
                        break;
                    }
                }
            }
            cursor.close();
        } catch (IllegalArgumentException e2) {
            // With the fallback form already in use, the error is logged and no further retry is
            // made.
            if (limitUnsupported) {
                TmmsLogger2.errorTagged("b", e2.getMessage());
                return historyEntry;
            }
            // The provider rejected the query form; retry with the other way of limiting rows
            limitUnsupported = true;
            // Recursion happens at most once, because the flag is already set when the retry runs;
            // a second IllegalArgumentException is logged and not retried.
            return getRecentCall();
        } catch (Exception e3) {
            // Any other failure, including a null cursor from the query, is logged, and
            // historyEntry is returned, still null unless it was built before the failure.
            TmmsLogger2.errorTagged("b", e3.getMessage());
        }
        return historyEntry;
    }

    /**
     * Parses the number with the SIM's country as region. Numbers starting with "0" or "+" become
     * "+" + country code + national number; others become "+" + country code + the number as
     * given. If the SIM lookup or parse throws, the same steps run with region "JP", and if that
     * also throws the result is "". Example: if the parse yields country code 81 and national
     * number 9012345678, "09012345678" becomes "+819012345678", while "1234" with code 81 becomes
     * "+811234".
     */
    public static String getNormalizedNumber(String number) {
        PhoneNumber phoneNumber;
        String normalized;
        try {
            String simCountryIso = ((TelephonyManager) AppGlobals.appContext.getSystemService("phone")).getSimCountryIso();
            phoneNumber = PhoneNumberUtil.getInstance().parse(number, simCountryIso.toUpperCase());
            if (number.startsWith("0") || number.startsWith("+")) {
                normalized = String.format("+" + phoneNumber.countryCode + phoneNumber.nationalNumber);
            } else {
                TmmsLogger2.debugTagged("b", "getNormalizedNumber just add country code for number that not start with 0 or +");
                normalized = String.format("+" + phoneNumber.countryCode + number);
            }
        } catch (Exception e) {
            try {
                String country = Locale.JAPAN.getCountry();
                phoneNumber = PhoneNumberUtil.getInstance().parse(number, country.toUpperCase());
                if (number.startsWith("0") || number.startsWith("+")) {
                    normalized = String.format("+" + phoneNumber.countryCode + phoneNumber.nationalNumber);
                } else {
                    TmmsLogger2.debugTagged("b", "getNormalizedNumber just add country code for number that not start with 0 or +");
                    normalized = String.format("+" + phoneNumber.countryCode + number);
                }
            } catch (Exception ignored) {
                normalized = "";
            }
        }
        TmmsLogger2.debugTagged("b", "getNormalizedNumber number " + number + " = " + normalized);
        return normalized;
    }

    /**
     * While callBlockInitialized is false it initializes the call manager, registers a call-log
     * observer, runs registerSaga or getSagaContacts, starts two downloads and adds a shortcut to
     * the call history. The flag is set last, so an exception from any step except observer
     * registration leaves it false, and the next call repeats every step.
     */
    public static void initCallBlock() {
        TmmsLogger2.debugTagged("b", "initCallBlock");
        if (!callBlockInitialized) {
            CallManagerProvider.getCallManager().initialize(AppGlobals.appContext);
            TmmsLogger2.debugTagged("b", "registerRecentCallObserver");
            try {
                // new Handler() binds to the calling thread's Looper and throws on a thread
                // without one, which this catch only logs. The false argument limits reports to
                // the call-log URI itself, not its descendants.
                AppGlobals.appContext.getContentResolver().registerContentObserver(CallLog.Calls.CONTENT_URI, false, new CallLogObserver(new Handler()));
            } catch (Exception e) {
                TmmsLogger2.errorTagged("b", "registerRecentCallObserver error : " + e);
            }
            // The stored "registered_saga" flag picks the step: registerSaga when it is absent or
            // false, getSagaContacts when it is true.
            if (!CallBlockStore.prefs.getBoolean("registered_saga", false)) {
                NetworkJobManager.getInstance(AppGlobals.appContext).registerSaga();
            } else {
                NetworkJobManager.getInstance(AppGlobals.appContext).getSagaContacts();
            }
            NetworkJobManager.getInstance(AppGlobals.appContext).downloadPhonePattern("BLOCK", "block");
            NetworkJobManager.getInstance(AppGlobals.appContext).downloadYellowBook();
            // The launcher shortcut to the call history (the extra marks its use, FeatureReporter).
            Intent calls = new Intent(Intent.ACTION_VIEW, null, AppGlobals.appContext, com.pelsavio.callblock.ui.CallblockHistoryActivity.class)
                    .putExtra("com.pelsavio.callblock.ui.CallblockHistoryActivity.EXTRA_FROM_SHORTCUT", true);
            AppGlobals.appContext.getSystemService(android.content.pm.ShortcutManager.class).addDynamicShortcuts(java.util.Collections.singletonList(
                    app.icon.ShortcutHelper.createDialerShortcutBuilder(AppGlobals.appContext).setShortLabel(AppGlobals.appContext.getString(
                            com.pelsavio.tmmssuite.oemnttw.jp.R.string.callblock_history_title)).setIntent(calls).build()));
            callBlockInitialized = true;
        }
    }

    /**
     * Matches a phone row whose stored number (data1) equals the number as given, or whose
     * normalized number (data4) equals getNormalizedNumber's result. Rows are sorted by data1
     * ascending and the last one is used. Returns its display name, the number itself when the
     * name is empty, or null when nothing matches or the query fails.
     */
    public static String getContactName(String number) {
        String result = null;
        try {
            String normalizedNumber = getNormalizedNumber(number);
            Cursor cursor = AppGlobals.appContext.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, "data1 = ? OR data4 = ?", new String[]{number, normalizedNumber}, "data1 ASC");
            if (cursor.moveToLast()) {
                String contactName = cursor.getString(cursor.getColumnIndex("display_name"));
                cursor.close();
                // Returning the number for a nameless contact keeps the result non-empty, so
                // checkNumber still treats it as a contact.
                return contactName == null || contactName.isEmpty() ? number : contactName;
            }
            cursor.close();
            return result;
        } catch (Exception e) {
            TmmsLogger2.errorTagged("b", "getContact error " + e.getMessage());
            return result;
        }
    }

    /**
     * Checks a number typed in the dialer. A number in the contacts is answered at once (safe,
     * under the contact's name); any other number is handed to the call block check (online, or the
     * pattern files when offline), whose PhoneCheckResult arrives on the event bus, and null is
     * returned meanwhile.
     */
    public static CheckPhoneRequest.Result checkNumber(Context context, String number) {
        // A null or empty number returns null without posting a request, so a null result alone
        // does not mean a check is pending.
        if (TextUtils.isEmpty(number)) {
            return null;
        }
        String contactName = getContactName(number);
        if (!TextUtils.isEmpty(contactName)) {
            // Passed to getCallResultCode, this result yields 1, because the rating is "safe",
            // there are no tags and the empty sub-category matches none of the listed ones.
            return new CheckPhoneRequest.Result(number, number, "safe", "", contactName, new CheckPhoneRequest.Result.Category("", ""), new ArrayList<String>());
        }
        ArrayList<String> numbers = new ArrayList<>();
        numbers.add(number);
        eventbus.EventBus.getDefault().post(new app.phone.NumbersRequest("outgoing", numbers));
        return null;
    }

    public static void dialNumber(Context context, String number) {
        context.startActivity(new Intent("android.intent.action.DIAL", Uri.parse("tel:" + number)));
    }

    /**
     * The checks run in this order and the first match wins, so the "international" tag outranks
     * every rating except scam and noise. For example, a "safe" result tagged "international"
     * gives 10, while a "scam" result with the same tag still gives 2001.
     */
    public static int getCallResultCode(CheckPhoneRequest.Result result) {
        if (TextUtils.equals("scam", result.rating)) {
            return 2001;
        }
        if (TextUtils.equals("noise", result.rating)) {
            return 2002;
        }
        if (hasInternationalTag(result.tags) != 0) {
            return hasInternationalTag(result.tags);
        }
        if (TextUtils.equals("safe", result.rating)) {
            return TextUtils.equals("transport", result.category.sub) ? 1004 : TextUtils.equals("govern_and_schools", result.category.sub) ? 1001 : TextUtils.equals("catering", result.category.sub) ? 1003 : TextUtils.equals("business", result.category.sub) ? 1005 : 1;
        }
        if (TextUtils.equals("no_result", result.rating)) {
            return 4;
        }
        return 5;
    }

    /**
     * Returns 10 as soon as one element equals "international", and 0 otherwise, including for an
     * empty list. Elements are cast to String, so any other element type throws
     * ClassCastException.
     */
    public static int hasInternationalTag(ArrayList arrayList) {
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            if (TextUtils.equals("international", (String) it.next())) {
                return 10;
            }
        }
        return 0;
    }
}
