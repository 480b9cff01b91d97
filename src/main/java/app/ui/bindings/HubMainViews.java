package app.ui.bindings;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The views of the security hub screen (activity_hub_main), looked up once by HubMainEntry.
 */
public final class HubMainViews {
	public final ScrollView root;
	public final Button btnContactNow;
	public final AppCompatTextView btnInstallPwm;
	public final AppCompatTextView btnInstallPwp;
	public final Button btnOtherDeviceShare;
	public final ImageView imgIconPwm;
	public final ImageView imgIconPwp;
	public final ImageView ivClose;
	public final RelativeLayout rlOtherDevice;
	public final RelativeLayout rlPremiumService;
	public final RelativeLayout rlPwm;
	public final RelativeLayout rlPwp;
	public final TextView tvBannerPwm;
	public final TextView tvBannerPwp;
	public final TextView tvDescPwm;
	public final TextView tvDescPwp;
	public final TextView tvMonitorPwm;
	public final TextView tvMonitorPwp;
	public final TextView tvOtherDeviceHead;
	public final TextView tvOtherDeviceLink;
	public final TextView tvTitlePwm;
	public final TextView tvTitlePwp;

	public HubMainViews(ScrollView root, Button btnContactNow, AppCompatTextView btnInstallPwm,
			AppCompatTextView btnInstallPwp, Button btnOtherDeviceShare, ImageView imgIconPwm,
			ImageView imgIconPwp, ImageView ivClose, RelativeLayout rlOtherDevice,
			RelativeLayout rlPremiumService, RelativeLayout rlPwm, RelativeLayout rlPwp,
			TextView tvBannerPwm, TextView tvBannerPwp, TextView tvDescPwm, TextView tvDescPwp,
			TextView tvMonitorPwm, TextView tvMonitorPwp, TextView tvOtherDeviceHead,
			TextView tvOtherDeviceLink, TextView tvTitlePwm, TextView tvTitlePwp) {
		this.root = root;
		this.btnContactNow = btnContactNow;
		this.btnInstallPwm = btnInstallPwm;
		this.btnInstallPwp = btnInstallPwp;
		this.btnOtherDeviceShare = btnOtherDeviceShare;
		this.imgIconPwm = imgIconPwm;
		this.imgIconPwp = imgIconPwp;
		this.ivClose = ivClose;
		this.rlOtherDevice = rlOtherDevice;
		this.rlPremiumService = rlPremiumService;
		this.rlPwm = rlPwm;
		this.rlPwp = rlPwp;
		this.tvBannerPwm = tvBannerPwm;
		this.tvBannerPwp = tvBannerPwp;
		this.tvDescPwm = tvDescPwm;
		this.tvDescPwp = tvDescPwp;
		this.tvMonitorPwm = tvMonitorPwm;
		this.tvMonitorPwp = tvMonitorPwp;
		this.tvOtherDeviceHead = tvOtherDeviceHead;
		this.tvOtherDeviceLink = tvOtherDeviceLink;
		this.tvTitlePwm = tvTitlePwm;
		this.tvTitlePwp = tvTitlePwp;
	}
}
