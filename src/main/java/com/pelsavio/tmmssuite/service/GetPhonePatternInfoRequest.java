/*
 * Fetches metadata for a phone-number pattern identified by state and action. It starts a
 * background download when the server's update_time differs from the date last stored under the
 * key state_action. processResponseBody reads only the first array entry and hands the download
 * path, checksum, version and update time to a PatternDownloadTask through UsageDataStore. It also
 * provides a salted SHA-256 hex helper and static accessors for state and action.
 */
package com.pelsavio.tmmssuite.service;

import android.os.AsyncTask;
import android.text.TextUtils;

import callblock.CallBlockStore;
import app.core2.AppGlobals;
import com.pelsavio.android.base.log.Logger;
import app.callblock.PatternDownloadTask;
import app.util.LogHelper;
import app.usage.UsageDataStore;

import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetPhonePatternInfoRequest extends HTTPGetJob {
    /**
     * state and action fill the request URL and form the CallBlockStore key. For example, "BLOCK"
     * and "block" give "BLOCK_block", the key GetLicenseRequest checks before downloading.
     */
    private String state;
    private String action;

    /*
     * Public API(s)
     */
    public static String hashWithSalt(String message, byte[] salt) {
        return GetPhonePatternInfoRequest.getPwdWithSalt(message, salt);
    }

    private static String getPwdWithSalt(String message, byte[] salt){
        String encoded = null;
        try{
            // The salt is fed in before the message bytes. Adding 0x100 and dropping the first
            // digit pads each byte to two lowercase hex digits, so 0x0a becomes "10a" and then
            // "0a". Returns null if SHA-256 is unavailable.
            MessageDigest digester = MessageDigest.getInstance("SHA-256");
            digester.update(salt);
            byte[] bytes = digester.digest(message.getBytes());
            StringBuilder stringBuffer = new StringBuilder();
            for(int i = 0; i<bytes.length ; i++){
                stringBuffer.append(Integer.toString((bytes[i] & 0xff) + 0x100, 16).substring(1));
            }
            encoded = stringBuffer.toString();
        }catch(NoSuchAlgorithmException e){
            e.printStackTrace();
        }
        return encoded;
    }

    private void downloadPattern(String path, String sha256, String version, String lastDownloadPatternDate) {
        // Download file to local
        AsyncTask task = new PatternDownloadTask(new UsageDataStore(this, version, sha256, lastDownloadPatternDate));

        try {
            URL url = new URL(path);
            // The local name is the last segment of url.getFile(), written into the cache
            // directory. For example, ".../p/list.csv" becomes cacheDir/list.csv, and any query
            // string stays part of the name.
            String[] strPath = url.getFile().split("/");

            final String localFilePath = AppGlobals.appContext.getCacheDir().toString() + "/" + strPath[strPath.length - 1];
            // The task gets the remote path and the local target, and runs on the shared thread
            // pool instead of the serial executor.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{path, localFilePath});
            Logger.trace("_Callblock", "downloadPattern Start Download file : " + path);
        } catch (Exception e) {
            Logger.info("_Callblock", e.getMessage());
        }
    }

    private boolean needDownloadPattern(String lastDownloadPatternDate) {
        // A download is needed when no date is stored for state_action, or when the stored date
        // differs from the server's update_time.
        return (TextUtils.isEmpty(CallBlockStore.getLastPatternDate(state + "_" + action)) ||
                !TextUtils.equals(CallBlockStore.getLastPatternDate(state + "_" + action), lastDownloadPatternDate));
    }

    /*
     * Constructor
     */
    public GetPhonePatternInfoRequest(Boolean online, String state, String action, String jobID) {
        super(online, !online, Boolean.TRUE,
                "com.pelsavio.tmmssuite.start.GetPhonePatternInfoRequest",
                "com.pelsavio.tmmssuite.start.GetPhonePatternInfoRequest.succ",
                "com.pelsavio.tmmssuite.start.GetPhonePatternInfoRequest.erro",
                String.format(ServiceConfig.HTTPS_GET_PHONE_PATTERN_URL, state, action), jobID);
        this.state = state;
        this.action = action;
    }

    @Override
    public String processResponseBody(String responseData) throws ResponseDecodingException, ServiceErrorException {
        LogHelper.logConcat("processResponseBody : ", responseData, "_Callblock");
        try {
            // Any missing key or malformed JSON ends in the empty catch, so nothing downloads. The
            // method returns null in every case, and several parsed fields are only read, never
            // used.
            JSONArray jsonArray = new JSONArray(responseData);
            JSONObject object = jsonArray.getJSONObject(0);
            final String type = object.getString("type");
            final String version = object.getString("version");
            final String fbnVersion = object.getString("fbn_version");
            final String updateTime = object.getString("update_time");
            final String downloadPath = object.getString("download");
            final String sha256 = object.getString("checksum_sha256");
            final String totalLine = object.getString("total_line");

            Logger.d("_Callblock", "version : " + version);
            Logger.d("_Callblock", "updateTime : " + updateTime);
            Logger.d("_Callblock", "download path : " + downloadPath);
            Logger.d("_Callblock", "checksum : " + sha256);

            if (needDownloadPattern(updateTime)) {
                downloadPattern(downloadPath, sha256, version, updateTime);
            }

        } catch (JSONException e) {
        }

        return null;
    }

    @Override
    public void setRequest(String req) {
        super.setRequest(req);
        LogHelper.logConcat("setRequest : ", req, "_Callblock");
    }

    @Override
    public void afterException(Exception e) {
        // Exceptions are only logged; for a ServiceErrorException the status code is logged too.
        Logger.info("_Callblock", "get scam pattern exception");

        if (e instanceof ServiceErrorException) {
            ServiceErrorException ex = (ServiceErrorException) e;
            Logger.info("_Callblock", "error code = " + ex.statusCode());
        }
    }

    public static String getAction(GetPhonePatternInfoRequest getPhonePatternInfoRequest) {
        return getPhonePatternInfoRequest.action;
    }

    public static String getState(GetPhonePatternInfoRequest getPhonePatternInfoRequest) {
        return getPhonePatternInfoRequest.state;
    }
}
