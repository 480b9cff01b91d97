package bindings;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import callblock.CallblockAddContactBinding;

/**
 * The views of layout wifi_scan_result_main that WifiScanResultActivity works with, as its view
 * binding holds them (footerPopup is the included add-contact popup's own binding).
 */
public final class WifiScanResultBinding {
    public final ScrollView root;
    public final Button btnDownloadPwp;
    public final CallblockAddContactBinding footerPopup;
    public final ImageView ivPwpClose;
    public final ImageView ivWifiEncryptStatus;
    public final ImageView ivWifiMitmStatus;
    public final ImageView ivWifiStatusIcon;
    public final LinearLayout llNonPwpEnable;
    public final LinearLayout llWifiNoInternetAccess;
    public final LinearLayout llWifiStatus;
    public final LinearLayout llWifiSwitch;
    public final RelativeLayout rlPwpEnable;
    public final RelativeLayout rlPwpPromotion;
    public final RelativeLayout rlWifiEncrypt;
    public final RelativeLayout rlWifiMitm;
    public final TextView tvAddTrustHint;
    public final TextView tvCellularSwitchDesc;
    public final TextView tvPwpEnableDesc;
    public final TextView tvWifiEncryptDesc;
    public final TextView tvWifiMitmDesc;
    public final TextView tvWifiMixedModeHint;
    public final LinearLayout tvWifiMixedModeWarning;
    public final TextView tvWifiName;
    public final TextView tvWifiStatusTxt;
    public final TextView tvWifiSwitchDesc;
    public final ImageView viewDescDivider;

    public WifiScanResultBinding(ScrollView root, Button btnDownloadPwp, CallblockAddContactBinding footerPopup, ImageView ivPwpClose, ImageView ivWifiEncryptStatus, ImageView ivWifiMitmStatus, ImageView ivWifiStatusIcon, LinearLayout llNonPwpEnable, LinearLayout llWifiNoInternetAccess, LinearLayout llWifiStatus, LinearLayout llWifiSwitch, RelativeLayout rlPwpEnable, RelativeLayout rlPwpPromotion, RelativeLayout rlWifiEncrypt, RelativeLayout rlWifiMitm, TextView tvAddTrustHint, TextView tvCellularSwitchDesc, TextView tvPwpEnableDesc, TextView tvWifiEncryptDesc, TextView tvWifiMitmDesc, TextView tvWifiMixedModeHint, LinearLayout tvWifiMixedModeWarning, TextView tvWifiName, TextView tvWifiStatusTxt, TextView tvWifiSwitchDesc, ImageView viewDescDivider) {
        this.root = root;
        this.btnDownloadPwp = btnDownloadPwp;
        this.footerPopup = footerPopup;
        this.ivPwpClose = ivPwpClose;
        this.ivWifiEncryptStatus = ivWifiEncryptStatus;
        this.ivWifiMitmStatus = ivWifiMitmStatus;
        this.ivWifiStatusIcon = ivWifiStatusIcon;
        this.llNonPwpEnable = llNonPwpEnable;
        this.llWifiNoInternetAccess = llWifiNoInternetAccess;
        this.llWifiStatus = llWifiStatus;
        this.llWifiSwitch = llWifiSwitch;
        this.rlPwpEnable = rlPwpEnable;
        this.rlPwpPromotion = rlPwpPromotion;
        this.rlWifiEncrypt = rlWifiEncrypt;
        this.rlWifiMitm = rlWifiMitm;
        this.tvAddTrustHint = tvAddTrustHint;
        this.tvCellularSwitchDesc = tvCellularSwitchDesc;
        this.tvPwpEnableDesc = tvPwpEnableDesc;
        this.tvWifiEncryptDesc = tvWifiEncryptDesc;
        this.tvWifiMitmDesc = tvWifiMitmDesc;
        this.tvWifiMixedModeHint = tvWifiMixedModeHint;
        this.tvWifiMixedModeWarning = tvWifiMixedModeWarning;
        this.tvWifiName = tvWifiName;
        this.tvWifiStatusTxt = tvWifiStatusTxt;
        this.tvWifiSwitchDesc = tvWifiSwitchDesc;
        this.viewDescDivider = viewDescDivider;
    }

    public ScrollView getRoot() {
        return root;
    }
}
