/*
 * Hosts the pre-install scan switch and decides, on each toggle and each resume, whether the scan
 * may start. onViewEvent reacts to the sw_gp switch: turning it on records telemetry, then either
 * sends the user to AllowPermissionsActivity, shows LanguageNotSupportDialog, or calls
 * preInstallScanOn. onResume recomputes the locale, the permission alert bar and the displayed
 * switch state. The scanPending flag carries a user's turn-on request across the trip to the
 * permission screen, so onResume can start the scan once access is in place. A premium license
 * ends the activity on resume.
 */
package com.pelsavio.tmmssuite.consumer.scanner.belroto;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelsavio.tmmssuite.consumer.main.ui.permission.AllowPermissionsActivity;
import com.pelsavio.tmmssuite.consumer.uicomponent.Switcher;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.service.tc.TelemetryCollectionManager;
import com.pelsavio.tmmssuite.tracker.FireBaseTracker;
import com.pelsavio.tmmssuite.tracker.TrackedMenuActivity;

import app.scan.ViewCallback;

import app.prefs.AppPrefs;

import app.dialog.PreInstallClickListener;

import app.icon.AppUtils;
import app.icon.PermissionUtils2;

import billing.LicenseUtils;

import app.expandlist.ClickListenerWrapper;

import app.core2.TmmsLogger2;

public class StartPreInstallActivity extends TrackedMenuActivity implements ViewCallback {

	public Switcher switcher;
	/**
	 * Set when the user turns the switch on, and cleared once preInstallScanOn is called, either
	 * in onViewEvent or in onResume.
	 */
	public boolean scanPending = false;
	public RelativeLayout rebootLayout;
	public RelativeLayout permAlertBar;
	
	/**
	 * Configuration locale with any script suffix removed; it is set in onResume and passed to
	 * isSupportedLocale.
	 */
	public String locale;

	/**
	 * Prefixes that isSupportedLocale matches with startsWith, so a longer locale such as
	 * en_US_POSIX also counts as supported.
	 */
	public static final String[] SUPPORTED_LOCALES = {
		"ja_JP",
		"en_US",
		"en_CN",
		"en_AU",
		"zh_TW",
		"en_NZ",
		"en_GB",
		"de_DE",
		"pt_BR",
		"tr_TR",
		"fr_FR",
		"hi_IN",
		"en_JP"
	}; 

	@Override
	public final void onViewEvent(View v, boolean on, boolean OperatedByUser) {
		
		if(v.getId() == R.id.sw_gp){
			if (on) {
				if(OperatedByUser) {
					TelemetryCollectionManager.openPreInstallScan();
					this.scanPending = true;
				}
				// A visible bar means onResume found a permission missing, so the switch is saved
				// as on and the user is sent to grant access without further checks.
				if (permAlertBar.isShown()) {
					AppPrefs.setPreInstallSwitch(true);
					Intent i = new Intent(StartPreInstallActivity.this, AllowPermissionsActivity.class);
					i.putExtra("is_source", "from_pre_install");
					StartPreInstallActivity.this.startActivity(i);
				} else {
					// Above Android 7.0 the scan needs both accessibility and overlay permission;
					// at 7.0 and below, accessibility alone is enough.
					if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
						if (PermissionUtils2.isAccessibilityEnabled() && PermissionUtils2.canDrawOverlays(StartPreInstallActivity.this)) {
							AppPrefs.setPreInstallSwitch(true);
							// The switch is saved as on even for an unsupported locale; only the
							// scan start is withheld, and the dialog is shown instead.
							if (!isSupportedLocale(locale)) {
								Intent langIntent = new Intent(StartPreInstallActivity.this, LanguageNotSupportDialog.class);
								startActivity(langIntent);
							} else {
								// Only a user-initiated turn-on sets scanPending, so a
								// setChecked(true) made in code does not start the scan here.
								if(scanPending) {
									TelemetryCollectionManager.preInstallScanOn();
									this.scanPending = false;
								}
							}
						} else {
							Intent i = new Intent(StartPreInstallActivity.this, AllowPermissionsActivity.class);
							i.putExtra("is_source", "from_pre_install");
							StartPreInstallActivity.this.startActivity(i);
						}
					} else {
						if (PermissionUtils2.isAccessibilityEnabled()) {
							AppPrefs.setPreInstallSwitch(true);
							if (!isSupportedLocale(locale)) {
								Intent langIntent = new Intent(StartPreInstallActivity.this, LanguageNotSupportDialog.class);
								startActivity(langIntent);
							} else {
								if(scanPending) {
									TelemetryCollectionManager.preInstallScanOn();
									this.scanPending = false;
								}
							}
						} else {
							Intent i = new Intent(StartPreInstallActivity.this, AllowPermissionsActivity.class);
							i.putExtra("is_source", "from_pre_install");
							StartPreInstallActivity.this.startActivity(i);
						}
					}
				}
				FireBaseTracker.getInstance(this).trackClickEvent("EV_PreInstallScan_On_Click");
			} else {
				
				if(on) {   //when scan switch button is turned on
					AppPrefs.setPreInstallSwitch(true);
				} else { // turn off
					AppPrefs.setPreInstallSwitch(false);
				}
				
				//after turning on/off the SWITCH BUTTON, check if the device needs to be REBOOTED
				if(AppPrefs.sharedPrefs.getBoolean("yamato_reboot_device", false)){
					rebootLayout.setVisibility(View.VISIBLE);
					switcher.setCanChange(false);
				}else {
					rebootLayout.setVisibility(View.GONE);
					switcher.setCanChange(true);
				}
				FireBaseTracker.getInstance(this).trackClickEvent("EV_PreInstallScan_Off_Click");
			}
		}

		TmmsLogger2.debugTagged("PLUG_TMMS", "before leaving onStatusChanged, switcher status is: " + on);
	}


	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start_vpn);
		AppUtils.setupWindow(this);
		this.rebootLayout = (RelativeLayout) findViewById(R.id.rl_reboot);
		LinearLayout ll_control = (LinearLayout) findViewById(R.id.ll_control);
		permAlertBar = (RelativeLayout) findViewById(R.id.perm_alert_bar);
		TextView alertMsg = (TextView) permAlertBar.findViewById(R.id.alert_msg);
		int stringRes = Build.VERSION.SDK_INT > Build.VERSION_CODES.N ? R.string.security_scan_permission_tip : R.string.security_scan_permission_tip;
		alertMsg.setText(stringRes);
		permAlertBar.setOnClickListener(new ClickListenerWrapper(new PreInstallClickListener(this)));
		switcher = (Switcher) findViewById(R.id.sw_gp);
		switcher.setChecked(AppPrefs.isPreInstallSwitchOn());
		switcher.listener = this;;
	}


	@Override
	public final void onResume() {
		super.onResume();

		// Locale.toString gives forms like zh_TW or zh_TW_#Hant; the suffix is cut below, so
		// zh_TW_#Hant becomes zh_TW and matches the list.
		this.locale = getResources().getConfiguration().locale.toString();
		TmmsLogger2.errorMessage("origin locale: " + locale);
		String simpleLocale = this.locale;
		// drop any script suffix such as "_#Hans"
		if (!TextUtils.isEmpty(simpleLocale)) {
			int index = simpleLocale.indexOf("_#");
			if (index > 0) {
				simpleLocale = simpleLocale.substring(0, index);
			}
		}
		this.locale = simpleLocale;
		TmmsLogger2.errorMessage("simple locale: " + locale);

		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
			// A missing permission shows the alert bar and displays the switch as off, whatever
			// the saved preference says.
			if(!PermissionUtils2.isAccessibilityEnabled() || !PermissionUtils2.canDrawOverlays(StartPreInstallActivity.this)) {
				permAlertBar.setVisibility(View.VISIBLE);
				switcher.setChecked(false);
			} else {
				permAlertBar.setVisibility(View.GONE);
				if(AppPrefs.isPreInstallSwitchOn()) {
					switcher.setChecked(true);
					// The pending scan starts only for a supported locale and a non-premium
					// license, and the flag is cleared first so a later resume does not start it
					// again.
					if(this.scanPending && isSupportedLocale(locale) && !LicenseUtils.isPremium(StartPreInstallActivity.this)) {
						this.scanPending = false;
						TelemetryCollectionManager.preInstallScanOn();
					}
				}	
			}	
		} else {
			if(!PermissionUtils2.isAccessibilityEnabled()) {
				permAlertBar.setVisibility(View.VISIBLE);
				switcher.setChecked(false);
			} else {
				permAlertBar.setVisibility(View.GONE);
				if(AppPrefs.isPreInstallSwitchOn()) {
					switcher.setChecked(true);
					if(this.scanPending && isSupportedLocale(locale) && !LicenseUtils.isPremium(StartPreInstallActivity.this)) {
						this.scanPending = false;
						TelemetryCollectionManager.preInstallScanOn();
					}
				}	
			}	
		}

		// This runs after the permission branches, so an unsupported locale always wins over them
		// and the switch is shown as off.
		if (!isSupportedLocale(locale)) {
			switcher.setChecked(false);
		}
		
		//preinstallactivity should not be accessed by premium version
		if(LicenseUtils.isPremium(this)) {
			finish();
		}
	}


	/**
	 * Matches by prefix against SUPPORTED_LOCALES: en_GB matches and zh_CN does not. currentLocale
	 * must be non-null, because startsWith is called on it.
	 */
	public static boolean isSupportedLocale(String currentLocale) {
		int localeNum = SUPPORTED_LOCALES.length;
		for (int i = 0; i < localeNum; i++) {
			if (currentLocale.startsWith(SUPPORTED_LOCALES[i])) {
				return true;
			}
		}
		return false;
	}
	

	@Override
	public final void onDestroy() {
		super.onDestroy();
	}

}
