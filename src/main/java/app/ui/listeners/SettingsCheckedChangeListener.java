/*
 * Checked-change handler for settings switches, each listener built with an option index that
 * picks which single boolean setting receives the new state. Options 0 and 1 go to app
 * preferences, with 1 also reported to the tracker; 2 and any unlisted value set the forced intro
 * flag; 3 goes through PreferenceHelper; 4 and 5 go to the scan settings store.
 */
package app.ui.listeners;

import android.widget.CompoundButton;

import app.coroutine.PageEvent;
import app.prefs.AppPrefs;
import app.scan3.ScanSettings;

import com.pelsavio.tmmssuite.service.PreferenceHelper;
import com.pelsavio.tmmssuite.tracker.FireBaseTracker;

import app.core2.AppGlobals;

public final class SettingsCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * Fixed at construction, so each switch needs a listener with its own index.
     */
    public final int option;

    public SettingsCheckedChangeListener(int option) {
        this.option = option;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean enabled) {
        switch (option) {
            case 0:
                AppPrefs.sharedPrefs.putBoolean("help_improve_tmms", enabled);
                break;

            case 1:
                AppPrefs.sharedPrefs.putBoolean("notification_relevant_user", enabled);
                // Besides storing the choice, option 1 reports it to the tracker with the source
                // label eula.
                FireBaseTracker.getInstance(AppGlobals.appContext).trackNotificationRelevant("eula", enabled);
                break;

            case 2:
                // The forced intro offer (PageEvent.isIntroForced).
                PageEvent.kv.putBoolean("enableIntroByForce", enabled);
                break;

            case 3:
                //request frequency limit
                PreferenceHelper.getInstance(AppGlobals.appContext).setRequestFrequencyLimitEnabled(enabled);
                break;

            case 4:
                ScanSettings.settingsKv.putBoolean("isPreInstallScanVerboseLogEnabled", enabled);
                break;

            case 5:
                ScanSettings.settingsKv.putBoolean("is_local_scan_cache_enabled", enabled);
                break;

            default:
                // The forced intro offer (PageEvent.isIntroForced).
                PageEvent.kv.putBoolean("enableIntroByForce", enabled);
        }
    }
}
