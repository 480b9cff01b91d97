/*
 * Shows the result of a Wi-Fi check for the current network. onCreate builds a view binding,
 * failing fast if any expected view is missing, then wires click handlers and registers on
 * EventBus. onResume shows a wait dialog while NetworkState reports a scan in progress, and
 * otherwise redraws at once. When a "wifi_check_finish" TabEvent arrives on the main thread, the
 * dialog is dismissed and refreshWifiStatus redraws. refreshWifiStatus picks the PWP-enabled,
 * no-internet or connected layout. It then combines PolicyChecker results, FeatureGate MITM
 * detection and the BSSID trust state into a verdict for showRiskFound and updateRiskViews.
 */
package com.pelsavio.tmmssuite.consumer.wtp.wifisecurity.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tencent.mmkv.MMKV;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.tracker.TrackedMenuActivity;
import com.pelsavio.tmmssuite.tracker.ViewFinder;

import app.prefs.AppPrefs;

import app.lock.ListObserver;

import app.common2.AccountUtils;

import app.wtp.TabEvent;

import org.greenrobot.eventbus.ThreadMode;

import app.icon.PolicyChecker;
import app.icon.AppUtils;

import app.network.NetworkHelper;

import app.evrivo.DialogCancelListener;
import app.evrivo.DialogKeyListener;

import bindings.WifiScanResultBinding;

import eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.coroutine.AppScope;

import app.core2.TmmsLogger2;

import wifitrust.WifiTrustRemover;

import callblock.CallblockAddContactBinding;

import app.wifi.WifiScanResultClickListener;
import app.wifi.WifiScanResultLinkSpan;

import app.expandlist.ClickListenerWrapper;

import app.feature.NetworkState;

import app.wifi2.FeatureGate;

import app.lifecycle.MemoryUtils;

public class WifiScanResultActivity extends TrackedMenuActivity {
    public static final String TAG = AppScope.tagOf(WifiScanResultActivity.class);
    public WifiScanResultBinding binding;
    /**
     * Non-null only while a wait dialog made in onResume exists. onMessageEvent sets it back to
     * null even if dismiss throws, so the next onResume during a scan can build a new one.
     */
    public ProgressDialog progressDialog = null;
    public WifiTrustRemover viewModel;
    /**
     * bssid and ssid are read again at the start of every refreshWifiStatus call. The BSSID keys
     * the trust lookups and the SSID fills the formatted name and status strings.
     */
    public String bssid;
    public String ssid;

    /**
     * Captured once at construction, so this activity keeps the same PolicyChecker instance even
     * if NetworkHelper.policyChecker is later replaced.
     */
    public final PolicyChecker riskChecker = NetworkHelper.policyChecker;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View rootView = getLayoutInflater().inflate(R.layout.wifi_scan_result_main, null, false);
        WifiScanResultBinding viewBinding = null;
        // Set before each lookup. After an early break it still holds the ID that failed, and
        // getResourceName turns it into a readable name for the exception.
        int missingId;
        // Every view of the layout must exist; the first missing one is reported after this block.
        lookup:
        {
            // Some views, such as this one, are only checked for presence and are not passed to
            // the binding.
            missingId = R.id.alert_tip;
            if ((ImageView) ViewFinder.findChildViewById(missingId, rootView) == null) {
                break lookup;
            }
            missingId = R.id.btn_download_pwp;
            Button btnDownloadPwp = (Button) ViewFinder.findChildViewById(missingId, rootView);
            if (btnDownloadPwp == null) {
                break lookup;
            }
            missingId = R.id.footer_popup;
            View footerPopupView = ViewFinder.findChildViewById(missingId, rootView);
            if (footerPopupView == null) {
                break lookup;
            }
            // The footer include gets its own binding, whose fields are later reached through
            // casts.
            CallblockAddContactBinding footerPopup = CallblockAddContactBinding.bind(footerPopupView);
            missingId = R.id.iv_no_internet_access_icon;
            if ((ImageView) ViewFinder.findChildViewById(missingId, rootView) == null) {
                break lookup;
            }
            missingId = R.id.iv_pwp_close;
            ImageView ivPwpClose = (ImageView) ViewFinder.findChildViewById(missingId, rootView);
            if (ivPwpClose == null) {
                break lookup;
            }
            missingId = R.id.iv_pwp_enable_icon;
            if ((ImageView) ViewFinder.findChildViewById(missingId, rootView) == null) {
                break lookup;
            }
            missingId = R.id.iv_pwp_icon;
            if ((ImageView) ViewFinder.findChildViewById(missingId, rootView) == null) {
                break lookup;
            }
            missingId = R.id.iv_wifi_encrypt_status;
            ImageView ivWifiEncryptStatus = (ImageView) ViewFinder.findChildViewById(missingId, rootView);
            if (ivWifiEncryptStatus == null) {
                break lookup;
            }
            missingId = R.id.iv_wifi_mitm_status;
            ImageView ivWifiMitmStatus = (ImageView) ViewFinder.findChildViewById(missingId, rootView);
            if (ivWifiMitmStatus == null) {
                break lookup;
            }
            missingId = R.id.iv_wifi_status_icon;
            ImageView ivWifiStatusIcon = (ImageView) ViewFinder.findChildViewById(missingId, rootView);
            if (ivWifiStatusIcon == null) {
                break lookup;
            }
            missingId = R.id.ll_non_pwp_enable;
            LinearLayout llNonPwpEnable = (LinearLayout) ViewFinder.findChildViewById(missingId, rootView);
            if (llNonPwpEnable == null) {
                break lookup;
            }
            missingId = R.id.ll_wifi_no_internet_access;
            LinearLayout llWifiNoInternetAccess = (LinearLayout) ViewFinder.findChildViewById(missingId, rootView);
            if (llWifiNoInternetAccess == null) {
                break lookup;
            }
            missingId = R.id.ll_wifi_status;
            LinearLayout llWifiStatus = (LinearLayout) ViewFinder.findChildViewById(missingId, rootView);
            if (llWifiStatus == null) {
                break lookup;
            }
            missingId = R.id.ll_wifi_switch;
            LinearLayout llWifiSwitch = (LinearLayout) ViewFinder.findChildViewById(missingId, rootView);
            if (llWifiSwitch == null) {
                break lookup;
            }
            missingId = R.id.rl_pwp_enable;
            RelativeLayout rlPwpEnable = (RelativeLayout) ViewFinder.findChildViewById(missingId, rootView);
            if (rlPwpEnable == null) {
                break lookup;
            }
            missingId = R.id.rl_pwp_promotion;
            RelativeLayout rlPwpPromotion = (RelativeLayout) ViewFinder.findChildViewById(missingId, rootView);
            if (rlPwpPromotion == null) {
                break lookup;
            }
            missingId = R.id.rl_wifi_encrypt;
            RelativeLayout rlWifiEncrypt = (RelativeLayout) ViewFinder.findChildViewById(missingId, rootView);
            if (rlWifiEncrypt == null) {
                break lookup;
            }
            missingId = R.id.rl_wifi_mitm;
            RelativeLayout rlWifiMitm = (RelativeLayout) ViewFinder.findChildViewById(missingId, rootView);
            if (rlWifiMitm == null) {
                break lookup;
            }
            missingId = R.id.tv_add_trust_hint;
            TextView tvAddTrustHint = (TextView) ViewFinder.findChildViewById(missingId, rootView);
            if (tvAddTrustHint == null) {
                break lookup;
            }
            missingId = R.id.tv_cellular_switch_desc;
            TextView tvCellularSwitchDesc = (TextView) ViewFinder.findChildViewById(missingId, rootView);
            if (tvCellularSwitchDesc == null) {
                break lookup;
            }
            missingId = R.id.tv_no_internet_access_desc;
            if ((TextView) ViewFinder.findChildViewById(missingId, rootView) == null) {
                break lookup;
            }
            missingId = R.id.tv_pwp_desc;
            if ((TextView) ViewFinder.findChildViewById(missingId, rootView) == null) {
                break lookup;
            }
            missingId = R.id.tv_pwp_enable_desc;
            TextView tvPwpEnableDesc = (TextView) ViewFinder.findChildViewById(missingId, rootView);
            if (tvPwpEnableDesc == null) {
                break lookup;
            }
            missingId = R.id.tv_pwp_title;
            if ((TextView) ViewFinder.findChildViewById(missingId, rootView) == null) {
                break lookup;
            }
            missingId = R.id.tv_wifi_encrypt_desc;
            TextView tvWifiEncryptDesc = (TextView) ViewFinder.findChildViewById(missingId, rootView);
            if (tvWifiEncryptDesc == null) {
                break lookup;
            }
            missingId = R.id.tv_wifi_mitm_desc;
            TextView tvWifiMitmDesc = (TextView) ViewFinder.findChildViewById(missingId, rootView);
            if (tvWifiMitmDesc == null) {
                break lookup;
            }
            missingId = R.id.tv_wifi_mixed_mode_hint;
            TextView tvWifiMixedModeHint = (TextView) ViewFinder.findChildViewById(missingId, rootView);
            if (tvWifiMixedModeHint == null) {
                break lookup;
            }
            missingId = R.id.tv_wifi_mixed_mode_warning;
            LinearLayout tvWifiMixedModeWarning = (LinearLayout) ViewFinder.findChildViewById(missingId, rootView);
            if (tvWifiMixedModeWarning == null) {
                break lookup;
            }
            missingId = R.id.tv_wifi_name;
            TextView tvWifiName = (TextView) ViewFinder.findChildViewById(missingId, rootView);
            if (tvWifiName == null) {
                break lookup;
            }
            missingId = R.id.tv_wifi_scan_result_recommend;
            if ((TextView) ViewFinder.findChildViewById(missingId, rootView) == null) {
                break lookup;
            }
            missingId = R.id.tv_wifi_status_txt;
            TextView tvWifiStatusTxt = (TextView) ViewFinder.findChildViewById(missingId, rootView);
            if (tvWifiStatusTxt == null) {
                break lookup;
            }
            missingId = R.id.tv_wifi_switch_desc;
            TextView tvWifiSwitchDesc = (TextView) ViewFinder.findChildViewById(missingId, rootView);
            if (tvWifiSwitchDesc == null) {
                break lookup;
            }
            missingId = R.id.view_desc_divider;
            ImageView viewDescDivider = (ImageView) ViewFinder.findChildViewById(missingId, rootView);
            if (viewDescDivider == null) {
                break lookup;
            }
            // Reached only when every lookup succeeded. Any break leaves viewBinding null.
            viewBinding = new WifiScanResultBinding((ScrollView) rootView, btnDownloadPwp, footerPopup, ivPwpClose,
                    ivWifiEncryptStatus, ivWifiMitmStatus, ivWifiStatusIcon, llNonPwpEnable, llWifiNoInternetAccess,
                    llWifiStatus, llWifiSwitch, rlPwpEnable, rlPwpPromotion,
                    rlWifiEncrypt, rlWifiMitm, tvAddTrustHint, tvCellularSwitchDesc, tvPwpEnableDesc,
                    tvWifiEncryptDesc, tvWifiMitmDesc, tvWifiMixedModeHint, tvWifiMixedModeWarning, tvWifiName,
                    tvWifiStatusTxt, tvWifiSwitchDesc, viewDescDivider);
        }
        if (viewBinding == null) {
            // Fails at once in onCreate rather than leaving null views, because later methods use
            // binding fields without null checks.
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(missingId)));
        }
        binding = viewBinding;
        setContentView((ScrollView) rootView);

        getSupportActionBar().setTitle(R.string.wifi_scan_result_title);

        // The mixed-mode hint is built from HTML that carries a URL from AccountUtils. The
        // LinkMovementMethod set next is what makes its links respond to taps.
        binding.tvWifiMixedModeHint.setText(Html.fromHtml(getString(R.string.wifi_checker_mixed_mode_hint, AccountUtils.getUrl(this, "Full", "WifiMixedMode"))));
        binding.tvWifiMixedModeHint.setMovementMethod(new LinkMovementMethod());

        // The review prompt counts only launches whose from_source extra is "wifi_alert". The
        // counter is saved only while the incremented value is at most 2, and a review is
        // requested when it reaches 2. The first alert launch stores 1. The second stores 2 and
        // calls requestReview. The third computes 3 and writes nothing, so the stored value stays
        // 2 and no further request is made.
        if (!AppPrefs.shouldNeverShowRate()) {
            if (ViewFinder.isStoreReviewSupported() || ViewFinder.isInAppReviewSupported()) {
                Intent intent = getIntent();
                if (null != intent) {
                    String from = intent.getStringExtra("from_source");
                    if (!TextUtils.isEmpty(from) && from.equals("wifi_alert")) {
                        MMKV prefs = AppPrefs.mmkv;
                        int notiNum = prefs.getInt("wifi_check_risk_noti_num", 0);
                        ++notiNum;
                        if (notiNum <= 2) {
                            if (notiNum == 2) {
                                TmmsLogger2.requestReview(this);
                            }

                            prefs.putInt("wifi_check_risk_noti_num", notiNum);
                        }
                    }

                }
            }
        }
        // No method here makes the promotion row visible again, and onResume may hide it too.
        binding.rlPwpPromotion.setVisibility(View.GONE);
        // Must be registered before a wifi_check_finish post for this activity to receive it.
        // onDestroy removes the registration.
        EventBus.getDefault().register(this);
        viewModel = new WifiTrustRemover();
        viewModel.wifiTrustState.observe(this, new ListObserver(this, 1));
        // Each of the eight views gets a WifiScanResultClickListener with its own integer from 0
        // to 7, wrapped in ClickListenerWrapper. The integer is the only difference between the
        // handlers.
        binding.rlWifiMitm.setOnClickListener(new ClickListenerWrapper(new WifiScanResultClickListener(this, 0)));
        binding.rlWifiEncrypt.setOnClickListener(new ClickListenerWrapper(new WifiScanResultClickListener(this, 1)));
        binding.ivPwpClose.setOnClickListener(new ClickListenerWrapper(new WifiScanResultClickListener(this, 2)));
        ((ImageView) binding.footerPopup.actionIcon).setOnClickListener(new ClickListenerWrapper(new WifiScanResultClickListener(this, 3)));
        ((TextView) binding.footerPopup.actionText).setOnClickListener(new ClickListenerWrapper(new WifiScanResultClickListener(this, 4)));
        binding.tvWifiSwitchDesc.setOnClickListener(new ClickListenerWrapper(new WifiScanResultClickListener(this, 5)));
        binding.tvCellularSwitchDesc.setOnClickListener(new ClickListenerWrapper(new WifiScanResultClickListener(this, 6)));
        binding.btnDownloadPwp.setOnClickListener(new ClickListenerWrapper(new WifiScanResultClickListener(this, 7)));
        // hasSim becomes true for any SIM state other than absent or unknown. If the context is
        // null or the telephony calls throw, it stays false and the cellular switch description is
        // hidden.
        boolean hasSim = false;
        Context context = getApplicationContext();
        if (context != null) {
            try {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                int simState = tm.getSimState();
                if (simState != TelephonyManager.SIM_STATE_ABSENT &&
                        simState != TelephonyManager.SIM_STATE_UNKNOWN) {
                    hasSim = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (hasSim == false) {
            binding.tvCellularSwitchDesc.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TabEvent event) {
        // TabEvents with any other name are ignored.
        if (event.eventName.equals("wifi_check_finish")) {
            TmmsLogger2.infoTagged(TAG, "onMessageEvent: " + event.eventName);
            if (progressDialog != null) {
                // The field is reset to null on both paths, so a failed dismiss does not stop
                // onResume from creating a new dialog.
                try {
                    progressDialog.dismiss();
                    progressDialog = null;
                } catch (Exception e) {
                    progressDialog = null;
                }
            }
            // The redraw happens whether or not a dialog was showing.
            refreshWifiStatus();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        TmmsLogger2.debugTagged(TAG, "onResume");
        if(MemoryUtils.shouldHidePromotion(this)){
            binding.rlPwpPromotion.setVisibility(View.GONE);
        }
        // While a scan runs, the screen is not redrawn here; onMessageEvent redraws when
        // wifi_check_finish arrives. The null check keeps repeated resumes from stacking dialogs.
        if (NetworkState.scanInProgress.get()) {
            if (progressDialog == null) {
                TmmsLogger2.debugTagged(TAG, "showProgressDlg again");

                progressDialog = new ProgressDialog(this);

                progressDialog.setMessage(getResources().getString(R.string.wait));

                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(true);
                progressDialog.setOnCancelListener(new DialogCancelListener(this, 12));
                progressDialog.setOnKeyListener(new DialogKeyListener(this, 6));

                try {
                    // If show throws, the method returns with progressDialog still set, so later
                    // resumes during the same scan do not try again.
                    progressDialog.show();
                } catch (Exception e) {
                    return;
                }

            }
        } else {
            refreshWifiStatus();
        }
    }

    /**
     * The arguments choose which rows show and with what text. Both true shows both rows with
     * no-risk texts. A single true argument shows only its own row, with risk text. Two false
     * arguments show both rows with risk texts. refreshWifiStatus passes (true,true) when all is
     * clear, (false,true) when only MITM is flagged, (true,false) when only encryption fails and
     * (false,false) when both fail.
     */
    public final void updateRiskViews(boolean encryptRisk, boolean mitmRisk) {
        if (encryptRisk && mitmRisk) {
            binding.rlWifiMitm.setVisibility(View.VISIBLE);
            binding.viewDescDivider.setVisibility(View.VISIBLE);
            binding.rlWifiEncrypt.setVisibility(View.VISIBLE);
            binding.ivWifiMitmStatus.setImageDrawable(getResources().getDrawable(2131231393));
            binding.tvWifiMitmDesc.setText(R.string.wifi_scan_result_no_risk_mitm);
            binding.ivWifiEncryptStatus.setImageDrawable(getResources().getDrawable(2131231393));
            binding.tvWifiEncryptDesc.setText(R.string.wifi_scan_result_no_risk_encrypt);
            // The mixed-mode warning appears only in the all-clear case, and only when the
            // FeatureGate flag wifiencrypt_mixed_mode is set. Every other branch hides it.
            if(FeatureGate.settings.getBoolean("wifiencrypt_mixed_mode", false)) {
                binding.tvWifiMixedModeWarning.setVisibility(View.VISIBLE);
            }else {
                binding.tvWifiMixedModeWarning.setVisibility(View.GONE);
            }
        } else {
            if (encryptRisk) {
                binding.rlWifiMitm.setVisibility(View.GONE);
                binding.viewDescDivider.setVisibility(View.GONE);
                binding.rlWifiEncrypt.setVisibility(View.VISIBLE);
                binding.tvWifiMixedModeWarning.setVisibility(View.GONE);
                binding.ivWifiEncryptStatus.setImageDrawable(getResources().getDrawable(2131231394));
                // Weak-password text takes priority over the general encryption risk text.
                if(riskChecker.isWeakPassword()) {
                    binding.tvWifiEncryptDesc.setText(R.string.wifi_scan_result_risk_found_weak_password_new);
                } else {
                    binding.tvWifiEncryptDesc.setText(R.string.wifi_scan_result_risk_found_encrypt_new);
                }
            } else if (mitmRisk) {
                binding.rlWifiMitm.setVisibility(View.VISIBLE);
                binding.viewDescDivider.setVisibility(View.GONE);
                binding.rlWifiEncrypt.setVisibility(View.GONE);
                binding.tvWifiMixedModeWarning.setVisibility(View.GONE);
                binding.ivWifiMitmStatus.setImageDrawable(getResources().getDrawable(2131231448));

            } else {
                binding.tvWifiMixedModeWarning.setVisibility(View.GONE);
                binding.rlWifiMitm.setVisibility(View.VISIBLE);
                binding.viewDescDivider.setVisibility(View.VISIBLE);
                binding.rlWifiEncrypt.setVisibility(View.VISIBLE);
                binding.ivWifiMitmStatus.setImageDrawable(getResources().getDrawable(2131231448));
                binding.ivWifiEncryptStatus.setImageDrawable(getResources().getDrawable(2131231394));

                if(riskChecker.isWeakPassword()) {
                    binding.tvWifiEncryptDesc.setText(R.string.wifi_scan_result_risk_found_weak_password_new);
                } else {
                    binding.tvWifiEncryptDesc.setText(R.string.wifi_scan_result_risk_found_encrypt_new);
                }

            }
            // Runs for all three risk cases, including the one where the MITM row is hidden.
            // Outside the all-clear case, the MITM text is therefore always in its risk form.
            binding.tvWifiMitmDesc.setText(R.string.wifi_scan_result_risk_found_mitm);
        }
    }

    /**
     * Redraws the whole status area, and the order of the branches matters. PWP enabled wins over
     * everything. Next, the branch for NetworkState.isEnabled() being false returns early. Only
     * the remaining case reaches the four-way verdict at the end.
     */
    public final void refreshWifiStatus() {
        bssid = NetworkHelper.getConnectedWifiBssid(this);
        ssid = NetworkHelper.getNetworkInfo(this);
        TmmsLogger2.debugTagged(TAG, "SSID:" + ssid + ";BSSID:" + bssid);
        // With PWP enabled, the screen shows the PWP-secured status and skips every risk and trust
        // check below.
        if (AppUtils.isPwpEnabled(this)) {
            ((LinearLayout) binding.footerPopup.popupContainer).setVisibility(View.GONE);
            binding.ivWifiStatusIcon.setImageDrawable(getResources().getDrawable(2131231472));
            binding.tvWifiStatusTxt.setText(R.string.wifi_scan_result_secure_by_pwp);
            binding.tvWifiStatusTxt.setTextColor(getResources().getColor(R.color.status_green));

            binding.llNonPwpEnable.setVisibility(View.GONE);
            binding.rlPwpEnable.setVisibility(View.VISIBLE);
            binding.tvWifiName.setVisibility(View.VISIBLE);
            String wifiNameTxt = String.format(getResources().getString(R.string.wifi_scan_result_wifi_name), ssid);
            binding.tvWifiName.setText(wifiNameTxt);
            String wifiStatus = String.format(getResources().getString(R.string.wifi_status_insecure_PWP_on), ssid);
            binding.tvPwpEnableDesc.setText(wifiStatus);
            binding.llWifiStatus.setBackgroundResource(2131230948);
        } else {
            // This branch writes the no-internet status text, but when encryption is not secure
            // that text is overwritten below with the risk text.
            if (!NetworkState.isEnabled()) {
                binding.tvWifiName.setVisibility(View.GONE);
                binding.ivWifiStatusIcon.setImageDrawable(getResources().getDrawable(2131231471));
                binding.tvWifiStatusTxt.setTextColor(getResources().getColor(R.color.gray));
                binding.tvWifiStatusTxt.setText(R.string.wifi_scan_result_no_internet);
                binding.rlWifiMitm.setVisibility(View.GONE);

                binding.llWifiNoInternetAccess.setVisibility(View.VISIBLE);

                binding.tvWifiMixedModeWarning.setVisibility(View.GONE);

                // A trusted BSSID shows the remove-trust popup. Otherwise the popup is hidden, and
                // the add-trust hint appears only when encryption is not secure.
                if (NetworkHelper.logger.isTrusted(bssid)) {
                    showRemoveTrustHint();
                    binding.tvAddTrustHint.setVisibility(View.GONE);
                } else {
                    ((LinearLayout) binding.footerPopup.popupContainer).setVisibility(View.GONE);
                    if(!riskChecker.isEncryptionSecure()) {
                        showAddTrustHint();
                    }else{
                        binding.tvAddTrustHint.setVisibility(View.GONE);
                    }
                }

                // updateRiskViews(true, true) makes the MITM row and divider visible, so they are
                // hidden again right after it. Reversing this order would leave them shown.
                if(riskChecker.isEncryptionSecure()){
                    updateRiskViews(true, true);
                    binding.rlWifiMitm.setVisibility(View.GONE);
                    binding.viewDescDivider.setVisibility(View.GONE);
                    binding.llWifiSwitch.setVisibility(View.GONE);
                    binding.tvAddTrustHint.setVisibility(View.GONE);
                    binding.llWifiStatus.setBackgroundResource(2131230948);
                }else{
                    binding.tvWifiStatusTxt.setText(R.string.wifi_scan_result_risk_found_1);
                    // Shows only the encryption row, with its risk text.
                    updateRiskViews(true, false);
                    binding.llWifiSwitch.setVisibility(View.VISIBLE);
                    binding.llWifiStatus.setBackgroundResource(2131230949);
                }
                // Returns before the Wi-Fi name text and the verdict below, which apply only when
                // NetworkState.isEnabled() is true.
                return;
            } else {
                // Restores the rows that the no-internet branch may have hidden or shown on an
                // earlier redraw.
                binding.tvWifiName.setVisibility(View.VISIBLE);
                binding.rlWifiMitm.setVisibility(View.VISIBLE);
                binding.llWifiNoInternetAccess.setVisibility(View.GONE);
                binding.llNonPwpEnable.setVisibility(View.VISIBLE);
                binding.rlPwpEnable.setVisibility(View.GONE);
            }


            if (NetworkHelper.logger.isTrusted(bssid)) {
                showRemoveTrustHint();
                ((TextView) binding.footerPopup.statusText).setVisibility(View.VISIBLE);
                // A trusted network counts as safe when encryption is secure or a weak password is
                // reported, provided no MITM is detected. Example: weak password and no MITM gives
                // the safe dot and text.
                if((riskChecker.isEncryptionSecure() || riskChecker.isWeakPassword()) && !FeatureGate.isMitmDetected()){
                    ((ImageView)binding.footerPopup.statusDot).setImageDrawable(getResources().getDrawable(2131231462));
                    ((TextView)binding.footerPopup.statusText).setText(String.format(getResources().getString(R.string.wifi_status_trust_safe), ssid));
                }else {
                    ((ImageView)binding.footerPopup.statusDot).setImageDrawable(getResources().getDrawable(2131231461));
                    ((TextView)binding.footerPopup.statusText).setText(String.format(getResources().getString(R.string.wifi_status_trust_insecure), ssid));
                }
                binding.tvAddTrustHint.setVisibility(View.GONE);
            } else {
                ((LinearLayout) binding.footerPopup.popupContainer).setVisibility(View.GONE);
                // An untrusted network shows the add-trust hint when encryption is not secure or
                // MITM is detected.
                if(!riskChecker.isEncryptionSecure() || FeatureGate.isMitmDetected()) {
                    showAddTrustHint();
                }else{
                    binding.tvAddTrustHint.setVisibility(View.GONE);
                }
            }

            String wifiNametxt = String.format(getResources().getString(R.string.wifi_scan_result_wifi_name),
                    ssid);
            binding.tvWifiName.setText(wifiNametxt);

            // A weak password passes only on a trusted BSSID. Example: encryption not secure, weak
            // password, untrusted BSSID and MITM detected gives pass false. The last branch then
            // shows a count of 2 and both risk rows.
            boolean pass = riskChecker.isEncryptionSecure() ||
                    (riskChecker.isWeakPassword() && NetworkHelper.logger.isTrusted(bssid));
            if (pass && !FeatureGate.isMitmDetected()) {
                binding.ivWifiStatusIcon.setImageDrawable(getResources().getDrawable(2131231472));
                binding.tvWifiStatusTxt.setText(R.string.wifi_scan_result_no_risk);
                binding.tvWifiStatusTxt.setTextColor(getResources().getColor(R.color.status_green));
                binding.llWifiSwitch.setVisibility(View.GONE);
                binding.llWifiStatus.setBackgroundResource(2131230948);
                updateRiskViews(true, true);
            } else if (pass) {
                showRiskFound(1);
                updateRiskViews(false, true);
            } else if (!FeatureGate.isMitmDetected()) {
                showRiskFound(1);
                updateRiskViews(true, false);
            } else {
                showRiskFound(2);
                updateRiskViews(false, false);
            }
        }
    }

    /**
     * A riskCount of 1 uses the single-risk string; anything above 1 is formatted into the plural
     * string, so 2 gives that string with 2. A count of 0 or less leaves the previous text but
     * still applies the risk icon, orange colour, switch row and background.
     */
    public final void showRiskFound(int riskCount) {
        binding.ivWifiStatusIcon.setImageDrawable(getResources().getDrawable(2131231473));
        binding.llWifiSwitch.setVisibility(View.VISIBLE);
        if (riskCount == 1) {
            binding.tvWifiStatusTxt.setText(R.string.wifi_scan_result_risk_found_1);
        } else if (riskCount > 1) {
            String ss = String.format(getResources().getString(R.string.wifi_scan_result_risk_found_more), riskCount);
            binding.tvWifiStatusTxt.setText(ss);
        }
        binding.tvWifiStatusTxt.setTextColor(getResources().getColor(R.color.status_orange));
        binding.llWifiStatus.setBackgroundResource(2131230949);
    }

    public final void showAddTrustHint() {
        binding.tvAddTrustHint.setVisibility(View.VISIBLE);
        String source = getResources().getString(R.string.wifi_scan_result_add_trust_hint_new);
        SpannableString spanStr = new SpannableString(source);
        // Cleared first, so repeated calls replace the earlier text rather than add to it.
        binding.tvAddTrustHint.setText("");

        // The link span covers the whole string, so a tap anywhere on it reaches
        // WifiScanResultLinkSpan. The movement method set next is needed for the tap to be
        // delivered.
        spanStr.setSpan(new WifiScanResultLinkSpan(this), 0, source.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        binding.tvAddTrustHint.append(spanStr);
        binding.tvAddTrustHint.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Shows the footer popup with both icons and the status line hidden, and the action text set
     * as a blue link through AppUtils.setLinkText. A caller that wants the status line must show
     * it again afterwards, as refreshWifiStatus does.
     */
    public final void showRemoveTrustHint() {
        ((LinearLayout) binding.footerPopup.popupContainer).setVisibility(View.VISIBLE);
        ((ImageView) binding.footerPopup.rightIcon).setVisibility(View.GONE);
        ((ImageView) binding.footerPopup.leftIcon).setVisibility(View.GONE);

        ((TextView) binding.footerPopup.statusText).setVisibility(View.GONE);

        ((TextView) binding.footerPopup.actionText).setTextColor(getResources().getColor(com.pelsavio.landedor_sdk.R.color.blue));
        String str = getResources().getString(R.string.wifi_scan_result_remove_trust_hint);
        AppUtils.setLinkText((TextView) binding.footerPopup.actionText, str);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so the bus drops its reference to this activity.
        EventBus.getDefault().unregister(this);
    }
}
