package com.bumptech.glide.manager;

import android.util.Log;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import app.core.CoroutineJobs;
import app.core.EventBus;
import app.wifi2.FeatureGate;
import com.pelsavio.tmmssuite.wifisecurity.internel.service.WifiCheckService;
import model.KeyedMessage;

/**
 * The program's small jobs of the Wi-Fi check, chosen by id. Id 3 is the SSL strip probe: a
 * plain-HTTP request to a site that always sends HTTP clients on to HTTPS must come back as a
 * redirect to an https:// address; when the network answers it itself (no redirect, or a redirect
 * that stays on http://), someone on the network strips TLS. A finding sets the check's finding
 * flag; the step then reports "ssl_strip_result".
 */
public final class WifiCheckJobs implements Runnable {
    private static final String TAG = "WifiCheckService";
    /** Sites that answer every plain-HTTP request with a redirect to HTTPS. */
    static final String[] PROBE_URLS = {"http://www.google.com/", "http://www.bing.com/"};

    public final int id;
    public final Object target;
    public final boolean flag;

    public WifiCheckJobs(int id, Object target, boolean flag) {
        this.id = id;
        this.target = target;
        this.flag = flag;
    }

    @Override
    public void run() {
        switch (id) {
            case 3:
                probeSslStrip((WifiCheckService) target, flag);
                break;
            default:
                throw new IllegalArgumentException("unknown job " + id);
        }
    }

    static void probeSslStrip(WifiCheckService service, boolean encrypted) {
        boolean stripped = false;
        boolean answered = false;
        for (String probe : PROBE_URLS) {
            Boolean result = isStripped(probe);
            if (result == null) {
                continue;
            }
            answered = true;
            if (result) {
                stripped = true;
                break;
            }
        }
        Log.i(TAG, "ssl strip probe: answered=" + answered + " stripped=" + stripped + " encrypted=" + encrypted);
        if (stripped) {
            FeatureGate.setEnabled(true);
        }
        EventBus.postOnIo(CoroutineJobs.getEventBus(),
                new KeyedMessage("ssl_strip_result", stripped ? "wifi_unsafe" : "wifi_safe"));
    }

    /** True when the plain-HTTP answer is not sent on to https://, null when the site can't be reached. */
    static Boolean isStripped(String probe) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(probe).openConnection();
            conn.setInstanceFollowRedirects(false);
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            conn.setUseCaches(false);
            int code = conn.getResponseCode();
            if (code >= 300 && code < 400) {
                String location = conn.getHeaderField("Location");
                return location == null || !location.toLowerCase().startsWith("https://");
            }
            return true;
        } catch (IOException e) {
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
