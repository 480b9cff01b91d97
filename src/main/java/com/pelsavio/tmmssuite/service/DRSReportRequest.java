/*
 * Builds a device-recognition report, sends it as an HTTPS POST job and records the server's
 * expiry reply. genRequestString gathers license, product and device identifiers and joins them
 * into a recognition id. It signs that id with HMAC-SHA256 under the secret key given to the
 * constructor. A larger device description goes in as an RSA-encrypted payload field, and the
 * outer fields plus the access token are serialized to JSON. processResponseBody removes the job
 * from the store, saves the report time and returned expiration in the DRS preferences, then
 * signals success.
 */
package com.pelsavio.tmmssuite.service;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;

import com.tencent.mmkv.MMKV;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

import app.core2.AppGlobals;
import app.core2.Hashes;
import app.core2.TmmsLogger2;
import app.drs.DrsHelper;
import app.icon.AppUtils;
import app.logstore.NotificationScanner;
import app.util.LogHelper;
import billing.LicenseUtils;

public class DRSReportRequest extends HTTPPostJob {

    private static final String LOG_TAG = "DRSReportRequest";
    private String token_access;
    private String secret_key;

    /**
     * The boolean fills both the first super argument and, negated, the second; the three strings
     * after the flags are this job's start, success and error identifiers.
     */
    public DRSReportRequest(Boolean isHighPriority, String access_token, String secret_key, String jobExtraInfo)
    {
        super(isHighPriority, !isHighPriority, true,
                "com.pelsavio.tmmssuite.start.DRSReportRequest",
                "com.pelsavio.tmmssuite.DRSReportRequest.succ",
                "com.pelsavio.tmmssuite.DRSReportRequest.erro",
                ServiceConfig.HTTPS_DRS_REPORT_URL, jobExtraInfo);
        this.setSecret_key(secret_key);
        this.setToken_access(access_token);
    }

    @Override
    public String genRequestString() throws JSONException, ServiceErrorException {
        Context mContext = AppGlobals.context;
        NetworkJobManager networkJobMgr =  NetworkJobManager.getInstance(mContext);
        PreferenceHelper prefHelper = serviceDelegate.prefHelper;
        // Whole seconds since the epoch; this one value is reused for recognition_device_id, the
        // outer timestamp and the payload timestamp, so all three always match within one request.
        long tm = System.currentTimeMillis()/1000;
        HashMap<String, String> params = new HashMap<String, String>();
        HashMap<String, Object> drsreqser = new HashMap<String, Object>();

        String pid = networkJobMgr.pid();
        String vid = ServiceConfig.getVID(mContext);
        String caid = prefHelper.consumerAccountId();
        String sn = networkJobMgr.getLatestAK();
        String guid = prefHelper.uid();
        String androidid = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        // sha1sn stays "" when there is no latest AK, so both hashed_sn fields are then empty
        // rather than a hash of nothing.
        String sha1sn = "";
        if(!TextUtils.isEmpty(sn))
        {
            sha1sn = Hashes.hash(sn, "SHA-1");
        }
        // Four parts joined by "&" with each null replaced by "", so the shape is fixed: caid
        // "c1", no AK, guid "g1" and tm 1000 give "c1&&g1&1000".
        String recognition_device_id =  (caid != null ? caid : "") + "&" + (sha1sn != null ? sha1sn : "") + "&" + (guid != null ? guid : "") + "&" + tm;
        TmmsLogger2.debugTagged(LOG_TAG, "caid: " + caid);
        TmmsLogger2.debugTagged(LOG_TAG, "guid: " + guid);
        TmmsLogger2.debugTagged(LOG_TAG, "recognition_device_id: " + recognition_device_id);
        TmmsLogger2.debugTagged(LOG_TAG, "sn: " + sn);
        TmmsLogger2.debugTagged(LOG_TAG, "pid: " + pid);
        TmmsLogger2.debugTagged(LOG_TAG, "vid: " + vid);

        /** add key-value */
        params.put("version", "1.1");
        params.put("hashed_caid", caid != null ? caid : "");
        params.put("hashed_sn",sha1sn != null ? sha1sn : "");
        params.put("guid", guid != null ? guid : "");
        params.put("timestamp", tm+"");
        params.put("product_version", com.google.gson.internal.bind.RuntimeHelpers.w());
        params.put("product_id", pid != null ? pid : "");
        params.put("vendor_id",vid != null ? vid : "");
        params.put("access_token",this.token_access);
        //hashed_recognition_device_id
        String hashed_recognition_device_id = null;
        // The local SecretKeySpec named secret_key shadows the field, which is why the key bytes
        // are read through this.secret_key. A 32-byte HMAC-SHA256 digest encoded as Base64 without
        // line breaks yields 44 characters. If the algorithm or key is rejected, the exception is
        // only printed and hashed_recognition_device_id goes into params as null.
        try {
            Mac sha256_HMAC = Mac.getInstance("HmacSHA256");
            SecretKeySpec secret_key = new SecretKeySpec(this.secret_key.getBytes(), "HmacSHA256");
            sha256_HMAC.init(secret_key);
            byte[] hashBytes = sha256_HMAC.doFinal(recognition_device_id.getBytes());
            hashed_recognition_device_id = new String(Base64.encode(hashBytes, Base64.NO_WRAP));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        }
        params.put("hashed_recognition_device_id", hashed_recognition_device_id);
        /** add key-value */
        drsreqser.put("recognition_device_id", recognition_device_id);
        drsreqser.put("timestamp",tm +"");
        drsreqser.put("device_uuid", com.bumptech.glide.CommonHelpers.deviceUuid(mContext));

        drsreqser.put("product","TMMS");
        drsreqser.put("product_version",com.google.gson.internal.bind.RuntimeHelpers.w());

        drsreqser.put("product_id",pid != null ? pid :"");
        drsreqser.put("vendor_id",vid != null ?vid : "");

        drsreqser.put("hashed_caid", caid != null ? caid : "");
        drsreqser.put("sn",sn);
        drsreqser.put("hashed_sn",sha1sn != null ? sha1sn : "");
        drsreqser.put("license_guid",guid != null ? guid : "");

        // spn_guid is the MD5 digest of the compact info, or null when none is returned.
        String guid_spn = NotificationScanner.getCompactInfo(mContext);
        if(guid_spn != null)
            guid_spn = Hashes.digest("MD5",guid_spn.getBytes());
        drsreqser.put("spn_guid",guid_spn);

        drsreqser.put("license_type",(networkJobMgr.isTrial()?"trial" : "full"));
        drsreqser.put("license_status",(LicenseUtils.isExpired(mContext)?"expired" : "valid"));

        drsreqser.put("protected", "true");
        drsreqser.put("brand", Build.BRAND);
        drsreqser.put("model", Build.MODEL);
        drsreqser.put("hostname", Build.HOST);
        drsreqser.put("os", "Android " + Build.VERSION.RELEASE);
        // firmware carries the raw text read from /proc/version.
        drsreqser.put("firmware",AppUtils.readFile("/proc/version", false));
        drsreqser.put("android_id", Hashes.hash(androidid,"SHA-1"));

        String macAddress = "";

        WifiManager wifiManager = (WifiManager) mContext.getApplicationContext().getSystemService(android.content.Context.WIFI_SERVICE);
        WifiInfo info = wifiManager.getConnectionInfo();

        HashMap<String, String> adapter = new HashMap<String, String>();
        adapter.put("type","1");
        macAddress = AppUtils.getMacAddress(mContext);
        adapter.put("mac",Hashes.hash(macAddress,"SHA-1") );
        adapter.put("ipv4",AppUtils.intToIp(info.getIpAddress()));
        // The BSSID is upper-cased before hashing so the SHA-1 does not depend on letter case; a
        // missing BSSID is hashed as the empty string.
        String sha1BSSID = info.getBSSID();
        if(sha1BSSID != null)
            sha1BSSID = sha1BSSID.toUpperCase();
        else
            sha1BSSID = "";
        adapter.put("gateway_bssid", Hashes.hash(sha1BSSID,"SHA-1"));
        adapter.put("ipv6", "");
        adapter.put("gateway_mac", "");

        // oui keeps the first 11 characters of the MAC text, e.g. "AA:BB:CC:DD:EE:FF" gives
        // "AA:BB:CC:DD"; a null, empty or shorter MAC gives null.
        String oui = (macAddress == null || TextUtils.isEmpty(macAddress) || macAddress.length() < 11) ? null : macAddress.substring(0, 11);

        adapter.put("oui", oui);
        adapter.put("gateway_oui", "");
        ArrayList<HashMap<String, String>> adapterMapArray = new ArrayList<HashMap<String, String>>(1);
        adapterMapArray.add(adapter);

        TmmsLogger2.debugTagged(LOG_TAG, "ip: " + AppUtils.intToIp(info.getIpAddress()));
        TmmsLogger2.debugTagged(LOG_TAG, "mac: ".concat(macAddress));
        TmmsLogger2.debugTagged(LOG_TAG, "bssid: ".concat(sha1BSSID));

        // The adapter list is sent as an array that holds just the one map built above.
        drsreqser.put("adapter", adapterMapArray.toArray(new HashMap[adapterMapArray.size()]));
        HashMap<String, String>  bluetooth = new HashMap<String, String>();
        bluetooth.put("name","");
        bluetooth.put("addr", "");
        bluetooth.put("oui", "");
        drsreqser.put("bluetooth", bluetooth);

        HashMap<String, String>  extra_info = new HashMap<String, String>();

        extra_info.put("device_id", com.bumptech.glide.CommonHelpers.deviceUuid(mContext));
        extra_info.put("product_name", "TMMS");
        extra_info.put("product_version",com.google.gson.internal.bind.RuntimeHelpers.w());
        extra_info.put("hostname", Build.HOST);
        extra_info.put("model", Build.MODEL);
        extra_info.put("os", "Android");
        extra_info.put("os_version", Build.VERSION.RELEASE);
        drsreqser.put("extra_info",extra_info);


        // The payload is serialized twice, once only for the debug log and once for encryption; in
        // both cases a JSONException yields "". If encryptRsa throws, the outer catch puts an
        // empty payload and logs the error, so the request body is still produced.
        try {
            // for payload debug
            String payloadDebug;
            try {
                payloadDebug = DrsHelper.toJson(drsreqser).toString();
            } catch (JSONException e) {
                e.printStackTrace();
                payloadDebug = "";
            }
            TmmsLogger2.debugTagged(LOG_TAG,"payload: \n" + payloadDebug);

            String payload;
            try {
                payload = DrsHelper.toJson(drsreqser).toString();
            } catch (JSONException e) {
                e.printStackTrace();
                payload = "";
            }
            params.put("payload", DrsHelper.encryptRsa(payload));
        }catch (Exception e){
            params.put("payload","");
            TmmsLogger2.errorWithThrowable(LOG_TAG, "payload encrypt error!",e);
        }

        // Headers are set on each genRequestString call, so they accompany this body.
        requestBuilder.c("Content-Type", "application/json");
        requestBuilder.c("X-DRS-Product", "TMMS");
        String request = "";
        // If the outer map cannot be serialized, the empty string is returned as the body.
        try {
            request =DrsHelper.toJson(params).toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        LogHelper.logWithTag("request: \n",request, LOG_TAG);

        return request;
    }

    @Override
    public String processResponseBody(String responseBody)
            throws JSONException, ResponseDecodingException,
            ServiceErrorException, UnsupportedEncodingException, IOException {

        // The job is deleted before parsing, so a malformed body that makes JSONObject throw still
        // leaves it removed from the store.
        serviceDelegate.jobStore.deleteJob(this.jobID);

        JSONObject content = new JSONObject(responseBody);
        // A missing expiration defaults to 1; only negative values skip saving, so 0 is stored but
        // -1 is not.
        int expiration = content.optInt("expiration", 1);
        if(expiration >= 0) {
            // save expiration to mmkv
            synchronized ("last_report") {
                Context context = AppGlobals.context;
                MMKV mmkv = DrsHelper.preferences;
                com.pelsavio.tmmssuite.tracker.ViewFinder.storeMmkv(context, "drs_preference", mmkv);
                mmkv.putLong("last_report", System.currentTimeMillis());
                mmkv.putInt("expire", expiration);
            }
        }

        onSuccess(null);

        return null;
    }

    private void setSecret_key(String secret_key) {
        this.secret_key = secret_key;
    }

    private void setToken_access(String token_access) {
        this.token_access = token_access;
    }
}
