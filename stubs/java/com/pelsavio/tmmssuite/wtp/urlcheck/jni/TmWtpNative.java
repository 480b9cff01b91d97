package com.pelsavio.tmmssuite.wtp.urlcheck.jni;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

/**
 * Stand-in for the native URL-rating library "tmwtp" (libtmwtp.so), which cannot load on the JVM.
 * The native methods of src/main/java/com/pelsavio/tmmssuite/wtp/urlcheck/jni/TmmsJni.java call it;
 * it reports back through TmmsJni's callbacks, as the library does.
 *
 * What the library does, done here:
 * - getURLInfo splits a URL into host (with its port, if one is given) and path and reports them
 *   through cb_tmmsGetHostPath;
 * - getRequestURL builds the request for the rating server (RatingConfig can point it at a
 *   stand-in server on this machine);
 * - parseResponse reads the server's answer and reports the rating through
 *   cb_tmmsGetReputationResult. The answer is plain text: "key=value" pairs split by ';', ',' or
 *   line breaks, with keys category (or type), score, risk, wildcard and ttl; category and score
 *   must be there.
 */
public final class TmWtpNative {

    private static final String TAG = "TmWtpNative";

    private TmWtpNative() {
    }


    /** Set by init/initWithConfig; the library logs at this level. */
    private static int sLogLevel = 3;
    private static String sLanguage = "";
    private static String sPlatform = "";


    @Deprecated
    public static void init(int logLevel) {
        sLogLevel = logLevel;
    }

    public static void initWithConfig(String path, char[] obfuscatedKey, String language, String platform, int logLevel) {
        sLogLevel = logLevel;
        sLanguage = language != null ? language : "";
        sPlatform = platform != null ? platform : "";
    }

    /**
     * The rating request for one URL, sent to the rating server:
     * {@code http[s]://server/rate?host=..&port=..&path=..&lang=..&platform=..}. Returns null when
     * the host or the server is empty. (WtpUrlJniHelper.checkUrl passes the URL's host, path and
     * port, then the rating server's name.)
     */
    public static String getRequestURL(String host, String path, String port, String server, boolean secure) {
        if (server == null || server.isEmpty() || host == null || host.isEmpty()) {
            return null;
        }
        StringBuilder sb = new StringBuilder(secure ? "https://" : "http://").append(server);
        sb.append("/rate?host=").append(encode(host))
                .append("&port=").append(encode(port != null ? port : ""))
                .append("&path=").append(encode(path != null && !path.isEmpty() ? path : "/"))
                .append("&lang=").append(encode(sLanguage))
                .append("&platform=").append(encode(sPlatform));
        return sb.toString();
    }

    /** 0 when a rating was read (and reported), -1 when the answer holds none. */
    public static int parseResponse(String responseString) {
        if (responseString == null) {
            return -1;
        }
        Integer category = null;
        Integer rScore = null;
        int rRisk = 0;
        int rWildcard = -1;
        long ttl = 0L;
        for (String part : responseString.split("[;,\\r\\n]+")) {
            int eq = part.indexOf('=');
            if (eq <= 0) {
                continue;
            }
            String key = part.substring(0, eq).trim().toLowerCase(Locale.ROOT);
            String value = part.substring(eq + 1).trim();
            try {
                switch (key) {
                    case "category":
                    case "type":
                        category = Integer.parseInt(value);
                        break;
                    case "score":
                        rScore = Integer.parseInt(value);
                        break;
                    case "risk":
                        rRisk = Integer.parseInt(value);
                        break;
                    case "wildcard":
                        rWildcard = Integer.parseInt(value);
                        break;
                    case "ttl":
                        ttl = Long.parseLong(value);
                        break;
                    default:
                        break;
                }
            } catch (NumberFormatException e) {
                log("bad value for " + key + ": " + value);
                return -1;
            }
        }
        if (category == null || rScore == null) {
            return -1;
        }
        TmmsJni.cb_tmmsGetReputationResult(category, rScore, rRisk, rWildcard, ttl);
        return 0;
    }

    /**
     * Splits the URL (with or without a scheme) into host, with ":port" when one is written, and
     * path, with the query; 0 on success, -1 when no host is found.
     */
    public static int getURLInfo(String url) {
        if (url == null) {
            return -1;
        }
        String rest = url.trim();
        int scheme = rest.indexOf("://");
        if (scheme >= 0) {
            rest = rest.substring(scheme + 3);
        }
        int slash = -1;
        for (int i = 0; i < rest.length(); i++) {
            char c = rest.charAt(i);
            if (c == '/' || c == '?' || c == '#') {
                slash = i;
                break;
            }
        }
        String h = slash >= 0 ? rest.substring(0, slash) : rest;
        String p = slash >= 0 ? rest.substring(slash) : "/";
        int at = h.lastIndexOf('@');
        if (at >= 0) {
            h = h.substring(at + 1);
        }
        int hash = p.indexOf('#');
        if (hash >= 0) {
            p = p.substring(0, hash);
        }
        if (!p.startsWith("/")) {
            p = "/" + p;
        }
        if (h.isEmpty()) {
            return -1;
        }
        TmmsJni.cb_tmmsGetHostPath(h.toLowerCase(Locale.ROOT), p);
        return 0;
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }

    private static void log(String msg) {
        if (sLogLevel >= 3) {
            Log.w(TAG, msg);
        }
    }
}
