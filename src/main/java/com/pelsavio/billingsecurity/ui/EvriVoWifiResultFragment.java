/*
 * Shows the result of a Wi-Fi security check: connection state, an encryption row, a
 * man-in-the-middle row, hints for adding or removing the network from a trusted list, and an
 * optional promotion for another app. updateWifiStatus reads connectivity and the WifiSecurityUtil
 * results and sets every row; it runs from onResume when no check is running, otherwise once an
 * EventBus WtpEvent reports that the check finished, which also closes the wait dialog. Calls must
 * follow the fragment lifecycle: onCreate gets the trusted-Wi-Fi repository, onCreateView binds
 * the views, onActivityCreated caches the activity and registers on EventBus, and onDestroyView
 * undoes the binding and registration. The ssid and bssid fields set during a refresh are reused
 * later by the remove-trust dialog.
 */
package com.pelsavio.billingsecurity.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.pelsavio.android.base.log.Logger;
import com.pelsavio.tmmssuit.wifisecurity.util.WifiSecurityUtil;
import com.pelsavio.tmmssuite.consumer.ConsumerUtils;
import com.pelsavio.tmmssuite.consumer.wtp.common.WtpEvent;
import com.pelsavio.tmmssuite.consumer.wtp.wifisecurity.WifiCheckStatus;
import com.pelsavio.tmmssuite.consumer.wtp.wifisecurity.ui.TrustWifiActivity;
import com.pelsavio.tmmssuite.consumer.wtp.wifisecurity.ui.WifiSecurityItemsActivity;
import com.pelsavio.tmmssuite.consumer.wtp.wifisecurity.ui.WtpTrustedWifiActivity;
import com.pelsavio.tmmssuite.consumer.wtp.wifisecurity.util.WifiInfoUtil;
import com.pelsavio.tmmssuite.core.util.NetworkUtil;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.settings.HealthCheckPrefs;
import com.pelsavio.tmmssuite.tracker.FireBaseTracker;
import com.pelsavio.tmmssuite.tracker.TrackerUtil;
import com.pelsavio.tmmssuite.util.DeviceModelUtils;
import com.pelsavio.tmmssuite.util.LogTagUtil;
import com.pelsavio.tmmssuite.util.PlayStoreUtil;
import com.pelsavio.tmmssuite.wtp.database.TrustedWifiEntity;
import com.pelsavio.tmmssuite.wtp.repository.TrustedWifiRepository;
import com.pelsavio.tmmssuite.wtp.trust.TrustedWifiChecker;
import com.pelsavio.tmmssuite.wtp.trust.TrustedWifiRepositoryProvider;
import com.pelsavio.uicomponent.dialog.DialogBuilder;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EvriVoWifiResultFragment extends Fragment {
    private static final String logTag = LogTagUtil.getTag(EvriVoWifiResultFragment.class);
    private Context appContext = null;
    /**
     * Cached in onActivityCreated and used as the context for dialogs, intents and utilities, so
     * the click handlers and refresh code need that callback to have run first.
     */
    private Activity activity = null;
    /**
     * Non-null only while the wait dialog exists; it is the guard that keeps showProgressDialog
     * from stacking a second dialog.
     */
    private ProgressDialog progressDialog = null;
    private Unbinder unbinder;
    /**
     * Obtained in onCreate; supplies the LiveData trusted list for the count and the removal used
     * by the confirm dialog.
     */
    private TrustedWifiRepository trustedWifiStore;
    /**
     * Refreshed only while Wi-Fi is connected, so after a disconnect both fields keep the last
     * network's values; bssid keys the trust lookup and removal, ssid is formatted into messages.
     */
    private String ssid;
    private String bssid;
    private boolean wifiConnected;
    /**
     * View fields are filled by ButterKnife.bind in onCreateView and released by unbind in
     * onDestroyView, so they are usable only between those two callbacks.
     */
    @BindView
    RelativeLayout rlWifiMitm;
    @BindView
    TextView tvWifiMitmDesc;
    @BindView
    ImageView ivWifiMitmStatus;
    @BindView
    TextView tvWifiEncryptDesc;
    @BindView
    ImageView ivWifiEncryptStatus;
    @BindView
    LinearLayout llWifiSwitch;
    @BindView
    TextView tvDesc;
    @BindView
    ImageView mTipIcon;
    @BindView
    LinearLayout permTipBar;
    @BindView
    TextView tvWifiRemoveFromTrust;
    @BindView
    ImageView imgArrowUp;
    @BindView
    ImageView imgArrowDown;
    @BindView
    TextView tvWifiScanResultRecommend;
    @BindView
    LinearLayout llNonPwpEnable;
    @BindView
    TextView tvAddTrustHint;
    @BindView
    LinearLayout llAddTrustList;
    @BindView
    TextView tvTrustNum;
    @BindView
    RelativeLayout rlPwpEnable;
    @BindView
    TextView tvPwpEnableDesc;
    @BindView
    RelativeLayout rlPwpPromotion;
    @BindView
    ImageView ivPwpClose;

    /**
     * Picks one of four states in order: disconnected, isPwpEnabled device, connected without
     * internet, and connected with internet; only the last one consults the trust list and shows
     * both check results.
     */
    private void updateWifiStatus() {
        NetworkUtil networkUtil = new NetworkUtil(activity);
        wifiConnected = networkUtil.isWifiConnected();
        // With Wi-Fi off the MITM row and the add-trust hint are hidden, and the encryption row
        // shows a gray icon with the disconnected text.
        if (!wifiConnected) {
            // Disconnected
            rlWifiMitm.setVisibility(View.GONE);
            hideAddTrustHint();
            ivWifiEncryptStatus.setImageDrawable(getResources().getDrawable(R.drawable.ico_wifi_status_gray));
            tvWifiEncryptDesc.setText(R.string.wifi_status_disconnected);
        } else {
            // SSID and BSSID are read only on this branch, before any row that formats or looks
            // them up.
            bssid = WifiInfoUtil.getBssid(activity);
            ssid = WifiInfoUtil.getSsid(activity);
            Logger.info(logTag, "SSID:" + ssid + ";BSSID:" + bssid);
            // On such devices the PWP panel replaces the non-PWP block, and the encryption row
            // always shows the check icon with the SSID text without asking WifiSecurityUtil.
            if (DeviceModelUtils.isPwpEnabled(activity)) {
                // Device with PWP enabled
                permTipBar.setVisibility(View.GONE);
                llNonPwpEnable.setVisibility(View.GONE);
                rlPwpEnable.setVisibility(View.VISIBLE);
                rlWifiMitm.setVisibility(View.GONE);
                hideAddTrustHint();
                ivWifiEncryptStatus.setImageDrawable(getResources().getDrawable(R.drawable.ico_item_check));
                tvWifiEncryptDesc.setText(String.format(getResources().getString(R.string.wifi_status_insecure_PWP_on), ssid));
            } else if (!WifiCheckStatus.isInternetAvailable()) {
                // No internet connection
                ivWifiMitmStatus.setImageDrawable(getResources().getDrawable(R.drawable.ico_item_unknown));
                // Without internet the MITM result is shown as unknown; this branch sets no row
                // visibility, so rlWifiMitm, llNonPwpEnable and rlPwpEnable keep whatever an
                // earlier refresh or the layout left.
                tvWifiMitmDesc.setText(R.string.evrivo_wifi_no_internet);
                hideAddTrustHint();

                if (WifiSecurityUtil.isEncryptionSecure()) {
                    ivWifiEncryptStatus.setImageDrawable(getResources().getDrawable(R.drawable.ico_item_check));
                    tvWifiEncryptDesc.setText(R.string.wifi_scan_result_no_risk_encrypt);
                } else {
                    ivWifiEncryptStatus.setImageDrawable(getResources().getDrawable(R.drawable.ico_item_exclamation));
                    // A weak password takes precedence over the general encryption-risk text
                    // whenever encryption is not secure.
                    if (WifiSecurityUtil.isWeakPassword()) {
                        tvWifiEncryptDesc.setText(R.string.wifi_scan_result_risk_found_weak_password);
                    } else {
                        tvWifiEncryptDesc.setText(R.string.wifi_scan_result_risk_found_encrypt);
                    }
                }
            } else {
                // Connected to internet
                rlWifiMitm.setVisibility(View.VISIBLE);
                llNonPwpEnable.setVisibility(View.VISIBLE);
                rlPwpEnable.setVisibility(View.GONE);

                // Trust is looked up by BSSID, so another access point broadcasting the same SSID
                // counts as untrusted.
                if (TrustedWifiChecker.isTrusted(bssid)) {
                    // Current network is in the trusted list
                    showRemoveTrustHint();
                    // showRemoveTrustHint hides tvDesc, so it must be shown again here after that
                    // call, not before.
                    tvDesc.setVisibility(View.VISIBLE);
                    // True unless encryption is secure and no MITM is detected; for example secure
                    // encryption with MITM detected gives the exclamation icon and the
                    // trust-insecure text.
                    if (!(WifiSecurityUtil.isEncryptionSecure() && !WifiSecurityUtil.isMitmDetected())) {
                        mTipIcon.setImageDrawable(getResources().getDrawable(R.drawable.ico_tip_exclamation));
                        tvDesc.setText(String.format(getResources().getString(R.string.wifi_status_trust_insecure), ssid));
                    } else {
                        mTipIcon.setImageDrawable(getResources().getDrawable(R.drawable.ico_tip_info));
                        tvDesc.setText(String.format(getResources().getString(R.string.wifi_status_trust_safe), ssid));
                    }
                    // A trusted network never offers the add-trust hint, whatever the check found.
                    hideAddTrustHint();
                } else {
                    // Current network is not trusted
                    permTipBar.setVisibility(View.GONE);
                    // An untrusted network gets the add-trust hint only when some risk was found.
                    if(WifiSecurityUtil.isEncryptionSecure() && !WifiSecurityUtil.isMitmDetected()) {
                        hideAddTrustHint();
                    } else {
                        showAddTrustHint();
                    }
                }

                // Same safe test as above; the four outcomes below cover every pair of encryption
                // and MITM results.
                if (WifiSecurityUtil.isEncryptionSecure() && !WifiSecurityUtil.isMitmDetected()) {
                    // Safe
                    hideWifiSwitch();
                    ivWifiMitmStatus.setImageDrawable(getResources().getDrawable(R.drawable.ico_item_check));
                    tvWifiMitmDesc.setText(R.string.wifi_scan_result_no_risk_mitm);

                    ivWifiEncryptStatus.setImageDrawable(getResources().getDrawable(R.drawable.ico_item_check));
                    tvWifiEncryptDesc.setText(R.string.wifi_scan_result_no_risk_encrypt);
                } else {
                    // Reaching here means at least one risk, so secure encryption implies a MITM
                    // detection.
                    if (WifiSecurityUtil.isEncryptionSecure()) {
                        // MITM risk only
                        showWifiSwitch();
                        ivWifiMitmStatus.setImageDrawable(getResources().getDrawable(R.drawable.ico_item_exclamation));

                        ivWifiEncryptStatus.setImageDrawable(getResources().getDrawable(R.drawable.ico_item_check));
                        tvWifiEncryptDesc.setText(R.string.wifi_scan_result_no_risk_encrypt);
                    } else if (!WifiSecurityUtil.isMitmDetected()) {
                        // Encryption risk only
                        showWifiSwitch();
                        ivWifiMitmStatus.setImageDrawable(getResources().getDrawable(R.drawable.ico_item_check));

                        ivWifiEncryptStatus.setImageDrawable(getResources().getDrawable(R.drawable.ico_item_exclamation));
                        if (WifiSecurityUtil.isWeakPassword()) {
                            tvWifiEncryptDesc.setText(R.string.wifi_scan_result_risk_found_weak_password);
                        } else {
                            tvWifiEncryptDesc.setText(R.string.wifi_scan_result_risk_found_encrypt);
                        }
                        tvWifiMitmDesc.setText(R.string.wifi_scan_result_no_risk_mitm);
                        // Returning skips the shared MITM risk text below, which would otherwise
                        // overwrite the no-risk MITM text set just above.
                        return;
                    } else {
                        // Both MITM and encryption risks
                        showWifiSwitch();
                        ivWifiMitmStatus.setImageDrawable(getResources().getDrawable(R.drawable.ico_item_exclamation));

                        ivWifiEncryptStatus.setImageDrawable(getResources().getDrawable(R.drawable.ico_item_exclamation));
                        if (WifiSecurityUtil.isWeakPassword()) {
                            tvWifiEncryptDesc.setText(R.string.wifi_scan_result_risk_found_weak_password);
                        } else {
                            tvWifiEncryptDesc.setText(R.string.wifi_scan_result_risk_found_encrypt);
                        }
                    }
                    // Reached from both the MITM-only and both-risks branches, which leave the
                    // MITM text to this line.
                    tvWifiMitmDesc.setText(R.string.wifi_scan_result_risk_found_mitm);
                }
            }

        }
    }

    /**
     * llWifiSwitch is shown only when some risk is found and hidden in the safe case.
     */
    private void hideWifiSwitch() {
        llWifiSwitch.setVisibility(View.GONE);
    }

    private void showWifiSwitch() {
        llWifiSwitch.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the tip bar for a trusted network with both arrows and tvDesc hidden; updateWifiStatus
     * then shows tvDesc again with the safe or insecure text.
     */
    private void showRemoveTrustHint() {
        permTipBar.setVisibility(View.VISIBLE);
        imgArrowUp.setVisibility(View.GONE);
        imgArrowDown.setVisibility(View.GONE);
        tvDesc.setVisibility(View.GONE);

        tvWifiRemoveFromTrust.setTextColor(getResources().getColor(R.color.blue));
        DeviceModelUtils.setLinkText(tvWifiRemoveFromTrust, getResources().getString(R.string.wifi_scan_result_remove_trust_hint));
    }

    /**
     * Shows the trusted-network count and keeps it current through LiveData tied to this
     * fragment's lifecycle. Each call replaces the observer, because showAddTrustHint can run on
     * every status refresh.
     */
    private void observeTrustedCount() {
        llAddTrustList.setVisibility(View.VISIBLE);
        trustedWifiStore.getTrustedWifiList().removeObservers(this);
        trustedWifiStore.getTrustedWifiList().observe(this, new Observer<List<TrustedWifiEntity>>() {
            @Override
            public void onChanged(List<TrustedWifiEntity> trustedWifiAps) {
                // The count tracks the list size, so with three stored networks the formatted
                // wifi_trusted_desc text gets 3.
                int count = trustedWifiAps.size();

                tvTrustNum.setText(String.format(getString(R.string.wifi_trusted_desc), count));
            }
        });
    }

    /**
     * Hides the hint and the trusted-count row together, so the count is visible only alongside
     * the add-trust hint.
     */
    private void hideAddTrustHint() {
        tvAddTrustHint.setVisibility(View.GONE);
        llAddTrustList.setVisibility(View.GONE);
    }

    /**
     * Builds the text as hint1, a space, then hint2, with only hint1 clickable; a tap opens
     * TrustWifiActivity.
     */
    private void showAddTrustHint() {
        tvAddTrustHint.setVisibility(View.VISIBLE);
        observeTrustedCount();
        String hint1 = getResources().getString(R.string.wifi_scan_result_add_trust_hint_1);

        SpannableString ss = new SpannableString(hint1);
        // Cleared first because the parts are appended; without this each refresh would add
        // another copy of the text.
        tvAddTrustHint.setText("");
        // The span covers hint1 from 0 to its length, and the exclusive flags keep the appended
        // space and hint2 out of it.
        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(activity, TrustWifiActivity.class);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // Link color and underline mark hint1 as tappable.
                ds.setColor(getResources().getColor(R.color.scan_percent_blue));
                ds.setUnderlineText(true);
            }
        }, 0, hint1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvAddTrustHint.append(ss);
        tvAddTrustHint.append(" ");
        tvAddTrustHint.append(getResources().getString(R.string.wifi_scan_result_add_trust_hint_2));
        // Without LinkMovementMethod the TextView does not forward taps to the ClickableSpan.
        tvAddTrustHint.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Returns early while a dialog exists; cancelling the dialog or pressing the search key
     * finishes the host activity.
     */
    private void showProgressDialog() {
        if (progressDialog != null) {
            return;
        }

        Logger.info(logTag, "showProgressDlg again");
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(getResources().getString(R.string.wait));
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(true);
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface arg0) {
                activity.finish();
            }
        });
        progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if ((keyCode == KeyEvent.KEYCODE_SEARCH)) {
                    activity.finish();
                }
                // Returning false leaves the key event to normal handling after the finish call.
                return false;
            }
        });

        // A failure in show is swallowed and the field stays set, so later calls return early
        // until dismissProgressDialog clears it.
        try {
            progressDialog.show();
        } catch (Exception ignored) {
        }
    }

    /**
     * Clears the field on both success and failure, then refreshes; since the event handler calls
     * this, a refresh happens on check finish even when no dialog was open.
     */
    private void dismissProgressDialog() {
        if (progressDialog != null) {
            try {
                progressDialog.dismiss();
                progressDialog = null;
            } catch (Exception e) {
                progressDialog = null;
            }
        }
        updateWifiStatus();
    }

    /**
     * Returns true when PackageManager resolves the package name and false on
     * NameNotFoundException.
     */
    public boolean isPackageInstalled(Context context, String packagename) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getApplicationInfo(packagename, PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return false;
    }

    /**
     * Stores the choice in HealthCheckPrefs, so the promotion test in onActivityCreated fails on
     * later visits.
     */
    @OnClick(R.id.iv_pwp_close)
    public void closePwpPromotion() {
        rlPwpPromotion.setVisibility(View.GONE);
        HealthCheckPrefs.setPwpPromotionEnabled(false);
    }

    /**
     * Hides the bar only for now; the next refresh on a trusted network shows it again through
     * showRemoveTrustHint.
     */
    @OnClick(R.id.tip_close)
    public void closeRemoveHint() {
        permTipBar.setVisibility(View.GONE);
    }

    /**
     * Prefers the Play Store app, passing a referrer that is already percent-encoded so it travels
     * as one query value; otherwise it falls back to the web URL. Only the fallback is inside the
     * try, so the store branch lets ActivityNotFoundException propagate.
     */
    public static void openPwpStore(Context context) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        String referrer = "utm_source%3DVBM%26utm_medium%3DApp%26utm_campaign%3DVBMWIFI";

        if (PlayStoreUtil.isPlayStoreInstalled(context) && PlayStoreUtil.isPlayStoreEnabled(context)) {

            Logger.info(logTag, "pwp url :" + "market://details?id=" + "com.pelsavio.wifiprotection"
                    + "&referrer=" + referrer);
            i.setData(Uri.parse("market://details?id=" + "com.pelsavio.wifiprotection"
                    + "&referrer=" + referrer));
            // setPackage limits the intent to the Play Store app so no other market handler is
            // chosen.
            i.setPackage("com.android.vending");
            context.startActivity(i);
        } else {
            try {
                i.setData(Uri.parse("https://play.google.com/store/apps/details?id=" +
                        "com.pelsavio.wifiprotection"));
                // BROWSABLE lets a web browser handle the https fallback.
                i.addCategory(Intent.CATEGORY_BROWSABLE);
                context.startActivity(i);
            } catch (ActivityNotFoundException anfe) {
                Logger.error("MenuCommonOperation", " no browser could be opened for rating");
            }
        }
    }

    @OnClick(R.id.btn_download_pwp)
    public void downloadPwp() {
        openPwpStore(activity);
        // The tracker event records the host activity's simple class name as its source.
        FireBaseTracker.getInstance(activity).trackPwpDownloadClicked(activity.getClass().getSimpleName());
    }

    /**
     * The promotion appears only when promotions are supported, tracking is allowed, the user has
     * not closed it, and the target package is not installed; otherwise it is hidden.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Logger.info(logTag, "onActivityCreated");
        activity = getActivity();
        appContext = activity.getApplicationContext();
        if (ConsumerUtils.isPromotionSupported() && TrackerUtil.isTrackingAllowed() && HealthCheckPrefs.isPwpPromotionEnabled()
                && !isPackageInstalled(activity, "com.pelsavio.wifiprotection")) {
            rlPwpPromotion.setVisibility(View.VISIBLE);
            FireBaseTracker.getInstance(activity).trackPwpPromotionShown(activity.getClass().getSimpleName());
        } else {
            rlPwpPromotion.setVisibility(View.GONE);
        }

        // Registered here and unregistered in onDestroyView; both must stay paired or EventBus
        // rejects a second register of the same subscriber.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The retained instance keeps fields such as trustedWifiStore, ssid and bssid across
        // configuration changes while the views are rebuilt.
        setRetainInstance(true);

       trustedWifiStore = TrustedWifiRepositoryProvider.get(getContext());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.evrivo_result_wifi, container, false);
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onDestroyView() {
        Logger.info(logTag, "onDestroyView");
        super.onDestroyView();
        // The wait dialog is dismissed before the view goes away, and the field is nulled even if
        // dismiss throws.
        if (progressDialog != null) {
            try {
                progressDialog.dismiss();
            } catch (Exception ignored) {
            }
            progressDialog = null;
        }
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread because the handler ends in view updates; events with any other
     * action are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(WtpEvent event) {
        String strEvent = event.getAction();
        if (strEvent.equals("action_evrivo_wifi_check_finish") ||
                strEvent.equals("wifi_check_finish")) {

            Logger.debug(logTag, "onMessageEvent: " + event.getAction());
            dismissProgressDialog();
        }
    }

    /**
     * Hides the promotion if the package was installed meanwhile, then either waits for a running
     * check, whose finish event refreshes later, or refreshes at once.
     */
    @Override
    public void onResume() {
        super.onResume();
        Logger.info(logTag, "onResume");
        if (isPackageInstalled(activity, "com.pelsavio.wifiprotection")) {
            rlPwpPromotion.setVisibility(View.GONE);
        }

        if (WifiCheckStatus.isChecking()) {
            showProgressDialog();
        } else {
            updateWifiStatus();
        }
    }

    /**
     * Opens the system data roaming settings; any failure, such as no activity for the action, is
     * only printed.
     */
    @OnClick(R.id.tv_cellular_switch_desc)
    public void openSettingCellularPage() {
        try {
            Intent cellularIntent = new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS);
            startActivity(cellularIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.tv_wifi_switch_desc)
    public void openSettingWifiPage() {
        try {
            Intent wifiIntent = new Intent(Settings.ACTION_WIFI_SETTINGS);
            startActivity(wifiIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for confirmation with the SSID from the last refresh; confirming removes that BSSID,
     * refreshes the rows and shows a toast, while the LiveData observer updates the trusted count
     * on its own.
     */
    @OnClick(R.id.tv_desc)
    public void removeFromTrustList() {
        String desc = String.format(getResources().getString(R.string.wifi_remove_trust_dialog_desc), ssid);
        new DialogBuilder(activity)
                .setMessage(desc)
                .setPositiveButton(R.string.wifi_remove_trust_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Removal uses the bssid field from the last refresh, not a fresh read of
                        // the current network.
                        trustedWifiStore.removeTrustedWifi(bssid);

                        updateWifiStatus();

                            String toastText = String.format(getResources().getString(R.string.wifi_remove_trust_toast), ssid);
                            Toast.makeText(activity, toastText, Toast.LENGTH_SHORT).show();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    /**
     * Both check rows open the same detail screen.
     */
    @OnClick({R.id.rl_wifi_mitm, R.id.rl_wifi_encrypt})
    public void showSecurityItems() {
        try {
            Intent wifiIntent = new Intent(activity, WifiSecurityItemsActivity.class);
            startActivity(wifiIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the trusted network list screen, printing any failure to start it.
     */
    @OnClick(R.id.ll_trusted_list)
    public void showTrustWifiList() {
        try {
            Intent wifiIntent = new Intent(activity, WtpTrustedWifiActivity.class);
            startActivity(wifiIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
