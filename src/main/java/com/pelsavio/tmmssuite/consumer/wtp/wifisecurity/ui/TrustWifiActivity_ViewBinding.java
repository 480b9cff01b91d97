/*
 * Binds TrustWifiActivity's views and click handlers to the inflated layout and releases them in
 * unbind. Two views fill a field and also carry a debounced listener: the PWP download text and
 * the close icon. btn_open and btn_close only get listeners, which call trustThisWifi and cancel.
 * Each clickable view is stored in its own field so unbind can detach exactly the listeners the
 * constructor attached; unbind also nulls the four activity fields and refuses a second call.
 */
package com.pelsavio.tmmssuite.consumer.wtp.wifisecurity.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelsavio.tmmssuite.oemnttw.jp.R;

public class TrustWifiActivity_ViewBinding implements Unbinder {
    private TrustWifiActivity target;
    private View downloadPwpClickView;
    private View closePwpClickView;
    private View trustWifiClickView;
    private View cancelClickView;

    public TrustWifiActivity_ViewBinding(TrustWifiActivity target, View source) {
        this.target = target;
        View downloadView = Utils.findRequiredView(source, R.id.tv_pwp_download, "field 'tvPwpDownload' and method 'downloadPwp'");
        target.tvPwpDownload = Utils.castView(downloadView, R.id.tv_pwp_download,
                "field 'tvPwpDownload'", TextView.class);
        downloadPwpClickView = downloadView;
        downloadView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.downloadPwp();
            }
        });
        // This id comes from the R class of the com.pelsavio.mars.marssdk package, so the layout
        // must contain a view with that library's message id.
        target.message = Utils.findRequiredViewAsType(source, com.pelsavio.mars.marssdk.R.id.message, "field 'message'", TextView.class);

        target.rlPwpPromotion = Utils.findRequiredViewAsType(source, R.id.rl_pwp_promotion,
                "field 'rlPwpPromotion'", RelativeLayout.class);
        View closeView = Utils.findRequiredView(source, R.id.iv_pwp_close, "field 'ivPwpClose' and method 'closePwpPromotion'");
        target.ivPwpClose = Utils.castView(closeView, R.id.iv_pwp_close,
                "field 'ivPwpClose'", ImageView.class);
        closePwpClickView = closeView;
        closeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.closePwpPromotion();
            }
        });

        // A click-only binding: no activity field receives this view, so the stored reference is
        // the only handle for detaching its listener.
        View trustWifiView = Utils.findRequiredView(source, R.id.btn_open, "method 'trustThisWifi'");
        trustWifiClickView = trustWifiView;
        trustWifiView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.trustThisWifi();
            }
        });

        View cancelView = Utils.findRequiredView(source, R.id.btn_close, "method 'cancel'");
        cancelClickView = cancelView;
        cancelView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.cancel();
            }
        });
    }

    @Override
    public void unbind() {
        TrustWifiActivity target = this.target;
        // target becomes null on the first unbind, so calling it twice throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.tvPwpDownload = null;
        target.message = null;
        target.rlPwpPromotion = null;
        target.ivPwpClose = null;
        // Removing the listeners means the views no longer reference the activity captured in the
        // anonymous listeners.
        downloadPwpClickView.setOnClickListener(null);
        downloadPwpClickView = null;
        closePwpClickView.setOnClickListener(null);
        closePwpClickView = null;
        trustWifiClickView.setOnClickListener(null);
        trustWifiClickView = null;
        cancelClickView.setOnClickListener(null);
        cancelClickView = null;
    }
}
