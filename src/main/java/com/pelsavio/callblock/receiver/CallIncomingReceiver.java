/*
 * Tracks the phone's call state and decides, per incoming or active number, whether to show a
 * caller popup, log a history row, look the number up, or end the call. The first broadcast
 * registers a single static CallStateListener. handleCallState records the state in static fields
 * shared with handleCheckResult, resolves the number, and inserts a history row tagged with a
 * result code. For unknown numbers it also posts a NumbersRequest on the EventBus.
 * handleCheckResult later receives a rating result, applies it only if it still matches
 * currentNumber, and either ends the call per the scam or spam preferences or shows a popup and
 * broadcasts an update.
 */
package com.pelsavio.callblock.receiver;

import app.common.AppUtils;

import app.util.LogHelper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.CallLog;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.emoji2.text.EmojiRunnable;

import com.pelsavio.callblock.service.CallScreeningServiceImplementation;
import com.pelsavio.callblock.ui.CallCheckResultPopupView;
import com.pelsavio.tmmssuite.service.CheckPhoneRequest;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;

import telecom.TelecomCompat;

import app.icon.PermissionUtils2;

import app.callblock2.CallBlockUtils;
import app.callblock2.CallManagerProvider;
import app.callblock2.CallHistoryStore;

import app.task2.CallStateListener;
import app.task2.AppListAdapter;

import app.core2.DeviceUtils;
import app.core2.AppGlobals;
import app.core2.TmmsLogger2;

import eventbus.EventBus;

import app.history.HistoryEntry;

import app.phone.NumbersRequest;

import callblock.CallBlockStore;

public class CallIncomingReceiver extends BroadcastReceiver {
    /**
     * Registered at most once per process, because onReceive only creates it while this static is
     * null.
     */
    public static CallStateListener phoneStateListener = null;
    /**
     * The last state passed to handleCallState; 0, 1 and 2 match TelephonyManager's idle, ringing
     * and off-hook values. Blocking happens only while this is 1.
     */
    public static int callState = 0;
    /**
     * The number being handled for the current call. It is reset to "" on idle and compared
     * against each check result's rawNumber.
     */
    public static String currentNumber = "";
    /**
     * The call-log URI computed in handleCallState for the current call's history row.
     */
    public static String lastHistoryUri = "";
    /**
     * Holds a check result whose rawNumber did not match currentNumber. It is cleared when a new
     * lookup is posted.
     */
    public static CheckPhoneRequest.Result pendingResult = null;

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        TmmsLogger2.debugTagged("CallIncomingReceiver", intent.toString() + " " + AppUtils.bundleToString(intent.getExtras()));
        // The broadcast itself is only logged; its sole effect is registering the call-state
        // listener on the first delivery.
        if (phoneStateListener == null) {
            TmmsLogger2.infoTagged("CallIncomingReceiver", "registerPhoneStateListener");
            phoneStateListener = new CallStateListener();
            // 32 = PhoneStateListener.LISTEN_CALL_STATE
            ((TelephonyManager) AppGlobals.appContext.getSystemService("phone")).listen(phoneStateListener, 32);
        }
    }

    /**
     * Applies a number-check result to the current call, blocking it, showing a popup, or doing
     * nothing, then broadcasts an update unless the call was blocked.
     */
    public static void handleCheckResult(CheckPhoneRequest.Result result) {
        StringBuilder sb = new StringBuilder("afterCheck : ");
        sb.append(currentNumber);
        sb.append(" rating : ");
        sb.append(result.rating);
        TmmsLogger2.debugTagged("CallIncomingReceiver", sb.toString());
        int callResultCode = CallBlockUtils.getCallResultCode(result);
        StringBuilder sb2 = new StringBuilder("afterCheck : ");
        sb2.append(currentNumber);
        sb2.append(" resultCode : ");
        sb2.append(callResultCode);
        TmmsLogger2.debugTagged("CallIncomingReceiver", sb2.toString());
        // Results for a number other than the current one are parked in pendingResult and not
        // acted on. TextUtils.equals treats two nulls as equal.
        if (!TextUtils.equals(currentNumber, result.rawNumber)) {
            pendingResult = result;
            return;
        }
        boolean shouldBlock = false;
        // Only a ringing call can be blocked. Code 2001 uses "block_scam" (default true), code
        // 2002 uses "block_spam" (default false), and any other code never blocks.
        if (callState == 1) {
            if (callResultCode == 2001) {
                shouldBlock = CallBlockStore.prefs.getBoolean("block_scam", true);
            } else if (callResultCode == 2002) {
                shouldBlock = CallBlockStore.prefs.getBoolean("block_spam", false);
            }
        }
        if (shouldBlock) {
            if (callState == 1) {
                TmmsLogger2.infoTagged("CallIncomingReceiver", "block number");
                StringBuilder sb3 = new StringBuilder("block number : ");
                sb3.append(currentNumber);
                TmmsLogger2.debugTagged("CallIncomingReceiver", sb3.toString());
                TelecomManager telecomManager = (TelecomManager) AppGlobals.appContext.getSystemService("telecom");
                // The isInCall check needs READ_PHONE_STATE. On API 28 and above,
                // TelecomCompat.endCall also needs ANSWER_PHONE_CALLS; below 28 this path only
                // logs a warning.
                if (PermissionUtils2.hasPermission(AppGlobals.appContext, "android.permission.READ_PHONE_STATE")) {
                    if (telecomManager.isInCall()) {
                        String deviceInfo = DeviceUtils.deviceInfo;
                        if (Build.VERSION.SDK_INT >= 28) {
                            if (PermissionUtils2.hasPermission(AppGlobals.appContext, "android.permission.ANSWER_PHONE_CALLS")) {
                                TelecomCompat.endCall(telecomManager);
                            }
                        } else {
                            LogHelper.logWarning("cant end call on system API ", Build.VERSION.SDK_INT, "CallIncomingReceiver");
                        }
                    }
                }
                // A second attempt runs regardless of the first. API 24 to 27 uses reflection, 28
                // and above asks the screening service to reject, and below 24 does nothing. On 28
                // and above both attempts can therefore run. Any exception, including a null
                // service instance, is caught and logged.
                if (Build.VERSION.SDK_INT >= 24) {
                    if (Build.VERSION.SDK_INT < 28) {
                        final Context context = AppGlobals.appContext;
                        try {
                            // Ends the call through the hidden ITelephony interface.
                            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
                            Class<?> telephonyClass = Class.forName(telephonyManager.getClass().getName());
                            Method declaredMethod = telephonyClass.getDeclaredMethod("getITelephony");
                            declaredMethod.setAccessible(true);
                            Object telephonyService = declaredMethod.invoke(telephonyManager);
                            Class<?> telephonyServiceClass = Class.forName(telephonyService.getClass().getName());
                            Method endCallMethod = telephonyServiceClass.getDeclaredMethod("endCall");
                            endCallMethod.invoke(telephonyService);
                        } catch (Exception e) {
                            e.printStackTrace();
                            TmmsLogger2.errorTagged("CallIncomingReceiver", "endCallForAndroid7 error : " + e);
                        }
                    } else {
                        try {
                            CallScreeningServiceImplementation.instance.rejectCurrentCall();
                        } catch (Exception e2) {
                            e2.printStackTrace();
                            StringBuilder sb4 = new StringBuilder("cant end call from service on system API ");
                            sb4.append(Build.VERSION.SDK_INT);
                            sb4.append(" ");
                            sb4.append(e2.getMessage());
                            TmmsLogger2.errorTagged("CallIncomingReceiver", sb4.toString());
                        }
                    }
                }
                // Every block path ends here: EmojiRunnable(1) runs on AsyncTask's background
                // executor, and the method returns without a popup or broadcast.
                AsyncTask.execute(new EmojiRunnable(1));
                return;
            }
            return;
        }
        // Codes 4, 5, 6 and 101 get no popup. Of these, 5, 6 and 101 are the codes handleCallState
        // writes for a pending lookup, a private number and a known contact.
        if (callResultCode != 4 && callResultCode != 5 && callResultCode != 6 && callResultCode != 101) {
            CallCheckResultPopupView newInstance = CallCheckResultPopupView.getNewInstance();
            newInstance.callerName = result.displayName;
            newInstance.resultType = CallBlockUtils.getCallResultCode(result);
            newInstance.show();
        }
        // Sent for every matching result that was not blocked, whether or not a popup was shown.
        AppUtils.sendLocalBroadcast(AppGlobals.appContext, new Intent("com.pelsavio.callblock.CallHelper.ACTION_CONTENT_PROVIDER_UPDATED"));
    }

    /**
     * Handles one call-state change: it stores the state, clears tracking on idle, and on ringing
     * or off-hook classifies the number and writes a history row.
     */
    public static void handleCallState(int newState, String phoneNumber) {
        // The state is stored before the enable check, so handleCheckResult sees the current state
        // even when call blocking is off.
        callState = newState;
        StringBuilder sb = new StringBuilder("onCallStateChanged state : ");
        sb.append(newState);
        TmmsLogger2.infoTagged("CallIncomingReceiver", sb.toString());
        StringBuilder sb2 = new StringBuilder("onCallStateChanged state : ");
        sb2.append(newState);
        sb2.append(" number: ");
        sb2.append(phoneNumber);
        TmmsLogger2.debugTagged("CallIncomingReceiver", sb2.toString());
        // Further handling needs both the permission check and the "should_show_notification"
        // preference, which defaults to false.
        if (!CallBlockUtils.checkCallBlockPermissions() || !CallBlockStore.prefs.getBoolean("should_show_notification", false)) {
            TmmsLogger2.infoTagged("CallIncomingReceiver", "callblock disabled, skip");
            return;
        }
        // On idle, clearing currentNumber lets the same number be handled again on its next call.
        if (newState == 0) {
            updateLastResult(3);
            currentNumber = "";
            CallCheckResultPopupView.getInstance().removePopup();
        } else {
            // States other than 0, 1 and 2 return here, but only after callState has been updated.
            if (newState != 1) {
                if (newState != 2) {
                    return;
                }
            }
            // When the broadcast carries no number, the number captured by the screening service
            // on API 24+ is used once and then cleared.
            if (phoneNumber == null || phoneNumber.isEmpty()) {
                String lastPhoneNumber = Build.VERSION.SDK_INT >= 24 ? CallScreeningServiceImplementation.lastPhoneNumber : null;
                if (lastPhoneNumber != null && !lastPhoneNumber.isEmpty()) {
                    String lastPhoneNumber2 = Build.VERSION.SDK_INT >= 24 ? CallScreeningServiceImplementation.lastPhoneNumber : null;
                    if (Build.VERSION.SDK_INT >= 24) {
                        CallScreeningServiceImplementation.lastPhoneNumber = "";
                    }
                    phoneNumber = lastPhoneNumber2;
                }
            }
            String historyUri = CallLog.Calls.CONTENT_URI + "/1";
            HistoryEntry recentCall = CallBlockUtils.getRecentCall();
            if (recentCall != null) {
                String recentUri = recentCall.uri;
                String[] split = recentUri.split("/");
                int intValue = Integer.valueOf(split[split.length - 1]).intValue();
                historyUri = recentUri.replace(Integer.toString(intValue), Integer.toString(intValue + 1));
            }
            lastHistoryUri = historyUri;
            // Passed to insertHistory as 2 for off-hook and 1 for ringing.
            int i = newState == 2 ? 2 : 1;
            // An empty number is treated as private: a popup with result type 6 and a history row
            // with code 6, and no lookup.
            if (TextUtils.isEmpty(phoneNumber)) {
                TmmsLogger2.infoTagged("CallIncomingReceiver", "private number");
                CallCheckResultPopupView newInstance = CallCheckResultPopupView.getNewInstance();
                newInstance.callerName = "";
                newInstance.resultType = 6;
                newInstance.show();
                try {
                    StringBuilder sb3 = new StringBuilder("insertHistory : ");
                    sb3.append(historyUri);
                    TmmsLogger2.debugTagged("CallIncomingReceiver", sb3.toString());
                    CallManagerProvider.getCallManager();
                    CallHistoryStore.insertHistory(historyUri, "", "", "", 6, 0, i, new Date().getTime());
                } catch (Exception e) {
                    TmmsLogger2.errorTagged("CallIncomingReceiver", e.getMessage());
                }
            } else if (currentNumber.equalsIgnoreCase(phoneNumber)) {
                StringBuilder sb4 = new StringBuilder("number : ");
                sb4.append(phoneNumber);
                sb4.append(" handled, skip this time");
                TmmsLogger2.debugTagged("CallIncomingReceiver", sb4.toString());
            } else {
                TmmsLogger2.infoTagged("CallIncomingReceiver", "handle number");
                StringBuilder sb5 = new StringBuilder("handle number : ");
                sb5.append(phoneNumber);
                TmmsLogger2.debugTagged("CallIncomingReceiver", sb5.toString());
                currentNumber = phoneNumber;
                // A number matching a contact is recorded with code 101 and is never sent for a
                // lookup.
                String contactName = CallBlockUtils.getContactName(phoneNumber);
                if (!TextUtils.isEmpty(contactName)) {
                    StringBuilder sb6 = new StringBuilder("insertHistory : ");
                    sb6.append(historyUri);
                    TmmsLogger2.debugTagged("CallIncomingReceiver", sb6.toString());
                    CallManagerProvider.getCallManager();
                    CallHistoryStore.insertHistory(historyUri, contactName, phoneNumber, "", 101, 0, i, new Date().getTime());
                } else {
                    // An unknown number is sent for a lookup whose result comes back through
                    // handleCheckResult, and meanwhile it is recorded with code 5.
                    ArrayList arrayList = new ArrayList();
                    arrayList.add(currentNumber);
                    if (pendingResult != null) {
                        pendingResult = null;
                    }
                    // The request tag is "incoming" for a ringing call and "incident" for an
                    // off-hook call.
                    if (newState == 1) {
                        EventBus.getDefault().post(new NumbersRequest("incoming", arrayList));
                    } else {
                        EventBus.getDefault().post(new NumbersRequest("incident", arrayList));
                    }
                    try {
                        StringBuilder sb7 = new StringBuilder("insertHistory : ");
                        sb7.append(historyUri);
                        TmmsLogger2.debugTagged("CallIncomingReceiver", sb7.toString());
                        CallManagerProvider.getCallManager();
                        CallHistoryStore.insertHistory(historyUri, "", phoneNumber, "", 5, 0, i, new Date().getTime());
                    } catch (Exception e3) {
                        StringBuilder sb8 = new StringBuilder("insertHistory error : ");
                        sb8.append(e3.getMessage());
                        TmmsLogger2.errorTagged("CallIncomingReceiver", sb8.toString());
                    }
                }
            }
        }
    }

    /**
     * Queues AppListAdapter with the given code on AsyncTask's background executor; the idle path
     * passes 3. A code of zero or below is only logged.
     */
    public static void updateLastResult(int i) {
        StringBuilder sb = new StringBuilder("updateLastResult : ");
        sb.append(i);
        TmmsLogger2.debugTagged("CallIncomingReceiver", sb.toString());
        if (i <= 0) {
            return;
        }
        AsyncTask.execute(new AppListAdapter(i));
    }
}
