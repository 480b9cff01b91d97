package app.ui.bindings;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * View binding of layout threat_update (the pattern update page): its root and the views that
 * UpdateFragment looks up in it.
 */
public final class ThreatUpdateBinding {
	public final RelativeLayout rootView;
	public final Button btnDoUpdate;
	public final Button btnDoUpdateCancel;
	public final CheckBox cbAutoscan;
	public final CheckBox cbAutoupdate;
	public final CheckBox cbOnlyWifi;
	public final FrameLayout flAutoscan;
	public final FrameLayout flAutoupdate;
	public final FrameLayout flScheduleUpdate;
	public final FrameLayout flWifionly;
	public final LinearLayout llLastUpdateTime;
	public final LinearLayout llWifiOnly;
	public final RelativeLayout lyAutoscan;
	public final RelativeLayout lyAutoupdate;
	public final TextView patternVersion;
	public final ProgressBar pbUpdating;
	public final RelativeLayout rlScheduleUpdate;
	public final View scheduleUpdateDivider;
	public final TextView tvAutoscanTextDes;
	public final TextView tvLatestUpdateDate;
	public final TextView tvOnlyWifiDesc;
	public final TextView tvScheduleUpdateInterval;
	public final TextView tvUpdateDesc;

	public ThreatUpdateBinding(RelativeLayout rootView, Button btnDoUpdate, Button btnDoUpdateCancel, CheckBox cbAutoscan, CheckBox cbAutoupdate, CheckBox cbOnlyWifi, FrameLayout flAutoscan, FrameLayout flAutoupdate, FrameLayout flScheduleUpdate, FrameLayout flWifionly, LinearLayout llLastUpdateTime, LinearLayout llWifiOnly, RelativeLayout lyAutoscan, RelativeLayout lyAutoupdate, TextView patternVersion, ProgressBar pbUpdating, RelativeLayout rlScheduleUpdate, View scheduleUpdateDivider, TextView tvAutoscanTextDes, TextView tvLatestUpdateDate, TextView tvOnlyWifiDesc, TextView tvScheduleUpdateInterval, TextView tvUpdateDesc) {
		this.rootView = rootView;
		this.btnDoUpdate = btnDoUpdate;
		this.btnDoUpdateCancel = btnDoUpdateCancel;
		this.cbAutoscan = cbAutoscan;
		this.cbAutoupdate = cbAutoupdate;
		this.cbOnlyWifi = cbOnlyWifi;
		this.flAutoscan = flAutoscan;
		this.flAutoupdate = flAutoupdate;
		this.flScheduleUpdate = flScheduleUpdate;
		this.flWifionly = flWifionly;
		this.llLastUpdateTime = llLastUpdateTime;
		this.llWifiOnly = llWifiOnly;
		this.lyAutoscan = lyAutoscan;
		this.lyAutoupdate = lyAutoupdate;
		this.patternVersion = patternVersion;
		this.pbUpdating = pbUpdating;
		this.rlScheduleUpdate = rlScheduleUpdate;
		this.scheduleUpdateDivider = scheduleUpdateDivider;
		this.tvAutoscanTextDes = tvAutoscanTextDes;
		this.tvLatestUpdateDate = tvLatestUpdateDate;
		this.tvOnlyWifiDesc = tvOnlyWifiDesc;
		this.tvScheduleUpdateInterval = tvScheduleUpdateInterval;
		this.tvUpdateDesc = tvUpdateDesc;
	}

	public RelativeLayout getRoot() {
		return rootView;
	}
}
