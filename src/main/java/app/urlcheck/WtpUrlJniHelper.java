/*
 * Builds a ScanRule for a URL from a native library and one HTTP request. checkUrl gets the
 * request URL from TmmsJni and adds an X-TM-UF-INFO header built from the app name with its
 * version and tmsfKey. It sends the request on the static client from getClient, reads the body
 * with readResponseBody, and has TmmsJni parse that body. The client is reused while the timeout
 * stays the same, and responseLock serializes parsing because the parsed values are read back from
 * TmmsJni's static fields.
 */
package app.urlcheck;

import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.pelsavio.tmmssuite.wtp.urlcheck.jni.TmmsJni;

import headers.ConnectionConfig;
import headers.HttpClientWrapper;
import headers.HttpRequestBuilder;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import app.core2.AppUtils2;
import app.core2.TmmsLogger2;
import app.util.LogHelper;
import state.WtpState;

import rule.ScanRule;

import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public abstract class WtpUrlJniHelper {

    public static final Object objs = new Object();

    static {
        // A failure to load the native library is only printed, so class initialization still
        // completes.
        try {
            System.loadLibrary("tmwtp");
        } catch (UnsatisfiedLinkError
                | SecurityException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static HttpClientWrapper client = null;
    public static final Object responseLock = new Object();
    public static int clientTimeout = 0;

    /**
     * With package info found, name "a" and version "b" give "a-b", an empty or null name becomes
     * "", and an empty version leaves the name as it is. Without package info the argument is
     * returned unchanged, even when it is null.
     */
    public static String appendVersion(String appName) {
        PackageInfo info = AppUtils2.getPackageInfo(appName);
        if (info != null) {
            String appVersionName = info.versionName;
            if (appName != null && !appName.isEmpty()) {
                if (appVersionName != null && !appVersionName.isEmpty()) {
                    appName = appName + "-" + appVersionName;
                }
            } else {
                appName = "";
            }
        }
        return appName;
    }

    /**
     * Synchronized so that the check of the cached client and its rebuild happen as one step. A
     * call with a different timeout replaces the cached client, and the connect, read and write
     * timeouts all get that same millisecond value.
     */
    public static synchronized HttpClientWrapper getClient(int timeoutMS) {
        if (client != null && clientTimeout == timeoutMS) {
            return client;
        }
        clientTimeout = timeoutMS;
        ConnectionConfig configuration = new ConnectionConfig();
        configuration.retryOnFailure = true;
        long timeout = timeoutMS;
        configuration.connectTimeout(timeout, TimeUnit.MILLISECONDS);
        configuration.readTimeout(timeout, TimeUnit.MILLISECONDS);
        configuration.writeTimeout(timeout, TimeUnit.MILLISECONDS);
        client = new HttpClientWrapper(configuration);
        client.engine.start();
        return client;
    }

    public static ScanRule checkUrl(String id, String host, int port, int timeoutMS, String tmufKeyEn, String appIdEn, String tmsfKey) {
        // Returns null with no network call when the id or the encoded key is empty, or when the
        // native call yields no URL.
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(tmufKeyEn)) {
            return null;
        }

        String decodedUrl = TmmsJni.getRequestURL(id, host, LogHelper.appendInt("", port), tmufKeyEn, false);
        if (TextUtils.isEmpty(decodedUrl)) {
            return null;
        }

        ScanRule result = null;
        try {

            String v = appendVersion(appIdEn);
            String str = WtpState.buildTmufInfo(v, tmsfKey);

            TmmsLogger2.debugTagged("WtpUrlJniHelper", "tmufInfo: " + str);

            HttpRequestBuilder builder = new HttpRequestBuilder();

            if (!TextUtils.isEmpty(str))
                builder.addHeader("X-TM-UF-INFO", str);

            HttpUrl url;
            try {
                // collapse a doubled slash that is not part of the scheme separator
                String temp = decodedUrl.replaceFirst("(?<!:)//", "/");
                url = HttpUrl.parse(temp);
            } catch (Throwable e) {
                e.printStackTrace();
                return null;
            }
            if (url == null) {
                return null;
            }
            builder.url(url);

            Request req = builder.build();
            Response res = FirebasePerfOkHttpClient.execute(getClient(timeoutMS).newCall(req));
            String body = readResponseBody(res);
            if (!TextUtils.isEmpty(body)) {
                // The lock keeps parseResponse and the reads of TmmsJni's static type, score,
                // risk, wildcardLevel and timeToLive together, so concurrent calls cannot mix
                // their values. A ScanRule is built only when parsing returns 0.
                synchronized (responseLock) {
                    int parse = TmmsJni.parseResponse(body);

                    if (parse == 0) {
                        result = new ScanRule(TmmsJni.type, TmmsJni.score, TmmsJni.risk, TmmsJni.wildcardLevel, TmmsJni.timeToLive);
                    }
                }
            }
            res.close();
        } catch (IllegalStateException
                | IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SocketTimeoutException ex) {
            TmmsLogger2.warnTagged("WtpUrlJniHelper", String.format(Locale.ENGLISH, "Time out to check %s:%d%s", id, port, host));
        } catch (SocketException ex) {
            String msg = ex.getMessage();
            if (msg != null) {
                TmmsLogger2.warnTagged("WtpUrlJniHelper", msg + String.format(Locale.ENGLISH, " for %s:%d%s", id, port, host));
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // result is non-null only when the response parsed with code 0; a caught exception leaves
        // it as it was.
        return result;
    }


    /**
     * Gives null both for a null response, which is logged as an error, and for any status other
     * than 200. An IOException from body.string() reaches the caller, and checkUrl catches it.
     */
    public static String readResponseBody(Response response) throws IOException {
        if (response == null) {
            TmmsLogger2.errorTagged("WtpUrlJniHelper", "response is null");
            return null;
        }

        if (response.code() != 200) {
            return null;
        }
        ResponseBody body = response.body();
        return body != null ? body.string() : null;
    }

}
