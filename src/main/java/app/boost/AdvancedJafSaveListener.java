/*
 * Saves the values edited on AdvancedJAFActivity into its settings object and pushes them to the
 * running mode controller. When ignoreChanges is set, at least one of the four actions must be
 * enabled; otherwise a toast appears and the screen stays open. Each setting is written only when
 * it differs from the stored one. If the controller is started, a ModeItem built from the updated
 * settings is written to a file in the app files directory. That ModeItem is then handed to the
 * connection manager and the controller.
 */
package app.boost;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import app.core2.AppLogger;
import app.monitor.ModeController;
import app.monitor.ModeItem;
import app.phoneonly.PhoneOnlyManager;
import app.phoneonly.PhoneOnlyState;
import app.protection.whitelist.DeviceCapabilities;
import app.time.TimeOfDay;
import battery.BatteryModelImp;

import com.pelsavio.optimizer.ui.AdvancedJAFActivity;
import com.pelsavio.tmmssuite.oemnttw.jp.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

public final class AdvancedJafSaveListener implements View.OnClickListener {
    public final AdvancedJAFActivity activity;

    public AdvancedJafSaveListener(AdvancedJAFActivity activity2) {
        this.activity = activity2;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        AdvancedJAFActivity advancedJAFActivity = this.activity;
        // Edits are validated and written only when ignoreChanges is set. Otherwise the click
        // falls through to finish() at the end.
        if (advancedJAFActivity.ignoreChanges) {
            boolean isAllUnChecked = true;
            // Any one of the four action toggles counts as a valid setup. With all four off,
            // nothing is saved and the else branches below return before finish().
            if (advancedJAFActivity.stopAppsEnabled || advancedJAFActivity.threeGEnabled || advancedJAFActivity.bluetoothEnabled || advancedJAFActivity.wifiEnabled) {
                isAllUnChecked = false;
            }
            if (!isAllUnChecked) {
                AppLogger.debugMessage("saveSettings!");
                // Each comparison uses the same default as the key's getter, so an absent key
                // holding its default is not rewritten. For example, a missing schedule flag reads
                // false, so a false value is left unwritten.
                if (this.activity.scheduleEnabled != this.activity.settings.getBoolean("ITEM_AUTOACTIVATE_SCHEDULE", false)) {
                    this.activity.settings.putBoolean("ITEM_AUTOACTIVATE_SCHEDULE", this.activity.scheduleEnabled);
                }
                // The start time is compared by hour (minutes / 60) and by minute (minutes % 60).
                // For example, 450 gives 7 and 30, and a change in either part writes the time's
                // string form.
                if (!(this.activity.scheduleStart.minutes / 60 == this.activity.settings.getScheduleStart().minutes / 60 && this.activity.scheduleStart.minutes % 60 == this.activity.settings.getScheduleStart().minutes % 60)) {
                    androidx.appcompat.app.SettingsFile modeItem = this.activity.settings;
                    TimeOfDay timeOfDay = this.activity.scheduleStart;
                    modeItem.setValue("ITEM_BEGIN_VALUE_AUTOACTIVATE_SCHEDULE", timeOfDay.toString());
                }
                // The end time uses the same hour-and-minute comparison as the start time.
                if (!(this.activity.scheduleEnd.minutes / 60 == this.activity.settings.getScheduleEnd().minutes / 60 && this.activity.scheduleEnd.minutes % 60 == this.activity.settings.getScheduleEnd().minutes % 60)) {
                    androidx.appcompat.app.SettingsFile modeItem2 = this.activity.settings;
                    TimeOfDay timeOfDay2 = this.activity.scheduleEnd;
                    modeItem2.setValue("ITEM_END_VALUE_AUTOACTIVATE_SCHEDULE", timeOfDay2.toString());
                }
                if (this.activity.thresholdEnabled != this.activity.settings.getBoolean("ITEM_AUTOACTIVATE_THRESHOLD", false)) {
                    this.activity.settings.putBoolean("ITEM_AUTOACTIVATE_THRESHOLD", this.activity.thresholdEnabled);
                }
                // A missing threshold entry counts as the default of 10
                Properties properties = (Properties) this.activity.settings.properties;
                String thresholdValue;
                if (properties == null) {
                    thresholdValue = null;
                } else {
                    thresholdValue = properties.getProperty("ITEM_VALUE_AUTOACTIVATE_THRESHOLD");
                }
                // A stored value that is not a decimal integer makes parseInt throw
                // NumberFormatException out of onClick.
                if (this.activity.threshold != (thresholdValue != null ? Integer.parseInt(thresholdValue) : 10)) {
                    androidx.appcompat.app.SettingsFile modeItem3 = this.activity.settings;
                    int i = this.activity.threshold;
                    modeItem3.setValue("ITEM_VALUE_AUTOACTIVATE_THRESHOLD", String.valueOf(i));
                }
                // The three radio toggles default to true when absent, unlike the schedule and
                // threshold flags. Wifi is read through isTurnOffWifi rather than getBoolean.
                if (this.activity.stopAppsEnabled != this.activity.settings.getBoolean("ITEM_STOP_APP", true)) {
                    this.activity.settings.putBoolean("ITEM_STOP_APP", this.activity.stopAppsEnabled);
                }
                if (this.activity.threeGEnabled != this.activity.settings.getBoolean("ITEM_TURN_OFF_3G", true)) {
                    this.activity.settings.putBoolean("ITEM_TURN_OFF_3G", this.activity.threeGEnabled);
                }
                if (this.activity.bluetoothEnabled != this.activity.settings.getBoolean("ITEM_TURN_OFF_BLUETOOTH", true)) {
                    this.activity.settings.putBoolean("ITEM_TURN_OFF_BLUETOOTH", this.activity.bluetoothEnabled);
                }
                if (this.activity.wifiEnabled != this.activity.settings.isTurnOffWifi()) {
                    this.activity.settings.putBoolean("ITEM_TURN_OFF_WIFI", this.activity.wifiEnabled);
                }
                // This runs only after every write above, so the ModeItem built below sees the
                // updated values. If the controller is not started, the values stay in settings
                // only.
                ModeController modeController = BatteryModelImp.getInstance(this.activity.appContext).modeController;
                ModeItem modeItem4 = this.activity.settings;
                if (modeController.started) {
                    ModeItem modeItem5 = new ModeItem(modeItem4);
                    String fileName = modeItem5.settingsFileName;
                    FileOutputStream pos = null;
                    try {
                        // The properties go to settingsFileName under the files directory with
                        // append false, which replaces earlier contents. A failure is printed and
                        // the steps below still run.
                        File file = new File(((Context) modeItem5.context).getFilesDir(), fileName);
                        pos = new FileOutputStream(file, false);
                        ((Properties) modeItem5.properties).store(pos, "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Closing in finally releases the stream even when store throws.
                        if (pos != null) {
                            try {
                                pos.close();
                            } catch (IOException e2) {
                                e2.printStackTrace();
                            }
                        }
                    }
                    // connectionManager may be null. When present, its settings and state are
                    // pointed at the new ModeItem, the state is marked started, and the interval
                    // is set to 10.
                    if (modeController.connectionManager != null) {
                        PhoneOnlyManager phoneOnlyManager = modeController.connectionManager;
                        phoneOnlyManager.wifiSettings = modeItem5;
                        PhoneOnlyState phoneOnlyState = phoneOnlyManager.state;
                        phoneOnlyState.settings = modeItem5;
                        phoneOnlyState.started = true;
                        phoneOnlyState.intervalMinutes = 10;
                    }
                    // The state machine is disabled before applySettings. screenMonitor keeps the
                    // activity's own settings object, not the new ModeItem.
                    modeController.stateMachine.setEnabled(false);
                    modeController.applySettings(modeItem5);
                    modeController.screenMonitor.status = modeItem4;
                }
            } else if (DeviceCapabilities.getCapabilities(this.activity.appContext).hasPhone) {
                Toast.makeText(this.activity.getApplicationContext(), R.string.jaf_no_set_tip, 0).show();
                return;
            } else {
                Toast.makeText(this.activity.getApplicationContext(), R.string.jaf_no_set_tip_no_phone, 0).show();
                return;
            }
        }
        // Reached when ignoreChanges is false or after a completed save.
        this.activity.finish();
    }
}
