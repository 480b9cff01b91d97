/*
 * Uploads app logs as feedback. sendFeedbackWithType checks the user's opt-in and reads the newest
 * zipped log file from LogManager, deleting it afterwards. It Base64-encodes the bytes and wraps
 * them with device and app fields in a JSON object. It then sends that object with PUT to
 * /api/v1/logrepo through an API Gateway client on a new thread. resendToAWSServer takes an
 * already-built JSON string down the same sending path. The module is reached through a lazily
 * created singleton.
 */
package com.pelsavio.autofeedback;

import android.os.Build;
import android.util.Base64;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.http.HttpMethodName;
import com.amazonaws.mobileconnectors.apigateway.ApiClientFactory;
import com.amazonaws.mobileconnectors.apigateway.ApiRequest;
import com.amazonaws.mobileconnectors.apigateway.ApiResponse;
import com.amazonaws.regions.Regions;
import com.google.gson.internal.bind.RuntimeHelpers;
import com.pelsavio.tmmssuite.service.PreferenceHelper;

import app.prefs.AppPrefs;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.logstore.LogManager;

import org.json.JSONObject;

import app.core2.AppGlobals;
import app.core2.AppUtils;
import app.core2.TmmsLogger2;

public class AutoFeedbackModule {
    public static final String TAG = "AutoFeedbackModule";
    private static AutoFeedbackModule sInstance = null;

    public static final String TYPE_EULA = "Eula";
    public static final String TYPE_MAIN_THREAD = "MainThread";
    public static final String TYPE_ACCOUNT = "Account";
    public static final String TYPE_SSL_BUMP = "SSLBump";
    public static final String TYPE_PURCHASE = "Purchase";
    public static final String TYPE_MANUAL = "Manual";
    public static final String TYPE_AUTO_RENEW = "AutoRenew";
    public static final String TYPE_IPSEC_PORT = "IPSecPort";
    public static final String TYPE_TEST = "TestType";

    /**
     * Keeps the type from the most recent sendFeedbackWithType call that passed the opt-in check.
     */
    String Type = "";

    /**
     * Writes each file as one zip entry named after the part of its absolute path after the last
     * '/', so "/a/log/x.log" becomes "x.log". Data is copied in 4096-byte chunks. Any exception
     * prints a stack trace and leaves the zip as far as it got.
     */
    private void compress(File[] files, File zipFile) {
        TmmsLogger2.debugMessage("compress app local log files");
        try {
            BufferedInputStream origin = null;
            FileOutputStream dest = new FileOutputStream(zipFile);
            ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(dest));
            byte data[] = new byte[4096];

            for (int i = 0; i < files.length; i++) {
                TmmsLogger2.verboseMessage("[AutoFeedbackModule] Adding: " + files[i].getAbsolutePath());
                FileInputStream fi = new FileInputStream(files[i].getAbsolutePath());
                origin = new BufferedInputStream(fi, 4096);
                ZipEntry entry = new ZipEntry(files[i].getAbsolutePath().substring(files[i].getAbsolutePath().lastIndexOf("/") + 1));
                out.putNextEntry(entry);

                int count;

                while ((count = origin.read(data, 0, 4096)) != -1) {
                    out.write(data, 0, count);
                }
                origin.close();
            }

            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Because the return is inside finally, the method returns whatever zipFile holds even after
     * an exception. A caller can therefore get an existing but empty or partly written file, or
     * null if the exception came before the File was created.
     */
    private File compress2ZipFile(File[] files, String preferFileName) {
        TmmsLogger2.debugMessage("[AutoFeedbackModule] compress2ZipFile " + preferFileName);
        File zipFile = null;
        try {
            zipFile = new File(AppGlobals.appContext.getFilesDir(), preferFileName);
            // Replace any existing file with the same name.
            if (zipFile.exists()) {
                zipFile.delete();
            }
            zipFile.createNewFile();
            compress(files, zipFile);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            return zipFile;
        }
    }

    /**
     * Builds the upload body, with content holding the Base64 log and content_name holding the
     * timestamp string; any exception prints a stack trace and yields null.
     */
    private JSONObject generateJson(String type, String log, String timeStamp) {
        try {
            JSONObject requestData = new JSONObject();
            PreferenceHelper pre = PreferenceHelper.getInstance(AppGlobals.appContext);

            requestData.put("uid", pre.uid());
            requestData.put("pid", pre.pid());
            requestData.put("version", RuntimeHelpers.w());
            requestData.put("model", Build.MODEL);
            requestData.put("osVer", Build.VERSION.RELEASE);
            requestData.put("type", type);
            requestData.put("content_name", timeStamp);
            requestData.put("content", log);

            // These later puts replace the earlier values for the same keys, so the JSON sent
            // carries pid "NTTW" rather than the preference value; uid and version are written
            // again unchanged.
            requestData.put("uid", pre.uid());
            requestData.put("pid", "NTTW");
            requestData.put("version", RuntimeHelpers.w());

            return requestData;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reads the first file returned by LogManager.listZipFiles whole, into an array sized to its
     * length. An empty list makes files[0] throw, which the outer catch turns into a null result.
     */
    private byte[] getLogFilesContent(Long timeStamp) {

        TmmsLogger2.debugMessage("[AutoFeedbackModule] getLogFilesContent");
        try {
            // The new instance is not kept; listZipFiles is then called statically.
            new LogManager(AppGlobals.appContext);

            File[] files = LogManager.listZipFiles();
            File logFile = files[0];
            byte[] bytesArray = new byte[(int) logFile.length()];
            FileInputStream fis = new FileInputStream(logFile);
            BufferedInputStream bis = new BufferedInputStream(fis);
            try {
                bis.read(bytesArray, 0, bytesArray.length);
                bis.close();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs in finally, so the log file is deleted even when reading it failed.
                logFile.delete();
            }
            return bytesArray;

        } catch (Exception e) {
            TmmsLogger2.debugMessage("[AutoFeedbackModule] get log exception : " + e);
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Sets up Cognito credentials and a client for region AP_NORTHEAST_1, then does the network
     * call on a new thread. The method returns at once, and the outcome is only logged.
     */
    private void sendToAWSServer(final JSONObject data) {

        AppUtils.checkBridge();
        CognitoCachingCredentialsProvider credentialsProvider = new CognitoCachingCredentialsProvider(
                AppGlobals.appContext,
                "ap-northeast-1:YOUR_IDENTITY_POOL_ID", // Identity pool ID
                Regions.AP_NORTHEAST_1 // Region
        );
        AppUtils.checkBridge();
        ApiClientFactory factory = new ApiClientFactory()
                .credentialsProvider(credentialsProvider).endpoint(com.pelsavio.tmmssuite.service.ServiceConfig.standInUrl("https://api.feedback.example"));

        AppUtils.checkBridge();
        factory.region(Regions.AP_NORTHEAST_1.getName());
        final ProdmavenslsClient client = factory.build(ProdmavenslsClient.class);

        new Thread() {
            @Override
            public void run() {
                ApiRequest request = new ApiRequest("AutoFeedbackRequest");
                request.withHttpMethod(HttpMethodName.PUT);
                request.withPath("/api/v1/logrepo");
                request.addHeader("Content-Length", String.valueOf(data.toString().length()));
                request.addHeader("Content-Type", "application/json");
                request.addHeader("Accept", "application/json");
                request.withBody(data.toString());
                try {
                    // Any failure is logged and dropped, since the caller has already returned.
                    ApiResponse response = client.execute(request);
                    TmmsLogger2.debugMessage("[AutoFeedbackModule] response statusCode : " + response.getStatusCode());
                    TmmsLogger2.debugMessage("[AutoFeedbackModule] response statusText : " + response.getStatusText());
                } catch (Exception e) {
                    TmmsLogger2.debugMessage("[AutoFeedbackModule] Send auto feedback failed : " + e);
                }
            }
        }.start();
    }

    public void sendFeedbackWithType(String type) {

        // Uploads need the help-improve opt-in, and only the Manual type bypasses it: with the
        // opt-in off, "Eula" returns here but "Manual" goes on.
        if (!AppPrefs.isHelpImproveTmms() && !type.equals(TYPE_MANUAL)) {
            return;
        }

        Type = type;

        final PreferenceHelper pre = PreferenceHelper.getInstance(AppGlobals.appContext);

        TmmsLogger2.infoTagged(TAG, "uid: " + pre.pid());
        TmmsLogger2.infoTagged(TAG, "pid: " + pre.pid());
        TmmsLogger2.infoTagged(TAG, "version: " + RuntimeHelpers.w());
        TmmsLogger2.infoTagged(TAG, "model: " + Build.MODEL);
        TmmsLogger2.infoTagged(TAG, "osVer: " + Build.VERSION.RELEASE);
        TmmsLogger2.infoTagged(TAG, "type: " + type);

        // Whole seconds since the epoch, so 12,345 ms becomes 12; the same value becomes
        // content_name.
        Long tsLong = System.currentTimeMillis() / 1000;

        // A null result means there is no readable log, and then nothing is sent.
        byte[] logAsByteArray = getLogFilesContent(tsLong);

        if (logAsByteArray != null) {
            TmmsLogger2.debugMessage("[AutoFeedbackModule] log length : " + logAsByteArray.length);
            try {
                // NO_WRAP gives one unbroken line, so the text can sit in a JSON string; every 3
                // input bytes become 4 characters.
                String logString = convertToBase64(logAsByteArray, logAsByteArray.length);
                sendToAWSServer(generateJson(type, logString, tsLong.toString()));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }


    }

    /**
     * Gzips the string's bytes in the platform default charset and returns the compressed bytes.
     */
    private static byte[] compress(String str) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream(str.length());
        GZIPOutputStream gzip = new GZIPOutputStream(out);
        gzip.write(str.getBytes());
        gzip.close();
        byte[] toReturn = out.toByteArray();
        out.close();
        return toReturn;
    }

    private String convertToBase64(byte[] buffer, int length) {
        return Base64.encodeToString(buffer, 0, length, Base64.NO_WRAP);
    }

    /**
     * Creates the instance on the first call and returns that same instance afterwards.
     */
    public static AutoFeedbackModule getInstance() {
        if (sInstance == null) {
            sInstance = new AutoFeedbackModule();
        }
        return sInstance;
    }

    /**
     * Parses the given JSON text and sends it the same way as a fresh upload; a parse error is
     * logged and nothing is sent.
     */
    public void resendToAWSServer(String rawJsonData) {

        TmmsLogger2.debugMessage("[AutoFeedbackModule] resendToAWSServer");
        try {
            JSONObject jsonObject = new JSONObject(rawJsonData);
            sendToAWSServer(jsonObject);

        } catch (Exception e) {
            TmmsLogger2.debugMessage("[AutoFeedbackModule] resendToAWSServer with exception : " + e);
        }
    }
}
