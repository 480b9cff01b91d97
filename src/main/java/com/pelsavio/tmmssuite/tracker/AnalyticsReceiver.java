/*
 * Receives the install-referrer broadcast, splits the referrer string into query-style parameters,
 * and stores the five utm values in the MMKV store ReferralParamsFile. The campaign value is
 * stored with a trailing |FC marker removed, and its unmodified form also goes to a separate
 * referral store. The raw campaign is kept in the static campaignName. An account parameter
 * containing @ is handed to NetworkJobManager as a prefill email. Intents with any other action
 * are ignored once their extras have been checked.
 */
package com.pelsavio.tmmssuite.tracker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.coroutine.AppScope;
import app.core2.TmmsLogger2;

import com.tencent.mmkv.MMKV;
import com.pelsavio.tmmssuite.service.NetworkJobManager;

import appdata.Stores;

import hashing.HashUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class AnalyticsReceiver extends BroadcastReceiver {
    /**
     * Order matters: onReceive reads these by index, with 0 for source and 4 for campaign.
     */
    public static final String[] utmParamNames = { "utm_source", "utm_medium", "utm_term", "utm_content", "utm_campaign" };
    public static final String logTag = AppScope.tagOf(AnalyticsReceiver.class);
    /**
     * Static, so it lasts only for the process. It stays null until a referrer carrying
     * utm_campaign is received.
     */
    public static String campaignName = null;
    public static final MMKV referralStore = MMKV.mmkvWithID("ReferralParamsFile");

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (context == null || intent == null || intent.getAction() == null) {
            return;
        }
        TmmsLogger2.errorTagged(logTag, "onReceive = " + intent.getAction());
        try {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                // Reading a key unparcels the extras, so malformed extras fail here
                extras.containsKey(null);
            }
        } catch (Exception tm) {
            tm.printStackTrace();
            return;
        }
        if (!intent.getAction().equals("com.android.vending.INSTALL_REFERRER")) {
            return;
        }
        String referrer = intent.getStringExtra("referrer");
        String msg = "referrer == null";
        if (referrer != null && referrer.length() != 0) {
            TmmsLogger2.verboseTagged(logTag, "referrer=" + referrer);
            Map<String, String> parameters = null;
            try {
                // A string without % is left as it is, so any + in it stays a plus. A % that is
                // not a valid escape makes decode throw IllegalArgumentException, and the raw
                // string is then parsed unchanged.
                if (referrer.contains("%")) { // get the referrer has already be encoded
                    try {
                        referrer = URLDecoder.decode(referrer, "UTF-8");
                    } catch (IllegalArgumentException e2) {
                        // Usually this exception comes from String decoding.
                        TmmsLogger2.debugTagged(logTag, "string just contains %, no need decode");
                    }
                }
                TmmsLogger2.verboseTagged(logTag, "In parseURLParameters, s = " + referrer);

                parameters = new HashMap<String, String>();
                // Example: "utm_source=a&utm_medium=&x" gives utm_source→a and x→null, while
                // utm_medium is skipped because its value is empty. The limit of 2 keeps any
                // further = inside the value.
                String[] referrers = referrer.split("&");
                int length = referrers.length;
                TmmsLogger2.verboseTagged(logTag, "length = " + length);

                for (int i = 0; i < length; i++) {
                    String[] as2 = referrers[i].split("=", 2);
                    if (as2.length > 1 && as2[1].length() > 0) {
                        parameters.put(as2[0], as2[1]);
                        TmmsLogger2.verboseTagged(logTag, "as2[0] = " + as2[0] + ", as2[1] = " + as2[1]);
                    } else if (as2.length == 1) {
                        parameters.put(as2[0], null);
                    }
                }
            } catch (UnsupportedEncodingException e) {
            }
            // Only non-null values are written, so a parameter missing from this referrer leaves
            // any earlier stored value in place.
            for (String paramName : utmParamNames) {
                String value = parameters.get(paramName);
                TmmsLogger2.verboseTagged(logTag, "value = " + value);
                if (value != null) {
                    if (paramName.equals(utmParamNames[4])) {
                        // "abc|FC" is stored as "abc". indexOf finds the first |FC, so "x|FCy|FC"
                        // is stored as "x".
                        if (value.endsWith("|FC")) {
                            TmmsLogger2.debugTagged(logTag, "Receive VID with FC flag");
                            referralStore.putString(paramName, value.substring(0, value.indexOf("|FC"))); // remove FC

                        } else {
                            referralStore.putString(paramName, value);
                        }
                        // Save the original campaign value
                        Stores.getReferralStore().putString("original_utm_campaignoriginal", value).commit();

                    } else {
                        referralStore.putString(paramName, value);
                    }
                }
            }

            String logMsg = parameters.toString();
            TmmsLogger2.debugMessage(logMsg);

            // Unlike the stored value, campaignName keeps any |FC suffix.
            campaignName = parameters.get(AnalyticsReceiver.utmParamNames[4]);
            String gaSource = parameters.get(AnalyticsReceiver.utmParamNames[0]);
            String gaMedium = parameters.get(AnalyticsReceiver.utmParamNames[1]);
            String gaTerm = parameters.get(AnalyticsReceiver.utmParamNames[2]);
            String gaContent = parameters.get(AnalyticsReceiver.utmParamNames[3]);
            String firstLaunchTime = parameters.get("account");

            // The label is built from source, medium, term and content, and is used only in the
            // final log message.
            String label = "";
            if (gaSource != null) {
                label += "#Source-" + gaSource;
            }
            if (gaMedium != null) {
                label = HashUtils.append(label, "#Medium-", gaMedium);
            }
            if (gaTerm != null) {
                label = HashUtils.append(label, "#Term-", gaTerm);
            }
            if (gaContent != null) {
                label = HashUtils.append(label, "#Content-", gaContent);
            }
            // The account value is used only when it is non-empty and contains @, and it is passed
            // on unchanged.
            if(firstLaunchTime != null && !firstLaunchTime.equals("") && firstLaunchTime.contains("@")){
                NetworkJobManager.getInstance(context).setPrefillEmail(firstLaunchTime);
            }
            msg = "Campaign_Name = " + campaignName + ", label = " + label;
        }
        // Logs the campaign summary, or "referrer == null" when the extra was missing or empty.
        TmmsLogger2.errorTagged(logTag, msg);
    }
}
