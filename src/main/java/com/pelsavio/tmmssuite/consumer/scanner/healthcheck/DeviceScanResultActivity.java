/*
 * Shows the outcome of a device health check as a status dial, a headline and a list of cards, one
 * for each issue still open. Each onResume calls loadItems, which reads counts and flags from
 * HealthCheckPrefs and other status helpers, rebuilds the card list and a status bitmask, then
 * either plays a timed entry animation (when launched with "is_source") or fills the header at
 * once. ResultAdapter renders each card and records its first display in that feature's prefs
 * state. Dismissing a card stores a dismissed state, so later loads skip it. Tapping a card opens
 * the screen or system setting that deals with that issue.
 */
package com.pelsavio.tmmssuite.consumer.scanner.healthcheck;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelsavio.android.base.log.Logger;
import com.pelsavio.optimizer.util.MemoryInfo;
import com.pelsavio.optimizer.ui.OptimizerMainEntry;
import com.pelsavio.tmmssuit.wifisecurity.util.WifiSecurityUtil;
import com.pelsavio.tmmssuite.antimalware.config.AntimalwareSettings;
import com.pelsavio.tmmssuite.applock.AppLockHelper;
import com.pelsavio.tmmssuite.consumer.antitheft.common.AntiTheftStatus;
import com.pelsavio.tmmssuite.consumer.antitheft.ui.Login4AntiThief;
import com.pelsavio.tmmssuite.consumer.antitheft.ui.LostDeviceProtectionActivity;
import com.pelsavio.tmmssuite.consumer.main.ui.ThreatSummaryMessage;
import com.pelsavio.tmmssuite.consumer.main.ui.helper.MainUiHelper;
import com.pelsavio.tmmssuite.consumer.parentalControls.page.ParentalControlsActivity;
import com.pelsavio.tmmssuite.consumer.scanner.healthcheck.permission.AllowPermissionActivity;
import com.pelsavio.tmmssuite.consumer.scanner.scandevice.ScanningResultActivity;
import com.pelsavio.tmmssuite.consumer.scanner.threat.ThreatScannerMain;
import com.pelsavio.tmmssuite.consumer.tutorial.TutorialProgress;
import com.pelsavio.tmmssuite.consumer.wtp.wifisecurity.ui.WifiScanResultActivity;
import com.pelsavio.tmmssuite.license.LicenseManager;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.service.NetworkJobManager;
import com.pelsavio.tmmssuite.settings.HealthCheckPrefs;
import com.pelsavio.tmmssuite.tracker.TrackedMenuActivity;
import com.pelsavio.tmmssuite.tracker.TrackerUtil;
import com.pelsavio.tmmssuite.util.DeviceModelUtils;
import com.pelsavio.tmmssuite.util.DeviceUtils;
import com.pelsavio.tmmssuite.util.LogTagUtil;
import com.pelsavio.tmmssuite.wtp.status.WtpStatus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

// Item types: 1 threats found, 2 real-time scan off, 3 permissions, 4 screen lock, 5 unknown sources,
// 6 root, 7 USB debugging, 8 encryption, 9 memory use, 10 lost device protection,
// 11 parental controls, 12 Wi-Fi, 13 premium.
// Status bits: 4 poor, 2 fair, 1 good, none excellent.
public class DeviceScanResultActivity extends TrackedMenuActivity {
	private static final String logTag = LogTagUtil.getTag(DeviceScanResultActivity.class);
	/**
	 * Risk count from TutorialProgress, shown in the "things to fix" line. loadItems and
	 * updateStatusViews refresh it.
	 */
	private int totalRisks;
	private int threatCount;
	/**
	 * Budget of optional checks read from HealthCheckPrefs. loadItems lowers it as each gated
	 * check is considered, so checks near the end can be skipped.
	 */
	private int checkIssues;
	private CircleProgressResult circleProgress;
	private TextView statusText;
	private ImageView statusBackground;
	private Button scanAgainButton;
	private TextView statusFixText;
	/**
	 * Weak-referencing handler that receives messages and carries the delayed permission-tip post.
	 */
	private ResultHandler resultHandler;
	private ListView resultList;
	/**
	 * Bound to the thread that creates the activity. It carries the timed posts for the header,
	 * the cards and the late button reveal.
	 */
	private Handler uiHandler = new Handler();
	private LinearLayout excellentLayout;
	/**
	 * Cards in display order. loadItems rebuilds the list, handleMessage2 appends to it and
	 * dismissing a card removes from it.
	 */
	private List<HealthCheckItem> items = new ArrayList<HealthCheckItem>();
	private ResultAdapter adapter;
	/**
	 * Start delay for the next card animator, raised by 200 ms for each card queued in getView.
	 */
	private int animDelay = 0;
	/**
	 * Cleared in onDestroy. animateCards reads it through isRunning before it schedules anything.
	 */
	private boolean running = true;
	private List<Integer> animatedPositions = new ArrayList<Integer>();
	/**
	 * Animators in the order getView created them. animateCards starts them all and marks the last
	 * one as the one that reveals the button.
	 */
	private List<DelayedCardAnimator> animators = new ArrayList<DelayedCardAnimator>();
	/**
	 * Set when the last card's animation ends and shows the button, so the timed runnable in
	 * animateCards does not show it a second time.
	 */
	private boolean buttonShown = false;
	private boolean isCancel = false;
	private boolean isErrorStopped = false;
	/**
	 * Bitmask built by loadItems and later overwritten from TutorialProgress.getStatus. See
	 * updateStatus for how its bits are ranked.
	 */
	private int status = 0;
	/**
	 * True only on a fresh entry from the scan. While it is set, newly inflated card views are
	 * hidden and queued for a staggered reveal.
	 */
	private boolean animating = false;
	/**
	 * Comes from the "is_source" extra. The first onResume consumes it and then clears it, so
	 * later resumes skip the entry animation.
	 */
	private boolean isSource = false;
	/**
	 * Tip bar shown after an interrupted scan. It starts hidden and is revealed by loadItems or
	 * animateCards.
	 */
	private LinearLayout permTipBar = null;

	/**
	 * Caches a card's child views in the row tag, so a reused row does not need findViewById
	 * again.
	 */
	class ViewHolder {
		ImageView icon;
		TextView title;
		TextView desc;
		ImageView closeIcon;
	}


	/**
	 * Adapter over items that uses the position as both item and id. getView picks the icon,
	 * title, description and close-icon visibility from the card's feature id.
	 */
	private class ResultAdapter extends BaseAdapter {

		private final LayoutInflater inflater;

		public ResultAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Logger.debug(logTag, "BEGIN");
			ViewHolder vh;
			final HealthCheckItem item = items.get(position);
			Context context = DeviceScanResultActivity.this;
			// Animation is set up only when a row is first inflated. Reused rows keep the
			// visibility they already have.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.device_scan_card_info,
						parent, false);
				vh = new ViewHolder();
				vh.icon = (ImageView) convertView.findViewById(R.id.iv_feature_icon);
				vh.title = (TextView) convertView.findViewById(R.id.tv_feature_name);
				vh.desc = (TextView) convertView.findViewById(R.id.tv_feature_desc);
				vh.closeIcon = (ImageView) convertView.findViewById(R.id.iv_feature_status_close);

				//only once the first time
				if (animating && !animatedPositions.contains(item.getFeatureId())) {
					Logger.debug(logTag, "show animation");
					animatedPositions.add(position);

					// Stays hidden until its DelayedCardAnimator posts the reveal, so the cards
					// appear one after another.
					convertView.setVisibility(View.INVISIBLE);

					DelayedCardAnimator animator = new DelayedCardAnimator(convertView, animDelay);
					animators.add(animator);
					// Three newly inflated cards get start delays of 0, 200 and 400 ms.
					animDelay += 200;
					Logger.debug(logTag, "get feature id:" + item.getFeatureId() + ",position:"
							+ position + ";" + animators.size());
				}
				Logger.debug(logTag, "convertView is null getFeature_id():" + item.getFeatureId() + "; position:" + position);

				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
				Logger.debug(logTag, "convertView not null getFeature_id():" + item.getFeatureId() + "; position:" + position);
			}

			// Threat card. Its title is the summary text from buildThreatSummary with the number
			// highlighted, and it has no close icon, so it cannot be dismissed here.
			if (item.getFeatureId() == 1) {
				vh.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_feature_security_scan_control_attention));
				DeviceModelUtils.highlightNumber(DeviceScanResultActivity.this, item.getTitle(), vh.title);
				vh.desc.setVisibility(View.GONE);
				vh.closeIcon.setVisibility(View.GONE);
			} else if (item.getFeatureId() == 2) {
				vh.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_feature_security_scan_control_attention));
				vh.title.setText(R.string.main_action_enable_threat_rtscan);
				vh.desc.setVisibility(View.GONE);
				vh.closeIcon.setVisibility(View.GONE);
			} else if (item.getFeatureId() == 3) {
				vh.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_feature_permissions_attension));
				vh.title.setText(R.string.permissions_dialog_title_grant);
				vh.desc.setVisibility(View.GONE);
				vh.closeIcon.setVisibility(View.GONE);
			} else if (item.getFeatureId() == 12) {
				vh.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_feature_wifi_checker_control));
				vh.title.setText(R.string.health_check_activity_wifi_title);
				vh.desc.setText(getResources().getString(R.string.health_check_activity_wifi_desc));
				vh.desc.setVisibility(View.VISIBLE);
				vh.closeIcon.setVisibility(View.GONE);
			}  else if (item.getFeatureId() == 4) {
				vh.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_feature_permissions_attension));
				vh.title.setText(R.string.health_check_activity_screen_lock_title);
				vh.desc.setText(R.string.health_check_activity_screen_lock_desc);
				vh.desc.setVisibility(View.VISIBLE);

				// Bit 0x1 of a card's prefs state marks that the card has been shown. The first
				// render hides the close icon and stores 1, and later renders show the icon.
				// Example: state 0 gives a hidden icon and becomes 1; the next getView shows the
				// icon; tapping it stores 2 through trackFeatureFix.
				if((HealthCheckPrefs.getScreenLockState() & 1) == 0) {
					vh.closeIcon.setVisibility(View.GONE);
					HealthCheckPrefs.setScreenLockState(1);
				} else {
					vh.closeIcon.setVisibility(View.VISIBLE);
				}
			} else if (item.getFeatureId() == 5) {
				vh.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_feature_permissions_attension));
				vh.title.setText(R.string.health_check_activity_unknown_source_title);
				vh.desc.setText(R.string.health_check_activity_unknown_source_desc);
				vh.desc.setVisibility(View.VISIBLE);

				if ((HealthCheckPrefs.getUnknownSourceState() & 1) == 0) {
					vh.closeIcon.setVisibility(View.GONE);
					HealthCheckPrefs.setUnknownSourceState(1);
				} else {
					vh.closeIcon.setVisibility(View.VISIBLE);
				}
			} else if (item.getFeatureId() == 6) {
				vh.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_feature_permissions_attension));
				vh.title.setText(R.string.health_check_activity_root_title);
				vh.desc.setText(R.string.health_check_activity_root_desc);
				vh.desc.setVisibility(View.VISIBLE);

				if((HealthCheckPrefs.getRootState() & 1) == 0) {
					vh.closeIcon.setVisibility(View.GONE);
					HealthCheckPrefs.setRootState(1);
				} else {
					vh.closeIcon.setVisibility(View.VISIBLE);
				}
			} else if (item.getFeatureId() == 7) {
				vh.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_feature_permissions_attension));
				vh.title.setText(R.string.health_check_activity_usb_debugging_title);
				vh.desc.setText(R.string.health_check_activity_usb_debugging_desc);
				vh.desc.setVisibility(View.VISIBLE);

				if((HealthCheckPrefs.getUsbDebuggingState() & 1) == 0) {
					vh.closeIcon.setVisibility(View.GONE);
					HealthCheckPrefs.setUsbDebuggingState(1);
				} else {
					vh.closeIcon.setVisibility(View.VISIBLE);
				}
			} else if (item.getFeatureId() == 8) {
				vh.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_feature_permissions_attension));
				vh.title.setText(R.string.health_check_activity_encrypt_data_title);
				vh.desc.setText(R.string.health_check_activity_encrypt_data_desc);
				vh.desc.setVisibility(View.VISIBLE);

				if ((HealthCheckPrefs.getEncryptDataState() & 1) == 0) {
					vh.closeIcon.setVisibility(View.GONE);
					HealthCheckPrefs.setEncryptDataState(1);
				} else {
					vh.closeIcon.setVisibility(View.VISIBLE);
				}
			} else if (item.getFeatureId() == 9) {
				vh.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.ico_feature_sys_tuner));
				// Title is the percentage string already formatted in loadItems.
				vh.title.setText(item.getTitle());
				vh.desc.setVisibility(View.GONE);
				if ((HealthCheckPrefs.getMemoryState() & 1) == 0) {
					vh.closeIcon.setVisibility(View.GONE);
					HealthCheckPrefs.setMemoryState(1);
				} else {
					vh.closeIcon.setVisibility(View.VISIBLE);
				}
			} else if (item.getFeatureId() == 10) {
				vh.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.ico_feature_threat_ldp));
				vh.title.setText(R.string.health_check_activity_device_scanned_text_turn_on_lost_device_protection);
				vh.desc.setText(R.string.feature_ldp);
				vh.desc.setVisibility(View.VISIBLE);
				if ((HealthCheckPrefs.getLdpState() & 1) == 0) {
					vh.closeIcon.setVisibility(View.GONE);
					HealthCheckPrefs.setLdpState(1);
				} else {
					vh.closeIcon.setVisibility(View.VISIBLE);
				}
			} else if (item.getFeatureId() == 11) {
				vh.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.ico_feature_parental_control));
				vh.title.setText(R.string.health_check_activity_device_scanned_text_turn_on_parental_controls);
				vh.desc.setText(R.string.feature_parental_control);
				vh.desc.setVisibility(View.VISIBLE);
				if ((HealthCheckPrefs.getParentalControlState() & 1) == 0) {
					vh.closeIcon.setVisibility(View.GONE);
					HealthCheckPrefs.setParentalControlState(1);
				} else {
					vh.closeIcon.setVisibility(View.VISIBLE);
				}
			} else if (item.getFeatureId() == 13) {
				vh.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.ico_feature_premium));
				// Text depends on trial availability: the title plus an underlined, link-coloured
				// free-trial line, or the premium title alone.
				if (TrackerUtil.isTrialAvailable(DeviceScanResultActivity.this)) {
					vh.title.setText(R.string.health_check_activity_buy_premium_features);
					SpannableString str = new SpannableString(getResources().getString(R.string.premium_start_free_trial));
					str.setSpan(new UnderlineSpan(), 0, str.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					vh.desc.setText(str);

					vh.desc.setTextColor(getResources().getColor(R.color.color_link_high));
					vh.desc.setVisibility(View.VISIBLE);
					vh.closeIcon.setVisibility(View.GONE);
				} else {
					vh.title.setText(TrackerUtil.getPremiumTitle(DeviceScanResultActivity.this));
					vh.desc.setVisibility(View.GONE);
					vh.closeIcon.setVisibility(View.GONE);
				}
			}

			// The listener is set on every bind because rows are reused and the captured item
			// differs by position.
			vh.closeIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Removes the card, stores the dismissed state for its feature, then refreshes
					// the header from TutorialProgress rather than from the remaining items.
					items.remove(item);
					adapter.notifyDataSetChanged();
					trackFeatureFix(item);
					updateStatusViews();
				}
			});

			return convertView;
		}
	}


	/**
	 * Maps the bitmask to colours and a headline, testing bit 4 first, then 2, then 1. For
	 * example, status 6 (4|2) shows as poor and status 3 (2|1) as fair. The excellent panel is
	 * hidden at the start of each call and reappears only for status 0.
	 */
	private void updateStatus(int status) {
		Logger.debug(logTag, "status:" + status);
		excellentLayout.setVisibility(View.GONE);
		if ((status & 4) != 0) {
			statusBackground.setBackgroundResource(R.drawable.bg_things_status_red);
			scanAgainButton.setBackgroundResource(R.drawable.btn_things_scan_red);
			statusText.setTextColor(getResources().getColor(R.color.health_check_poor));

			statusText.setText(getResources().getString(R.string.health_check_activity_device_scanned_text_poor));
			fitTextSize(R.string.health_check_activity_device_scanned_text_poor, statusText);
		} else if ((status & 2) != 0) {
			statusBackground.setBackgroundResource(R.drawable.bg_things_status_yellow);
			scanAgainButton.setBackgroundResource(R.drawable.btn_things_scan_yellow);
			statusText.setTextColor(getResources().getColor(R.color.status_orange));

			statusText.setText(getResources().getString(R.string.health_check_activity_device_scanned_text_fair));
			fitTextSize(R.string.health_check_activity_device_scanned_text_fair, statusText);
		} else if ((status & 1) != 0) {
			statusBackground.setBackgroundResource(R.drawable.bg_things_status_green);
			scanAgainButton.setBackgroundResource(R.drawable.btn_things_scan_green);
			statusText.setTextColor(getResources().getColor(R.color.health_check_good));

			statusText.setText(getResources().getString(R.string.health_check_activity_device_scanned_text_good));
			fitTextSize(R.string.health_check_activity_device_scanned_text_good, statusText);
		} else {
			statusBackground.setBackgroundResource(R.drawable.bg_things_status_green);
			scanAgainButton.setBackgroundResource(R.drawable.btn_things_scan_green);
			statusText.setTextColor(getResources().getColor(R.color.status_green));

			statusText.setText(getResources().getString(R.string.health_check_activity_device_scanned_text_excellent));
			fitTextSize(R.string.health_check_activity_device_scanned_text_excellent, statusText);
			excellentLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Sets 15sp when the string has 10 or more characters. Shorter strings keep the size the view
	 * already has.
	 */
	private void fitTextSize(int resId, TextView tv) {
		String txt = getResources().getString(resId);
		int len = txt.length();
		if (len >= 10) {
			tv.setTextSize(15);
		} else if (len >= 13) {
			tv.setTextSize(12);
		}

	}

	/**
	 * Binds views and listeners, so it must run after setContentView. After a cancelled scan it
	 * fills in the permission tip's content but leaves the bar hidden.
	 */
	private void initViews() {
		resultHandler = new ResultHandler(this);

		circleProgress = (CircleProgressResult) findViewById(R.id.circleview_result_dashboard);
		statusText = (TextView) findViewById(R.id.tv_status);
		statusBackground = (ImageView) findViewById(R.id.status_background);
		scanAgainButton = (Button) findViewById(R.id.btn_scan_again);
		statusFixText = (TextView) findViewById(R.id.tv_status_fix);
		resultList = (ListView) findViewById(R.id.listview_result_item);

		excellentLayout = (LinearLayout) findViewById(R.id.ll_health_check_excellent);

		scanAgainButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Static flag that DeviceScanActivity reads so it starts a new scan when it opens.
				// This screen then finishes.
				DeviceScanActivity.toStartScan = true;
				Intent i = new Intent(DeviceScanResultActivity.this,
						DeviceScanActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(i);
				finish();
			}
		});

		adapter = new ResultAdapter(this);
		resultList.setAdapter(adapter);
		resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Most cards set i to an activity to open. Cards 4, 5, 7 and 8 instead flag that
				// settings were opened, open the system page and show the card title as a toast.
				// Cards 6 and 13 do nothing on tap.
				final HealthCheckItem item = items.get(position);
				Intent i = null;
				if (item.getFeatureId() == 1) {
					i = new Intent(DeviceScanResultActivity.this, ScanningResultActivity.class);
					i.putExtra("is_error_stopped", isErrorStopped);
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				} else if (item.getFeatureId() == 2) {
					i = new Intent(DeviceScanResultActivity.this, ThreatScannerMain.class);
				}  else if (item.getFeatureId() == 12) {
					i = new Intent(DeviceScanResultActivity.this, WifiScanResultActivity.class);
				}  else if (item.getFeatureId() == 3) {
					i = new Intent(DeviceScanResultActivity.this, AllowPermissionActivity.class);
				} else if (item.getFeatureId() == 4) {
					HealthCheckPrefs.setSettingsOpened(true);
					DeviceModelUtils.openScreenLockSettings(DeviceScanResultActivity.this);
					Toast.makeText(DeviceScanResultActivity.this, getResources().getString(R.string.health_check_activity_screen_lock_title), Toast.LENGTH_LONG).show();
				} else if (item.getFeatureId() == 5) {
					HealthCheckPrefs.setSettingsOpened(true);
					DeviceModelUtils.openUnknownSourceSettings(DeviceScanResultActivity.this);
					Toast.makeText(DeviceScanResultActivity.this, getResources().getString(R.string.health_check_activity_unknown_source_title), Toast.LENGTH_LONG).show();
				} else if (item.getFeatureId() == 6) {
				} else if (item.getFeatureId() == 7) {
					HealthCheckPrefs.setSettingsOpened(true);
					DeviceModelUtils.openUsbDebuggingSettings(DeviceScanResultActivity.this);
					Toast.makeText(DeviceScanResultActivity.this, getResources().getString(R.string.health_check_activity_usb_debugging_title), Toast.LENGTH_LONG).show();
				} else if (item.getFeatureId() == 8) {
					HealthCheckPrefs.setSettingsOpened(true);
					DeviceModelUtils.openEncryptionSettings(DeviceScanResultActivity.this);
					Toast.makeText(DeviceScanResultActivity.this, getResources().getString(R.string.health_check_activity_encrypt_data_title), Toast.LENGTH_LONG).show();
				} else if (item.getFeatureId() == 9) {
					i = new Intent(DeviceScanResultActivity.this, OptimizerMainEntry.class);
				} else if (item.getFeatureId() == 11) {
					i = new Intent(DeviceScanResultActivity.this, ParentalControlsActivity.class);
				} else if (item.getFeatureId() == 10) {
					// Opens the lost device protection screen only when NetworkJobManager reports
					// a login, otherwise the login screen.
					if (NetworkJobManager.getInstance(DeviceScanResultActivity.this).isLogin()) {
						i = new Intent(DeviceScanResultActivity.this, LostDeviceProtectionActivity.class);
					} else {
						i = new Intent(DeviceScanResultActivity.this, Login4AntiThief.class);
					}
				} else if (item.getFeatureId() == 13) {

				}
				if (i != null) {
					DeviceScanResultActivity.this.startActivity(i);
				}
			}
		});

		permTipBar = (LinearLayout) this.findViewById(R.id.perm_tip_bar);
		// Always starts hidden. showPermTip only fills in its content.
		permTipBar.setVisibility(View.GONE);
		Logger.debug(logTag, "cancel status:" + HealthCheckPrefs.isScanCancelled());
		if (HealthCheckPrefs.isScanCancelled()) {
			showPermTip();
		}
	}


	/**
	 * Listens for the end of a card's push-up animation. Only the last card's listener has
	 * showButton set, and it reveals the scan-again button with the same animation.
	 */
	private class ButtonRevealListener implements Animation.AnimationListener {

		private View targetView;
		private boolean showButton = false;

		public ButtonRevealListener(View view, boolean showButton) {
			targetView = view;
			this.showButton = showButton;
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			if (showButton) {
				// Recorded so the timed runnable in animateCards skips its own button reveal.
				buttonShown = true;
				scanAgainButton.setVisibility(View.VISIBLE);
				scanAgainButton.startAnimation(AnimationUtils.loadAnimation(DeviceScanResultActivity.this, R.anim.feature_card_push_up));
			}
		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}

		@Override
		public void onAnimationStart(Animation animation) {

		}
	}


	/**
	 * Pairs a card view with its start delay. start posts a runnable on that view which makes it
	 * visible and plays the push-up animation.
	 */
	protected class DelayedCardAnimator {

		private View view;
		private int delay;
		private Runnable runnable;
		private boolean isLast;

		public DelayedCardAnimator(View view, int delay) {
			this.view = view;
			this.delay = delay;
		}

		public View getView2() {
			return view;
		}

		/**
		 * isLast decides whether the end of this card's animation reveals the button. The delay
		 * counts from the call to start, not from when the animator was created.
		 */
		public void start(boolean isLast) {
			this.isLast = isLast;
			runnable = new Runnable() {
				@Override
				public void run() {
					view.setVisibility(View.VISIBLE);

					Animation scaleAnimation = AnimationUtils.loadAnimation(DeviceScanResultActivity.this,
							R.anim.feature_card_push_up);

					scaleAnimation.setAnimationListener(
							new ButtonRevealListener(view, DelayedCardAnimator.this.isLast));

					view.startAnimation(scaleAnimation);
				}
			};
			Logger.debug(logTag, "exec runnable");
			// Posting on the view runs the reveal on the UI thread.
			view.postDelayed(runnable, delay);
		}
	}

	/**
	 * Reuses a generic tip bar layout. It hides the bar's description and arrow, sets the
	 * interrupted-scan message with the "scan again" label filled in, and makes the close icon
	 * hide the bar.
	 */
	private void showPermTip() {
		ImageView closeIcon = (ImageView) this.findViewById(R.id.tip_close);
		TextView tipText = (TextView) this.findViewById(R.id.tv_expire_in_days);
		View icon = this.findViewById(R.id.tv_desc);
		icon.setVisibility(View.GONE);
		icon = this.findViewById(R.id.img_arrow_down);
		icon.setVisibility(View.GONE);
		tipText.setText(getString(R.string.health_check_activity_device_scanned_interrupt, getString(R.string.scan_again)));
		closeIcon.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						permTipBar.setVisibility(View.GONE);
					}
				}
		);
	}

	/**
	 * Starts every queued animator, then schedules a runnable that ends the animating phase and
	 * shows the button if no card did. That delay is 10 ms plus 200 ms per card: three cards start
	 * at 0, 200 and 400 ms, and the runnable fires at 610 ms.
	 */
	private void animateCards() {
		if (!isRunning()) {
			return;
		}
		int delayMilliseconds = 10;
		final int count = animators.size();
		if (animators != null && count > 0) {
			for (int i = 0; i < count; i++) {
				delayMilliseconds += 200;
				animators.get(i).start(i == count - 1);
			}
		}
		uiHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				animating = false;
				// buttonShown is still false if the last card's animation has not ended by now, so
				// the button is revealed here instead.
				if (!buttonShown) {
					if (count > 0) { // stop the last card's animation
						animators.get(count - 1)
								.getView2()
								.clearAnimation();
					}
					scanAgainButton.setVisibility(View.VISIBLE);
					scanAgainButton.startAnimation(AnimationUtils.loadAnimation(DeviceScanResultActivity.this, R.anim.feature_card_push_up));
				}
			}
		}, delayMilliseconds);

		// After a cancelled scan, the tip bar slides in 50 ms after the button runnable, which is
		// 660 ms with three cards.
		if (HealthCheckPrefs.isScanCancelled()) {
			delayMilliseconds += 50;
			resultHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					permTipBar.setVisibility(View.VISIBLE);
					permTipBar.startAnimation(AnimationUtils.loadAnimation(DeviceScanResultActivity.this, R.anim.feature_card_push_up));
				}
			}, delayMilliseconds);
		}
	}

	/**
	 * isSource still holds the launch value here, because onResume clears it only after loadItems
	 * returns.
	 */
	private void runEntryAnimation() {
		if (isSource) {
			playEntryAnimation();
		} else {
			updateStatusViews();
		}
	}

	/**
	 * Refreshes the dial, headline and fix count from TutorialProgress without animation.
	 * Dismissing a card also calls it.
	 */
	private void updateStatusViews() {
		totalRisks = TutorialProgress.getTotalRisks(this);
		status = TutorialProgress.getStatus();
		circleProgress.setResult(status, false);
		updateStatus(status);
		// highlightDigits colours the first run of digits, such as the count in the "things to
		// fix" text.
		highlightDigits(this, DeviceModelUtils.formatCount(this,
				R.string.health_check_activity_device_scanned_text_1_thing_to_fix,
				R.string.health_check_activity_device_scanned_text_things_to_fix, totalRisks), statusFixText);
	}

	/**
	 * Hides the header texts and scales the dial in. At 400 ms it sets the dial result with
	 * animation. At 1000 ms (400 * 2 + 200) it shows the headline and fix count and slides them
	 * up. totalRisks must already be set, which loadItems does before calling runEntryAnimation.
	 */
	private void playEntryAnimation() {
		statusBackground.setVisibility(View.INVISIBLE);
		statusText.setVisibility(View.INVISIBLE);
		statusFixText.setVisibility(View.INVISIBLE);

		status = TutorialProgress.getStatus();
		circleProgress.startAnimation(AnimationUtils.loadAnimation(this, R.anim.scale_small_big_normal));
		final int aniDelay = 400;
		uiHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				circleProgress.setResult(status, true);

			}
		}, aniDelay);
		uiHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				statusBackground.setVisibility(View.VISIBLE);
				statusText.setVisibility(View.VISIBLE);
				updateStatus(status);
				statusText.startAnimation(AnimationUtils.loadAnimation(DeviceScanResultActivity.this,
						R.anim.feature_card_push_up));

				statusFixText.setVisibility(View.VISIBLE);
				String fixText = DeviceModelUtils.formatCount(DeviceScanResultActivity.this,
						R.string.health_check_activity_device_scanned_text_1_thing_to_fix,
						R.string.health_check_activity_device_scanned_text_things_to_fix, totalRisks);
				DeviceModelUtils.highlightNumber(
						DeviceScanResultActivity.this, fixText, statusFixText);

				statusFixText.startAnimation(AnimationUtils.loadAnimation(DeviceScanResultActivity.this, R.anim.feature_card_push_up));
			}
		}, aniDelay * 2 + 200);

	}

	/**
	 * Wraps the stored threat count and last threat time in a one-entry map keyed by the count.
	 * ThreatSummaryMessage supplies a count and text, the zero, singular or plural string is
	 * chosen by that count, and HTML markup is stripped to plain text.
	 */
	private String buildThreatSummary() {
		String keyStr = Integer.toString(HealthCheckPrefs.getThreatCount());
		long timestamp = HealthCheckPrefs.getLastThreatTime();
		HashMap<String, String> threats = new HashMap<String, String>();
		threats.put(keyStr, String.valueOf(timestamp));

		ThreatSummaryMessage threatMessage = ThreatSummaryMessage.create(threats, false);
		String threatSummary = DeviceModelUtils.formatPlural(this, R.string.main_threat_found_zero,
				R.string.main_threat_found_singular, R.string.main_threat_found_plural, threatMessage.getCount(),
				new Object[]{threatMessage.getText(this)});
		return Html.fromHtml(threatSummary).toString();
	}

	/**
	 * Rebuilds items and status from scratch on every resume. The threat, real-time scan and
	 * permission checks come first, and the Wi-Fi check does not touch checkIssues. Screen lock,
	 * unknown sources, root and USB debugging each need checkIssues above 4; memory, lost device
	 * protection and parental controls need it above 0. A check that passes its gate lowers
	 * checkIssues whether or not it adds a card.
	 */
	private void loadItems() {
		totalRisks = TutorialProgress.getTotalRisks(this);
		threatCount = HealthCheckPrefs.getThreatCount();
		status = 0;
		items.clear();
		checkIssues = HealthCheckPrefs.getCheckIssueCount();
		if (threatCount > 0) {
			status |= 4;
			String threatSummary = buildThreatSummary();
			HealthCheckItem item = new HealthCheckItem();
			item.setFeatureId(1);
			item.setTitle(threatSummary);
			items.add(item);
		}
		if (checkIssues > 0) {
			if (!AntimalwareSettings.isRealtimeScanEnabled()) {
				status |= 4;
				HealthCheckItem item = new HealthCheckItem();
				item.setFeatureId(2);
				items.add(item);
			}
			// Lowered even when real-time scan is on, so the budget shrinks for each check
			// considered.
			checkIssues--;
		}
		if (checkIssues > 0) {
			if (!DeviceUtils.arePermissionsGranted(this)) {
				status |= 2;
				HealthCheckItem item = new HealthCheckItem();
				item.setFeatureId(3);
				items.add(item);
			}
			checkIssues--;
		}

		if (WtpStatus.isWifiCheckEnabled()) {
			if (WifiSecurityUtil.isConnectedToRiskyWifi() || !WifiSecurityUtil.isCurrentWifiSafe()) {
				status |= 4;
				HealthCheckItem item = new HealthCheckItem();
				item.setFeatureId(12);
				items.add(item);
			}

		}

		// Bit 0x2 of a state means the user dismissed that card. Example: a stored count of 7 is 5
		// after the first two checks. Here 5 - 4 = 1 > 0 passes and leaves 4, so unknown sources
		// (4 - 4 = 0), root and USB debugging are skipped, while memory still passes at 4.
		if (checkIssues - 4 > 0 && (HealthCheckPrefs.getScreenLockState() & 0x2) == 0) {
			if (!DeviceModelUtils.isScreenLockEnabled(this)) {
				status |= 2;
				HealthCheckItem item = new HealthCheckItem();
				item.setFeatureId(4);
				items.add(item);
			}
			checkIssues--;
		}
		// Unknown sources is checked only on API 25 and below.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) { //API < 26
			if (checkIssues - 4 > 0 && (HealthCheckPrefs.getUnknownSourceState() & 0x2) == 0) {
				if (DeviceModelUtils.isUnknownSourcesEnabled(this)) {
					status |= 2;
					HealthCheckItem item = new HealthCheckItem();
					item.setFeatureId(5);
					items.add(item);
				}
				checkIssues--;
			}
		}
		if (checkIssues - 4 > 0 && (HealthCheckPrefs.getRootState() & 0x2) == 0) {
			if (DeviceModelUtils.isRooted()) {
				status |= 2;
				HealthCheckItem item = new HealthCheckItem();
				item.setFeatureId(6);
				items.add(item);
			}
			checkIssues--;
		}
		if (checkIssues - 4 > 0 && (HealthCheckPrefs.getUsbDebuggingState() & 0x2) == 0) {
			if (DeviceModelUtils.isUsbDebuggingEnabled(this)) {
				status |= 2;
				HealthCheckItem item = new HealthCheckItem();
				item.setFeatureId(7);
				items.add(item);
			}
			checkIssues--;
		}
		if (checkIssues > 0 && (HealthCheckPrefs.getMemoryState() & 0x2) == 0) {
			long freeMemory = MemoryInfo.getAvailableMemory(this);
			long totalMemory = MemoryInfo.getTotalMemory();
			if (MemoryInfo.isMemoryHigh(this)) {
				status |= 1;
				// Truncated percentage used: a total of 4000 with 1000 free gives (3000 / 4000) *
				// 100 = 75.
				int memoryUsed = (int) ((float) (totalMemory - freeMemory) / totalMemory * 100.0F);
				String text = String.format(getResources()
						.getString(R.string.health_check_activity_device_scanned_text_memory_is_being_used), memoryUsed);
				HealthCheckItem item = new HealthCheckItem();
				item.setFeatureId(9);
				item.setTitle(text);
				items.add(item);
			}
			checkIssues--;
		}

		DeviceScanActivity.clearPermissionFlag(this);

		// Lost device protection and parental-control cards are skipped for a basic license or
		// once the card has been dismissed.
		if (checkIssues > 0 && !LicenseManager.isBasicLicense(this) && (HealthCheckPrefs.getLdpState() & 2) == 0) {
			if (!HealthCheckPrefs.isLdpEnabled() && !HealthCheckPrefs.isLdpActivated() && AntiTheftStatus.isAvailable()) {
				status |= 1;
				HealthCheckItem item = new HealthCheckItem();
				item.setFeatureId(10);
				items.add(item);
			}
			checkIssues--;
		}
		if (checkIssues > 0 && !LicenseManager.isBasicLicense(this) && (HealthCheckPrefs.getParentalControlState() & 2) == 0) {
			if (!AppLockHelper.isAppLockEnabled() && !WtpStatus.isWebFilterEnabled()) {
				status |= 1;
				HealthCheckItem item = new HealthCheckItem();
				item.setFeatureId(11);
				items.add(item);
			}
			checkIssues--;
		}

		// The premium card sets bit 4, so on its own it makes the status poor.
		if (checkIssues > 0 && (LicenseManager.isBasicLicense(this) || MainUiHelper.shouldShowPremium(this))) {
			status |= 4;
			HealthCheckItem item = new HealthCheckItem();
			item.setFeatureId(13);
			items.add(item);
		}
		adapter.notifyDataSetChanged();

		// With animating set, the header animation runs first and the card animators start 1000 ms
		// later. Otherwise the button, and after a cancelled scan the tip bar, appear at once.
		runEntryAnimation();
		if (animating) {
			uiHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					animateCards();
				}
			}, 1000);
		} else {
			scanAgainButton.setVisibility(View.VISIBLE);
			if (HealthCheckPrefs.isScanCancelled()) {
				permTipBar.setVisibility(View.VISIBLE);
			}
		}
	}


	/**
	 * Colours and enlarges to 16dp the first run of digits in the string. For "12 things to fix"
	 * the start is 0, the end counts up to 1 and then +1, giving the span [0, 2). The scan stops
	 * at the first non-digit after a run, so later numbers stay plain. With no digit at all, the
	 * span covers the first character.
	 */
	public void highlightDigits(Context need2HighlightContext, String string, TextView tv) {
		int charsLen = string.length();
		boolean isCountNeedHightlight = true;
		int needhightlightStart = 0, needHighlightEnd = 0, highlightCounts = 0;
		for (int i = 0; i < charsLen; ++i) {
			char oneChar = string.charAt(i);
			if (Character.isDigit(oneChar)) {
				if (isCountNeedHightlight) {
					needhightlightStart = i;
					needHighlightEnd = needhightlightStart;
					isCountNeedHightlight = false;
				} else {
					++needHighlightEnd;
				}
			} else if (!isCountNeedHightlight) {
				break;
			}
		}
		++needHighlightEnd;
		SpannableString ss = new SpannableString(string);
		ss.setSpan(new ForegroundColorSpan(
				need2HighlightContext.getResources().getColor(R.color.health_check_poor)), needhightlightStart, needHighlightEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		ss.setSpan(new AbsoluteSizeSpan(16, true), needhightlightStart, needHighlightEnd,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv.setText(ss);
	}


	/**
	 * Holds the activity weakly so queued messages do not keep a destroyed activity alive.
	 * Messages that arrive after it is collected are dropped.
	 */
	private static class ResultHandler extends Handler {
		private WeakReference<DeviceScanResultActivity> activityRef;

		public ResultHandler(DeviceScanResultActivity activity) {
			activityRef = new WeakReference<DeviceScanResultActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			DeviceScanResultActivity activity = activityRef.get();
			if (activity != null) {
				activity.handleMessage2(msg);
			}
		}
	}

	/**
	 * Message 2 carries a feature id as an Integer in obj and appends a card for it, ignoring id
	 * 0. Other codes do nothing.
	 */
	public void handleMessage2(Message message) {
		switch (message.what) {
			case 1:

				break;

			case 2: {
				int type = (Integer) message.obj;
				if (type != 0) {
					HealthCheckItem item = new HealthCheckItem();
					item.setFeatureId(type);
					items.add(item);
					adapter.notifyDataSetChanged();
				}
			}
			break;
			default:
				break;
		}
	}

	@Override
	public boolean isRunning() {
		return running;
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		setContentView(R.layout.device_scan_result);
		DeviceModelUtils.prepareActivity(this);
		getSupportActionBar().setTitle(R.string.health_check_activity_device_scanned_title);
		Intent i = getIntent();
		if (i != null) {
			isCancel = i.getBooleanExtra("is_cancel", false);
			isErrorStopped = i.getBooleanExtra("is_error_stopped", false);
			isSource = i.getBooleanExtra("is_source", false);
		}
		Logger.debug(logTag, "total risks:" + totalRisks + ";check issues:" + checkIssues);
		initViews();
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		running = false;
	}

	@Override
	public void onResume() {
		// animating mirrors isSource for this load only. Clearing isSource afterwards means that
		// returning from a feature or settings screen rebuilds the list without animation.
		super.onResume();
		if (isSource) {
			animating = true;
		} else {
			animating = false;
		}
		loadItems();
		isSource = false;

		Logger.debug(logTag, "onResume: status:" + status + ",totalRisk:" + totalRisks);
	}

	/**
	 * Stores state 2 for the card's feature, so loadItems' 0x2 test skips that card on later
	 * loads. Cards 1, 2, 3, 12 and 13 have no stored state and return whenever their condition
	 * still holds.
	 */
	private void trackFeatureFix(HealthCheckItem item) {
		if (item.getFeatureId() == 4) {
			HealthCheckPrefs.setScreenLockState(2);
		} else if (item.getFeatureId() == 5) {
			HealthCheckPrefs.setUnknownSourceState(2);
		} else if (item.getFeatureId() == 6) {
			HealthCheckPrefs.setRootState(2);
		} else if (item.getFeatureId() == 7) {
			HealthCheckPrefs.setUsbDebuggingState(2);
		} else if (item.getFeatureId() == 8) {
			HealthCheckPrefs.setEncryptDataState(2);
		} else if (item.getFeatureId() == 9) {
			HealthCheckPrefs.setMemoryState(2);
		} else if (item.getFeatureId() == 11) {
			HealthCheckPrefs.setParentalControlState(2);
		} else if (item.getFeatureId() == 10) {
			HealthCheckPrefs.setLdpState(2);
		}
	}
}
