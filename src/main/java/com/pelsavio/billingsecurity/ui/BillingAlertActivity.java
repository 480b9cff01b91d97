/*
 * Dialog-style activity that shows one alert for a detection. onCreate inflates the layout,
 * requires eight child views and throws with the missing view's resource name if any is absent. It
 * then wires three click listeners and dispatches the launch intent. handleIntent maps the intent
 * action to a type from 1 to 7, stores it in the static alertType and calls refreshAlert.
 * refreshAlert fills the title, icon, description and button for that type and sends a tracking
 * event. A new intent delivered to a running instance goes through the same dispatch and replaces
 * the alert shown.
 */
package com.pelsavio.billingsecurity.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.tracker.BaseActivity;
import com.pelsavio.tmmssuite.tracker.FireBaseTracker;
import com.pelsavio.tmmssuite.tracker.ViewFinder;

import app.coroutine.AppScope;

import app.core2.TmmsLogger2;

import app.icon.AppUtils;


import app.evrivo.BillingAlertClickListener;

import app.expandlist.ClickListenerWrapper;

/**
 * Dialog-style alert for a EvriVo detection; the intent action decides which of the seven alert
 * types is shown.
 */
public class BillingAlertActivity extends BaseActivity {

    /**
     * This is set only for the unsafe-network action, from key_connection_name, and fills the type
     * 5 description. It stays null if the extra is absent.
     */
    public String connectionName;
    /**
     * This is set only by the four scan actions, and they all require it to be non-empty.
     */
    public String packageName;
    /**
     * Being static, the value is shared by every instance in the process. It starts at 1 from the
     * static block and then holds the last type shown.
     */
    public static int alertType;
    /**
     * This is null when the package is not installed, and the type 1 to 4 app-name line then shows
     * the text "null".
     */
    public String appLabel;

    public Button actionButton;
    public TextView linkView;
    public TextView appNameView;

    public TextView titleView;
    public ImageView iconView;
    public TextView descriptionView;

    static {
        // register runs once, when the class is loaded.
        AppScope.register(BillingAlertActivity.class);
        alertType = 1;
    }

    /**
     * A null intent, an empty action, a scan action without key_pkg_name or an unknown action each
     * finish the activity. Every other path ends in refreshAlert.
     */
    public final void handleIntent(Intent intent) {
        if (intent == null) {
            TmmsLogger2.errorTagged("BillingAlertActivity", "[ERROR] intent null");
            finish();
            return;
        }

        String action = intent.getAction();
        TmmsLogger2.errorTagged("BillingAlertActivity", "Billing Alert action: " + action);
        if (TextUtils.isEmpty(action)) {
            TmmsLogger2.errorTagged("BillingAlertActivity", "[ERROR] intent action null");
            finish();
            return;
        }


        // The four scan actions share the same steps and differ only in the type passed: fake 1,
        // ransomware 2, malware 3, PUA 4.
        if (action.equals("com.pelsavio.tmmssuite.action.BillingSecurity_scan_fake")) {
            packageName = intent.getStringExtra("key_pkg_name");
            if (TextUtils.isEmpty(packageName)) {
                TmmsLogger2.errorMessage("[ERROR] package name not set");
                finish();
                return;
            }
            appLabel = getAppLabel(packageName);
            showFakeAlert(1);
        } else if (action.equals("com.pelsavio.tmmssuite.action.BillingSecurity_scan_ransomeware")) {
            packageName = intent.getStringExtra("key_pkg_name");
            if (TextUtils.isEmpty(packageName)) {
                TmmsLogger2.errorMessage("[ERROR] package name not set");
                finish();
                return;
            }
            appLabel = getAppLabel(packageName);
            showFakeAlert(2);
        } else if(action.equals("com.pelsavio.tmmssuite.action.BillingSecurity_scan_malware")) {
            packageName = intent.getStringExtra("key_pkg_name");
            if (TextUtils.isEmpty(packageName)) {
                TmmsLogger2.errorMessage("[ERROR] package name not set");
                finish();
                return;
            }
            appLabel = getAppLabel(packageName);
            showFakeAlert(3);
        }else if(action.equals("com.pelsavio.tmmssuite.action.BillingSecurity_scan_pua")) {
            packageName = intent.getStringExtra("key_pkg_name");
            if (TextUtils.isEmpty(packageName)) {
                TmmsLogger2.errorMessage("[ERROR] package name not set");
                finish();
                return;
            }
            appLabel = getAppLabel(packageName);
            showFakeAlert(4);
        }else if (action.equals("com.pelsavio.tmmssuite.action.BillingSecurity_netdevice_unsafe")) {
            TmmsLogger2.errorTagged("BillingAlertActivity", "alertNetDevice");
            // Types 5 to 7 need no package name. Type 5 reads the connection name, which may be
            // null.
            alertType = 6;
            refreshAlert();
        }
        else if (action.equals("com.pelsavio.tmmssuite.action.BillingSecurity_scan_net_unsafe")) {
            connectionName = intent.getStringExtra("key_connection_name");
            TmmsLogger2.errorTagged("BillingAlertActivity", "alertNetUnsafe");
            alertType = 5;
            refreshAlert();
        }
        else if (action.equals("com.pelsavio.tmmssuite.action.BillingSecurity_device_unsafe")) {
            TmmsLogger2.errorTagged("BillingAlertActivity", "alertDeviceUnsafe");
            alertType = 7;
            refreshAlert();
        }
        else {
            // When this arrives through onNewIntent, it closes an alert that is already on screen.
            TmmsLogger2.errorMessage("[ERROR] unknown intent action");
            finish();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        // A window feature must be requested before any content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        // The layout root must be a ScrollView because setContentView below casts it.
        View bindingView = getLayoutInflater().inflate(R.layout.activity_billingsecurity_dialog, null, false);

        // id always holds the view being looked up. When a lookup fails, the exception names
        // exactly that view: for example, a missing btn_open reports btn_open's resource name.
        int id = R.id.app_name;

        TextView headerView = (TextView) ViewFinder.findChildView(id, bindingView);

        if (headerView != null) {

            id = R.id.btn_close;
            Button cancelBtn = (Button) ViewFinder.findChildView(id, bindingView);

            if (cancelBtn != null) {

                id = R.id.btn_open;
                Button actionBtn = (Button) ViewFinder.findChildView(id, bindingView);

                if (actionBtn != null) {

                    id = R.id.img_icon;
                    ImageView icon = (ImageView) ViewFinder.findChildView(id, bindingView);

                    if (icon != null) {

                        id = R.id.tv_adware_link;
                        TextView linkTv = (TextView) ViewFinder.findChildView(id, bindingView);

                        if (linkTv != null) {

                            id = R.id.tv_wifi_alert_title;
                            TextView titleTV = (TextView) ViewFinder.findChildView(id, bindingView);

                            if (titleTV != null) {

                                id = R.id.txt_name;
                                TextView descTV = (TextView) ViewFinder.findChildView(id, bindingView);

                                if (descTV != null) {

                                    id = R.id.v_title;
                                    View titleDivider = ViewFinder.findChildView(id, bindingView);

                                    // v_title is only checked for presence and is not kept in a
                                    // field.
                                    if (titleDivider != null) {
                                        setContentView((ScrollView) bindingView);
                                        AppUtils.setupActivityWindow(this);
                                        titleView = (TextView) titleTV;
                                        iconView = (ImageView) icon;
                                        descriptionView = (TextView) descTV;
                                        actionButton = (Button) actionBtn;
                                        appNameView = (TextView) headerView;
                                        linkView = (TextView) linkTv;
                                        // Listener codes: 0 for the action button, 1 for close, 2
                                        // for the link. Each listener is wrapped in
                                        // ClickListenerWrapper.
                                        actionButton.setOnClickListener(new ClickListenerWrapper(new BillingAlertClickListener(this, 0)));
                                        ((Button) cancelBtn).setOnClickListener(new ClickListenerWrapper(new BillingAlertClickListener(this, 1)));
                                        linkView.setOnClickListener(new ClickListenerWrapper(new BillingAlertClickListener(this, 2)));
                                        TmmsLogger2.errorTagged("BillingAlertActivity", "onCreate");
                                        // Dispatch runs only after every view field is assigned,
                                        // because refreshAlert writes to all of them.
                                        handleIntent(getIntent());
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // This point is reached only when a lookup returned null.
        String missingId = bindingView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * showFakeAlert is used for types 1 to 4 and sets the shared static type before redrawing.
     */
    public final void showFakeAlert(int type) {
        TmmsLogger2.errorTagged("BillingAlertActivity", "alertFake");
        alertType = type;
        refreshAlert();
    }

    /**
     * getApplicationInfo is called with flags 0. The method returns null rather than throwing when
     * the package is not found.
     */
    public final String getAppLabel(String packageName) {
        Context context = getApplicationContext();
        PackageManager pm = context.getPackageManager();
        ApplicationInfo info;
        try {
            info = pm.getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            info = null;
        }
        return (info != null) ? pm.getApplicationLabel(info).toString() : null;
    }

    public final void refreshAlert() {
        actionButton.setVisibility(View.VISIBLE);
        // Types 1 to 4 share one layout. Only the tracking name and the title differ, and all four
        // use the fake-app description and uninstall button text.
        if (1 == alertType || 2 == alertType || 3 == alertType || 4 == alertType) {
            if (1 == alertType) {
                com.pelsavio.tmmssuite.tracker.FireBaseTracker.getInstance(getApplicationContext()).trackEvriVoAlert("fake_app");
                titleView.setText(R.string.evrivo_fake_app_title);
            } else if (2 == alertType) {
                com.pelsavio.tmmssuite.tracker.FireBaseTracker.getInstance(getApplicationContext()).trackEvriVoAlert("ransom_app");
                titleView.setText(R.string.evrivo_ransomeware_app_title);
            } else if (3 == alertType) {
                com.pelsavio.tmmssuite.tracker.FireBaseTracker.getInstance(getApplicationContext()).trackEvriVoAlert("malicious_app");
                titleView.setText(R.string.evrivo_malware_app_title);
            } else if (4 == alertType) {
                com.pelsavio.tmmssuite.tracker.FireBaseTracker.getInstance(getApplicationContext()).trackEvriVoAlert("PUA_app");
                titleView.setText(R.string.evrivo_pua_app_title);
            }
            iconView.setImageResource(2131231360);
            descriptionView.setText(R.string.evrivo_fake_app_desc);
            actionButton.setText(R.string.evrivo_fake_app_button_uninstall);
            // Example: a label of "Notes" is inserted into the fake_app_name format string. A null
            // label is inserted as "null".
            String appName = String.format(getResources().getString(R.string.fake_app_name), appLabel);
            appNameView.setText(appName);
            appNameView.setVisibility(View.VISIBLE);
            linkView.setVisibility(View.VISIBLE);
        } else if (5 == alertType) {
            // Types 5 and 6 send the same tracking name, risk_network.
            com.pelsavio.tmmssuite.tracker.FireBaseTracker.getInstance(getApplicationContext()).trackEvriVoAlert("risk_network");
            titleView.setText(R.string.evrivo_wifi_issue_popup_title);
            iconView.setImageResource(2131231473);
            // The connection name fills the format placeholder in the wifi-issue description.
            String desc = String.format(getResources().getString(R.string.evrivo_wifi_issue_popup_desc), connectionName);
            descriptionView.setText(desc);
            actionButton.setText(R.string.evrivo_wifi_issue_button_switch);
            appNameView.setVisibility(View.GONE);
            linkView.setVisibility(View.GONE);
        } else if (6 == alertType) {
            com.pelsavio.tmmssuite.tracker.FireBaseTracker.getInstance(getApplicationContext()).trackEvriVoAlert("risk_network");
            titleView.setText(R.string.evrivo_wifi_device_popup_title);
            iconView.setImageResource(2131231473);
            descriptionView.setText(R.string.evrivo_wifi_device_popup_desc);
            actionButton.setText(R.string.evrivo_view_scan_result_button);
            appNameView.setVisibility(View.GONE);
            linkView.setVisibility(View.GONE);
        }
        else if (7 == alertType) {
            com.pelsavio.tmmssuite.tracker.FireBaseTracker.getInstance(getApplicationContext()).trackEvriVoAlert("device_issue");
            titleView.setText(R.string.evrivo_device_issue_popup_title);
            iconView.setImageResource(2131231371);
            descriptionView.setText(R.string.evrivo_device_issue_popup_desc);
            // Type 7 hides the action button; it is shown again at the start of every later
            // refresh on the same instance.
            actionButton.setVisibility(View.GONE);
            appNameView.setVisibility(View.GONE);
            linkView.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        TmmsLogger2.errorTagged("BillingAlertActivity", "onDestroy");
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key code 4 is the Back key. It is consumed, so Back does not close the dialog, and every
        // other key goes to the superclass.
        return (keyCode == 4) || super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onNewIntent(Intent intent) {
        TmmsLogger2.errorTagged("BillingAlertActivity", "onNewIntent");
        // The alert is re-dispatched before the superclass handles the new intent.
        handleIntent(intent);
        super.onNewIntent(intent);
    }

    @Override
    public final void onPause() {
        TmmsLogger2.errorMessage("BillingAlertActivity onPause");
        super.onPause();
    }

    @Override
    public final void onResume() {
        TmmsLogger2.errorMessage("BillingAlertActivity onResume");
        super.onResume();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }
}
