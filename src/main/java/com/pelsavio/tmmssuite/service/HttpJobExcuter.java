/*
 * Runs Apache HttpClient requests on one shared client, built in the static initializer, and
 * returns response bodies as strings. execute goes through internalExecute. That method keeps the
 * request in a shared running list for the length of the call, so abortRunningRequsts can cancel
 * it from another thread. It rejects a null response, or any status other than 200 or 201, with
 * ServiceErrorException. The body is then decoded with the charset named in the Content-Type
 * header, falling back to UTF-8. Pooled connections are kept alive for at most ten seconds, or
 * less if the server's Keep-Alive timeout is shorter.
 */
package com.pelsavio.tmmssuite.service;

import com.google.firebase.perf.network.FirebasePerfHttpClient;
import com.pelsavio.android.base.log.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.nio.charset.IllegalCharsetNameException;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HeaderElementIterator;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ConnectionKeepAliveStrategy;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.conn.ssl.X509HostnameVerifier;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicHeaderElementIterator;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HttpContext;

public class HttpJobExcuter {
    private static final String DEFAULT_RESPONSE_CHARSET = "utf-8";
    private static final String MIME_SUB_TYPE_CHARSET = "charset";
    public static final String TAG = ServiceConfig.makeLogTag(HttpJobExcuter.class);
    /**
     * Assigned by init, which the static initializer runs before any use. Calling init again swaps
     * in a new client for later requests.
     */
    public static DefaultHttpClient sClient = null;
    /**
     * Guarded by synchronizing on the list itself. It holds only requests that are currently
     * inside internalExecute.
     */
    private static List<HttpUriRequest> runningRequests = new LinkedList<>();

    static {
        init();
    }

    /**
     * A failing abort is ignored so the remaining requests are still aborted. The list is then
     * cleared, so the later removeRequest calls from internalExecute's finally blocks find nothing
     * to remove.
     */
    public static void abortRunningRequsts() {
        synchronized (runningRequests) {
            for (HttpUriRequest request : runningRequests) {
                try {
                    request.abort();
                } catch (Exception e) {
                }
            }
            runningRequests.clear();
        }
    }

    public static void addRequest(HttpUriRequest request) {
        synchronized (runningRequests) {
            runningRequests.add(request);
        }
    }

    private static String convertStreamToString(InputStream input, String jobID) throws IOException {
        return convertStreamToString(input, DEFAULT_RESPONSE_CHARSET, jobID);
    }

    /**
     * Reads 512-char chunks until read returns -1. An unknown charset name makes the
     * InputStreamReader constructor throw UnsupportedEncodingException, which is logged and
     * rethrown like any other IOException. Closing the reader also closes the input stream.
     */
    private static String convertStreamToString(InputStream input, String charset, String jobID) throws IOException {
        StringBuilder sb = new StringBuilder(1024);
        char[] buffer = new char[512];
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(input, charset), 512);
            int read;
            while ((read = reader.read(buffer)) != -1) {
                sb.append(buffer, 0, read);
            }
            return sb.toString();
        } catch (IOException ex) {
            Logger.error(TAG, "stream2String exception in " + jobID + " exception " + ex.toString());
            throw ex;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static String execute(HttpUriRequest request, String jobID) throws IOException, ServiceErrorException {
        HttpResponse response = internalExecute(request, jobID);
        HttpEntity entity = response.getEntity();
        if (entity == null) {
            Logger.error(TAG, "http response entity is null in " + jobID);
            throw new ServiceErrorException(1009);
        }
        // The charset is worked out from the entity's headers before any of the body is read.
        return convertStreamToString(entity.getContent(), getCharsetFromResponseEntity(entity), jobID);
    }

    /**
     * Example: "text/html; charset=ISO-8859-1" yields "ISO-8859-1" because it is supported.
     * "application/json" has no charset parameter, so it yields "utf-8". A legal but unsupported
     * name falls back to "utf-8" silently, while an illegal name is logged first.
     */
    private static String getCharsetFromResponseEntity(HttpEntity entity) {
        String charset;
        Header header = entity.getContentType();
        if (header == null) {
            Logger.debug(TAG, "content type not found");
            return DEFAULT_RESPONSE_CHARSET;
        }
        HeaderElement[] elements = header.getElements();
        int length = elements.length;
        int i = 0;
        // The first header element that carries a charset parameter wins. If none carries one, the
        // default is used.
        while (true) {
            if (i >= length) {
                charset = DEFAULT_RESPONSE_CHARSET;
                break;
            }
            NameValuePair pair = elements[i].getParameterByName(MIME_SUB_TYPE_CHARSET);
            if (pair != null) {
                charset = pair.getValue();
                break;
            }
            i++;
        }
        try {
            if (Charset.isSupported(charset)) {
                return charset;
            }
        } catch (IllegalCharsetNameException ex) {
            Logger.error(TAG, "illegal charset: " + charset);
        }
        return DEFAULT_RESPONSE_CHARSET;
    }

    public static DefaultHttpClient getHttpClient() {
        return sClient;
    }

    /**
     * Connect and read timeouts are 20000 ms each. Expect-continue is off, so request bodies are
     * sent without waiting for a 100 response. HTTPS uses strict hostname verification. The
     * thread-safe connection manager lets many threads share the client, with at most 10 pooled
     * connections per route.
     */
    public static void init() {
        BasicHttpParams params = new BasicHttpParams();
        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(params, "ISO-8859-1");
        HttpProtocolParams.setUseExpectContinue(params, false);
        HttpConnectionParams.setConnectionTimeout(params, 20000);
        HttpConnectionParams.setSoTimeout(params, 20000);
        HttpConnectionParams.setSocketBufferSize(params, 8192);
        HttpConnectionParams.setTcpNoDelay(params, true);
        SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        X509HostnameVerifier hostnameVerifier = SSLSocketFactory.STRICT_HOSTNAME_VERIFIER;
        SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
        sf.setHostnameVerifier(hostnameVerifier);
        schemeRegistry.register(new Scheme("https", sf, 443));
        ConnManagerParams.setMaxConnectionsPerRoute(params, new ConnPerRouteBean(10));
        // Anonymous subclass whose only change is to swap in the capped keep-alive strategy below.
        sClient = new DefaultHttpClient(new ThreadSafeClientConnManager(params, schemeRegistry), params) {
            @Override // org.apache.http.impl.client.DefaultHttpClient, org.apache.http.impl.client.AbstractHttpClient
            protected ConnectionKeepAliveStrategy createConnectionKeepAliveStrategy() {
                return new KeepAliveDurationStrategy();
            }
        };
    }

    /**
     * Returns the response with its entity still unread, so the caller must read it, as execute
     * does.
     */
    public static HttpResponse internalExecute(HttpUriRequest request, String jobID) throws IOException, ServiceErrorException {
        HttpResponse response = null;
        try {
            // Registering before the call and removing in finally means a failed or aborted
            // request never stays in the running list.
            addRequest(request);
            response = FirebasePerfHttpClient.execute(sClient,request);
        } finally {
            removeRequest(request);
        }
        if (response == null) {
            Logger.error(TAG, "http response is null in " + jobID);
            throw new ServiceErrorException(1009);
        }
        int statusCode = response.getStatusLine().getStatusCode();
        Logger.debug(TAG, "http job response status code: " + statusCode + " # " + String.valueOf(request.getURI())
                + " # jobID " + jobID);
        // The error body is read and logged before throwing. The exception carries the actual
        // status code, for example 404 or 500.
        if (statusCode != 200 && statusCode != 201) {
            Logger.error(TAG, "http code error in " + jobID);
            HttpEntity entity = response.getEntity();
            if (entity != null) {
                String errorResponse = convertStreamToString(entity.getContent(), jobID);
                Logger.error(TAG, "http error response " + errorResponse);
            }
            throw new ServiceErrorException(1009, statusCode);
        }
        return response;
    }

    public static void removeRequest(HttpUriRequest request) {
        synchronized (runningRequests) {
            runningRequests.remove(request);
        }
    }

    /**
     * Starts from 10000 ms and lowers it to any numeric Keep-Alive timeout, which is given in
     * seconds. "timeout=5" gives 5000 ms, while "timeout=30" leaves it at 10000 ms. Non-numeric
     * values are ignored.
     */
    private static class KeepAliveDurationStrategy implements ConnectionKeepAliveStrategy {
        @Override // org.apache.http.conn.ConnectionKeepAliveStrategy
        public long getKeepAliveDuration(HttpResponse response, HttpContext context) {
            HeaderElementIterator it = new BasicHeaderElementIterator(response.headerIterator("Keep-Alive"));
            long keepAlive = 10000;
            while (it.hasNext()) {
                HeaderElement he = it.nextElement();
                String param = he.getName();
                String value = he.getValue();
                if (value != null && param.equalsIgnoreCase("timeout")) {
                    try {
                        keepAlive = Math.min(keepAlive, Long.parseLong(value) * 1000);
                    } catch (NumberFormatException e) {
                    }
                }
            }
            return keepAlive;
        }
    }
}
