/*
 * Static helpers that run OkHttp requests synchronously, building a fresh client for each call
 * with one timeout in seconds for connect, read and write. internalExecute registers each call in
 * a shared list while it runs, so abortRunningRequests on another thread can cancel it. It treats
 * only 200 and 201 as success and returns the open Response, and execute wraps it to return the
 * body as a string. Failures surface as IOException or ServiceErrorException 1009.
 */
package com.pelsavio.tmmssuite.service;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import app.core2.TmmsLogger2;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.connection.RealCall;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class HttpJobExecutor {

    private static final String TAG = ServiceConfig.makeLogTag(HttpJobExecutor.class);

    public static final int SC_OK = 200;
    public static final int SC_CREATED = 201;

    /**
     * Shared by all threads; every access synchronizes on this list, and it holds only calls
     * between addRequest and removeRequest.
     */
    private static final List<Call> runningRequests = new LinkedList<Call>();

    /**
     * Cancels each call that is not already cancelled, catching errors per call so one failure
     * does not stop the rest, then empties the list.
     */
    public static void abortRunningRequests() {
        synchronized (runningRequests) {
            for (Call request : runningRequests) {
                try {
                    if (request != null && !request.isCanceled()) {
                        request.cancel();
                    }
                } catch (Exception t) {
                    t.printStackTrace();
                }
            }
            runningRequests.clear();
        }
    }

    /**
     * Reads the whole body with string(), which consumes it, then closes the response; a missing
     * body is error 1009. The caller gets null only if internalExecute returns no response.
     */
    public static String execute(long timeout, Request connectionConfig, String jobId) throws IOException, ServiceErrorException {

        String result = null;

        Response response = internalExecute(timeout, connectionConfig, jobId);
        if (response != null) {
            ResponseBody entity = response.body();
            if (entity == null) {
                TmmsLogger2.errorTagged(TAG, "http response body is null in " + jobId);
                throw new ServiceErrorException(1009);
            }

            result = entity.string();
            response.close();
        }

        return result;
    }

    public static OkHttpClient getHttpClient() {
        return getHttpClient(20);
    }

    /**
     * The caller owns the returned response and must close it. Example: a 204 reply is neither 200
     * nor 201, so the error body is read into the log and ServiceErrorException(1009, 204) is
     * thrown.
     */
    public static Response internalExecute(long timeout, Request connectionConfig, String jobId) throws IOException, ServiceErrorException {
        RealCall call = null;
        Response response = null;
        try {
            OkHttpClient client = getHttpClient(timeout);

            TmmsLogger2.warnTagged(TAG, "http client timeout: " + client.readTimeoutMillis());

            // standInUrl may rewrite the target, and the request is rebuilt only when the string
            // actually changed.
            String target = ServiceConfig.standInUrl(connectionConfig.url().toString());
            if (!target.equals(connectionConfig.url().toString())) {
                connectionConfig = connectionConfig.newBuilder().url(target).build();
            }
            call = (RealCall) client.newCall(connectionConfig);
            addRequest(call);

            response = FirebasePerfOkHttpClient.execute(call);

            TmmsLogger2.warnTagged(TAG, "response: " + response);

            int statusCode = response.code();

            TmmsLogger2.infoTagged(TAG, "http job response status code: " + statusCode
                    + " # " + connectionConfig.url() + " # jobID " + jobId);

            if (statusCode != HttpJobExecutor.SC_OK && statusCode != HttpJobExecutor.SC_CREATED) {
                String errorMsg = "http code error in " + jobId + ", statusCode: " + statusCode;
                if (response.body() != null) {
                    errorMsg += ", " + response.body().string();
                }
                TmmsLogger2.warnTagged(TAG, errorMsg);
                throw new ServiceErrorException(1009, statusCode);
            }

        } catch (Exception e) {
            // Rethrown unchanged after printing, so callers see the original IOException or
            // ServiceErrorException.
            e.printStackTrace();
            throw e;
        } finally {
            // Runs on success and failure alike, so the list never keeps finished calls; call is
            // still null if the client or URL step threw, and removeRequest ignores null.
            removeRequest(call);
        }

        return response;
    }

    public static String execute(Request connectionConfig, String jobId) throws IOException, ServiceErrorException {
        return execute(20, connectionConfig, jobId);
    }

    /**
     * retryOnConnectionFailure lets OkHttp retry a failed connection by itself, and the same
     * timeout value bounds connect, read and write separately.
     */
    public static OkHttpClient getHttpClient(long timeout) {
        OkHttpClient.Builder connectionConfig = new OkHttpClient.Builder();
        connectionConfig.retryOnConnectionFailure(true);
        connectionConfig.connectTimeout(timeout, TimeUnit.SECONDS);
        connectionConfig.readTimeout(timeout, TimeUnit.SECONDS);
        connectionConfig.writeTimeout(timeout, TimeUnit.SECONDS);

        OkHttpClient client = connectionConfig.build();
        return client;
    }

    public static void addRequest(Call call) {
        if (call != null) {
            synchronized (runningRequests) {
                runningRequests.add(call);
            }
        }
    }

    public static void removeRequest(Call call) {
        if (call != null) {
            synchronized (runningRequests) {
                runningRequests.remove(call);
            }
        }
    }

    /**
     * Each char becomes its binary digits without leading zeros, followed by a space; for example,
     * AB gives 1000001 1000010 with a trailing space, and null gives an empty string.
     */
    public static String toBinary(String s) {
        if (s == null) {
            return "";
        }
        char[] chars = s.toCharArray();

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < chars.length; i++) {
            String temp = Integer.toBinaryString(chars[i]);
            sb.append(temp);
            sb.append(" ");
        }

        return sb.toString();
    }
}
