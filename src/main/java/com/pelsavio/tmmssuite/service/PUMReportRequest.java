/*
 * Posts a usage-report JSON body for one event. genRequestString delegates to getJsonData, which
 * gathers OS and device data and sets the request headers along the way. getEvent supplies the
 * nested event JSON from install-conversion storage. A handled response only logs and deletes the
 * job from the job store, returning null.
 */
package com.pelsavio.tmmssuite.service;

import android.os.Build;
import android.provider.Settings;

import com.tencent.mmkv.MMKV;
import com.pelsavio.tmmssuite.tracker.PlayReferrerListener;

import app.core2.AppGlobals;
import app.core2.Hashes;
import app.core2.TmmsLogger2;
import app.prefs.InstallConversionStore;
import storage.MmkvStore;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PUMReportRequest extends HTTPPostJob{
    private static final String TAG = "PUMReportRequest";

    private String curEvent;
    public PUMReportRequest(Boolean isPersistentJob, String event, String jobName) {
        // The second flag is always the inverse of isPersistentJob, and the third is always true.
        super(isPersistentJob,!isPersistentJob, true,
                "com.pelsavio.tmmssuite.start.PUMReportRequest",
                "com.pelsavio.tmmssuite.PUMReportRequest.succ",
                "com.pelsavio.tmmssuite.PUMReportRequest.erro",
                ServiceConfig.HTTPS_PUM_UBM_URL, jobName);
        this.curEvent = event;
    }

    private void customizeHeader(int length) {
        requestBuilder.header("Content-Type", "application/json");
        requestBuilder.header("X-UBM-Product", "TMMS");
    }

    private String getEvent() throws JSONException {
        JSONObject eventObj = new JSONObject();

        eventObj.put("eventName", curEvent);
        eventObj.put("Source", InstallConversionStore.getUtmSource());

        // Each value defaults to null, and org.json's put with a null value removes the key. Any
        // missing entry is therefore simply absent from the event, not written as null.
        MMKV kv = InstallConversionStore.installConversionKv;
        eventObj.put("s", kv.getString("__s", null));
        eventObj.put("c", kv.getString("__c", null));
        eventObj.put("LOCALE", kv.getString("__locale", null));
        eventObj.put("v", kv.getString("__v", null));
        eventObj.put("g", kv.getString("__g", null));
        eventObj.put("FROM", kv.getString("__from", null));
        eventObj.put("pkgVID", kv.getString("__pkg_vid", null));

        return eventObj.toString();
    }

    private String getJsonData() throws JSONException, ServiceErrorException {
        String[] savedReferrer = PlayReferrerListener.utmKeys;
        MMKV mmkv = MmkvStore.getDefault();
        String pelsaVioSource = mmkv.getString("utm_source", "");

        if (pelsaVioSource != null) {
            pelsaVioSource = pelsaVioSource.trim();
        }

        // CAID is the text before the first dot of the original consumer account id, so
        // "12345.xyz" gives "12345". A null, empty or dot-leading id leaves it as "".
        String caid = "";
        String oriAccountId = serviceDelegate.prefHelper.oriConsumerAccountId();
        if (oriAccountId != null && !oriAccountId.isEmpty()) {
            String[] segments = oriAccountId.split("\\.");
            if (!segments[0].isEmpty()) {
                caid = segments[0];
            }
        }
        String deviceId = Settings.Secure.getString(AppGlobals.appContext.getContentResolver(), "android_id");
        // The raw android_id is replaced by its SHA-1 hash before sending. If the hash is null or
        // whitespace-only, DeviceID is sent as "".
        deviceId = Hashes.hash(deviceId, "SHA-1");
        if (deviceId == null || deviceId.trim().isEmpty()) {
            deviceId = "";
        }

        JSONObject body = new JSONObject();
        body.put("OS", "Android");
        body.put("OSVersion", Build.VERSION.RELEASE);
        body.put("DeviceID", deviceId);

        JSONArray data = new JSONArray();
        JSONObject dataChild = new JSONObject();

        // Event holds the event object serialized to a string, so receivers see a JSON string
        // nested inside this object, not a JSON object.
        dataChild.put("Event", getEvent());
        // The timestamp is epoch milliseconds taken when the body is built.
        dataChild.put("Time", System.currentTimeMillis());
        dataChild.put("CAID", caid);
        // Data is an array that always carries exactly this one entry.
        data.put(dataChild);

        body.put("Data", data);

        // Headers are added as a side effect of building the body; the length argument does not
        // affect them.
        this.customizeHeader(body.toString().length() * 2);
        TmmsLogger2.debugTagged(TAG, "pum body = " + body.toString());
        return body.toString();
    }
    @Override
    public String genRequestString() throws JSONException, ServiceErrorException {
        return getJsonData();
    }

    @Override
    public String processResponseBody(String arg0) throws JSONException,
            ResponseDecodingException, ServiceErrorException,
            UnsupportedEncodingException, IOException {
        // The job removes itself from the store whenever a response reaches this method, whatever
        // its content.
        serviceDelegate.jobStore.deleteJob(jobID);
        TmmsLogger2.debugTagged(TAG, "response = " + arg0);
        return null;
    }
}
