/*
 * Connects an EvriVoWifiResultFragment to the views of its inflated layout with Butter Knife: the
 * constructor looks up each required view by resource id, stores most of them in fields of the
 * fragment, and wires nine click handlers to fragment methods. Each clicked view is also kept in a
 * private field here so unbind can detach its listener later. The binding is single-use: build it
 * once the layout exists, and call unbind once, after which the fragment's view fields are null
 * and a second call throws. Between those two calls the fragment may read its view fields and
 * receive clicks.
 */
package com.pelsavio.billingsecurity.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelsavio.tmmssuite.oemnttw.jp.R;

public class EvriVoWifiResultFragment_ViewBinding implements Unbinder {
    /**
     * Fragment that receives the bound views and the click calls; unbind sets this to null, and
     * that null is how a repeated unbind is detected.
     */
    private EvriVoWifiResultFragment target;

    /**
     * These view fields hold the clicked views only so unbind can remove their listeners; the last
     * five have no matching field on the fragment, so these are the binding's only references to
     * them.
     */
    private View removeFromTrustView;

    private View wifiMitmView;

    private View trustedListView;

    private View pwpCloseView;

    private View wifiEncryptView;

    private View tipCloseView;

    private View wifiSwitchDescView;

    private View cellularSwitchDescView;

    private View downloadPwpView;

    /**
     * source is the root searched for every id; each lookup is required, so a missing id or a view
     * of another type makes Butter Knife throw IllegalStateException, and fields assigned before
     * that point stay set.
     */
    public EvriVoWifiResultFragment_ViewBinding(final EvriVoWifiResultFragment target, View source) {
        this.target = target;

        // Scratch variable reused for each view that takes a click listener, whether or not it
        // also fills a fragment field.
        View view;
        target.imgArrowUp = Utils.findRequiredViewAsType(source, R.id.img_arrow_up, "field 'imgArrowUp'", ImageView.class);
        target.mTipIcon = Utils.findRequiredViewAsType(source, R.id.img_exclamation, "field 'mTipIcon'", ImageView.class);
        target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_expire_in_days, "field 'tvDesc'", TextView.class);
        // The same view is fetched once and then cast with Utils.castView, so the field and the click
        // handler always refer to one view object.
        view = Utils.findRequiredView(source, R.id.tv_desc, "field 'tvWifiRemoveFromTrust' and method 'removeFromTrustList'");
        target.tvWifiRemoveFromTrust = Utils.castView(view, R.id.tv_desc, "field 'tvWifiRemoveFromTrust'", TextView.class);
        removeFromTrustView = view;
        // DebouncingOnClickListener ignores a click that arrives before the previous debounced
        // click has been processed on the main thread, so a fast double tap reaches
        // removeFromTrustList once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Calls through the captured constructor parameter rather than this.target, so the
                // listener keeps the fragment reachable until unbind removes it.
                target.removeFromTrustList();
            }
        });
        target.imgArrowDown = Utils.findRequiredViewAsType(source, R.id.img_arrow_down, "field 'imgArrowDown'", ImageView.class);
        target.permTipBar = Utils.findRequiredViewAsType(source, R.id.perm_tip_bar, "field 'permTipBar'", LinearLayout.class);
        // rl_wifi_mitm is both a fragment field and a click source for showSecurityItems;
        // rl_wifi_encrypt below calls the same method, so either row runs the same handler.
        view = Utils.findRequiredView(source, R.id.rl_wifi_mitm, "field 'rlWifiMitm' and method 'showSecurityItems'");
        target.rlWifiMitm = Utils.castView(view, R.id.rl_wifi_mitm, "field 'rlWifiMitm'", RelativeLayout.class);
        wifiMitmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showSecurityItems();
            }
        });
        target.ivWifiMitmStatus = Utils.findRequiredViewAsType(source, R.id.iv_wifi_mitm_status, "field 'ivWifiMitmStatus'", ImageView.class);
        target.tvWifiMitmDesc = Utils.findRequiredViewAsType(source, R.id.tv_wifi_mitm_desc, "field 'tvWifiMitmDesc'", TextView.class);
        target.ivWifiEncryptStatus = Utils.findRequiredViewAsType(source, R.id.iv_wifi_encrypt_status, "field 'ivWifiEncryptStatus'", ImageView.class);
        target.tvWifiEncryptDesc = Utils.findRequiredViewAsType(source, R.id.tv_wifi_encrypt_desc, "field 'tvWifiEncryptDesc'", TextView.class);
        target.tvWifiScanResultRecommend = Utils.findRequiredViewAsType(source, R.id.tv_wifi_scan_result_recommend, "field 'tvWifiScanResultRecommend'", TextView.class);
        target.llWifiSwitch = Utils.findRequiredViewAsType(source, R.id.ll_wifi_switch, "field 'llWifiSwitch'", LinearLayout.class);
        target.tvAddTrustHint = Utils.findRequiredViewAsType(source, R.id.tv_add_trust_hint, "field 'tvAddTrustHint'", TextView.class);
        // Tapping the trusted-list row calls showTrustWifiList; tvTrustNum, bound next, gets no
        // listener of its own.
        view = Utils.findRequiredView(source, R.id.ll_trusted_list, "field 'llAddTrustList' and method 'showTrustWifiList'");
        target.llAddTrustList = Utils.castView(view, R.id.ll_trusted_list, "field 'llAddTrustList'", LinearLayout.class);
        trustedListView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showTrustWifiList();
            }
        });
        target.tvTrustNum = Utils.findRequiredViewAsType(source, R.id.tv_add_trust_num, "field 'tvTrustNum'", TextView.class);
        target.rlPwpEnable = Utils.findRequiredViewAsType(source, R.id.rl_pwp_enable, "field 'rlPwpEnable'", RelativeLayout.class);
        target.llNonPwpEnable = Utils.findRequiredViewAsType(source, R.id.ll_non_pwp_enable, "field 'llNonPwpEnable'", LinearLayout.class);
        target.rlPwpPromotion = Utils.findRequiredViewAsType(source, R.id.rl_pwp_promotion, "field 'rlPwpPromotion'", RelativeLayout.class);
        // The pwp close icon is both stored on the fragment and wired to closePwpPromotion.
        view = Utils.findRequiredView(source, R.id.iv_pwp_close, "field 'ivPwpClose' and method 'closePwpPromotion'");
        target.ivPwpClose = Utils.castView(view, R.id.iv_pwp_close, "field 'ivPwpClose'", ImageView.class);
        pwpCloseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.closePwpPromotion();
            }
        });
        target.tvPwpEnableDesc = Utils.findRequiredViewAsType(source, R.id.tv_pwp_enable_desc, "field 'tvPwpEnableDesc'", TextView.class);
        // From here on the views are bound for clicks only, so the fragment never holds them and
        // only the binding's own fields reach them.
        view = Utils.findRequiredView(source, R.id.rl_wifi_encrypt, "method 'showSecurityItems'");
        wifiEncryptView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showSecurityItems();
            }
        });
        view = Utils.findRequiredView(source, R.id.tip_close, "method 'closeRemoveHint'");
        tipCloseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.closeRemoveHint();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_wifi_switch_desc, "method 'openSettingWifiPage'");
        wifiSwitchDescView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.openSettingWifiPage();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_cellular_switch_desc, "method 'openSettingCellularPage'");
        cellularSwitchDescView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.openSettingCellularPage();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_download_pwp, "method 'downloadPwp'");
        downloadPwpView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.downloadPwp();
            }
        });
    }

    @Override
    public void unbind() {
        // Copied to a local before this.target is cleared, so the fragment's fields can still be
        // nulled after the binding marks itself released.
        EvriVoWifiResultFragment target = this.target;
        // A second unbind finds null here and throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fragment's view fields lets the old view tree be collected even while the
        // fragment instance itself stays alive.
        target.imgArrowUp = null;
        target.mTipIcon = null;
        target.tvDesc = null;
        target.tvWifiRemoveFromTrust = null;
        target.imgArrowDown = null;
        target.permTipBar = null;
        target.rlWifiMitm = null;
        target.ivWifiMitmStatus = null;
        target.tvWifiMitmDesc = null;
        target.ivWifiEncryptStatus = null;
        target.tvWifiEncryptDesc = null;
        target.tvWifiScanResultRecommend = null;
        target.llWifiSwitch = null;
        target.tvAddTrustHint = null;
        target.llAddTrustList = null;
        target.tvTrustNum = null;
        target.rlPwpEnable = null;
        target.llNonPwpEnable = null;
        target.rlPwpPromotion = null;
        target.ivPwpClose = null;
        target.tvPwpEnableDesc = null;

        // Clearing each listener drops the anonymous listener, and with it the captured fragment,
        // from views that may outlive this binding.
        removeFromTrustView.setOnClickListener(null);
        removeFromTrustView = null;
        wifiMitmView.setOnClickListener(null);
        wifiMitmView = null;
        trustedListView.setOnClickListener(null);
        trustedListView = null;
        pwpCloseView.setOnClickListener(null);
        pwpCloseView = null;
        wifiEncryptView.setOnClickListener(null);
        wifiEncryptView = null;
        tipCloseView.setOnClickListener(null);
        tipCloseView = null;
        wifiSwitchDescView.setOnClickListener(null);
        wifiSwitchDescView = null;
        cellularSwitchDescView.setOnClickListener(null);
        cellularSwitchDescView = null;
        downloadPwpView.setOnClickListener(null);
        downloadPwpView = null;
    }
}
