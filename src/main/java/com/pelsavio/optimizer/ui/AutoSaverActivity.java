/*
 * Shows and edits the auto-saver settings: four delay values and two checkboxes, read through the
 * AutoSaverManager singleton and its stores. onCreate reads the values, fills in the description
 * rows and gives each row or checkbox its own listener object that holds this activity.
 * onCreateDialog builds the picker for ids 0 to 3 with the current value already checked, and a
 * confirm dialog for id 4. onResume reloads the four minute fields, clears the saving flag and
 * enables or disables the option rows to match the enable checkbox. onPause calls applySmartChecks
 * only when saving is true at that moment.
 */
package com.pelsavio.optimizer.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.mmkv.MMKV;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.tracker.TrackedActivity;

import app.autosaver.AutoSaverManager;

import app.evrivo.DialogCancelListener;

import autosaver.AutoSaverDbHelper;

import lorvovia.SettingsLocks;

import jalsarel.JalsaRelPrefs;

import dialog.AlertDialogBuilder;

import app.expandlist.ClickListenerWrapper;

import app.boost.AutoSaverShowDialog2Listener;
import app.boost.AutoSaverShowDialog3Listener;
import app.boost.AutoSaverCheckBoxListener;
import app.boost.AutoSaverProxyClickListener;
import app.boost.AutoSaverDialogListener;
import app.boost.AutoSaverCheckListener;
import app.boost.AutoSaverSwitchClickListener;
import app.boost.AutoSaverDialogOpenListener;
import app.boost.AutoSaverSecondDialogListener;

public class AutoSaverActivity extends TrackedActivity {
    public AutoSaverManager saverSettings;
    public CheckBox enableCheckBox;
    public CheckBox keepMobileDataCheckBox;
    public TextView ssDisableDesc;
    public TextView ssResumeDesc;
    public TextView swDisableDesc;
    public TextView swResumeDesc;
    /**
     * Cleared on every resume, so only a true value set after the latest resume makes onPause call
     * applySmartChecks.
     */
    public boolean saving;
    /**
     * Integer.MAX_VALUE in ssDisableMinutes or swDisableMinutes means the "never close" choice,
     * both for the description text and for the checked item in the dialog.
     */
    public int ssDisableMinutes;
    public int ssResumeMinutes;
    public int swDisableMinutes;
    public int swResumeMinutes;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.optimizer_auto_saver);
        getSupportActionBar().setTitle(R.string.smart_power_saver);

        saverSettings = AutoSaverManager.getInstance(getApplicationContext());

        ssDisableMinutes = saverSettings.getScreenCheckTime();
        // The resume delays are read straight from the MMKV store under each prefs object, with 15
        // used when the key is absent. onResume repeats the same reads.
        ssResumeMinutes = ((MMKV) ((SettingsLocks) saverSettings.screenPrefs).store).getInt("time_when_smart_screen_resume", 15);
        swDisableMinutes = saverSettings.getWifiCheckTime();
        swResumeMinutes = ((MMKV) ((JalsaRelPrefs) saverSettings.wifiPrefs).store).getInt("time_when_smart_wifi_resume", 15);

        enableCheckBox = (CheckBox) findViewById(R.id.cb_setting_enable_auto_saver);
        // Auto saver starts off (false) when the flag has never been stored, while
        // keep-mobile-data below starts on (true).
        enableCheckBox.setChecked(((AutoSaverDbHelper) saverSettings.autoSaverPrefs).getBoolean("is_auto_saver_enable", false));
        // The checkbox and its surrounding row get separate listener classes, so a tap on the box
        // and a tap on the row can act differently.
        enableCheckBox.setOnClickListener(new ClickListenerWrapper(new AutoSaverCheckListener(this)));

        RelativeLayout rl = (RelativeLayout) findViewById(R.id.rl_setting_enable_auto_saver);
        rl.setOnClickListener(new ClickListenerWrapper(new AutoSaverSwitchClickListener(this)));

        RelativeLayout ssDisableLayout = (RelativeLayout) findViewById(R.id.rl_setting_auto_saver_ss_disable_wireless_connection);
        ssDisableLayout.setOnClickListener(new ClickListenerWrapper(new AutoSaverDialogOpenListener(this)));
        ssDisableDesc = (TextView) findViewById(R.id.tv_setting_auto_saver_ss_disable_wireless_connection_desc);
        // Three cases set the text: MAX_VALUE gives the never-close string, exactly 1 gives the
        // singular format, and any other value gives the plural format, for example 5 gives the
        // "mins" string with 5.
        if (ssDisableMinutes == Integer.MAX_VALUE)
            ssDisableDesc.setText(R.string.str_setting_auto_saver_ss_disable_wireless_connection_never_close_desc);
        else
            ssDisableDesc.setText(getString(
                    ssDisableMinutes == 1 ? R.string.str_setting_auto_saver_ss_disable_wireless_connection_desc : R.string.str_setting_auto_saver_ss_disable_wireless_connection_mins_desc,
                    ssDisableMinutes));

        RelativeLayout ssResumeLayout = (RelativeLayout) findViewById(R.id.rl_setting_auto_saver_ss_resume_wireless_connection);
        ssResumeLayout.setOnClickListener(new ClickListenerWrapper(new AutoSaverSecondDialogListener(this)));
        ssResumeDesc = (TextView) findViewById(R.id.tv_setting_auto_saver_ss_resume_wireless_connection_desc);
        // The resume text has one format only, with no singular or never case, so a value of 1
        // still uses this string.
        ssResumeDesc.setText(getString(R.string.str_setting_auto_saver_ss_resume_wireless_connection_desc, new Object[]{Integer.valueOf(ssResumeMinutes)}));

        RelativeLayout swDisableLayout = (RelativeLayout) findViewById(R.id.rl_setting_auto_saver_sw_disable_wifi);
        swDisableLayout.setOnClickListener(new ClickListenerWrapper(new AutoSaverShowDialog2Listener(this)));
        swDisableDesc = (TextView) findViewById(R.id.tv_setting_auto_saver_sw_disable_wifi_desc);
        // Same three-way choice as the screen-off disable text: MAX_VALUE, exactly 1, or the
        // plural format with the number.
        if (swDisableMinutes == Integer.MAX_VALUE)
            swDisableDesc.setText(R.string.str_setting_auto_saver_sw_disable_wifi_never_close_desc);
        else
            swDisableDesc.setText(getString(swDisableMinutes == 1 ? R.string.str_setting_auto_saver_sw_disable_wifi_desc : R.string.str_setting_auto_saver_sw_disable_wifi_mins_desc,
                    new Object[]{Integer.valueOf(swDisableMinutes)}));

        RelativeLayout swResumeLayout = (RelativeLayout) findViewById(R.id.rl_setting_auto_saver_sw_resume_wifi);
        swResumeLayout.setOnClickListener(new ClickListenerWrapper(new AutoSaverShowDialog3Listener(this)));
        swResumeDesc = (TextView) findViewById(R.id.tv_setting_auto_saver_sw_resume_wifi_desc);
        swResumeDesc.setText(getString(R.string.str_setting_auto_saver_sw_resume_wifi_desc, new Object[]{Integer.valueOf(swResumeMinutes)}));
        //add keep mobile data connection active menu
        keepMobileDataCheckBox = (CheckBox) findViewById(R.id.cb_setting_auto_saver_keep_mobile_data_connection_active);
        // The initial checked state comes from stored prefs, but whether the row can be used is
        // set later by setControlsEnabled in onResume.
        keepMobileDataCheckBox.setChecked(((AutoSaverDbHelper) saverSettings.autoSaverPrefs).getBoolean("mobile_data_connection_keep_enable", true));
        keepMobileDataCheckBox.setOnClickListener(new ClickListenerWrapper(new AutoSaverCheckBoxListener(this)));
        RelativeLayout rlKeepConnection = (RelativeLayout) findViewById(R.id.rl_setting_auto_saver_keep_mobile_data_connection_active);
        rlKeepConnection.setOnClickListener(new ClickListenerWrapper(new AutoSaverProxyClickListener(this)));

        TextView ssDisableTitle = (TextView) findViewById(R.id.tv_setting_auto_saver_ss_disable_wireless_connection);
    }

    @Override
    public final Dialog onCreateDialog(int id) {
        AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(this);
        switch (id) {
            case 0:
                dialogBuilder.setTitle(R.string.str_setting_auto_saver_ss_disable_wireless_connection);
                int index;
                // Turns the stored minutes into the position in R.array.standby_saver_close_time:
                // 2 gives 1, MAX_VALUE gives 2, and anything else, 1 included, gives 0. A value
                // that is not one of the choices therefore shows the first item checked.
                switch (ssDisableMinutes) {
                    default:
                        index = 0;
                        break;
                    case 2:
                        index = 1;
                        break;
                    case Integer.MAX_VALUE:
                        index = 2;
                        break;
                }
                dialogBuilder.setSingleChoiceItems(R.array.standby_saver_close_time, index, new AutoSaverDialogListener(this, 0));
                dialogBuilder.setNegativeButton(R.string.cancel, new AutoSaverDialogListener(this, 9));
                break;
            case 1:
                dialogBuilder.setTitle(R.string.auto_saver_resume_time_by_screen_off_title);
                int subindex;
                // 15 gives position 1 and 20 gives position 2. Any other value, the default-free
                // case included, checks position 0.
                switch (ssResumeMinutes) {
                    default:
                        subindex = 0;
                        break;
                    case 15:
                        subindex = 1;
                        break;
                    case 20:
                        subindex = 2;
                        break;
                }
                dialogBuilder.setSingleChoiceItems(R.array.standby_saver_resume_time, subindex, new AutoSaverDialogListener(this, 2));
                dialogBuilder.setNegativeButton(R.string.cancel, new AutoSaverDialogListener(this, 1));
                break;
            case 2:
                dialogBuilder.setTitle(R.string.auto_saver_close_wifi_time_by_wifi_inactive_title);
                int subsubindex;
                // Four positions: 3 gives 1, 5 gives 2, MAX_VALUE (never) gives 3, and any other
                // value gives 0.
                switch (swDisableMinutes) {
                    default:
                        subsubindex = 0;
                        break;
                    case 3:
                        subsubindex = 1;
                        break;
                    case 5:
                        subsubindex = 2;
                        break;
                    case Integer.MAX_VALUE:
                        subsubindex = 3;
                        break;
                }
                dialogBuilder.setSingleChoiceItems(R.array.wifi_saver_close_time, subsubindex, new AutoSaverDialogListener(this, 4));
                dialogBuilder.setNegativeButton(R.string.cancel, new AutoSaverDialogListener(this, 3));
                break;
            case 3:
                dialogBuilder.setTitle(R.string.auto_saver_resume_wifi_time_by_wifi_inactive_title);
                int subsubsubindex;
                // Same mapping as the screen-off resume picker: 15 gives 1, 20 gives 2, otherwise
                // 0.
                switch (swResumeMinutes) {
                    default:
                        subsubsubindex = 0;
                        break;
                    case 15:
                        subsubsubindex = 1;
                        break;
                    case 20:
                        subsubsubindex = 2;
                        break;
                }
                dialogBuilder.setSingleChoiceItems(R.array.wifi_saver_resume_time, subsubsubindex, new AutoSaverDialogListener(this, 6));
                dialogBuilder.setNegativeButton(R.string.cancel, new AutoSaverDialogListener(this, 5));
                break;

            case 4:
                dialogBuilder.setTitle(R.string.str_setting_enable_auto_saver);
                dialogBuilder.setMessage(R.string.str_communication_delay_dialog_desc);
                dialogBuilder.setNegativeButton(R.string.cancel, new AutoSaverDialogListener(this, 8));
                dialogBuilder.setPositiveButton(R.string.enable, new AutoSaverDialogListener(this, 7));
                // The cancel handler is set by assigning the builder's field directly. It covers
                // dismissal without either button, and it uses its own listener class with code 1.
                dialogBuilder.onCancelListener = new DialogCancelListener(this, 1);
                break;
            default:
                return null;
        }

        return dialogBuilder.create();
    }

    @Override
    public final void onPause() {
        // Runs before super.onPause so the checks are applied while the activity is still being
        // paused.
        if (saving) saverSettings.applySmartChecks();
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        saving = false;

        // Only the fields are refreshed here, so the next dialog opens with the current value
        // checked. The description TextViews are not updated in this method.
        ssDisableMinutes = saverSettings.getScreenCheckTime();
        ssResumeMinutes = ((MMKV) ((SettingsLocks) saverSettings.screenPrefs).store).getInt("time_when_smart_screen_resume", 15);
        swDisableMinutes = saverSettings.getWifiCheckTime();
        swResumeMinutes = ((MMKV) ((JalsaRelPrefs) saverSettings.wifiPrefs).store).getInt("time_when_smart_wifi_resume", 15);

        // onCreate never calls this, but onResume always follows onCreate, so the rows start in
        // the state that matches the checkbox.
        setControlsEnabled(enableCheckBox.isChecked());
    }

    /**
     * Finds the rows again by id on each call and switches them together. The enable checkbox and
     * its row are left alone, so the feature can still be turned back on. The keep-mobile-data
     * checkbox is disabled along with its row because each has its own click listener.
     */
    public final void setControlsEnabled(final boolean enabled) {
        RelativeLayout ssDisableLayout = (RelativeLayout) findViewById(R.id.rl_setting_auto_saver_ss_disable_wireless_connection);
        RelativeLayout ssResumeLayout = (RelativeLayout) findViewById(R.id.rl_setting_auto_saver_ss_resume_wireless_connection);
        RelativeLayout swDisableLayout = (RelativeLayout) findViewById(R.id.rl_setting_auto_saver_sw_disable_wifi);
        RelativeLayout swResumeLayout = (RelativeLayout) findViewById(R.id.rl_setting_auto_saver_sw_resume_wifi);
        RelativeLayout rlKeepConnection = (RelativeLayout) findViewById(R.id.rl_setting_auto_saver_keep_mobile_data_connection_active);
        CheckBox keepConnectionCb = (CheckBox) findViewById(R.id.cb_setting_auto_saver_keep_mobile_data_connection_active);

        ssDisableLayout.setEnabled(enabled);
        ssResumeLayout.setEnabled(enabled);
        swDisableLayout.setEnabled(enabled);
        swResumeLayout.setEnabled(enabled);
        rlKeepConnection.setEnabled(enabled);
        keepConnectionCb.setEnabled(enabled);
    }
}
