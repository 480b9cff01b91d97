/*
 * Debug panel that inflates a layout of switches, two buttons and a spinner, checks that every
 * required child exists, and wires each one to a stored setting. Each switch first takes its
 * stored value from intro-price settings, the preference helper or MMKV, and only then gets its
 * change listener. The spinner lists license-refresh intervals and preselects the stored index. If
 * a child is missing, construction stops with a NullPointerException that names the view.
 */
package com.pelsavio.tmmssuite.debug;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;

import app.core2.AppGlobals;

import app.ui.bindings.SwitchPanelBinding;

import app.clicks.ClickHandler;

import com.tencent.mmkv.MMKV;
import com.pelsavio.tmmssuite.consumer.main.ui.permission.PermissionDialog;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.service.PreferenceHelper;
import com.pelsavio.tmmssuite.tracker.ViewFinder;

import common.IntroPriceSettings;

import debugmenu.DebugSpinnerListener;

import java.util.ArrayList;

import app.ui.listeners.SettingsCheckedChangeListener;

import storage.MmkvStore;

import app.shield.NetworkUtils;

import app.expandlist.ClickListenerWrapper;

public final class ExtraControlDebug extends LinearLayout {
    public static int defaultIntervalIndex = 3;
    /**
     * Holds the seven interactive views. The four enable_* row layouts are only checked for
     * presence and are not kept.
     */
    public final SwitchPanelBinding binding;

    public ExtraControlDebug(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.view_extra_controls_debug, this, false);
        addView(view);
        // i always holds the ID being looked up, so when a lookup returns null, the message after
        // the nested checks names that exact view.
        int i = R.id.enable_intro_price_by_force;
        if ((LinearLayout) ViewFinder.findChildViewById(R.id.enable_intro_price_by_force, view) != null) {
            i = R.id.enable_local_scan_cache;
            if ((LinearLayout) ViewFinder.findChildViewById(R.id.enable_local_scan_cache, view) != null) {
                i = R.id.enable_reinstall_scan_verbose_log;
                if ((LinearLayout) ViewFinder.findChildViewById(R.id.enable_reinstall_scan_verbose_log, view) != null) {
                    i = R.id.enable_request_frequency_limit;
                    if ((LinearLayout) ViewFinder.findChildViewById(R.id.enable_request_frequency_limit, view) != null) {
                        i = R.id.get_license_interval_spinner;
                        Spinner spinner = (Spinner) ViewFinder.findChildViewById(R.id.get_license_interval_spinner, view);
                        if (spinner != null) {
                            i = R.id.mock_types;
                            Button mockTypesButton = (Button) ViewFinder.findChildViewById(R.id.mock_types, view);
                            if (mockTypesButton != null) {
                                i = R.id.run_combo_permission;
                                Button comboPermissionButton = (Button) ViewFinder.findChildViewById(R.id.run_combo_permission, view);
                                if (comboPermissionButton != null) {
                                    i = R.id.switch_enable_intro_price_by_force;
                                    Switch introPriceSwitch = (Switch) ViewFinder.findChildViewById(R.id.switch_enable_intro_price_by_force, view);
                                    if (introPriceSwitch != null) {
                                        i = R.id.switch_enable_local_scan_cache;
                                        Switch localScanCacheSwitch = (Switch) ViewFinder.findChildViewById(R.id.switch_enable_local_scan_cache, view);
                                        if (localScanCacheSwitch != null) {
                                            i = R.id.switch_enable_preinstall_scan_verbose_log;
                                            Switch verboseLogSwitch = (Switch) ViewFinder.findChildViewById(R.id.switch_enable_preinstall_scan_verbose_log,
                                                    view);
                                            if (verboseLogSwitch != null) {
                                                i = R.id.switch_enable_request_frequency_limit;
                                                Switch frequencyLimitSwitch = (Switch) ViewFinder.findChildViewById(R.id.switch_enable_request_frequency_limit,
                                                        view);
                                                if (frequencyLimitSwitch != null) {
                                                    LinearLayout layout = (LinearLayout) view;
                                                    this.binding = new SwitchPanelBinding(spinner, mockTypesButton, comboPermissionButton,
                                                            introPriceSwitch, localScanCacheSwitch, verboseLogSwitch, frequencyLimitSwitch);
                                                    // Each switch's state is set before its listener is
                                                    // attached, because setChecked notifies an attached
                                                    // listener and would otherwise fire it for a value
                                                    // that only came from storage.
                                                    introPriceSwitch.setChecked(IntroPriceSettings.isEnabled());
                                                    // Each switch passes a different integer, from 2 to
                                                    // 5, to the same listener class.
                                                    introPriceSwitch.setOnCheckedChangeListener(new SettingsCheckedChangeListener(2));
                                                    comboPermissionButton.setOnClickListener(new ClickHandler(this, 9));
                                                    // The frequency-limit state comes from the
                                                    // PreferenceHelper bound to the application context,
                                                    // not the panel's context.
                                                    frequencyLimitSwitch.setChecked(PreferenceHelper.getInstance(AppGlobals.appContext)
                                                            .isRequestFrequencyLimitEnabled());
                                                    frequencyLimitSwitch.setOnCheckedChangeListener(new SettingsCheckedChangeListener(3));
                                                    MMKV mmkv = MmkvStore.mmkv;
                                                    // The verbose-log and local-cache switches read
                                                    // their MMKV keys with different second arguments,
                                                    // false and true.
                                                    verboseLogSwitch.setChecked(mmkv.d("isPreInstallScanVerboseLogEnabled", false));
                                                    verboseLogSwitch.setOnCheckedChangeListener(new SettingsCheckedChangeListener(4));
                                                    localScanCacheSwitch.setChecked(mmkv.d("is_local_scan_cache_enabled", true));
                                                    localScanCacheSwitch.setOnCheckedChangeListener(new SettingsCheckedChangeListener(5));
                                                    // 8 is View.GONE, so the mock-types button is hidden
                                                    // and takes no space, though its click listener is
                                                    // still set.
                                                    mockTypesButton.setVisibility(8);
                                                    // One dialog instance is handed to the wrapper, so
                                                    // it is created once per panel.
                                                    PermissionDialog permissionDialog = new PermissionDialog(context, 3);
                                                    mockTypesButton.setOnClickListener(new ClickListenerWrapper(permissionDialog));
                                                    // Entries are positional: index 0 is none and index
                                                    // 7 is one day. The stored interval is used as an
                                                    // index into this list.
                                                    ArrayList<String> listOf = new ArrayList<>(java.util.Arrays.asList(new String[]{"none", "15 minutes",
                                                            "30 minutes", "1 hour", "4 hours", "6 hours", "12 hours",
                                                            "1 day"}));
                                                    spinner.setAdapter(new ArrayAdapter(context,
                                                            android.R.layout.simple_spinner_dropdown_item, listOf));
                                                    // This is read from the same PreferenceHelper, and
                                                    // the spinner's listener is attached only after this
                                                    // preselection.
                                                    int fetchLicenseIntervalForPaymentFailure = PreferenceHelper.getInstance(AppGlobals.appContext)
                                                            .getFetchLicenseIntervalForPaymentFailure();
                                                    // The stored index is applied only if it fits. With
                                                    // eight entries, a stored 8 fails the check and the
                                                    // spinner stays on its first item.
                                                    if (fetchLicenseIntervalForPaymentFailure < listOf.size()) {
                                                        spinner.setSelection(fetchLicenseIntervalForPaymentFailure);
                                                    }
                                                    spinner.setOnItemSelectedListener(new DebugSpinnerListener());
                                                    return;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup fails. getResourceName turns the ID in i into its readable
        // resource name.
        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(i));
        throw new NullPointerException(message);
    }

    /**
     * Gives callers the bound views built in the constructor.
     */
    public final SwitchPanelBinding getBinding() {
        return this.binding;
    }
}
