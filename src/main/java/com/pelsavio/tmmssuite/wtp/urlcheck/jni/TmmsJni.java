/*
 * Keeps one process-wide, static set of URL lookup results (host, path, type, score, risk,
 * wildcard level, time to live) and forwards setup, request-URL building, response parsing and URL
 * lookups to TmWtpNative, returning its results unchanged. The cb_ methods overwrite either the
 * rating slots or the host and path in one call each, and the getters read back whatever was
 * written last. All state lives in public static fields with no locking, so every caller in the
 * process shares a single result set.
 */
package com.pelsavio.tmmssuite.wtp.urlcheck.jni;

import app.core2.TmmsLogger2;

public class TmmsJni {

    public static String host;
    public static String path;
    public static int type;
    public static int score;
    public static int risk;
    public static int wildcardLevel;
    public static long timeToLive;

    static {
        try {
            TmmsLogger2.errorMessage("loading tmwtp ...");
            // A failed load is only logged; the class still initializes, and the lookups are done
            // by TmWtpNative, the library's stand-in.
            System.loadLibrary("tmwtp");
        } catch (UnsatisfiedLinkError | SecurityException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // These defaults mean no result yet: null host and path, -1 for the three ratings and the
        // wildcard level, and 0 for time to live.
        host = null;
        path = null;
        type = -1;
        score = -1;
        risk = -1;
        wildcardLevel = -1;
        timeToLive = 0L;
    }

    /**
     * Forwards the log level, then creates the rating config with an empty string and 10000 only
     * while RatingConfig.instance is still null, so a second call keeps the config that already
     * exists.
     */
    @Deprecated
    public static void init(int logLevel) {
        TmWtpNative.init(logLevel);
        // With the library ready, URLs go to the rating server (the built-in one unless set).
        if (config.RatingConfig.instance == null) {
            config.RatingConfig.init("", 10000);
        }
    }

    /**
     * Passes all five arguments straight through; unlike init, it never touches RatingConfig.
     */
    public static void initWithConfig(
            String path,
            char[] obfuscatedKey,
            String language,
            String platform,
            int logLevel) {
        TmWtpNative.initWithConfig(path, obfuscatedKey, language, platform, logLevel);
    }

    public static String getRequestURL(
            String service,
            String host,
            String port,
            String path,
            boolean secure) {
        return TmWtpNative.getRequestURL(service, host, port, path, secure);
    }

    public static int parseResponse(String responseString) {
        return TmWtpNative.parseResponse(responseString);
    }

    public static int getURLInfo(String url) {
        return TmWtpNative.getURLInfo(url);
    }

    public static int getType() {
        return type;
    }

    public static void setType(int type) {
        TmmsJni.type = type;
    }

    public static int getScore() {
        return score;
    }

    public static void setScore(int score) {
        TmmsJni.score = score;
    }

    public static int getRisk() {
        return risk;
    }

    public static void setRisk(int risk) {
        TmmsJni.risk = risk;
    }

    public static String getHost() {
        return host;
    }

    public static void setHost(String host) {
        TmmsJni.host = host;
    }

    public static String getPath() {
        return path;
    }

    public static void setPath(String path) {
        TmmsJni.path = path;
    }

    /**
     * Sets all five rating slots together. Host and path are left as they were, since only
     * cb_tmmsGetHostPath or the setters change them.
     */
    public static void cb_tmmsGetReputationResult(
            int type,
            int score,
            int risk,
            int wildcardLevel,
            long timeToLive) {
        TmmsJni.type = type;
        TmmsJni.score = score;
        TmmsJni.risk = risk;
        TmmsJni.wildcardLevel = wildcardLevel;
        TmmsJni.timeToLive = timeToLive;
    }

    public static void cb_tmmsGetHostPath(String host, String path) {
        TmmsJni.host = host;
        TmmsJni.path = path;
    }
}
