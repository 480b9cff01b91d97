/*
 * Shows the renewal or purchase web page for the subscription inside the common web view. It picks
 * the title from the trial state, builds a device id as the MD5 of the compact device info, and
 * assembles a query URL from serial number, pid, vid, that id, the doubly encoded auth key, mapped
 * locale, app version and device count id. A JavaScript bridge is attached before the page loads,
 * and the URL is logged with the auth key masked.
 */
package com.pelsavio.tmmssuite.consumer.license.ui;

import android.os.Build;
import android.os.Bundle;

import androidx.work.SharedHelpers;

import app.icon.AppUtils;
import app.core2.Hashes;
import app.core2.TmmsLogger2;
import app.callblock.LocaleMapper;
import app.util.LogHelper;
import app.logstore.NotificationScanner;
import app.coroutine.AppScope;

import com.pelsavio.tmmssuite.CommonWebView;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.service.NetworkJobManager;
import com.pelsavio.tmmssuite.service.PreferenceHelper;
import com.pelsavio.tmmssuite.tracker.TrackerHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class RenewTiSubscription extends CommonWebView {
    public static final String TAG = AppScope.tagFor(RenewTiSubscription.class);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Trial users see a buy title, which depends on whether the page includes purchase
        // options; other users see the renew title.
        if (NetworkJobManager.getInstance(this).isTrial()) {
            if (NetworkJobManager.getInstance(this).isBuyNowPageIncludePurchaseOptions()) {
                getSupportActionBar().setTitle(R.string.buy_activite);
            } else {
                getSupportActionBar().setTitle(R.string.renew_titanium_page_general_title);
            }
        } else {
            getSupportActionBar().setTitle(R.string.renew_activite);
        }

        String deviceInfo = NotificationScanner.getCompactInfo(getApplicationContext());

        // the guid sent to the server is the MD5 digest of the device info
        String guid;
        if (deviceInfo != null) {
            guid = Hashes.digest("MD5", deviceInfo.getBytes());
        } else {
            guid = null;
        }

        // Without device info there is no id for the URL, so the page is closed without loading.
        if (guid==null){
            TmmsLogger2.errorTagged(TAG, "can not get guid");
            finish();
            return;
        }

        String loc = getResources().getConfiguration().locale.toString();

        // mapping
        loc = LocaleMapper.mapLocale(loc);
        TmmsLogger2.debugTagged(TAG,"local:".concat(loc));

        // The model is read and URL-encoded only for logging; it is not put into the URL.
        String model = Build.MODEL;

        LogHelper.debugWithPrefix("model:", model, TAG);
        try {
            TmmsLogger2.debugTagged(TAG,"encode model:"+URLEncoder.encode(model,"utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            TmmsLogger2.debugTagged(TAG,"UnsupportedEncodingException");
        }

        String rawAuthKey = PreferenceHelper.getInstance(this).getMmkv().getString("AUTH_KEY", "");

        String authkey = null;
        // Encoded twice, so a "+" in the key becomes "%2B" and then "%252B". If encoding fails,
        // authkey may stay null and is appended as the text "null".
        try {
            authkey = URLEncoder.encode(rawAuthKey,"utf-8");
            authkey = URLEncoder.encode(authkey,"utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        pageExtras = CommonWebView.buildPageExtras(RenewTiSubscription.this);

        url =
                "https://portal.example/GREntry/NonPayment?Target=MobileGKRenew&FUNID=MOSA&"
                +getString(R.string.url_parameter_SN)+
                NetworkJobManager.getInstance(getApplicationContext()).getDefaultSn()
                +getString(R.string.url_parameter_PID)+
                NetworkJobManager.getInstance(getApplicationContext()).pid()
                +getString(R.string.url_parameter_VID)+
                TrackerHelper.getVid()
                +getString(R.string.url_parameter_UID)+
                guid
                +getString(R.string.url_parameter_AUTHKEY)+
                authkey
                +getString(R.string.url_parameter_LOCALE)+
                loc
                +getString(R.string.url_parameter_APPVER)+
                com.google.gson.internal.bind.RuntimeHelpers.w()
                +getString(R.string.url_parameter_CID)+
                "InAppGL"
                +getString(R.string.url_parameter_SRC)+
                getString(R.string.url_parameter_SRC_value)+
                getString(R.string.url_parameter_devicecountID)+
                 AppUtils.getDeviceCountId(this);

        // Registered before loadPage so the page can call "TMMSCallbackObj" as soon as its scripts
        // run.
        webView.addJavascriptInterface(new RenewCallbackBridge(this), "TMMSCallbackObj");
        mMenuComOperation.pageUrl = url;
        mMenuComOperation.finishAfterOpen = false;

        loadPage(url, pageExtras);

        // keep the auth key out of the log
        String loggedUrl = (authkey != null && !authkey.isEmpty()) ? url.replace(authkey, "***") : url;
        SharedHelpers.v(new StringBuilder("Renew Ti url:"), loggedUrl, TAG);
    }

}
