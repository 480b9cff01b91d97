/*
 * Settings screen whose fields mirror the current mode from BatteryModelImp. onResume reads the
 * schedule, the threshold and four on/off options from a ModeItem built from that mode into public
 * fields, then pushes them into check boxes, tip texts and row states. onCreate only binds views
 * and attaches listeners, each given this activity, so those listener classes can read and change
 * the public fields directly. The two managed dialogs, a threshold list and a pair of start and
 * end time pickers, are built in onCreateDialog from the same fields.
 */
package com.pelsavio.optimizer.ui;

import app.protection.whitelist.DeviceCapabilities;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.tracker.TrackedActivity;

import java.util.Properties;

import app.monitor.ModeItem;

import android.app.AlertDialog;
import dialog.AlertDialogBuilder;

import app.time.TimeOfDay;

import app.expandlist.ClickListenerWrapper;


import battery.BatteryModelImp;

import app.boost.AdvancedJafCheckBoxListener;
import app.boost.AdvancedJafSecondCheckBoxListener;
import app.boost.AdvancedJafFirstProxyClickListener;
import app.boost.AdvancedJafSecondProxyClickListener;
import app.boost.AdvancedJafShowDialogOneListener;
import app.boost.AdvancedJafShowDialogZeroListener;
import app.boost.AdvancedJafSaveListener;
import app.boost.AdvancedJafCloseListener;
import app.boost.AdvancedJafProxyClickListener;
import app.boost.DialogChoiceListener;
import app.boost.ScheduleDialogShowListener;
import app.boost.JafCheckListener;
import app.boost.JafSecondCheckListener;
import app.boost.AdvancedJafCheckSyncListener;
import app.boost.AdvancedJafSecondCheckSyncListener;
import app.boost.AdvancedJafFirstClickListener;
import app.boost.AdvancedJafSecondClickListener;
import app.boost.AdvancedJafThirdClickListener;

import app.core2.TmmsLogger2;

public class AdvancedJAFActivity extends TrackedActivity {

    /**
     * Set in onCreate; buildScheduleTip and buildThresholdTip read string resources through it, so
     * they need onCreate to have run first.
     */
    public Context appContext;

    public TextView thresholdText;

    public CheckBox scheduleCheckBox;
    public CheckBox thresholdCheckBox;
    public RelativeLayout scheduleToggleRow;
    public RelativeLayout thresholdToggleRow;
    public RelativeLayout scheduleRow;
    public RelativeLayout thresholdRow;
    public TextView scheduleText;
    public TextView scheduleTipText;
    public TextView thresholdTipText;
    // Dialog related fields
    private static final int DLG_THRESHOLD = 0;
    /**
     * Dialog ids for onCreateDialog: DLG_THRESHOLD (0) builds the threshold list and this one (1)
     * builds the schedule time pickers.
     */
    private static final int DLG_SCHEDULE = 1;

    /**
     * Kept in a field, like both pickers, so code holding this activity can reach the schedule
     * dialog after onCreateDialog builds it.
     */
    public AlertDialog timeDialog;
    public TimePicker startTimePicker;
    public TimePicker endTimePicker;

    public CheckBox threeGCheckBox;
    public CheckBox wifiCheckBox;
    public CheckBox bluetoothCheckBox;
    public CheckBox stopAppsCheckBox;

    public RelativeLayout threeGRow;
    public RelativeLayout wifiRow;
    public RelativeLayout bluetoothRow;
    public RelativeLayout stopAppsRow;

    public Button saveButton;
    public Button cancelButton;

    /**
     * Taken from the mode's ITEM_VALUE_AUTOACTIVATE_THRESHOLD property, or 10 when that property
     * is missing; a value of 0 selects a separate tip string.
     */
    public int threshold;
    // time of day, starting hour
    public Integer startHour;
    // time of day, starting minute
    public Integer startMinute;
    // ending hour
    public Integer endHour;
    // ending minute
    public Integer endMinute;

    /**
     * Schedule bounds in minutes since midnight, read in onResume; they stay null until a mode is
     * loaded, and then no schedule tip is built.
     */
    public TimeOfDay scheduleStart;
    public TimeOfDay scheduleEnd;
    public boolean scheduleEnabled;
    public boolean thresholdEnabled;
    public boolean stopAppsEnabled;
    public boolean threeGEnabled;
    public boolean bluetoothEnabled;
    public boolean wifiEnabled;
    /**
     * A ModeItem built from the current mode in onResume, or null when there is no mode; in that
     * case the other fields keep their earlier values.
     */
    public ModeItem settings;

    /**
     * Set to false at the end of onResume, after every view has been set from the loaded values;
     * nothing in this class sets it to true.
     */
    public boolean ignoreChanges;

    /**
     * Constructor.
     */
    public AdvancedJAFActivity() {
        // Defaults of 6:00 to 18:00 seed the schedule pickers until buildScheduleTip replaces them
        // with the mode's values.
        startHour = 6;
        startMinute = 0;
        endHour = 18;
        endMinute = 0;
    }

    /**
     * Splits each bound into hours and minutes, stores them in the four fields that seed the
     * schedule pickers, and formats them into the tip; a start of 390 minutes gives 6 and 30.
     * scheduleStart and scheduleEnd must be non-null.
     */
    public final String buildScheduleTip() {
        startHour = scheduleStart.minutes / 60;
        startMinute = scheduleStart.minutes % 60;
        endHour = scheduleEnd.minutes / 60;
        endMinute = scheduleEnd.minutes % 60;

        return String.format(appContext.getResources().getString(R.string.screen_autoschedule_tip),
                startHour, startMinute, endHour, endMinute);

    }

    /**
     * A threshold of 0 gets the fixed autoactivat_50 string; any other value, such as 20, is
     * passed as the only format argument to autoactivat_tip.
     */
    public final String buildThresholdTip() {
        if (threshold == 0) {
            return appContext.getResources().getString(R.string.autoactivat_50);
        }

        return String.format(appContext.getResources().getString(R.string.autoactivat_tip),
                threshold);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before the findViewById calls below, which would otherwise return null.
        setContentView(R.layout.optimizer_advanced_jaf_settings);

        // Set title
        getSupportActionBar().setTitle(
                DeviceCapabilities.getInstance(getApplicationContext()).hasPhone ? R.string.str_auto_jaf
                        : R.string.str_auto_jaf_no_phone);

        appContext = getApplicationContext();

        scheduleCheckBox = findViewById(R.id.cb_settings_enable_autoactivate_schedule);
        thresholdCheckBox = findViewById(R.id.cb_settings_enable_autoactivate_threshold);
        scheduleToggleRow = findViewById(R.id.rl_settings_enable_autoactivate_schedule);
        thresholdToggleRow = findViewById(R.id.rl_settings_enable_autoactivate_threshold);
        scheduleRow = findViewById(R.id.rl_settings_autoactivate_schedule);
        thresholdRow = findViewById(R.id.rl_settings_autoactivate_threshold);

        thresholdTipText = findViewById(R.id.tv_settings_autoactivate_threshold_tip);
        scheduleTipText = findViewById(R.id.tv_settings_autoactivate_schedule_tip);

        scheduleText = findViewById(R.id.tv_settings_autoactivate_schedule);
        thresholdText = findViewById(R.id.tv_settings_autoactivate_threshold);

        // Each listener is wrapped in ClickListenerWrapper and holds this activity; a check box
        // and the row around it get different listener classes.
        scheduleCheckBox.setOnClickListener(new ClickListenerWrapper(
                new AdvancedJafCheckBoxListener(AdvancedJAFActivity.this)));
        thresholdCheckBox.setOnClickListener(new ClickListenerWrapper(
                new AdvancedJafSecondCheckBoxListener(AdvancedJAFActivity.this)));
        scheduleToggleRow.setOnClickListener(new ClickListenerWrapper(
                new AdvancedJafFirstProxyClickListener(AdvancedJAFActivity.this)));
        thresholdToggleRow.setOnClickListener(new ClickListenerWrapper(
                new AdvancedJafSecondProxyClickListener(AdvancedJAFActivity.this)));
        scheduleRow.setOnClickListener(new ClickListenerWrapper(
                new AdvancedJafShowDialogOneListener(AdvancedJAFActivity.this)));
        thresholdRow.setOnClickListener(new ClickListenerWrapper(
                new AdvancedJafShowDialogZeroListener(AdvancedJAFActivity.this)));

        // settings
        threeGCheckBox = findViewById(R.id.cb_settings_3g);
        wifiCheckBox = findViewById(R.id.cb_settings_turn_off_wifi);
        bluetoothCheckBox = findViewById(R.id.cb_settings_turn_off_bluetooth);
        stopAppsCheckBox = findViewById(R.id.cb_settings_stop_apps);

        threeGRow = findViewById(R.id.rl_settings_3g);
        wifiRow = findViewById(R.id.rl_settings_turn_off_wifi);
        bluetoothRow = findViewById(R.id.rl_settings_turn_off_bluetooth);
        stopAppsRow = findViewById(R.id.rl_settings_stop_apps);

        // Each option check box and its row also get separate listener classes; their checked
        // states come from the fields in onResume.
        threeGCheckBox.setOnClickListener(new ClickListenerWrapper(new JafCheckListener(
                AdvancedJAFActivity.this)));
        wifiCheckBox.setOnClickListener(new ClickListenerWrapper(new JafSecondCheckListener(
                AdvancedJAFActivity.this)));
        bluetoothCheckBox.setOnClickListener(new ClickListenerWrapper(
                new AdvancedJafCheckSyncListener(AdvancedJAFActivity.this)));
        stopAppsCheckBox.setOnClickListener(new ClickListenerWrapper(
                new AdvancedJafSecondCheckSyncListener(AdvancedJAFActivity.this)));

        threeGRow.setOnClickListener(new ClickListenerWrapper(new AdvancedJafFirstClickListener(
                AdvancedJAFActivity.this)));
        wifiRow.setOnClickListener(new ClickListenerWrapper(new AdvancedJafSecondClickListener(
                AdvancedJAFActivity.this)));
        bluetoothRow.setOnClickListener(new ClickListenerWrapper(new AdvancedJafThirdClickListener(
                AdvancedJAFActivity.this)));
        stopAppsRow.setOnClickListener(new ClickListenerWrapper(new AdvancedJafProxyClickListener(
                AdvancedJAFActivity.this)));

        saveButton = findViewById(R.id.btn_save_settings);
        cancelButton = findViewById(R.id.btn_cancel_settings);
        // Save and Cancel each have their own listener; this class itself never writes the
        // settings back.
        saveButton.setOnClickListener(new ClickListenerWrapper(new AdvancedJafSaveListener(
                AdvancedJAFActivity.this)));
        cancelButton.setOnClickListener(new ClickListenerWrapper(new AdvancedJafCloseListener(
                AdvancedJAFActivity.this)));

    }

    /**
     * Legacy managed-dialog callback: Android calls it once per id and keeps the dialog, so the
     * values set here apply only when the dialog is first built for this activity instance. An
     * unknown id returns null.
     */
    @Override
    public final Dialog onCreateDialog(int id) {
        AlertDialog dialog = null;
        AlertDialogBuilder builder = new AlertDialogBuilder(this);

        switch (id) {
            case DLG_THRESHOLD:
                builder.setTitle(R.string.str_dlg_autoactivate_threshold);
                // The checked entry is 5 - threshold / 10, counted from the top of
                // autoactivate_jaf_threshold: 30 gives index 3 and checks entry 2, 50 checks entry
                // 0, and 0 checks entry 5. With integer division, 35 maps to the same entry as 30.
                int index = threshold / 10;

                TmmsLogger2.debugMessage(threshold + " index value" + (6 - index));

                builder.setSingleChoiceItems(R.array.autoactivate_jaf_threshold, 5 - index,
                        new DialogChoiceListener(this, 1));
                // Each DialogChoiceListener gets this activity and its own number, 0 to 3 across
                // both dialogs, for the list or button it serves.
                builder.setNegativeButton(R.string.cancel, new DialogChoiceListener(this, 0));
                dialog = builder.create();
                break;
            case DLG_SCHEDULE:
                builder.setTitle(R.string.str_dlg_autoactivate_schedule_time);
                View contentView = LayoutInflater.from(this).inflate(
                        R.layout.optimizer_advanced_jaf_settings_auto_activate, null, false);

                startTimePicker = contentView.findViewById(R.id.timePickerStart);
                startTimePicker.setIs24HourView(true);
                // Blocks focus for the picker's inner views, so values are picked rather than
                // typed with the keyboard.
                startTimePicker.setDescendantFocusability(TimePicker.FOCUS_BLOCK_DESCENDANTS);
                // Seeded from the start fields, which hold 6:00 or the last values that
                // buildScheduleTip wrote.
                startTimePicker.setCurrentHour(startHour);
                startTimePicker.setCurrentMinute(startMinute);

                endTimePicker = contentView.findViewById(R.id.timePickerEnd);
                endTimePicker.setIs24HourView(true);
                endTimePicker.setDescendantFocusability(TimePicker.FOCUS_BLOCK_DESCENDANTS);
                endTimePicker.setCurrentHour(endHour);
                endTimePicker.setCurrentMinute(endMinute);
                builder.contentView = contentView;
                builder.setPositiveButton(R.string.ok, new DialogChoiceListener(this, 3));
                builder.setNegativeButton(R.string.cancel, new DialogChoiceListener(this, 2));

                dialog = builder.create();
                timeDialog = dialog;

                dialog.setOnShowListener(new ScheduleDialogShowListener(this));
                break;
            default:
                break;
        }
        return dialog;
    }

    @Override
    public final void onResume() {
        super.onResume();

        // The current mode is read again on each resume, so coming back to this screen reloads its
        // values.
        final ModeItem lMode = BatteryModelImp.getInstance(appContext).modelState.currentMode;
        String value = null;
        if (lMode != null) {
            settings = new ModeItem(lMode);
        } else {
            settings = null;
        }
        if (settings != null) {
            // Defaults when a key is absent: schedule and threshold off, and the stop-app, 3G and
            // Bluetooth options on; Wi-Fi comes from isTurnOffWifi.
            scheduleEnabled = settings.getBoolean(
                    "ITEM_AUTOACTIVATE_SCHEDULE", false);
            scheduleStart = settings.getScheduleStart();
            scheduleEnd = settings.getScheduleEnd();

            thresholdEnabled = settings.getBoolean(
                    "ITEM_AUTOACTIVATE_THRESHOLD", false);
            // The threshold is read from the raw properties, not through getBoolean; a non-numeric
            // value makes Integer.parseInt throw NumberFormatException, which ends onResume.
            Properties properties = (Properties) settings.properties;
            if (properties != null) {
                value = properties.getProperty("ITEM_VALUE_AUTOACTIVATE_THRESHOLD");
            }
            threshold = (value == null) ? 10 : Integer.parseInt(value);
            stopAppsEnabled = settings.getBoolean(
                    "ITEM_STOP_APP", true);
            threeGEnabled = settings.getBoolean(
                    "ITEM_TURN_OFF_3G", true);
            bluetoothEnabled = settings.getBoolean(
                    "ITEM_TURN_OFF_BLUETOOTH", true);
            wifiEnabled = settings.isTurnOffWifi();
        }
        // Like the title in onCreate, this heading depends on whether the device has a phone.
        TextView txt = findViewById(R.id.tv_auto_jafg);
        txt.setText(DeviceCapabilities.getInstance(getApplicationContext()).hasPhone?R.string.str_auto_jaf:R.string.str_auto_jaf_no_phone);

        scheduleCheckBox.setChecked(scheduleEnabled);
        thresholdCheckBox.setChecked(thresholdEnabled);

        // set threshold tip
        thresholdTipText.setText(buildThresholdTip());
        // set schedule tip
        if (scheduleStart != null && scheduleEnd != null) {
            // Without both bounds the tip keeps its layout text, and the hour and minute fields
            // keep their earlier values.
            scheduleTipText.setText(buildScheduleTip());
        }

        // Each row follows its check box: enabled with black text when checked, disabled with gray
        // text otherwise. A disabled view doesn't perform clicks, so its listener doesn't run.
        if (scheduleCheckBox.isChecked()) {
            scheduleRow.setEnabled(true);
            scheduleText.setTextColor(Color.BLACK);
        } else {
            scheduleRow.setEnabled(false);
            scheduleText.setTextColor(Color.GRAY);
        }

        if (thresholdCheckBox.isChecked()) {
            thresholdRow.setEnabled(true);
            thresholdText.setTextColor(Color.BLACK);
        } else {
            thresholdRow.setEnabled(false);
            thresholdText.setTextColor(Color.GRAY);
        }

        TextView txt2 = findViewById(R.id.tv_jaf_options);
        txt2.setText(DeviceCapabilities.getInstance(getApplicationContext()).hasPhone?R.string.str_jaf_options:R.string.str_jaf_options_no_phone);

        // These fields keep their earlier or default false values when no mode was loaded.
        threeGCheckBox.setChecked(threeGEnabled);
        wifiCheckBox.setChecked(wifiEnabled);
        bluetoothCheckBox.setChecked(bluetoothEnabled);
        stopAppsCheckBox.setChecked(stopAppsEnabled);
        ignoreChanges = false;
    }

}
