/*
 * Binds WtpWifiAlertActivity's name text, two buttons and dialog container to the inflated layout.
 * btn_open and btn_close each fill a field and get a debounced listener, which calls
 * openWifiScanResult or closeAlertDialog. Both buttons are also stored here, so unbind can detach
 * those listeners after nulling the four fields. A second unbind throws IllegalStateException.
 */
package com.pelsavio.tmmssuite.consumer.wtp.wifisecurity.ui;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelsavio.tmmssuite.oemnttw.jp.R;

public class WtpWifiAlertActivity_ViewBinding implements Unbinder {

    private WtpWifiAlertActivity target;
    private View openClickView;
    private View closeClickView;

    public WtpWifiAlertActivity_ViewBinding(WtpWifiAlertActivity target, View source) {
        this.target = target;

        target.txtName = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txtName'",
                TextView.class);
        // The description names both the field and the method and appears in the exception if
        // btn_open is missing.
        View openView = Utils.findRequiredView(source, R.id.btn_open, "field 'btnOpen' and method 'openWifiScanResult'");
        target.btnOpen = Utils.castView(openView, R.id.btn_open, "field 'btnOpen'",
                Button.class);
        openClickView = openView;
        // Debouncing keeps a fast double tap from calling openWifiScanResult twice.
        openView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.openWifiScanResult();
            }
        });
        View closeView = Utils.findRequiredView(source, R.id.btn_close, "field 'btnClose' and method 'closeAlertDialog'");
        target.btnClose = Utils.castView(closeView, R.id.btn_close, "field 'btnClose'", Button.class);
        closeClickView = closeView;
        closeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.closeAlertDialog();
            }
        });
        target.wifiAlertDialog = Utils.findRequiredViewAsType(source, R.id.wifi_alert_dialog,
                "field 'wifiAlertDialog'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        WtpWifiAlertActivity target = this.target;
        // Guards against a repeated unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.txtName = null;
        target.btnOpen = null;
        target.btnClose = null;
        target.wifiAlertDialog = null;
        // Clearing the listeners drops the references from these buttons to the activity.
        openClickView.setOnClickListener(null);
        openClickView = null;
        closeClickView.setOnClickListener(null);
        closeClickView = null;
    }
}
