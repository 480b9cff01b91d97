/*
 * Receives incoming calls from the Android call screening framework, keeps the caller's number and
 * call details, and can later reject the call it holds. onCreate puts the running service in a
 * static field so other code can reach it. onScreenCall must run before rejectCurrentCall does
 * anything, because rejection needs the stored callDetails. Below API 26 the number is also passed
 * on to the incoming-call receiver.
 */
package com.pelsavio.callblock.service;

import app.common.AppUtils;

import android.os.Build;
import android.telecom.Call;
import android.telecom.CallScreeningService;

import com.pelsavio.callblock.receiver.CallIncomingReceiver;

import app.telecom.CallScreeningHelper;

import com.pelsavio.android.base.log.Logger;

public class CallScreeningServiceImplementation extends CallScreeningService {
    public static String lastPhoneNumber = "";
    public static CallScreeningServiceImplementation instance = null;
    public Call.Details callDetails = null;

    /**
     * Sends a response that both disallows and rejects the call last passed to onScreenCall. It
     * does nothing while no call has been screened.
     */
    public final void rejectCurrentCall() {
        if (this.callDetails != null) {
            CallScreeningHelper.init();
            CallScreeningService.CallResponse.Builder builder = CallScreeningHelper.newResponseBuilder();
            builder.setDisallowCall(true);
            builder.setRejectCall(true);
            respondToCall(this.callDetails, builder.build());
        }
    }

    @Override // android.app.Service
    public final void onCreate() {
        super.onCreate();
        instance = this;
    }

    @Override // android.telecom.CallScreeningService
    public final void onScreenCall(Call.Details details) {
        Logger.infoTagged("CallScreeningServiceImplementation", "onScreenCall");
        Logger.debugTagged("CallScreeningServiceImplementation", "onScreenCall detail :  " + details.toString());
        Logger.debugTagged("CallScreeningServiceImplementation", "onScreenCall detail extras :  " + AppUtils.bundleToString(details.getIntentExtras()));
        try {
            // The handle is a URI such as "tel:03%201234": splitting on ":" gives index 1
            // "03%201234", and removing "%20" leaves "031234". A handle with no colon makes
            // split[1] throw, and a null handle throws too; both go to the catch.
            String[] split = details.getHandle().toString().split(":");
            String str = split[1];
            if (str != null) {
                str = str.replace("%20", "");
            }
            Logger.debugTagged("CallScreeningServiceImplementation", "onScreenCall tel :  " + str);
            lastPhoneNumber = str;
            this.callDetails = details;
            if (Build.VERSION.SDK_INT < 26) {
                // This passes state code 1 with the parsed number.
                CallIncomingReceiver.handleCallState(1, str);
            }
        } catch (Exception e) {
            // On failure the number is cleared, but the details are still stored, so
            // rejectCurrentCall can still reject this call.
            lastPhoneNumber = "";
            this.callDetails = details;
            Logger.errorTagged("CallScreeningServiceImplementation", "onScreenCall failed :  " + e.getMessage());
        }
    }
}
