/*
 * Fragment that shows the result of a Wi-Fi security check: an encryption row, a MITM row, a trust
 * footer and links to add or remove the current network from the trusted list. onCreateView
 * inflates the layout, looks up every required view, wires seven click actions and hides the
 * cellular option when no SIM is usable. refreshWifiStatus reads the connected SSID and BSSID and
 * the shared security monitor, then sets icons, texts and visibility. It runs from onResume when
 * no scan is in progress, and again when a check-finished event arrives on the main thread, which
 * also closes the waiting dialog. Event bus registration lasts from onActivityCreated to
 * onDestroyView.
 */
package app.evrivo;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.tracker.ViewFinder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.appcallblock.CallblockAddContactBinding;
import app.expandlist.ClickListenerWrapper;
import app.network.NetworkHelper;
import app.icon.PolicyChecker;
import app.icon.AppUtils;
import app.feature.NetworkState;
import app.wifi2.FeatureGate;
import app.connectivity.SdkVersionCheck;
import app.core2.TmmsLogger2;
import app.wtp.TabEvent;
import app.coroutine.AppScope;
import wifitrust.WifiTrustRemover;

public class WifiSecurityFragment extends Fragment {

    /**
     * Log tag derived from the class and used by each log call in this fragment.
     */
    public static final String TAG = AppScope.logTag(WifiSecurityFragment.class);

  /**
   * Host activity captured in onActivityCreated; it is null until then and serves as the Context
   * for network queries and the progress dialog.
   */
  public FragmentActivity activity = null;
    public LinearLayout trustedList;
    public LinearLayout addTrustLayout;
    public TextView addTrustHint;
    public RelativeLayout pwpEnableLayout;
    public LinearLayout nonPwpLayout;
    /**
     * Non-null only while a waiting dialog is held: onResume creates it and dismissProgressDialog
     * clears it.
     */
    public ProgressDialog progressDialog = null;
    /**
     * bssid and ssid hold the connection read by the last refresh; bssid is the key passed to the
     * trusted-list lookups.
     */
    public String bssid;
    public String ssid;
    public LinearLayout switchLayout;
    public ImageView mitmIcon;
    public TextView mitmDesc;
    public ImageView encryptIcon;
    public TextView encryptDesc;
    public RelativeLayout mitmLayout;

    public ImageView trustedIcon;
    public ImageView trustArrowIcon;
    public ImageView trustStateIcon;
    public TextView trustDesc;
    public TextView trustTitle;
    public TextView addTrustNum;
    /** The trust bar at the foot of the screen (closed by its icon). */
    public View footerBar;

    /**
     * Its trustListLiveData is observed by the add-trust branch of refreshWifiStatus.
     */
    public WifiTrustRemover viewModel;
    /**
     * Reads NetworkHelper.monitor once, when the fragment is constructed; because the instance is
     * retained, this reference lasts across configuration changes.
     */
    public final PolicyChecker wifiSecurity = NetworkHelper.monitor;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained instance survives configuration changes. onCreate runs once, so viewModel
        // and the other fields carry over while the views are inflated again.
        setRetainInstance(true);
        viewModel = new WifiTrustRemover();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view. The root
        // is later cast to NestedScrollView, so the layout's top element must be one.
        View root = inflater.inflate(R.layout.evrivo_result_wifi, container, false);

        // id records the view that could not be found; it starts as the footer popup's id because
        // that is the answer when the first lookup fails.
        int id = R.id.footer_popup;
        // Each lookup runs only if all earlier ones succeeded, and every else branch stores its
        // own id, so the exception at the end names the first missing view. For example, if the
        // footer popup and PWP icon are present but the encryption status icon is not, id ends as
        // iv_wifi_encrypt_status.
        View footerPopup = ViewFinder.findViewInChildren(R.id.footer_popup, root);
        if (footerPopup != null) {
            // Binds the views inside the footer popup. Its root becomes footerBar, and it supplies
            // the trust icon, state icon, title, description, arrow, list and action views.
            CallblockAddContactBinding callblockAddContactBinding = CallblockAddContactBinding.bind(footerPopup);
            View ivPwpEnableIcon = (ImageView) ViewFinder.findViewInChildren(R.id.iv_pwp_enable_icon, root);
            if (ivPwpEnableIcon != null) {
                View ivWifiEncryptStatus = (ImageView) ViewFinder.findViewInChildren(R.id.iv_wifi_encrypt_status, root);
                if (ivWifiEncryptStatus != null) {
                    View ivWifiMitmStatus = (ImageView) ViewFinder.findViewInChildren(R.id.iv_wifi_mitm_status, root);
                    if (ivWifiMitmStatus != null) {
                        View llNonPwpEnable = (LinearLayout) ViewFinder.findViewInChildren(R.id.ll_non_pwp_enable, root);
                        if (llNonPwpEnable != null) {
                            View llTrustedList = (LinearLayout) ViewFinder.findViewInChildren(R.id.ll_trusted_list, root);
                            if (llTrustedList != null) {
                                View llWifiSwitch = (LinearLayout) ViewFinder.findViewInChildren(R.id.ll_wifi_switch, root);
                                if (llWifiSwitch != null) {
                                    View rlPwpEnable = (RelativeLayout) ViewFinder.findViewInChildren(R.id.rl_pwp_enable, root);
                                    if (rlPwpEnable != null) {
                                        View rlWifiEncrypt = (RelativeLayout) ViewFinder.findViewInChildren(R.id.rl_wifi_encrypt, root);
                                        if (rlWifiEncrypt != null) {
                                            View rlWifiMitm = (RelativeLayout) ViewFinder.findViewInChildren(R.id.rl_wifi_mitm, root);
                                            if (rlWifiMitm != null) {
                                                View tvAddTrustHint = (TextView) ViewFinder.findViewInChildren(R.id.tv_add_trust_hint, root);
                                                if (tvAddTrustHint != null) {
                                                    View tvAddTrustNum = (TextView) ViewFinder.findViewInChildren(R.id.tv_add_trust_num, root);
                                                    if (tvAddTrustNum != null) {
                                                        View tvAddTrustTitle = (TextView) ViewFinder.findViewInChildren(R.id.tv_add_trust_title, root);
                                                        if (tvAddTrustTitle != null) {
                                                            View tvCellularSwitchDesc = (TextView) ViewFinder.findViewInChildren(R.id.tv_cellular_switch_desc, root);
                                                            if (tvCellularSwitchDesc != null) {
                                                                View tvPwpEnableDesc = (TextView) ViewFinder.findViewInChildren(R.id.tv_pwp_enable_desc, root);
                                                                if (tvPwpEnableDesc != null) {
                                                                    View tvWifiEncryptDesc = (TextView) ViewFinder.findViewInChildren(R.id.tv_wifi_encrypt_desc, root);
                                                                    if (tvWifiEncryptDesc != null) {
                                                                        View tvWifiMitmDesc = (TextView) ViewFinder.findViewInChildren(R.id.tv_wifi_mitm_desc, root);
                                                                        if (tvWifiMitmDesc != null) {
                                                                            View tvWifiScanResultRecommend = (TextView) ViewFinder.findViewInChildren(R.id.tv_wifi_scan_result_recommend, root);
                                                                            if (tvWifiScanResultRecommend != null) {
                                                                                View tvWifiStatusTitle = (TextView) ViewFinder.findViewInChildren(R.id.tv_wifi_status_title, root);
                                                                                if (tvWifiStatusTitle != null) {
                                                                                    View tvWifiSwitchDesc = (TextView) ViewFinder.findViewInChildren(R.id.tv_wifi_switch_desc, root);
                                                                                    if (tvWifiSwitchDesc != null) {
                                                                                        // The binding is built only after every lookup above
                                                                                        // succeeded, so none of the views passed here is
                                                                                        // null.
                                                                                        // Only the views the screen uses are kept (below).
                                                                                        this.footerBar = callblockAddContactBinding.root;

                                                                                        this.trustedIcon = (ImageView) callblockAddContactBinding.trustedIcon;
                                                                                        this.trustStateIcon = (ImageView) callblockAddContactBinding.trustStateIcon;
                                                                                        this.trustDesc = (TextView) callblockAddContactBinding.trustDesc;
                                                                                        this.trustTitle = (TextView) callblockAddContactBinding.trustTitle;
                                                                                        this.trustArrowIcon = (ImageView) callblockAddContactBinding.trustArrowIcon;
                                                                                        this.trustedList = (LinearLayout) callblockAddContactBinding.trustedList;
                                                                                        this.mitmLayout = (RelativeLayout) rlWifiMitm;
                                                                                        this.mitmIcon = (ImageView) ivWifiMitmStatus;
                                                                                        this.mitmDesc = (TextView) tvWifiMitmDesc;
                                                                                        this.encryptIcon = (ImageView) ivWifiEncryptStatus;
                                                                                        this.encryptDesc = (TextView) tvWifiEncryptDesc;
                                                                                        this.switchLayout = (LinearLayout) llWifiSwitch;
                                                                                        this.addTrustHint = (TextView) tvAddTrustHint;
                                                                                        this.addTrustLayout = (LinearLayout) llTrustedList;
                                                                                        this.addTrustNum = (TextView) tvAddTrustNum;
                                                                                        this.pwpEnableLayout = (RelativeLayout) rlPwpEnable;
                                                                                        this.nonPwpLayout = (LinearLayout) llNonPwpEnable;
                                                                                        // Each clickable gets a WifiSettingsClickListener of
                                                                                        // a distinct kind from 0 to 6, wrapped in a
                                                                                        // ClickListenerWrapper. Kinds 0 and 1 go on the MITM
                                                                                        // and encryption rows, 2 on the add-trust row, 3 and
                                                                                        // 4 on the footer's action icon and title, and 5 and
                                                                                        // 6 on the Wi-Fi and cellular switch descriptions.
                                                                                        this.mitmLayout.setOnClickListener(new ClickListenerWrapper(new WifiSettingsClickListener(this, 0)));
                                                                                        ((RelativeLayout) rlWifiEncrypt).setOnClickListener(new ClickListenerWrapper(new WifiSettingsClickListener(this, 1)));
                                                                                        ((LinearLayout) llTrustedList).setOnClickListener(new ClickListenerWrapper(new WifiSettingsClickListener(this, 2)));
                                                                                        callblockAddContactBinding.trustIconAction.setOnClickListener(new ClickListenerWrapper(new WifiSettingsClickListener(this, 3)));
                                                                                        callblockAddContactBinding.trustTitle.setOnClickListener(new ClickListenerWrapper(new WifiSettingsClickListener(this, 4)));
                                                                                        ((TextView) tvWifiSwitchDesc).setOnClickListener(new ClickListenerWrapper(new WifiSettingsClickListener(this, 5)));
                                                                                        ((TextView) tvCellularSwitchDesc).setOnClickListener(new ClickListenerWrapper(new WifiSettingsClickListener(this, 6)));
                                                                                        Context context = requireContext();
                                                                                        boolean hasSim;
                                                                                        if (context != null) {
                                                                                            try {
                                                                                                // "phone" is the telephony service name. Any state
                                                                                                // other than unknown or absent counts as a usable
                                                                                                // SIM, so every other reported state keeps the
                                                                                                // cellular option visible.
                                                                                                int simState = ((TelephonyManager) context.getSystemService("phone")).getSimState();
                                                                                                // 0 = unknown, 1 = absent
                                                                                                hasSim = simState != 0 && simState != 1;
                                                                                            } catch (Exception e) {
                                                                                                // Any failure while reading the SIM state, such as a
                                                                                                // missing service, counts as no SIM.
                                                                                                e.printStackTrace();
                                                                                                hasSim = false;
                                                                                            }
                                                                                        } else {
                                                                                            hasSim = false;
                                                                                        }
                                                                                        // 8 is View.GONE, so without a usable SIM the
                                                                                        // cellular switch description takes no space.
                                                                                        if (!hasSim) {
                                                                                            ((TextView) tvCellularSwitchDesc).setVisibility(8);
                                                                                        }
                                                                                        // Returned only on the path where every view was
                                                                                        // found and wired.
                                                                                        return (NestedScrollView) root;
                                                                                    }
                                                                                    id = R.id.tv_wifi_switch_desc;
                                                                                } else {
                                                                                    id = R.id.tv_wifi_status_title;
                                                                                }
                                                                            } else {
                                                                                id = R.id.tv_wifi_scan_result_recommend;
                                                                            }
                                                                        } else {
                                                                            id = R.id.tv_wifi_mitm_desc;
                                                                        }
                                                                    } else {
                                                                        id = R.id.tv_wifi_encrypt_desc;
                                                                    }
                                                                } else {
                                                                    id = R.id.tv_pwp_enable_desc;
                                                                }
                                                            } else {
                                                                id = R.id.tv_cellular_switch_desc;
                                                            }
                                                        } else {
                                                            id = R.id.tv_add_trust_title;
                                                        }
                                                    } else {
                                                        id = R.id.tv_add_trust_num;
                                                    }
                                                } else {
                                                    id = R.id.tv_add_trust_hint;
                                                }
                                            } else {
                                                id = R.id.rl_wifi_mitm;
                                            }
                                        } else {
                                            id = R.id.rl_wifi_encrypt;
                                        }
                                    } else {
                                        id = R.id.rl_pwp_enable;
                                    }
                                } else {
                                    id = R.id.ll_wifi_switch;
                                }
                            } else {
                                id = R.id.ll_trusted_list;
                            }
                        } else {
                            id = R.id.ll_non_pwp_enable;
                        }
                    } else {
                        id = R.id.iv_wifi_mitm_status;
                    }
                } else {
                    id = R.id.iv_wifi_encrypt_status;
                }
            } else {
                id = R.id.iv_pwp_enable_icon;
            }
        }
        // Reached when any required view is missing; getResourceName turns the stored id into its
        // full package:type/entry name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));

    }

    /**
     * Refreshes the Wi-Fi security views for the current connection.
     */
    public void refreshWifiStatus() {
        // When the SdkVersionCheck built from the activity and Build.VERSION_CODES.P fails, the
        // screen shows the disconnected state with the MITM row and add-trust controls hidden, and
        // no network values are read.
        SdkVersionCheck sdkVersionCheck = new SdkVersionCheck(activity, Build.VERSION_CODES.P);
        if (!sdkVersionCheck.isAtLeast()) {
            mitmLayout.setVisibility(View.GONE);
            hideAddTrust();
            encryptIcon.setImageDrawable(getResources().getDrawable(2131231471));
            encryptDesc.setText(R.string.wifi_status_disconnected);
        } else {
            // Both callers run after onActivityCreated has set activity: onResume follows it, and
            // events only arrive after the registration made there.
            bssid = NetworkHelper.getConnectedWifiBssid(activity);
            ssid = NetworkHelper.getNetworkInfo(activity);
            TmmsLogger2.debugTagged(TAG,"SSID:" + ssid + ";BSSID:" + bssid);
            // Three cases follow: PWP on, NetworkState.isEnabled() false, and the full check with
            // trust and MITM rows.
            if (AppUtils.isPwpOn(activity)) {
                // With PWP on, the trust list, non-PWP block, MITM row and add-trust controls are
                // hidden and the PWP block is shown. The encryption text inserts the SSID through
                // the string's format argument.
                trustedList.setVisibility(View.GONE);
                nonPwpLayout.setVisibility(View.GONE);
                pwpEnableLayout.setVisibility(View.VISIBLE);
                mitmLayout.setVisibility(View.GONE);
                hideAddTrust();
                encryptIcon.setImageDrawable(getResources().getDrawable(2131231393));
                encryptDesc.setText(String.format(getResources().getString(R.string.wifi_status_insecure_PWP_on), ssid));
            } else if (!NetworkState.isEnabled()) {
                mitmIcon.setImageDrawable(getResources().getDrawable(2131231395));
                mitmDesc.setText(R.string.evrivo_wifi_no_internet);
                hideAddTrust();
                // Encryption takes precedence over the weak-password flag here: only when
                // isEncrypted is false does isWeakPassword choose between the two risk texts.
                if (wifiSecurity.isEncrypted()) {
                    encryptIcon.setImageDrawable(getResources().getDrawable(2131231393));
                    encryptDesc.setText(R.string.wifi_scan_result_no_risk_encrypt);
                } else {
                    encryptIcon.setImageDrawable(getResources().getDrawable(2131231394));
                    if (wifiSecurity.isWeakPassword()) {
                        encryptDesc.setText(R.string.wifi_scan_result_risk_found_weak_password_new);
                    } else {
                        encryptDesc.setText(R.string.wifi_scan_result_risk_found_encrypt_new);
                    }
                }
            } else {
                mitmLayout.setVisibility(View.VISIBLE);
                nonPwpLayout.setVisibility(View.VISIBLE);
                pwpEnableLayout.setVisibility(View.GONE);
                // Trust is checked with the BSSID read at the start of this refresh.
                boolean isTrusted = NetworkHelper.trustedWifiList.isTrusted(bssid);
                if (isTrusted) {
                    trustedList.setVisibility(View.VISIBLE);
                    trustedIcon.setVisibility(View.GONE);
                    trustArrowIcon.setVisibility(View.GONE);
                    trustDesc.setVisibility(View.GONE);
                    trustTitle.setTextColor(getResources().getColor(com.pelsavio.landedor_sdk.R.color.blue));
                    AppUtils.setHintText(trustTitle, getResources().getString(R.string.wifi_scan_result_remove_trust_hint));
                    trustDesc.setVisibility(View.VISIBLE);
                    // && binds tighter than ||, so the insecure text shows when the network is
                    // neither encrypted nor flagged for a weak password, or whenever the MITM
                    // check flag is on. An encrypted network with the flag off gets the safe text.
                    if (!wifiSecurity.isEncrypted() && !wifiSecurity.isWeakPassword() || FeatureGate.isMitmCheckEnabled()) {
                        trustStateIcon.setImageDrawable(getResources().getDrawable(2131231461));
                        trustDesc.setText(String.format(getResources().getString(R.string.wifi_status_trust_insecure), ssid));
                    } else {
                        trustStateIcon.setImageDrawable(getResources().getDrawable(2131231462));
                        trustDesc.setText(String.format(getResources().getString(R.string.wifi_status_trust_safe), ssid));
                    }
                    hideAddTrust();
                } else {
                    trustedList.setVisibility(View.GONE);
                    // Untrusted networks offer the add-trust link only when unencrypted or when
                    // the MITM check flag is on; otherwise both add-trust views are hidden.
                    if (!wifiSecurity.isEncrypted() || FeatureGate.isMitmCheckEnabled()) {
                        addTrustHint.setVisibility(View.VISIBLE);
                        addTrustLayout.setVisibility(View.VISIBLE);
                        // Old observers are removed first so repeated refreshes do not stack
                        // OotPresenter observers on the same LiveData. Observing with this
                        // fragment ties delivery to the fragment's lifecycle rather than the
                        // view's.
                        viewModel.trustListLiveData.removeObservers(this);
                        viewModel.trustListLiveData.observe(this, new OotPresenter(this, 0));
                        String content = getResources().getString(R.string.wifi_scan_result_add_trust_hint_new);
                        SpannableString spanStr = new SpannableString(content);
                        // The hint is cleared and rebuilt on each refresh, with the whole string
                        // covered by one TrustWifiLinkSpan; flag 33 is
                        // Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
                        addTrustHint.setText("");
                        spanStr.setSpan(new TrustWifiLinkSpan(this), 0, content.length(), 33);
                        addTrustHint.append(spanStr);
                        // LinkMovementMethod routes taps on the text to the clickable spans inside
                        // it.
                        addTrustHint.setMovementMethod(LinkMovementMethod.getInstance());
                    } else {
                        hideAddTrust();
                    }
                }
                // Parsed as isEncrypted || (isWeakPassword && trusted). For example, an
                // unencrypted network with the weak-password flag counts only if its BSSID is
                // trusted, and an unencrypted network without that flag never counts.
                boolean hasEncryption = wifiSecurity.isEncrypted() || wifiSecurity.isWeakPassword() && NetworkHelper.trustedWifiList.isTrusted(bssid);
                // The switch hides and both rows report no risk only when hasEncryption is true
                // and the MITM check flag is off; every other combination shows the switch.
                if (!hasEncryption || FeatureGate.isMitmCheckEnabled()) {
                    // Here hasEncryption means the MITM flag must be on, so the encryption row
                    // reports no risk and control falls through to the MITM risk text below.
                    if (hasEncryption) {
                        showSwitch();
                        mitmIcon.setImageDrawable(getResources().getDrawable(2131231448));
                        encryptIcon.setImageDrawable(getResources().getDrawable(2131231393));
                        encryptDesc.setText(R.string.wifi_scan_result_no_risk_encrypt);
                    } else {
                        // Reads the MITM flag again. When it is off, the encryption risk and MITM
                        // no-risk texts are set, and the early return skips the MITM risk text
                        // that follows.
                        boolean hasMitm = FeatureGate.isMitmCheckEnabled();
                        showSwitch();
                        if (!hasMitm) {
                            mitmIcon.setImageDrawable(getResources().getDrawable(2131231393));
                            encryptIcon.setImageDrawable(getResources().getDrawable(2131231394));
                            if (wifiSecurity.isWeakPassword()) {
                                encryptDesc.setText(R.string.wifi_scan_result_risk_found_weak_password_new);
                            } else {
                                encryptDesc.setText(R.string.wifi_scan_result_risk_found_encrypt_new);
                            }
                            mitmDesc.setText(R.string.wifi_scan_result_no_risk_mitm);
                            return;
                        }
                        mitmIcon.setImageDrawable(getResources().getDrawable(2131231448));
                        encryptIcon.setImageDrawable(getResources().getDrawable(2131231394));
                        if (wifiSecurity.isWeakPassword()) {
                            encryptDesc.setText(R.string.wifi_scan_result_risk_found_weak_password_new);
                        } else {
                            encryptDesc.setText(R.string.wifi_scan_result_risk_found_encrypt_new);
                        }
                    }
                    // Reached in both remaining combinations, where the MITM check flag is on.
                    mitmDesc.setText(R.string.wifi_scan_result_risk_found_mitm);
                } else {
                    switchLayout.setVisibility(View.GONE);
                    mitmIcon.setImageDrawable(getResources().getDrawable(2131231393));
                    mitmDesc.setText(R.string.wifi_scan_result_no_risk_mitm);
                    encryptIcon.setImageDrawable(getResources().getDrawable(2131231393));
                    encryptDesc.setText(R.string.wifi_scan_result_no_risk_encrypt);
                }
            }
        }
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, so the view updates below run
     * directly; the two event names are handled the same way.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TabEvent event) {
        if (event.eventName.equals("action_evrivo_wifi_check_finish") || event.eventName.equals("wifi_check_finish")) {
            TmmsLogger2.infoTagged(TAG, "onMessageEvent: " + event.eventName);
            // The waiting dialog from onResume is closed before the views show the finished
            // result.
            dismissProgressDialog();
            refreshWifiStatus();
        }
    }

    /**
     * Clears the field whether or not dismiss throws, so a later onResume sees null and can show a
     * new dialog. Does nothing when no dialog is held.
     */
    private void dismissProgressDialog() {
        if (progressDialog != null) {
            try {
                progressDialog.dismiss();
                progressDialog = null;
            } catch (Exception localException) {
                progressDialog = null;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        TmmsLogger2.debugTagged(TAG, "onResume");
        // While a scan is running the refresh is deferred: only the waiting dialog is shown, and
        // the check-finished event later dismisses it and refreshes.
        if (NetworkState.scanInProgress.get()) {
            // A dialog already held from an earlier resume is reused, so returning to the screen
            // mid-scan does not stack dialogs.
            if (progressDialog == null) {
                TmmsLogger2.debugTagged(TAG,"showProgressDlg again");
                progressDialog = new ProgressDialog(activity);
                progressDialog.setMessage(getResources().getString(R.string.wait));
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(true);
                // The dialog can be cancelled; the cancel and key listeners, of kinds 0 and 1,
                // both receive this fragment.
                progressDialog.setOnCancelListener(new DialogCancelListener(this, 0));
                progressDialog.setOnKeyListener(new DialogKeyListener(this, 1));
                // If show throws, the field still holds the dialog, so later resumes create no
                // other until dismissProgressDialog clears it.
                try {
                    progressDialog.show();
                } catch (Exception localException) {
                }
            }
        } else {
            refreshWifiStatus();
        }
    }

    /**
     * Hides the add-trust hint link and its row together; used by the refresh branches that do not
     * offer adding trust.
     */
    public void hideAddTrust() {
        addTrustHint.setVisibility(View.GONE);
        addTrustLayout.setVisibility(View.GONE);
    }

    /**
     * Only makes the switch visible; refreshWifiStatus hides it directly when neither row reports
     * a risk.
     */
    public void showSwitch() {
        this.switchLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        TmmsLogger2.debugTagged(TAG,"onActivityCreated");
        // activity is captured after the view exists, and the bus registration lets onMessageEvent
        // receive check results. EventBus throws on registering the same subscriber twice, so this
        // must stay paired with the unregister in onDestroyView.
        activity = getActivity();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        TmmsLogger2.debugTagged(TAG,"onDestroyView");
        super.onDestroyView();
        // Drops the footer reference with the view, since the retained instance outlives it.
        footerBar = null;
        // Closes any waiting dialog and stops event delivery, so no event-driven refresh runs
        // against views that are gone.
        dismissProgressDialog();
        EventBus.getDefault().unregister(this);
    }
}
