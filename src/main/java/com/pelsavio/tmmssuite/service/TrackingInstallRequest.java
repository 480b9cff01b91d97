/*
 * Posts an install-tracking record as JSON and keeps the custom ID the server returns. The body
 * holds the device ID, time zone, screen size, OS release, fixed product and platform names, and
 * the event ID saved by the Play referrer listener. processResponseBody reads custom_id, escapes
 * some punctuation in it and stores it in AppPrefs. Failures while reading the reply are only
 * logged.
 */
package com.pelsavio.tmmssuite.service;

import android.content.Context;

import com.pelsavio.tmmssuite.tracker.PlayReferrerListener;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.icon.AppUtils;

import app.core2.AppGlobals;
import app.core2.DeviceUtils;
import app.core2.TmmsLogger2;

import app.prefs.AppPrefs;

import app.util.LogHelper;

public class TrackingInstallRequest extends HTTPPostJob {
    private static final String LOG_TAG = "TrackingInstallRequest";
    /**
     * Replaces commas, dots and colons with their URLEncoder forms and leaves all other characters
     * alone. URLEncoder returns "." unchanged, so dots stay as they are: "a.b:c,d" becomes
     * "a.b%3Ac%2Cd". Null or empty input gives an empty string.
     */
    private String encodePartOfCustomId(String customId) {
        String encoded = "";
        try {
            if (customId != null && !customId.isEmpty()) {
                String commaStr = URLEncoder.encode(",", "UTF-8");
                String dotStr = URLEncoder.encode(".", "UTF-8");
                String colonStr = URLEncoder.encode(":", "UTF-8");
                encoded = customId.replaceAll(",", commaStr);
                encoded = encoded.replaceAll("\\.", dotStr);
                encoded = encoded.replaceAll(":", colonStr);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return encoded;
    }

    private String getJsonData() throws JSONException, ServiceErrorException {
        Context context = AppGlobals.appContext;
        String uuid = DeviceUtils.getDeviceId(context);
        String timezone = TimeZone.getDefault().getID();
        int width = AppUtils.getScreenWidth(context);
        int height = AppUtils.getScreenHeight(context);
        // The screen resolution is a two-element array, width first, then height.
        JSONArray screenResolution = new JSONArray();
        screenResolution.put(width);
        screenResolution.put(height);
        String vendorVersion = android.os.Build.VERSION.RELEASE;

        // event_id defaults to an empty string when the referrer storage holds none.
        String eventId = PlayReferrerListener.getReferrerStorage().getString(
                "event_id", "");

        JSONObject object = new JSONObject();
        object.put("uuid", uuid);
        object.put("timezone", timezone);
        object.put("screen_resolution", screenResolution);
        object.put("product_name", "Trend Micro Mobile Security");
        object.put("platform", "Android");
        object.put("os_version", vendorVersion);
        object.put("event_id", eventId);

        TmmsLogger2.debugTagged(LOG_TAG, object.toString());
        return object.toString();
    }

    @Override
    public String genRequestString() throws JSONException, ServiceErrorException {
        String content_type = "application/json";
        // The JSON content-type header is added to requestBuilder each time, before the body
        // string is produced.
        requestBuilder.addHeader("Content-Type", content_type);
        return getJsonData();
    }

    @Override
    public String processResponseBody(String body) throws JSONException, ResponseDecodingException,
            ServiceErrorException, UnsupportedEncodingException, IOException {
        LogHelper.logTagged("response = ", body, LOG_TAG);
        try {
            JSONObject json = new JSONObject(body);
            // getString throws when custom_id is absent, and the catch below only logs it, so
            // nothing is stored. null is returned in every case.
            String customId = json.getString("custom_id");
            TmmsLogger2.debugTagged(LOG_TAG, "custom id = " + customId);
            if (customId != null && !customId.isEmpty()) {
                customId = encodePartOfCustomId(customId);
                // Only a non-empty ID is saved, in its escaped form, under
                // tracking_install_custom_id, replacing any earlier value.
                AppPrefs.store.putString("tracking_install_custom_id", customId);
            }
        } catch (Exception e) {
            TmmsLogger2.errorTagged(LOG_TAG, "parse json response failed");
            e.printStackTrace();
        }
        return null;
    }

    /**
     * lazyInit and its negation fill the two leading flags. The fixed tracking-install URL is
     * passed straight to the POST job.
     */
    public TrackingInstallRequest(Boolean lazyInit, String pid) {
        super(lazyInit, !lazyInit, true,
                "com.pelsavio.tmmssuite.start.TrackingInstallRequest",
                "com.pelsavio.tmmssuite.TrackingInstallRequest.succ",
                "com.pelsavio.tmmssuite.TrackingInstallRequest.erro",
                ServiceConfig.HTTPS_TRACKING_INSTALL_URL, pid);
    }
}
