package com.pelsavio.mars.marssdk.update;

import android.os.Build;
import android.util.Base64;
import android.util.Log;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.pelsavio.mars.marssdk.scan.EntityFile;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Authenticator;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.SocketTimeoutException;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class HttpGet {

    /**
     * Sent in the POST Content-Type header; httpPost writes the caller's data bytes unchanged, so
     * any multipart framing inside data must already use this same boundary.
     */
    private static final String Boundary = "----------bWFycyBxdWVyeQ0----------";
    private static final String TAG_GET = "HttpGet";
    private static final String TAG_POST = "HttpPost";

    /**
     * Name of the file under the output directory where readContent stores the body; httpGet and
     * httpPost report that path back as contentFile.
     */
    private static final String CONTENTFILE = "contentfile";
    /**
     * Serves both as the http.maxConnections system property and as the number of outer attempts
     * in httpGet and httpPost.
     */
    static final int MAX_CONNECTIONS = 10;

    private static Proxy getProxy(String p) {

        Proxy proxy = Proxy.NO_PROXY;

        if (p == null || p.length() <= 0){
            return Proxy.NO_PROXY;
        }

        int start = p.indexOf("://");
        String address = p;
        Proxy.Type type = Proxy.Type.HTTP;

        // Only a scheme starting with "socks" or "SOCKS" selects SOCKS; any other scheme, such as
        // "http", keeps the HTTP type.
        if(start != -1)
        {
            address = p.substring(start + 3);
            String scheme = p.substring(0,start);
            if(scheme.startsWith("socks") || scheme.startsWith("SOCKS"))
            {
                type = Proxy.Type.SOCKS;
            }
        }

        // The split is at the first colon after the scheme, so everything after it must be digits
        // only, or parseInt throws NumberFormatException out of this method.
        int index = address.indexOf(':');
        if(index == -1) {
            return Proxy.NO_PROXY;
        }
        String host = address.substring(0,index);
        int port = Integer.parseInt(address.substring(index + 1));
        proxy = new Proxy(type, new InetSocketAddress(host, port));

        return proxy;
    }

    static {
        // Runs once when the class loads, turning on HTTP keep-alive and capping kept-alive
        // connections at MAX_CONNECTIONS so repeated requests can reuse sockets.
        System.setProperty("http.keepAlive", "true");
        System.setProperty("http.maxConnections", String.valueOf(MAX_CONNECTIONS));
    }

    /**
     * Returns an unconnected GET connection carrying proxy settings, proxy credentials, identity
     * encoding and, for https, strict hostname verification. On MalformedURLException or
     * IOException it prints the stack trace and returns whatever was built so far, which is null
     * if opening failed. Callers then use the result directly, so a null surfaces as a
     * NullPointerException in the caller.
     */
    public static HttpURLConnection GetConnection(String urlString, String proxy, String username, String password )
    {

        HttpURLConnection connection = null;
        URL url = null;
        try
        {
            // Create connection
            // Use the shared SSL factory without SSLv3 support
            NoSSLv3SocketFactory noSSLv3Factory;
            // The shared factory becomes the default for every HttpsURLConnection in the process
            // before the URL is opened, so the new connection picks it up.
            noSSLv3Factory = HttpGet.noSSLv3Factory;
            HttpsURLConnection.setDefaultSSLSocketFactory(noSSLv3Factory);
            url = new URL(urlString);
            Proxy mProxy = getProxy(proxy);
            if(mProxy == Proxy.NO_PROXY){
                // Firebase Performance wraps the connection so the request is recorded; the cast
                // requires an http or https URL.
                connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
            }else{
                connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection(mProxy));
                // With a proxy set, username must be non-null; an empty username skips proxy auth,
                // and only HTTP proxies get Basic credentials here, not SOCKS ones.
                if (username.length() != 0){
                    if(mProxy.type() == Proxy.Type.HTTP){
                        // For example, username "u" and password "p" encode "u:p" into the header
                        // value "Basic dTpw".
                        String token = Base64.encodeToString((username + ":" + password).getBytes(), Base64.NO_WRAP);
                        connection.setRequestProperty("Proxy-Authorization", "Basic " + token);
                        // Above API level 25 the credentials are also registered as the default
                        // Authenticator through setupProxyAuthenticator.
                        if (Build.VERSION.SDK_INT > 25) {
                            HttpGet.setupProxyAuthenticator(mProxy, username, password);
                        }
                    }
                }
            }
            // Requests an uncompressed body, so the bytes readContent collects are the raw
            // payload.
            connection.setRequestProperty("Accept-Encoding", "identity");
            // Set the default SSL socket factory
            if (urlString.startsWith("https") || urlString.startsWith("HTTPS")) {
                HttpsURLConnection httpsURLConnection = (HttpsURLConnection)connection;
                HttpsURLConnection.setDefaultSSLSocketFactory(noSSLv3Factory);
                ((HttpsURLConnection)connection).setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
            }
            connection.setDoInput(true);
            connection.setRequestMethod("GET");

        }
        catch (MalformedURLException e1)
        {
            e1.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        return connection;
    }

    /**
     * Runs the GET with retries and always returns a non-null HttpResponse, since the outer loop
     * runs at least once. It returns on the first round that gets any response code, or once
     * elapsed time passes read_timeout × retryts. On success errorCode is NO_ERROR; otherwise it
     * is ERROR_TIMEOUT or ERROT_OTHERS.
     */
    public static HttpResponse httpGet(String urlPath, String proxy, String username, String password,
                                       int connectTimeout,
                                       int retryts,
                                       int readTimeout,
                                       String output,
                                       String auth_token)
    {


        // One value serves as both connect and read timeout: the larger of 3000 ms and
        // connectTimeout, so 5000 stays 5000 and 1000 becomes 3000.
        int read_timeout = 3000 >  connectTimeout ? 3000 : connectTimeout;

        HttpResponse result = null;
        HttpURLConnection connection = null;
        InputStream inputStream = null;
        long start_time = System.currentTimeMillis();
        long end_time = System.currentTimeMillis();

        // Counts outer attempts down from MAX_CONNECTIONS; the log reports MAX_CONNECTIONS -
        // retry, which is 1 after a first-pass success and 11 if all ten attempts run out.
        int retry= MAX_CONNECTIONS;
        while(retry-- > 0)
        {
            try {
                // A fresh HttpResponse on each outer attempt discards errors left by the previous
                // attempt.
                result = new HttpResponse();
                connection = HttpGet.GetConnection(urlPath, proxy, username, password);
                if (auth_token.length() > 0) {
                    connection.setRequestProperty("Authorization", auth_token);
                }
                connection.setConnectTimeout(read_timeout);
                connection.setReadTimeout(read_timeout);
                int count;
                // Inner rounds on one outer attempt; each round's finally disconnects the
                // connection, and a round that follows a timeout builds a new one.
                for (count = 0; count < retryts; count++) {
                    try {
                        if (result.errorCode == HttpResponse.ERROR_TIMEOUT) {
                            if (connection != null)
                                connection.disconnect();
                            String new_url;
                            if (urlPath.contains("?"))
                                new_url = urlPath + "&b101=" + count;
                            else
                                new_url = urlPath + "?b101=" + count;

                            connection = HttpGet.GetConnection(new_url, proxy, username, password);
                            if (auth_token.length() > 0) {
                                connection.setRequestProperty("Authorization", auth_token);
                            }
                            connection.setConnectTimeout(read_timeout);
                            connection.setReadTimeout(read_timeout);
                            result.retryCode++;
                        }

                        connection.connect();

                        // Get response data
                        int responseCode = connection.getResponseCode();
                        result.responseCode = responseCode;
                        // A 2xx or 404 reply has its body read, and 404 reads from the error
                        // stream. Any other code leaves content null but still ends the rounds as
                        // a success, so callers must check responseCode.
                        if ((responseCode >= 200 && responseCode < 300) || responseCode == 404) {
                            if (responseCode == 404)
                                inputStream = new BufferedInputStream(connection.getErrorStream());
                            else
                                inputStream = new BufferedInputStream(connection.getInputStream());
                            result.content = readContent(inputStream, output);
                            if (output != null)
                                result.contentFile = output + File.separator + CONTENTFILE;
                        }
                        break;

                    } catch (SocketTimeoutException ex) {
                        result.errorMsg = ex.getMessage();
                        result.errorCode = HttpResponse.ERROR_TIMEOUT;
                        Log.e(TAG_GET, "Exception:", ex);
                    } catch (NullPointerException np) {
                    } finally {

                        // The finally block runs after every round, including the one that breaks,
                        // so the stream is closed and the connection disconnected before the
                        // method continues.
                        if (inputStream != null) {
                            try {
                                inputStream.close();
                            } catch (IOException e) {
                                Log.e(TAG_GET,"exception:" , e);
                            }
                        }

                        if (connection != null) {
                            connection.disconnect();
                        }
                    }
                }

                //successfully break
                if (count < retryts){
                    // no error happened at last round, clear last round errors
                    result.errorMsg = null;
                    // Reached only when a round broke out, which leaves count below retryts. If
                    // retryts is 0 or every round timed out, count equals retryts and the outer
                    // loop tries again.
                    result.errorCode = HttpResponse.NO_ERROR;
                    long cost = System.currentTimeMillis() - start_time;
                    Log.d(TAG_GET, String.format("Success,round[%d], max retry [%d],timeout=[%d],cost=[%d]",count, retryts, read_timeout, cost));
                    break;
                }
            }catch (Exception ex) {
                // Exceptions other than timeouts, such as an IOException from connect or
                // getResponseCode, propagate here, are recorded as ERROT_OTHERS, and the outer
                // loop continues.
                result.errorMsg = ex.getMessage();
                result.errorCode = HttpResponse.ERROT_OTHERS;
            }

            end_time = System.currentTimeMillis();
            long costtime = end_time - start_time;

            // Ends retries once total time passes read_timeout × retryts, for example 3000 × 3 =
            // 9000 ms; with retryts 0 the bound is 0, so any elapsed millisecond stops the loop.
            if( costtime > read_timeout * retryts){
                break;
            }

        }


        end_time = System.currentTimeMillis();
        long totaltime = end_time - start_time;
        // The reported time spans all attempts, not only the last one.
        result.time = totaltime;

        String error = null;
        // An error message takes precedence in the log; failing that, a result that took longer
        // than read_timeout is logged as slow, and the result is returned either way.
        if( result.errorMsg != null && result.errorMsg.length() != 0)
        {
            error = String.format(
                    "Network error=[%s],time cost=[%d],timeout=[%d],connect retry=[%d]",
                    result.errorMsg, result.time, read_timeout,MAX_CONNECTIONS -retry);

        }else  if(result.time > read_timeout){
            error = String.format("Network time cost[%d > %d],fails retry=[%d]",result.time, read_timeout,MAX_CONNECTIONS -retry);
        }
        if(error != null){
            Log.e(TAG_GET,error);
        }

        return result;
    }

    /**
     * Uses the same outer and inner retry scheme as httpGet, but builds its connection inline and
     * sends data as the fixed-length body before the inner rounds. A timed-out round moves on with
     * the same connection object, without rebuilding it or adding b101. data must be non-null,
     * since its length is read before sending.
     */
    public static HttpResponse httpPost(String urlpath, byte[] data,
                                        String proxy, String username, String password,
                                        int connectTimeout,
                                        int retryts,
                                        int readTimeout,
                                        String output,
                                        String auth_token)
    {
        int read_timeout = 3000 > connectTimeout ? 3000 : connectTimeout;

        HttpResponse result = null;
        URL url;
        HttpURLConnection connection = null;
        InputStream inputStream = null;
        long start_time = System.currentTimeMillis();
        long end_time = System.currentTimeMillis();


        int retry= MAX_CONNECTIONS;
        while(retry-- > 0)
        {
            // Creating the result before the try means the catch block always has an object to
            // record the error in.
            result = new HttpResponse();
            try {

                // Create connection
                // Use the shared SSL factory without SSLv3 support
                NoSSLv3SocketFactory noSSLv3Factory;
                noSSLv3Factory = HttpGet.noSSLv3Factory;
                HttpsURLConnection.setDefaultSSLSocketFactory(noSSLv3Factory);

                url = new URL(urlpath);
                Proxy mProxy = getProxy(proxy);
                if (mProxy == Proxy.NO_PROXY) {
                    connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
                } else {
                    connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument( url.openConnection(mProxy));
                    if (username.length() != 0) {
                        if (mProxy.type() == Proxy.Type.HTTP) {
                            String token = Base64.encodeToString((username + ":" + password).getBytes(), Base64.NO_WRAP);
                            connection.setRequestProperty("Proxy-Authorization", "Basic " + token);
                            if (Build.VERSION.SDK_INT > 25) {
                                HttpGet.setupProxyAuthenticator(mProxy, username, password);
                            }
                        }
                    }
                }
                connection.setConnectTimeout(read_timeout);
                connection.setReadTimeout(read_timeout);
                connection.setRequestProperty("Accept", "*/*");
                connection.setRequestProperty("Accept-Encoding", "identity");
                if (auth_token.length() > 0) {
                    connection.setRequestProperty("Authorization", auth_token);
                }
                // Set the default SSL socket factory
                if (urlpath.startsWith("https") || urlpath.startsWith("HTTPS")) {
                    HttpsURLConnection httpsURLConnection = (HttpsURLConnection)connection;
                    HttpsURLConnection.setDefaultSSLSocketFactory(noSSLv3Factory);
                    ((HttpsURLConnection)connection).setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
                }

                // Only declares multipart with Boundary; the body framing comes entirely from
                // data.
                connection.setRequestProperty("Content-Type","multipart/form-data;boundary=" + Boundary);
                // Make connection ready for sending post data
                connection.setDoInput(true);
                connection.setDoOutput(true);
                connection.setRequestMethod("POST");


                // Fixed-length streaming sends data.length as Content-Length and does not buffer
                // the body; data is written whole below, matching that length.
                connection.setFixedLengthStreamingMode(data.length);
                // The request body goes out here, and try-with-resources closes the stream before
                // the response code is read.
                try (OutputStream outputStream = connection.getOutputStream()) {                // Send post data
                    outputStream.write(data);
                    outputStream.flush();
                }

                int complete;
                for (complete = 0; complete < retryts; complete++) {
                    try {
                        connection.connect();

                        // Get response data
                        int responseCode = connection.getResponseCode();
                        result.responseCode = responseCode;
                        if ((responseCode >= 200 && responseCode < 300) || responseCode == 404) {
                            if (responseCode == 404)
                                inputStream = new BufferedInputStream(connection.getErrorStream());
                            else
                                inputStream = new BufferedInputStream(connection.getInputStream());
                            result.content = readContent(inputStream, output);
                            if (output != null)
                                result.contentFile = output + File.separator + CONTENTFILE;
                        }
                        break;

                    } catch (SocketTimeoutException ex) {
                        result.errorMsg = ex.getMessage();
                        result.errorCode = HttpResponse.ERROR_TIMEOUT;
                        Log.e(TAG_POST, "Exception:", ex);
                    } finally {

                        if (inputStream != null) {
                            try {
                                inputStream.close();
                            } catch (IOException e) {
                                Log.e(TAG_POST, "finally", e);
                            }
                        }

                        if (connection != null) {
                            connection.disconnect();
                        }
                    }
                }

                // success finish earlier
                if (complete < retryts){
                    // no error happened at last round, clear last round errors
                    result.errorMsg = null;
                    result.errorCode = HttpResponse.NO_ERROR;
                    long cost = System.currentTimeMillis() - start_time;
                    // Also logs the request size in bytes.
                    Log.d(TAG_POST, String.format("Success,round[%d], max retry [%d],timeout=[%d],cost=[%d],size=[%d]",complete, retryts, read_timeout, cost, data.length));
                    break;
                }

            }  catch (Exception ex) {
                result.errorMsg = ex.getMessage();
                result.errorCode = HttpResponse.ERROT_OTHERS;
            }

            end_time = System.currentTimeMillis();
            long costtime = end_time - start_time;

            if( costtime > read_timeout * retryts){
                break;
            }

        }

        end_time = System.currentTimeMillis();
        long totaltime = end_time - start_time;
        result.time = totaltime;

        String error = null;
        if( result.errorMsg != null && result.errorMsg.length() != 0)
        {
            error = String.format(
                    "Network error=[%s],time cost=[%d],timeout=[%d],connect retry=[%d]",
                    result.errorMsg, result.time, read_timeout,MAX_CONNECTIONS -retry);

        }else  if(result.time > read_timeout){
            error = String.format("Network time cost[%d > %d],fails retry=[%d]",result.time, read_timeout,MAX_CONNECTIONS -retry);
        }

        if(error != null){
            Log.e(TAG_POST,error);
        }
        return result;
    }


    /**
     * Reads the whole stream in 80-byte chunks into memory and returns null if reading throws.
     * When output is non-empty, it also writes the bytes to CONTENTFILE through an EntityFile with
     * Store.OTHER; a null file or stream skips that write, and an IOException while writing
     * propagates to the caller.
     */
    private static byte[] readContent(InputStream inputStream, String output) throws IOException {
        final int BUFFER_SIZE = 80;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(BUFFER_SIZE);
        byte[] bytes = new byte[BUFFER_SIZE];
        try {
            int count = 0;
            while((count = inputStream.read(bytes, 0, BUFFER_SIZE)) != -1)
            {
                byteArrayOutputStream.write(bytes, 0, count);
            }
        } catch (Exception ex) {
            byteArrayOutputStream.close();
            return null;
        }

        byte[] result = byteArrayOutputStream.toByteArray();
        byteArrayOutputStream.close();
        // httpGet and httpPost set contentFile whenever output is non-null, including an empty
        // output, for which nothing is written here.
        if (output != null && output.length() > 0) {
            EntityFile file = new EntityFile(output, EntityFile.Store.OTHER);
            EntityFile contentfile = file.getOutputFile(CONTENTFILE);
            if ( contentfile != null) {
                OutputStream cf = contentfile.getOutputStream();
                if (cf != null) {
                    cf.write(result);
                    cf.close();
                }
            }
        }
        return result;
    }

    /**
     * Replaces the file at name with cs: an existing file is deleted first, the method returns
     * without writing if that delete fails, and IOExceptions are printed.
     */
    private static void saveToFile(byte[] cs,String name)
    {
        File f = new File(name);
        if(f.exists() == true)
        {
            boolean deleted = f.delete();

            if(deleted == false)
                return;
        }

        try {
            f.createNewFile();
            OutputStream  os =new BufferedOutputStream(new FileOutputStream(f));
            os.write(cs);
            os.flush();
            os.close();
        } catch (IOException e) {
            e.printStackTrace();
        }


    }

    /**
     * The single process-wide proxy authenticator, read and replaced only inside the synchronized
     * setupProxyAuthenticator.
     */
    private static ProxyAuthenticator proxyAuth = null;

    /**
     * The first call creates the authenticator and installs it as the default. Later calls build a
     * candidate, compare it to the current one with ProxyAuthenticator's equals, and on a
     * difference update the existing object with setAuth and reinstall it. The casts require the
     * proxy address to be an InetSocketAddress, which getProxy always creates.
     */
    public synchronized static void setupProxyAuthenticator(Proxy proxy, String username, String password){
        if (proxyAuth == null) {
            proxyAuth = new ProxyAuthenticator(((InetSocketAddress)proxy.address()).getHostName()
                    ,((InetSocketAddress)proxy.address()).getPort()
                    ,username
                    ,password);

            Authenticator.setDefault(proxyAuth);
        }else{
            ProxyAuthenticator newproxyauth = new ProxyAuthenticator(((InetSocketAddress)proxy.address()).getHostName()
                    ,((InetSocketAddress)proxy.address()).getPort()
                    ,username
                    ,password);
            if (!proxyAuth.equals(newproxyauth)) {
                proxyAuth.setAuth(((InetSocketAddress) proxy.address()).getHostName()
                        , ((InetSocketAddress) proxy.address()).getPort()
                        , username
                        , password);

                Authenticator.setDefault(null);
                Authenticator.setDefault(proxyAuth);
            }
            // Reset on every call after the first, whether or not the credentials changed.
            proxyAuth.authCount = 0;
        }
    }

    /**
     * One factory shared by all requests, created at class initialization and installed as the
     * default HTTPS socket factory on each request.
     */
    private static final NoSSLv3SocketFactory noSSLv3Factory = new NoSSLv3SocketFactory();
}
