/*
 * Binds WifiScanResultActivity's 26 view fields and 8 debounced click handlers to the inflated
 * layout, and reverses both in unbind. Views that only need a field are found with
 * findRequiredViewAsType. Views that handle clicks are found with findRequiredView, cast when a
 * field exists, and kept in a ClickView field. Both security rows, rl_wifi_mitm and
 * rl_wifi_encrypt, call showSecurityItems. unbind nulls every field first, then detaches each
 * stored listener, and throws if called again.
 */
package com.pelsavio.tmmssuite.consumer.wtp.wifisecurity.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelsavio.tmmssuite.oemnttw.jp.R;

public class WifiScanResultActivity_ViewBinding implements Unbinder {
    private WifiScanResultActivity target;
    private View removeFromTrustClickView;
    private View wifiMitmClickView;
    private View pwpCloseClickView;
    private View wifiEncryptClickView;
    private View removeHintCloseClickView;
    private View wifiSwitchClickView;
    private View cellularSwitchClickView;
    private View downloadPwpClickView;

    public WifiScanResultActivity_ViewBinding(WifiScanResultActivity target, View source) {
        this.target = target;

        // Any missing id or mismatched type throws here, so the layout passed as source must hold
        // every id used below.
        target.imgArrowUp = Utils.findRequiredViewAsType(source, R.id.img_arrow_up,
                "field 'imgArrowUp'", ImageView.class);
        target.mTipIcon = Utils.findRequiredViewAsType(source, R.id.img_exclamation,
                "field 'mTipIcon'", ImageView.class);
        // tvDesc is filled from the tv_expire_in_days id, not from tv_desc.
        target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_expire_in_days,
                "field 'tvDesc'", TextView.class);
        // The tv_desc view goes into tvWifiRemoveFromTrust, and taps on it call
        // removeFromTrustList.
        View removeView = Utils.findRequiredView(source, R.id.tv_desc, "field 'tvWifiRemoveFromTrust' and method 'removeFromTrustList'");
        target.tvWifiRemoveFromTrust = Utils.castView(removeView, R.id.tv_desc,
                "field 'tvWifiRemoveFromTrust'", TextView.class);
        removeFromTrustClickView = removeView;
        removeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.removeFromTrustList();
            }
        });
        target.imgArrowDown = Utils.findRequiredViewAsType(source, R.id.img_arrow_down,
                "field 'imgArrowDown'", ImageView.class);
        target.permTipBar = Utils.findRequiredViewAsType(source, R.id.perm_tip_bar,
                "field 'permTipBar'", LinearLayout.class);
        target.llWifiStatus = Utils.findRequiredViewAsType(source, R.id.ll_wifi_status,
                "field 'llWifiStatus'", LinearLayout.class);
        target.tvWifiName = Utils.findRequiredViewAsType(source, R.id.tv_wifi_name,
                "field 'tvWifiName'", TextView.class);
        target.ivWifiStatusIcon = Utils.findRequiredViewAsType(source, R.id.iv_wifi_status_icon,
                "field 'ivWifiStatusIcon'", ImageView.class);
        target.tvWifiStatusTxt = Utils.findRequiredViewAsType(source, R.id.tv_wifi_status_txt,
                "field 'tvWifiStatusTxt'", TextView.class);
        target.tvWifiNoInternetDesc = Utils.findRequiredViewAsType(source, R.id.tv_wifi_no_internet_desc,
                "field 'tvWifiNoInternetDesc'", TextView.class);
        target.tvWifiStatusTitle = Utils.findRequiredViewAsType(source, R.id.tv_wifi_status_title,
                "field 'tvWifiStatusTitle'", TextView.class);
        // The MITM row both fills rlWifiMitm and opens the security items; the encrypt row further
        // down only has the click.
        View mitmView = Utils.findRequiredView(source, R.id.rl_wifi_mitm,
                "field 'rlWifiMitm' and method 'showSecurityItems'");
        target.rlWifiMitm = Utils.castView(mitmView, R.id.rl_wifi_mitm,
                "field 'rlWifiMitm'", RelativeLayout.class);
        wifiMitmClickView = mitmView;
        mitmView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showSecurityItems();
            }
        });
        target.ivWifiMitmStatus = Utils.findRequiredViewAsType(source, R.id.iv_wifi_mitm_status,
                "field 'ivWifiMitmStatus'", ImageView.class);
        target.tvWifiMitmDesc = Utils.findRequiredViewAsType(source, R.id.tv_wifi_mitm_desc,
                "field 'tvWifiMitmDesc'", TextView.class);
        target.ivWifiEncryptStatus = Utils.findRequiredViewAsType(source, R.id.iv_wifi_encrypt_status,
                "field 'ivWifiEncryptStatus'", ImageView.class);
        target.tvWifiEncryptDesc = Utils.findRequiredViewAsType(source, R.id.tv_wifi_encrypt_desc,
                "field 'tvWifiEncryptDesc'", TextView.class);
        target.tvWifiScanResultRecommend = Utils.findRequiredViewAsType(source,
                R.id.tv_wifi_scan_result_recommend, "field 'tvWifiScanResultRecommend'", TextView.class);
        target.llWifiSwitch = Utils.findRequiredViewAsType(source, R.id.ll_wifi_switch,
                "field 'llWifiSwitch'", LinearLayout.class);
        target.llWifiNoInternetAccess = Utils.findRequiredViewAsType(source, R.id.ll_wifi_no_internet_access,
                "field 'llWifiNoInternetAccess'", LinearLayout.class);
        target.tvAddTrustHint = Utils.findRequiredViewAsType(source, R.id.tv_add_trust_hint,
                "field 'tvAddTrustHint'", TextView.class);
        target.rlPwpEnable = Utils.findRequiredViewAsType(source, R.id.rl_pwp_enable,
                "field 'rlPwpEnable'", RelativeLayout.class);
        target.llNonPwpEnable = Utils.findRequiredViewAsType(source, R.id.ll_non_pwp_enable,
                "field 'llNonPwpEnable'", LinearLayout.class);
        target.rlPwpPromotion = Utils.findRequiredViewAsType(source, R.id.rl_pwp_promotion,
                "field 'rlPwpPromotion'", RelativeLayout.class);
        // The close icon fills ivPwpClose, and tapping it calls closePwpPromotion to hide the
        // rl_pwp_promotion banner bound just above.
        View pwpCloseView = Utils.findRequiredView(source, R.id.iv_pwp_close, "field 'ivPwpClose' and method 'closePwpPromotion'");
        target.ivPwpClose = Utils.castView(pwpCloseView, R.id.iv_pwp_close,
                "field 'ivPwpClose'", ImageView.class);
        pwpCloseClickView = pwpCloseView;
        pwpCloseView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.closePwpPromotion();
            }
        });
        target.tvPwpEnableDesc = Utils.findRequiredViewAsType(source, R.id.tv_pwp_enable_desc,
                "field 'tvPwpEnableDesc'", TextView.class);

        // A click-only second entry point to showSecurityItems, kept in wifiEncryptClickView
        // because no field holds it.
        View wifiEncryptView = Utils.findRequiredView(source, R.id.rl_wifi_encrypt, "method 'showSecurityItems'");
        wifiEncryptClickView = wifiEncryptView;
        wifiEncryptView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showSecurityItems();
            }
        });

        // tip_close gets only a listener, which calls closeRemoveHint.
        View removeHintView = Utils.findRequiredView(source, R.id.tip_close, "method 'closeRemoveHint'");
        removeHintCloseClickView = removeHintView;
        removeHintView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.closeRemoveHint();
            }
        });

        // The Wi-Fi and cellular description texts are click targets for openSettingWifiPage and
        // openSettingCellularPage, with no fields.
        View wifiSwitchView = Utils.findRequiredView(source, R.id.tv_wifi_switch_desc, "method 'openSettingWifiPage'");
        wifiSwitchClickView = wifiSwitchView;
        wifiSwitchView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.openSettingWifiPage();
            }
        });

        View cellularSwitchView = Utils.findRequiredView(source, R.id.tv_cellular_switch_desc, "method 'openSettingCellularPage'");
        cellularSwitchClickView = cellularSwitchView;
        cellularSwitchView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.openSettingCellularPage();
            }
        });

        // btn_download_pwp is click-only and calls downloadPwp.
        View downloadView = Utils.findRequiredView(source, R.id.btn_download_pwp, "method 'downloadPwp'");
        downloadPwpClickView = downloadView;
        downloadView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.downloadPwp();
            }
        });
    }

    @Override
    public void unbind() {
        WifiScanResultActivity target = this.target;
        // A second unbind throws because target was cleared the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.imgArrowUp = null;
        target.mTipIcon = null;
        target.tvDesc = null;
        target.tvWifiRemoveFromTrust = null;
        target.imgArrowDown = null;
        target.permTipBar = null;
        target.llWifiStatus = null;
        target.tvWifiName = null;
        target.ivWifiStatusIcon = null;
        target.tvWifiStatusTxt = null;
        target.tvWifiNoInternetDesc = null;
        target.tvWifiStatusTitle = null;
        target.rlWifiMitm = null;
        target.ivWifiMitmStatus = null;
        target.tvWifiMitmDesc = null;
        target.ivWifiEncryptStatus = null;
        target.tvWifiEncryptDesc = null;
        target.tvWifiScanResultRecommend = null;
        target.llWifiSwitch = null;
        target.llWifiNoInternetAccess = null;
        target.tvAddTrustHint = null;
        target.rlPwpEnable = null;
        target.llNonPwpEnable = null;
        target.rlPwpPromotion = null;
        target.ivPwpClose = null;
        target.tvPwpEnableDesc = null;
        // Each of the eight stored views has its listener cleared and its reference dropped,
        // releasing the activity captured in the listeners.
        removeFromTrustClickView.setOnClickListener(null);
        removeFromTrustClickView = null;
        wifiMitmClickView.setOnClickListener(null);
        wifiMitmClickView = null;
        pwpCloseClickView.setOnClickListener(null);
        pwpCloseClickView = null;
        wifiEncryptClickView.setOnClickListener(null);
        wifiEncryptClickView = null;
        removeHintCloseClickView.setOnClickListener(null);
        removeHintCloseClickView = null;
        wifiSwitchClickView.setOnClickListener(null);
        wifiSwitchClickView = null;
        cellularSwitchClickView.setOnClickListener(null);
        cellularSwitchClickView = null;
        downloadPwpClickView.setOnClickListener(null);
        downloadPwpClickView = null;
    }

}
