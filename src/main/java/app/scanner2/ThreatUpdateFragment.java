/*
 * Shows the threat pattern version and last update time, and lets the user toggle auto update,
 * auto scan after a valid update and Wi-Fi-only updating, pick the update interval, and start or
 * cancel an update. onActivityCreated looks the views up from the host activity, fills them from
 * ScanSettings and AppUtils, and wires them to listeners that receive this fragment. onResume
 * refreshes the labels and switches between the updating and idle layouts according to
 * ScanAlertNotifier. onStart and onStop register and unregister updateReceiver for the
 * update-success broadcast.
 */
package app.scanner2;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.h0_2;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.SharedHelpers;

import app.coroutine.AppScope;
import app.core2.TmmsLogger2;
import app.ui.CheckRowBinder;
import app.helpers.AppHelper;
import app.lifecycle.MemoryUtils;
import app.zenderen.ClickActionDispatcher;
import app.scan3.ScanSettings;
import app.scan3.ScanStats;
import antimalware.alert.view.ScanAlertNotifier;
import app.expandlist.ClickListenerWrapper;

import com.tencent.mmkv.MMKV;
import com.pelsavio.tmmssuite.consumer.scanner.threat.ThreatScannerMain;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.service.NetworkJobManager;

import java.util.Date;

public class ThreatUpdateFragment extends Fragment {
    public static final String TAG = AppScope.tagOf(ThreatUpdateFragment.class);
    /**
     * Static, so every instance shares it and it outlives any single fragment. showUpdatingState
     * sets it true; showIdleState and onDestroy set it false.
     */
    public static boolean updating = false;
    /**
     * The view fields stay null until onActivityCreated finds them. updateVersionLabels checks two
     * of them for that reason.
     */
    public CheckBox autoUpdateCheckBox = null;
    public RelativeLayout autoUpdateLayout = null;
    public TextView updateDescText = null;
    public CheckBox autoScanCheckBox = null;
    public RelativeLayout autoScanLayout = null;
    public TextView autoScanDescText = null;
    public RelativeLayout scheduleUpdateLayout = null;
    public TextView scheduleIntervalText = null;
    public TextView patternVersionText = null;
    public TextView latestUpdateDateText = null;
    public View scheduleDivider = null;
    public LinearLayout wifiOnlyLayout = null;
    public ProgressBar updateProgressBar = null;
    public LinearLayout lastUpdateTimeLayout = null;
    public Button cancelUpdateButton = null;
    public Button doUpdateButton = null;
    public CheckBox wifiOnlyCheckBox = null;
    public TextView wifiOnlyDescText = null;
    public final AppHelper settings;
    public Context appContext = null;
    /**
     * Registered in onStart and unregistered in onStop, so it is attached only while the fragment
     * is started.
     */
    public final h0_2 updateReceiver;

    public ThreatUpdateFragment() {
        settings = AppHelper.instance;
        // Built once per fragment instance. Because onCreate retains the instance, onStart
        // registers this same object again after a configuration change.
        this.updateReceiver = new h0_2(this, 29);
    }

    /**
     * Writes the label plus the pattern version into patternVersionText, and the formatted last
     * update time into latestUpdateDateText. It does nothing until both views have been found.
     */
    public final void updateVersionLabels() {
        if (patternVersionText != null && latestUpdateDateText != null) {
            String mLatestVersion = ScanStats.getPatternVersion();
            int versionNumberLength = mLatestVersion.length();
            SpannableString spannableString = new SpannableString(this.getResources().getString(R.string.latestversion) + " " + mLatestVersion);
            int spanLen = spannableString.length();
            StyleSpan styleSpan = new StyleSpan(Typeface.NORMAL);
            // The version sits at the end of the string, so its span starts at spanLen minus its
            // length. For example, a 10-character label and version "1.234.00" (8 characters) give
            // spanLen 19 and a label span of 0 to 11, which covers the label and the space.
            spannableString.setSpan(styleSpan, 0, spanLen - versionNumberLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            styleSpan = new StyleSpan(Typeface.NORMAL);
            spannableString.setSpan(styleSpan, spanLen - versionNumberLength, spanLen - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            patternVersionText.setText(spannableString);
            String latestUpdate;
            // A stored "0" shows the notupdate text. Any other value is parsed as epoch
            // milliseconds, and a non-numeric value makes Long.parseLong throw
            // NumberFormatException.
            if (SharedHelpers.lastPatternUpdateTime().equalsIgnoreCase("0")) {
                latestUpdate = getActivity().getString(R.string.notupdate);
            } else {
                Date dt = new Date(Long.parseLong(SharedHelpers.lastPatternUpdateTime()));
                latestUpdate = MemoryUtils.formatDate(appContext, dt);
            }

            latestUpdateDateText.setText(getActivity().getString(R.string.latest_update) + " " + latestUpdate);
        }
    }

    /**
     * Runs once the activity's views exist, so every lookup goes through
     * getActivity().findViewById rather than this fragment's own view. Each cast assumes the id
     * names a view of that type.
     */
    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        TmmsLogger2.debugTagged(TAG, "onActivityCreated");
        // The application context is kept, not the activity, and updateVersionLabels uses it to
        // format the date.
        appContext = getActivity().getApplicationContext();

        doUpdateButton = (Button) getActivity().findViewById(R.MenuIds.btn_do_update);
        cancelUpdateButton = (Button) getActivity().findViewById(R.MenuIds.btn_do_update_cancel);
        // The cancel button and the progress bar start hidden. onResume then calls showIdleState
        // or showUpdatingState to set the real state.
        cancelUpdateButton.setVisibility(View.GONE);

        patternVersionText = (TextView) getActivity().findViewById(R.MenuIds.patternversion);
        latestUpdateDateText = (TextView) getActivity().findViewById(R.MenuIds.tv_latest_update_date);
        autoUpdateCheckBox = (CheckBox) getActivity().findViewById(R.MenuIds.cb_autoupdate);
        autoUpdateLayout = (RelativeLayout) getActivity().findViewById(R.MenuIds.ly_autoupdate);
        updateDescText = (TextView) getActivity().findViewById(R.MenuIds.tv_update_desc);
        scheduleUpdateLayout = (RelativeLayout) getActivity().findViewById(R.MenuIds.rl_schedule_update);
        scheduleIntervalText = (TextView) getActivity().findViewById(R.MenuIds.tv_schedule_update_interval);
        scheduleDivider = getActivity().findViewById(R.MenuIds.schedule_update_divider);

        updateProgressBar = (ProgressBar) getActivity().findViewById(R.MenuIds.pb_updating);
        updateProgressBar.setVisibility(View.GONE);
        lastUpdateTimeLayout = (LinearLayout) getActivity().findViewById(R.MenuIds.ll_last_update_time);

        wifiOnlyLayout = (LinearLayout) getActivity().findViewById(R.MenuIds.ll_wifi_only);
        wifiOnlyCheckBox = (CheckBox) getActivity().findViewById(R.MenuIds.cb_only_wifi);
        wifiOnlyDescText = (TextView) getActivity().findViewById(R.MenuIds.tv_only_wifi_desc);

        autoScanCheckBox = (CheckBox) getActivity().findViewById(R.MenuIds.cb_autoscan);
        autoScanLayout = (RelativeLayout) getActivity().findViewById(R.MenuIds.ly_autoscan);
        autoScanDescText = (TextView) getActivity().findViewById(R.MenuIds.tv_autoscan_text_des);

        // Both label views were found just above, so this call actually writes the text.
        updateVersionLabels();
        // The Wi-Fi-only row is hidden unconditionally, though its checkbox is still set and wired
        // further down.
        wifiOnlyLayout.setVisibility(View.GONE);
        MMKV prefs = ScanSettings.prefs;
        // The check state and the text and visibility chosen below read the same "is_auto_update"
        // key with the same default, true.
        autoUpdateCheckBox.setChecked(prefs.d("is_auto_update", true));
        new CheckRowBinder(autoUpdateLayout, autoUpdateCheckBox).bind();

        // One listener class serves three rows, told apart by the int: 0 for auto update, 1 for
        // auto scan and 2 for Wi-Fi only.
        autoUpdateCheckBox.setOnCheckedChangeListener(
            new SettingToggleListener(this, 0)
        );
        // With auto update off, the schedule row and its divider are set to GONE, so the interval
        // row is not shown.
        if (prefs.d("is_auto_update", true)) {
            updateDescText.setText(R.string.update_desc_text);
            scheduleUpdateLayout.setVisibility(View.VISIBLE);
            scheduleDivider.setVisibility(View.VISIBLE);
        } else {
            updateDescText.setText(R.string.disabled);
            scheduleUpdateLayout.setVisibility(View.GONE);
            scheduleDivider.setVisibility(View.GONE);
        }

        // ScanConflictClickListener gets 0 for the schedule row here and 1 for the update button
        // below. Both are wrapped in ClickListenerWrapper.
        scheduleUpdateLayout.setOnClickListener(
            new ClickListenerWrapper(
                new ScanConflictClickListener(this, 0)
            )
        );

        // Only the values 1, 7 and 30 have a label. Any other value leaves scheduleIntervalText
        // with the text the layout gave it.
        switch (app.core2.AppUtils.getPeriodDays()) {
            case 1:
                scheduleIntervalText.setText(getString(R.string.interval_1));
                break;
            case 7:
                scheduleIntervalText.setText(getString(R.string.interval_2));
                break;
            case 30:
                scheduleIntervalText.setText(getString(R.string.interval_3));
                break;
        }

        autoScanCheckBox.setChecked(ScanSettings.isAutoScanByValidUpdate());
        new CheckRowBinder(autoScanLayout, autoScanCheckBox).bind();

        autoScanCheckBox.setOnCheckedChangeListener(
            new SettingToggleListener(this, 1)
        );

        // Each description shows the feature's own text when the feature is on, and the shared
        // disabled text otherwise, matching the check state just set.
        autoScanDescText.setText(ScanSettings.isAutoScanByValidUpdate() ? R.string.autoscan_text : R.string.disabled);
        wifiOnlyCheckBox.setChecked(ScanSettings.isAutoUpdateNeedsWifi());
        new CheckRowBinder(wifiOnlyLayout, wifiOnlyCheckBox).bind();

        wifiOnlyCheckBox.setOnCheckedChangeListener(
            new SettingToggleListener(this, 2)
        );
        wifiOnlyDescText.setText(ScanSettings.isAutoUpdateNeedsWifi() ? R.string.only_wifi_desc : R.string.disabled);
        
        // Cancel does not receive this fragment. It goes through a ClickActionDispatcher built
        // with a fixed int.
        cancelUpdateButton.setOnClickListener(
            new ClickListenerWrapper(
                new ClickActionDispatcher(5)
            )
        );
        doUpdateButton.setOnClickListener(
            new ClickListenerWrapper(
                new ScanConflictClickListener(this, 1)
            )
        );

        // Under EOS, the update button, the three checkboxes with their rows and the schedule row
        // become unclickable, and the four FrameLayout wrappers get the disable mask as
        // foreground. Otherwise the same views become clickable and the foregrounds are cleared.
        if (NetworkJobManager.getInstance(appContext).isEOS()) {
            doUpdateButton.setClickable(false);

            autoUpdateCheckBox.setClickable(false);
            autoUpdateLayout.setClickable(false);
            ((FrameLayout) getActivity().findViewById(R.MenuIds.fl_autoupdate))
                    .setForeground(getResources().getDrawable(R.drawable.img_disable_mask));

            wifiOnlyCheckBox.setClickable(false);
            wifiOnlyLayout.setClickable(false);
            ((FrameLayout) getActivity().findViewById(R.MenuIds.fl_wifionly))
                    .setForeground(getResources().getDrawable(R.drawable.img_disable_mask));

            autoScanCheckBox.setClickable(false);
            autoScanLayout.setClickable(false);
            ((FrameLayout) getActivity().findViewById(R.MenuIds.fl_autoscan))
                    .setForeground(getResources().getDrawable(R.drawable.img_disable_mask));

            scheduleUpdateLayout.setClickable(false);
            ((FrameLayout) getActivity().findViewById(R.MenuIds.fl_schedule_update))
                    .setForeground(getResources().getDrawable(R.drawable.img_disable_mask));
        } else {
            doUpdateButton.setClickable(true);

            autoUpdateCheckBox.setClickable(true);
            autoUpdateLayout.setClickable(true);
            ((FrameLayout) getActivity().findViewById(R.MenuIds.fl_autoupdate)).setForeground(null);

            wifiOnlyCheckBox.setClickable(true);
            wifiOnlyLayout.setClickable(true);
            ((FrameLayout) getActivity().findViewById(R.MenuIds.fl_wifionly)).setForeground(null);

            autoScanCheckBox.setClickable(true);
            autoScanLayout.setClickable(true);
            ((FrameLayout) getActivity().findViewById(R.MenuIds.fl_autoscan)).setForeground(null);

            scheduleUpdateLayout.setClickable(true);
            ((FrameLayout) getActivity().findViewById(R.MenuIds.fl_schedule_update)).setForeground(null);
        }
        // Runs last, after doUpdateButton has its listener, so performClick takes the same path as
        // a user tap.
        if (ThreatScannerMain.updateOnStart) {
            doUpdateButton.performClick();
        }
    }
    
    /**
     * Registration here pairs with the unregister in onStop, so updateReceiver is not registered
     * while the fragment is stopped.
     */
    @Override
    public final void onStart() {
        super.onStart();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.pelsavio.tmmssuite.update_suc");
        app.common.AppUtils.registerLocalReceiver(getActivity(), this.updateReceiver, filter);
    }
    
    /**
     * Idle layout: the update button is visible and clickable, cancel and progress are hidden, and
     * the last update time is shown. It is the mirror of showUpdatingState.
     */
    public final void showIdleState() {
        updating = false;
        cancelUpdateButton.setVisibility(View.GONE);
        cancelUpdateButton.setClickable(false);
        doUpdateButton.setVisibility(View.VISIBLE);
        doUpdateButton.setClickable(true);
        updateProgressBar.setVisibility(View.GONE);
        lastUpdateTimeLayout.setVisibility(View.VISIBLE);
    }
    
    /**
     * The progress bar is indeterminate because no progress amount is passed in. The last update
     * time is hidden while the bar is shown.
     */
    public final void showUpdatingState() {
        updating = true;
        updateProgressBar.setVisibility(View.VISIBLE);
        updateProgressBar.setIndeterminate(true);
        lastUpdateTimeLayout.setVisibility(View.GONE);
        cancelUpdateButton.setVisibility(View.VISIBLE);
        cancelUpdateButton.setClickable(true);
        doUpdateButton.setVisibility(View.GONE);
        doUpdateButton.setClickable(false);
    }
    
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the fields and updateReceiver across configuration changes. onActivityCreated
        // still runs again and rebinds the view fields to the new activity.
        setRetainInstance(true);
    }
    
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.threat_update, container, false);
    }
    
    @Override
    public final void onDestroy() {
        super.onDestroy();
        TmmsLogger2.debugTagged(TAG, "onDestroy");
        // Resets the shared flag so a destroyed fragment does not leave it true.
        updating = false;
    }
    
    @Override
    public final void onResume() {
        super.onResume();
        TmmsLogger2.debugTagged(TAG, "onResume");
        updateVersionLabels();
        // The layout follows ScanAlertNotifier.isRunning(), not the static updating flag, so an
        // update started or finished while the fragment was paused is reflected on return.
        if (ScanAlertNotifier.isRunning()) {
            TmmsLogger2.debugTagged(TAG, "update update is ongoing, show progressbar!");
            showUpdatingState();
        } else {
            showIdleState();
        }
    }
    
    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
    
    @Override
    public final void onStop() {
        super.onStop();
        // Undoes the registration made in onStart. The lifecycle pairs onStart with onStop.
        app.icon.AppUtils.unregisterLocalReceiver(getActivity(), this.updateReceiver);
    }
}
