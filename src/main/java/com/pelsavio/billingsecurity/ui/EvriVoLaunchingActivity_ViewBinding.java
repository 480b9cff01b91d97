/*
 * Wires an already inflated layout into EvriVoLaunchingActivity. The constructor looks up each
 * view by id under source, writes it into a field of the activity, and connects three views to
 * activity handlers through debouncing click listeners. The binding keeps its own reference to the
 * activity and to the three clickable views, and unbind() reads that state to undo every
 * assignment. Construction must come after the layout holds all these ids, because each lookup is
 * required and fails otherwise. unbind() may run only once per instance.
 */
package com.pelsavio.billingsecurity.ui;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.pelsavio.tmmssuite.oemnttw.jp.R;

/**
 * Binds the scan and result views of EvriVoLaunchingActivity and routes three click targets to
 * it. A later call to unbind() clears every field set here and detaches the listeners.
 */
public class EvriVoLaunchingActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind(). unbind() takes null here to mean the bindings
     * were already cleared, so a second call throws instead of touching the views again.
     */
    private EvriVoLaunchingActivity target;

    /**
     * These clickable views are kept here only so unbind() can detach their listeners. tv_close
     * has no activity field at all, so viewClose is the only reference to it.
     */
    private View viewSwitchNet;
    private View viewOpenDespite;
    private View viewClose;

    /**
     * Every lookup is required. If source has no view with the id, or the view is not of the named
     * class, the ButterKnife utility throws IllegalStateException, and the quoted description
     * names the field or method in that message. Assignments run in order, so a failure part-way
     * leaves the earlier fields set on target.
     */
    public EvriVoLaunchingActivity_ViewBinding(final EvriVoLaunchingActivity target, View source) {
        this.target = target;

        View view;
        target.animationViewScan = Utils.findRequiredViewAsType(source, R.id.animation_view_scan, "field 'animationViewScan'", LottieAnimationView.class);
        target.tvStatusFix = Utils.findRequiredViewAsType(source, R.id.tv_status_fix, "field 'tvStatusFix'", TextView.class);
        target.tvWifiScan = Utils.findRequiredViewAsType(source, R.id.tv_wifi_scan, "field 'tvWifiScan'", TextView.class);
        target.progressbarWifiScan = Utils.findRequiredViewAsType(source, R.id.progressbar_wifi_scan, "field 'progressbarWifiScan'", ProgressBar.class);
        target.ivWifi = Utils.findRequiredViewAsType(source, R.id.iv_wifi, "field 'ivWifi'", ImageView.class);
        target.tvWifiIssues = Utils.findRequiredViewAsType(source, R.id.tv_wifi_issues, "field 'tvWifiIssues'", TextView.class);
        target.llWifiStatus = Utils.findRequiredViewAsType(source, R.id.ll_wifi_status, "field 'llWifiStatus'", LinearLayout.class);
        target.rlDeviceScanResult = Utils.findRequiredViewAsType(source, R.id.rl_device_scan_result, "field 'rlDeviceScanResult'", RelativeLayout.class);
        target.tvDeviceScan = Utils.findRequiredViewAsType(source, R.id.tv_device_scan, "field 'tvDeviceScan'", TextView.class);
        target.progressbarDeviceScan = Utils.findRequiredViewAsType(source, R.id.progressbar_device_scan, "field 'progressbarDeviceScan'", ProgressBar.class);
        target.ivDeviceStatus = Utils.findRequiredViewAsType(source, R.id.iv_device_status, "field 'ivDeviceStatus'", ImageView.class);
        target.tvDeviceScanIssuesNum = Utils.findRequiredViewAsType(source, R.id.tv_device_scan_issues_num, "field 'tvDeviceScanIssuesNum'", TextView.class);
        target.llDeviceStatus = Utils.findRequiredViewAsType(source, R.id.ll_device_status, "field 'llDeviceStatus'", LinearLayout.class);
        target.rlSystemScanResult = Utils.findRequiredViewAsType(source, R.id.rl_system_scan_result, "field 'rlSystemScanResult'", RelativeLayout.class);
        target.tvRiskScan = Utils.findRequiredViewAsType(source, R.id.tv_risk_scan, "field 'tvRiskScan'", TextView.class);
        target.progressbarRiskScan = Utils.findRequiredViewAsType(source, R.id.progressbar_risk_scan, "field 'progressbarRiskScan'", ProgressBar.class);
        target.ivRisk = Utils.findRequiredViewAsType(source, R.id.iv_risk, "field 'ivRisk'", ImageView.class);
        target.tvRiskScanIssues = Utils.findRequiredViewAsType(source, R.id.tv_risk_scan_issues, "field 'tvRiskScanIssues'", TextView.class);
        target.llRiskStatus = Utils.findRequiredViewAsType(source, R.id.ll_risk_status, "field 'llRiskStatus'", LinearLayout.class);
        target.rlSecurityScanResult = Utils.findRequiredViewAsType(source, R.id.rl_security_scan_result, "field 'rlSecurityScanResult'", RelativeLayout.class);
        target.llDeviceScanCard = Utils.findRequiredViewAsType(source, R.id.ll_device_scan_card, "field 'llDeviceScanCard'", LinearLayout.class);
        target.tvResultTitle = Utils.findRequiredViewAsType(source, R.id.tv_result_title, "field 'tvResultTitle'", TextView.class);
        target.tvResultDesc = Utils.findRequiredViewAsType(source, R.id.tv_result_desc, "field 'tvResultDesc'", TextView.class);
        // This view is found as a plain View first because it serves two roles: it is cast to
        // Button for the field, and it is also stored here and given a listener.
        view = Utils.findRequiredView(source, R.id.btn_switch_net, "field 'btnSwitchNet' and method 'onBtnSwitchNetClicked'");
        target.btnSwitchNet = Utils.castView(view, R.id.btn_switch_net, "field 'btnSwitchNet'", Button.class);
        viewSwitchNet = view;
        // The anonymous listener captures the final target parameter, not this.target, so it keeps
        // calling the activity until unbind() removes the listener. Debouncing drops repeat clicks
        // until the main thread re-enables it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBtnSwitchNetClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_open_despite, "field 'btnOpenDespite' and method 'onBtnOpenDespiteClicked'");
        target.btnOpenDespite = Utils.castView(view, R.id.btn_open_despite, "field 'btnOpenDespite'", Button.class);
        viewOpenDespite = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBtnOpenDespiteClicked();
            }
        });
        target.animationViewResult = Utils.findRequiredViewAsType(source, R.id.animation_view_result, "field 'animationViewResult'", LottieAnimationView.class);
        target.appIconYellow = Utils.findRequiredViewAsType(source, R.id.app_icon_yellow, "field 'appIconYellow'", ImageView.class);
        target.frStatusScan = Utils.findRequiredViewAsType(source, R.id.fr_status_scan, "field 'frStatusScan'", FrameLayout.class);
        target.frStatusResult = Utils.findRequiredViewAsType(source, R.id.fr_status_result, "field 'frStatusResult'", FrameLayout.class);
        target.scanIcon = Utils.findRequiredViewAsType(source, R.id.scan_icon, "field 'scanIcon'", ImageView.class);
        target.resultIcon = Utils.findRequiredViewAsType(source, R.id.result_icon, "field 'resultIcon'", ImageView.class);
        target.llCheckingCard = Utils.findRequiredViewAsType(source, R.id.ll_checking_card, "field 'llCheckingCard'", LinearLayout.class);
        target.llResultCard = Utils.findRequiredViewAsType(source, R.id.ll_result_card, "field 'llResultCard'", RelativeLayout.class);
        target.appIcon = Utils.findRequiredViewAsType(source, R.id.app_icon, "field 'appIcon'", ImageView.class);
        // Only a listener is bound for tv_close and no field is assigned, so the view's type is
        // not checked and any View is accepted.
        view = Utils.findRequiredView(source, R.id.tv_close, "method 'onViewClicked'");
        viewClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        // The field is read into a local and then nulled before anything is cleared, so a repeated
        // call sees null and throws.
        EvriVoLaunchingActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls each view field the constructor set, so the activity holds no view references once
        // unbound. Code that reads these fields afterwards will see null.
        target.animationViewScan = null;
        target.tvStatusFix = null;
        target.tvWifiScan = null;
        target.progressbarWifiScan = null;
        target.ivWifi = null;
        target.tvWifiIssues = null;
        target.llWifiStatus = null;
        target.rlDeviceScanResult = null;
        target.tvDeviceScan = null;
        target.progressbarDeviceScan = null;
        target.ivDeviceStatus = null;
        target.tvDeviceScanIssuesNum = null;
        target.llDeviceStatus = null;
        target.rlSystemScanResult = null;
        target.tvRiskScan = null;
        target.progressbarRiskScan = null;
        target.ivRisk = null;
        target.tvRiskScanIssues = null;
        target.llRiskStatus = null;
        target.rlSecurityScanResult = null;
        target.llDeviceScanCard = null;
        target.tvResultTitle = null;
        target.tvResultDesc = null;
        target.btnSwitchNet = null;
        target.btnOpenDespite = null;
        target.animationViewResult = null;
        target.appIconYellow = null;
        target.frStatusScan = null;
        target.frStatusResult = null;
        target.scanIcon = null;
        target.resultIcon = null;
        target.llCheckingCard = null;
        target.llResultCard = null;
        target.appIcon = null;

        // Listeners are removed through the binding's own view references rather than the
        // activity's fields, which were nulled just above and, for tv_close, never existed.
        viewSwitchNet.setOnClickListener(null);
        viewSwitchNet = null;
        viewOpenDespite.setOnClickListener(null);
        viewOpenDespite = null;
        viewClose.setOnClickListener(null);
        viewClose = null;
    }
}
