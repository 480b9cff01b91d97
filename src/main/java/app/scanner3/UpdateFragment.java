/*
 * Shows the pattern-update settings screen and keeps it in step with stored settings. onCreateView
 * inflates the layout and collects each required view into a ThreatUpdateBinding.
 * onActivityCreated then loads three stored flags from ScanSettings into check boxes, fills in the
 * schedule interval and the latest pattern version, and attaches listeners. UpdateSettingListener
 * writes each check box change back and refreshes the matching text through this fragment's
 * binding, and the view model's statusData is observed for the life of the view. The binding is
 * set in onCreateView and cleared in onDestroy, and the update methods use it without a null
 * check, so they must only run while it is set.
 */
package app.scanner3;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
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

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.SharedHelpers;
import androidx.work.UnitCallbackDispatch;

import antimalware.alert.view.ScanAlertNotifier;
import app.core2.AppUtils;
import app.ui.CheckRowBinder;
import androidx.lifecycle.ViewModelProvider;
import app.helpers.AppHelper;
import app.lifecycle.MemoryUtils;
import app.scan3.ScanSettings;
import app.scan3.ScanStats;
import app.ui.bindings.ThreatUpdateBinding;
import app.web.CallbackAdapter;

import app.expandlist.ClickListenerWrapper;

import com.pelsavio.tmmssuite.consumer.scanner.threat.ThreatScannerMain;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.service.NetworkJobManager;
import com.pelsavio.tmmssuite.tracker.ViewFinder;

import compat.ContextColors;

import hashing.HashUtils;

import text.StringUtils2;

import java.util.Date;

/**
 * Fragment whose views are reached only through binding; resumed and userVisible are written here
 * but not read by this class.
 */
public final class UpdateFragment extends Fragment {
    public static final int requestCode = 0;
    /**
     * Null before onCreateView succeeds and after onDestroy; between onDestroyView and the next
     * onCreateView it still holds the previous view's children.
     */
    public ThreatUpdateBinding binding;
    public final AppHelper preferences = AppHelper.INSTANCE;
    /**
     * Scoped to this fragment by ViewModelProvider, so the same instance comes back for every
     * lookup until the fragment is finally destroyed and the model's onCleared runs.
     */
    public UpdateViewModel viewModel;
    /**
     * True from onResume until onPause.
     */
    public boolean resumed;
    /**
     * Last value passed to setUserVisibleHint.
     */
    public boolean userVisible;

    @Override // androidx.fragment.app.Fragment
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ViewModelProvider provider = new ViewModelProvider(this);
        this.viewModel = (UpdateViewModel) provider.get(UpdateViewModel.class);
        // With the instance retained, a configuration change does not call onCreate again, so the
        // view model lookup above runs once per retained fragment.
        setRetainInstance(true);
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // attachToRoot is false because the framework attaches the returned view itself.
        View view = layoutInflater.inflate(R.layout.threat_update, viewGroup, false);
        // Binds the layout's views; the id of the first missing view is reported after the block
        int id;
        missingId:
        {
            id = R.id.btn_do_update;
            Button btnDoUpdate = (Button) ViewFinder.findChildViewById(id, view);
            if (btnDoUpdate == null) {
                break missingId;
            }
            id = R.id.btn_do_update_cancel;
            Button btnDoUpdateCancel = (Button) ViewFinder.findChildViewById(id, view);
            if (btnDoUpdateCancel == null) {
                break missingId;
            }
            id = R.id.cb_autoscan;
            CheckBox cbAutoscan = (CheckBox) ViewFinder.findChildViewById(id, view);
            if (cbAutoscan == null) {
                break missingId;
            }
            id = R.id.cb_autoupdate;
            CheckBox cbAutoupdate = (CheckBox) ViewFinder.findChildViewById(id, view);
            if (cbAutoupdate == null) {
                break missingId;
            }
            id = R.id.cb_only_wifi;
            CheckBox cbOnlyWifi = (CheckBox) ViewFinder.findChildViewById(id, view);
            if (cbOnlyWifi == null) {
                break missingId;
            }
            id = R.id.fl_autoscan;
            FrameLayout flAutoscan = (FrameLayout) ViewFinder.findChildViewById(id, view);
            if (flAutoscan == null) {
                break missingId;
            }
            id = R.id.fl_autoupdate;
            FrameLayout flAutoupdate = (FrameLayout) ViewFinder.findChildViewById(id, view);
            if (flAutoupdate == null) {
                break missingId;
            }
            id = R.id.fl_do_update;
            // Some views are only checked for presence and not kept, so the layout still fails
            // fast if one of them is removed even though the binding never uses it.
            if (ViewFinder.findChildViewById(id, view) == null) {
                break missingId;
            }
            id = R.id.fl_schedule_update;
            FrameLayout flScheduleUpdate = (FrameLayout) ViewFinder.findChildViewById(id, view);
            if (flScheduleUpdate == null) {
                break missingId;
            }
            id = R.id.fl_wifionly;
            FrameLayout flWifionly = (FrameLayout) ViewFinder.findChildViewById(id, view);
            if (flWifionly == null) {
                break missingId;
            }
            id = R.id.iv_schedule_action;
            if (ViewFinder.findChildViewById(id, view) == null) {
                break missingId;
            }
            id = R.id.ll_last_update_time;
            LinearLayout llLastUpdateTime = (LinearLayout) ViewFinder.findChildViewById(id, view);
            if (llLastUpdateTime == null) {
                break missingId;
            }
            id = R.id.ll_wifi_only;
            LinearLayout llWifiOnly = (LinearLayout) ViewFinder.findChildViewById(id, view);
            if (llWifiOnly == null) {
                break missingId;
            }
            id = R.id.ly_autoscan;
            RelativeLayout lyAutoscan = (RelativeLayout) ViewFinder.findChildViewById(id, view);
            if (lyAutoscan == null) {
                break missingId;
            }
            id = R.id.ly_autoupdate;
            RelativeLayout lyAutoupdate = (RelativeLayout) ViewFinder.findChildViewById(id, view);
            if (lyAutoupdate == null) {
                break missingId;
            }
            id = R.id.ly_tab_divider;
            if (ViewFinder.findChildViewById(id, view) == null) {
                break missingId;
            }
            id = R.id.patternversion;
            TextView patternVersion = (TextView) ViewFinder.findChildViewById(id, view);
            if (patternVersion == null) {
                break missingId;
            }
            id = R.id.pb_updating;
            ProgressBar pbUpdating = (ProgressBar) ViewFinder.findChildViewById(id, view);
            if (pbUpdating == null) {
                break missingId;
            }
            id = R.id.rl_do_update;
            if (ViewFinder.findChildViewById(id, view) == null) {
                break missingId;
            }
            id = R.id.rl_schedule_update;
            RelativeLayout rlScheduleUpdate = (RelativeLayout) ViewFinder.findChildViewById(id, view);
            if (rlScheduleUpdate == null) {
                break missingId;
            }
            id = R.id.rl_wifi_only;
            if (ViewFinder.findChildViewById(id, view) == null) {
                break missingId;
            }
            id = R.id.schedule_update_divider;
            View scheduleUpdateDivider = ViewFinder.findChildViewById(id, view);
            if (scheduleUpdateDivider == null) {
                break missingId;
            }
            id = R.id.tv_autoscan_text;
            if (ViewFinder.findChildViewById(id, view) == null) {
                break missingId;
            }
            id = R.id.tv_autoscan_text_des;
            TextView tvAutoscanTextDes = (TextView) ViewFinder.findChildViewById(id, view);
            if (tvAutoscanTextDes == null) {
                break missingId;
            }
            id = R.id.tv_check_update;
            if (ViewFinder.findChildViewById(id, view) == null) {
                break missingId;
            }
            id = R.id.tv_latest_update_date;
            TextView tvLatestUpdateDate = (TextView) ViewFinder.findChildViewById(id, view);
            if (tvLatestUpdateDate == null) {
                break missingId;
            }
            id = R.id.tv_only_wifi;
            if (ViewFinder.findChildViewById(id, view) == null) {
                break missingId;
            }
            id = R.id.tv_only_wifi_desc;
            TextView tvOnlyWifiDesc = (TextView) ViewFinder.findChildViewById(id, view);
            if (tvOnlyWifiDesc == null) {
                break missingId;
            }
            id = R.id.tv_schedule_update;
            if (ViewFinder.findChildViewById(id, view) == null) {
                break missingId;
            }
            id = R.id.tv_schedule_update_interval;
            TextView tvScheduleUpdateInterval = (TextView) ViewFinder.findChildViewById(id, view);
            if (tvScheduleUpdateInterval == null) {
                break missingId;
            }
            id = R.id.tv_update_desc;
            TextView tvUpdateDesc = (TextView) ViewFinder.findChildViewById(id, view);
            if (tvUpdateDesc == null) {
                break missingId;
            }
            id = R.id.updatePage;
            if (ViewFinder.findChildViewById(id, view) == null) {
                break missingId;
            }
            // The layout's top-level element must be a RelativeLayout, or this cast throws
            // ClassCastException before the binding is built.
            RelativeLayout root = (RelativeLayout) view;
            this.binding = new ThreatUpdateBinding(root, btnDoUpdate, btnDoUpdateCancel, cbAutoscan, cbAutoupdate,
                    cbOnlyWifi, flAutoscan, flAutoupdate, flScheduleUpdate, flWifionly, llLastUpdateTime, llWifiOnly,
                    lyAutoscan, lyAutoupdate, patternVersion, pbUpdating, rlScheduleUpdate, scheduleUpdateDivider,
                    tvAutoscanTextDes, tvLatestUpdateDate, tvOnlyWifiDesc, tvScheduleUpdateInterval, tvUpdateDesc);
            // Returning from inside the labeled block skips the throw below, which is reached only
            // through a break.
            return root;
        }
        // getResourceName turns the int id into a readable name of the form package:type/entry for
        // the exception message.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override // androidx.fragment.app.Fragment
    public void onDestroy() {
        super.onDestroy();
        // Dropping the binding here stops it from keeping the destroyed views alive after the
        // fragment goes away.
        this.binding = null;
    }

    @Override // androidx.fragment.app.Fragment
    public void onPause() {
        super.onPause();
        this.resumed = false;
    }

    @Override // androidx.fragment.app.Fragment
    public void onResume() {
        super.onResume();
        this.resumed = true;
        // Refreshes the version text on every return to the screen, so an update that finished
        // while the screen was away is shown.
        updateLatestVersion();
        // Restores the loading state from ScanAlertNotifier.isRunning(), overriding the idle state
        // that onActivityCreated set earlier in the lifecycle.
        setLoading(ScanAlertNotifier.isRunning());
    }

    @Override // androidx.fragment.app.Fragment
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.userVisible = isVisibleToUser;
    }

    @Override // androidx.fragment.app.Fragment
    public void onActivityCreated(Bundle bundle) {
        int i;
        // Runs after onCreateView, so binding is already set for every use below.
        super.onActivityCreated(bundle);
        updateLatestVersion();
        // Starts in the idle state; onResume runs later and switches to loading if a run is in
        // progress.
        setLoading(false);
        UpdateViewModel updateViewModel = this.viewModel;
        Drawable drawable = null;
        LiveData liveData = updateViewModel.statusData;
        LifecycleOwner viewLifecycleOwner = getViewLifecycleOwner();
        UnitCallbackDispatch onStatusChanged = new UnitCallbackDispatch(this, 10);
        // Observed with the view lifecycle owner, so the observer is removed when the view is
        // destroyed and a new one is added for each recreated view; each emitted value goes
        // through CallbackAdapter to the UnitCallbackDispatch made for this fragment.
        liveData.observe(viewLifecycleOwner, new CallbackAdapter(onStatusChanged, 4));

        ThreatUpdateBinding threatUpdateBinding = this.binding;
        // The Wi-Fi-only row starts hidden, and the auto-update listener hides it again on every
        // toggle, so nothing in these paths makes it visible.
        threatUpdateBinding.llWifiOnly.setVisibility(8);


        ThreatUpdateBinding threatUpdateBinding2 = this.binding;
        RelativeLayout relativeLayout = threatUpdateBinding2.lyAutoupdate;
        ThreatUpdateBinding threatUpdateBinding3 = this.binding;
        new CheckRowBinder(relativeLayout, threatUpdateBinding3.cbAutoupdate).bind();
        ThreatUpdateBinding threatUpdateBinding4 = this.binding;
        // Reads the auto-update flag directly, defaulting to true when the key has never been
        // written.
        threatUpdateBinding4.cbAutoupdate.setChecked(ScanSettings.settingsKv.getBoolean("is_auto_update", true));
        ThreatUpdateBinding threatUpdateBinding5 = this.binding;
        // Shows or hides the schedule row to match the stored flag before any listener exists.
        updateAutoUpdateDesc(threatUpdateBinding5.cbAutoupdate.isChecked());
        ThreatUpdateBinding threatUpdateBinding6 = this.binding;
        // Attached only after the initial setChecked, so loading the stored value does not fire
        // the listener and write the same setting back.
        threatUpdateBinding6.cbAutoupdate.setOnCheckedChangeListener(new UpdateSettingListener(this, 0));
        ThreatUpdateBinding threatUpdateBinding7 = this.binding;
        threatUpdateBinding7.rlScheduleUpdate.setOnClickListener(new ClickListenerWrapper(new ScannerClickListener(this, 0)));
        // Fills the interval text once here; nothing else in this class refreshes it.
        updateScheduleInterval();


        ThreatUpdateBinding threatUpdateBinding8 = this.binding;
        RelativeLayout relativeLayout2 = threatUpdateBinding8.lyAutoscan;
        ThreatUpdateBinding threatUpdateBinding9 = this.binding;
        new CheckRowBinder(relativeLayout2, threatUpdateBinding9.cbAutoscan).bind();
        ThreatUpdateBinding threatUpdateBinding10 = this.binding;
        // No listener is attached yet, so this programmatic check does not write the setting.
        threatUpdateBinding10.cbAutoscan.setChecked(ScanSettings.isAutoScanByValidUpdate());
        boolean z2 = ScanSettings.isAutoScanByValidUpdate();
        ThreatUpdateBinding threatUpdateBinding11 = this.binding;
        if (z2) {
            i = R.string.autoscan_text;
        } else {
            i = R.string.disabled;
        }
        // The description is derived from the same getter as the check box state, so the text and
        // the box agree from the start.
        threatUpdateBinding11.tvAutoscanTextDes.setText(i);
        ThreatUpdateBinding threatUpdateBinding12 = this.binding;
        CheckBox checkBox = threatUpdateBinding12.cbAutoscan;
        UpdateSettingListener updateSettingListener = new UpdateSettingListener(this, 1);
        checkBox.setOnCheckedChangeListener(updateSettingListener);
        ThreatUpdateBinding threatUpdateBinding14 = this.binding;
        // The Wi-Fi check box is set before its row is bound, but it has no listener yet either,
        // so the order causes no write.
        threatUpdateBinding14.cbOnlyWifi.setChecked(ScanSettings.isAutoUpdateNeedsWifi());
        ThreatUpdateBinding threatUpdateBinding15 = this.binding;
        ThreatUpdateBinding threatUpdateBinding16 = this.binding;
        new CheckRowBinder(threatUpdateBinding15.llWifiOnly, threatUpdateBinding16.cbOnlyWifi).bind();
        boolean z3 = ScanSettings.isAutoUpdateNeedsWifi();
        ThreatUpdateBinding threatUpdateBinding17 = this.binding;
        if (z3) {
            i = R.string.only_wifi_desc;
        } else {
            i = R.string.disabled;
        }
        threatUpdateBinding17.tvOnlyWifiDesc.setText(i);
        ThreatUpdateBinding threatUpdateBinding18 = this.binding;
        CheckBox checkBox2 = threatUpdateBinding18.cbOnlyWifi;
        UpdateSettingListener updateSettingListener2 = new UpdateSettingListener(this, 2);
        // Index 2 falls into the listener's default branch, which stores the Wi-Fi-only flag.
        checkBox2.setOnCheckedChangeListener(updateSettingListener2);
        ThreatUpdateBinding threatUpdateBinding20 = this.binding;
        threatUpdateBinding20.btnDoUpdateCancel.setOnClickListener(new ClickListenerWrapper(new ScannerClickListener(this, 1)));
        ThreatUpdateBinding threatUpdateBinding21 = this.binding;
        // The cancel and update buttons use ScannerClickListener indexes 1 and 2; setLoading
        // decides which of the two is visible and clickable.
        threatUpdateBinding21.btnDoUpdate.setOnClickListener(new ClickListenerWrapper(new ScannerClickListener(this, 2)));
        // Settings and the update button are disabled once the service has reached end of service
        boolean z = !NetworkJobManager.getInstance(getActivity()).isEOS();

        Drawable foreground;
        ThreatUpdateBinding threatUpdateBinding22 = this.binding;
        // Only the update button is disabled outright; the settings rows below are made
        // non-clickable and covered with a mask instead.
        threatUpdateBinding22.btnDoUpdate.setEnabled(z);
        ThreatUpdateBinding threatUpdateBinding23 = this.binding;
        threatUpdateBinding23.cbAutoupdate.setClickable(z);
        ThreatUpdateBinding threatUpdateBinding24 = this.binding;
        threatUpdateBinding24.lyAutoupdate.setClickable(z);
        ThreatUpdateBinding threatUpdateBinding25 = this.binding;
        FrameLayout frameLayout = threatUpdateBinding25.flAutoupdate;
        if (z) {
            foreground = null;
        } else {
            foreground = ContextColors.getDrawable(requireContext(), R.drawable.img_disable_mask);
        }
        // A null foreground removes any mask left over from an earlier view, so each row's look
        // always follows the current end-of-service state.
        frameLayout.setForeground(foreground);
        ThreatUpdateBinding threatUpdateBinding26 = this.binding;
        threatUpdateBinding26.cbOnlyWifi.setClickable(z);
        ThreatUpdateBinding threatUpdateBinding27 = this.binding;
        threatUpdateBinding27.llWifiOnly.setClickable(z);
        ThreatUpdateBinding threatUpdateBinding28 = this.binding;
        FrameLayout frameLayout2 = threatUpdateBinding28.flWifionly;
        if (z) {
            foreground = null;
        } else {
            foreground = ContextColors.getDrawable(requireContext(), R.drawable.img_disable_mask);
        }
        frameLayout2.setForeground(foreground);
        ThreatUpdateBinding threatUpdateBinding29 = this.binding;
        threatUpdateBinding29.cbAutoscan.setClickable(z);
        ThreatUpdateBinding threatUpdateBinding30 = this.binding;
        threatUpdateBinding30.lyAutoscan.setClickable(z);
        ThreatUpdateBinding threatUpdateBinding31 = this.binding;
        FrameLayout frameLayout3 = threatUpdateBinding31.flAutoscan;
        if (z) {
            foreground = null;
        } else {
            foreground = ContextColors.getDrawable(requireContext(), R.drawable.img_disable_mask);
        }
        frameLayout3.setForeground(foreground);
        ThreatUpdateBinding threatUpdateBinding32 = this.binding;
        threatUpdateBinding32.rlScheduleUpdate.setClickable(z);
        ThreatUpdateBinding threatUpdateBinding33 = this.binding;
        FrameLayout frameLayout4 = threatUpdateBinding33.flScheduleUpdate;
        // drawable was initialised to null, so the schedule row gets no mask unless end of service
        // has been reached.
        if (!z) {
            drawable = ContextColors.getDrawable(requireContext(), R.drawable.img_disable_mask);
        }
        frameLayout4.setForeground(drawable);
        // When this static flag is set, performClick runs the update button's listener as if the
        // user had tapped it, starting an update as soon as the screen is built.
        if (ThreatScannerMain.updateOnStart) {
            ThreatUpdateBinding threatUpdateBinding34 = this.binding;
            threatUpdateBinding34.btnDoUpdate.performClick();
        }
    }

    /**
     * Maps the stored period to a label: 1 day gives interval_1, 7 gives interval_2, 30 gives
     * interval_3; any other value, such as 14 or 0, leaves the text as the empty string.
     */
    public final void updateScheduleInterval() {
        ThreatUpdateBinding threatUpdateBinding = this.binding;
        int periodDays = AppUtils.getPeriodDays();
        String str = "";
        if (periodDays != 1) {
            if (periodDays != 7) {
                if (periodDays == 30) {
                    str = getString(R.string.interval_3);
                }
            } else {
                str = getString(R.string.interval_2);
            }
        } else {
            str = getString(R.string.interval_1);
        }
        threatUpdateBinding.tvScheduleUpdateInterval.setText(str);
    }

    /**
     * Called at startup and by the auto-update listener. When auto update is off, the description
     * reads disabled and the schedule row and its divider become GONE (8), so the interval cannot
     * be changed until auto update is turned back on.
     */
    public final void updateAutoUpdateDesc(boolean z) {
        ThreatUpdateBinding threatUpdateBinding = this.binding;
        threatUpdateBinding.tvUpdateDesc.setText(z ? R.string.update_desc_text : R.string.disabled);
        ThreatUpdateBinding threatUpdateBinding2 = this.binding;
        threatUpdateBinding2.rlScheduleUpdate.setVisibility(z ? 0 : 8);
        ThreatUpdateBinding threatUpdateBinding3 = this.binding;
        threatUpdateBinding3.scheduleUpdateDivider.setVisibility(z ? 0 : 8);
    }

    /**
     * Switches between two exclusive states. Loading shows the indeterminate progress bar and the
     * cancel button and hides the last-update row and the update button; idle does the reverse.
     * Visibility 0 is VISIBLE and 8 is GONE, and each button's clickability follows its
     * visibility, so a hidden button does not take clicks.
     */
    public final void setLoading(boolean isLoading) {
        ThreatUpdateBinding threatUpdateBinding = this.binding;
        // Starts at GONE for the update button and is switched to VISIBLE below only when not
        // loading.
        int i = 8;
        threatUpdateBinding.pbUpdating.setVisibility(isLoading ? 0 : 8);
        if (isLoading) {
            ThreatUpdateBinding threatUpdateBinding2 = this.binding;
            threatUpdateBinding2.pbUpdating.setIndeterminate(true);
        }
        ThreatUpdateBinding threatUpdateBinding3 = this.binding;
        threatUpdateBinding3.llLastUpdateTime.setVisibility(isLoading ? 8 : 0);
        ThreatUpdateBinding threatUpdateBinding4 = this.binding;
        threatUpdateBinding4.btnDoUpdateCancel.setVisibility(isLoading ? 0 : 8);
        ThreatUpdateBinding threatUpdateBinding5 = this.binding;
        threatUpdateBinding5.btnDoUpdateCancel.setClickable(isLoading);
        ThreatUpdateBinding threatUpdateBinding6 = this.binding;
        if (!isLoading) {
            i = 0;
        }
        threatUpdateBinding6.btnDoUpdate.setVisibility(i);
        ThreatUpdateBinding threatUpdateBinding7 = this.binding;
        threatUpdateBinding7.btnDoUpdate.setClickable(!isLoading);
    }

    /**
     * Builds the "label version" text and the last-update line. For example, with a 14-character
     * label and an 8-character version, the text is 23 characters long; the first span covers 0 to
     * 15 (the label and the space) and the second covers 15 to 22.
     */
    public final void updateLatestVersion() {
        String patternVersion = ScanStats.getPatternVersion();
        int length = patternVersion.length();
        SpannableString spannableString = new SpannableString(getResources().getString(R.string.latestversion) + ' ' + patternVersion);
        int length2 = spannableString.length();
        // StyleSpan(0) applies the normal typeface style to each span range.
        spannableString.setSpan(new StyleSpan(0), 0, length2 - length, 33);
        spannableString.setSpan(new StyleSpan(0), length2 - length, length2 - 1, 33);
        ThreatUpdateBinding threatUpdateBinding = this.binding;
        threatUpdateBinding.patternVersion.setText(spannableString);
        String lastUpdateTime = SharedHelpers.lastPatternUpdateTime();
        String formatDate;
        // A stored time of "0" means no update has happened yet, so a "not updated" string is
        // shown instead of a date.
        if (StringUtils2.equals(lastUpdateTime, "0", true)) {
            Context context = getActivity();
            // getActivity() returns null while the fragment is detached, so the text falls back to
            // null here rather than throwing.
            formatDate = context != null ? context.getString(R.string.notupdate) : null;
        } else {
            // Any other stored value is parsed as milliseconds since the epoch; text that is not a
            // number makes Long.parseLong throw NumberFormatException, and requireActivity throws
            // if the fragment is detached.
            formatDate = MemoryUtils.formatDate(requireActivity().getApplicationContext(), new Date(Long.parseLong(SharedHelpers.lastPatternUpdateTime())));
        }
        Context activity = getActivity();
        // Like the date above, the label is null when there is no activity, and both parts are
        // then joined with a single space.
        String string = activity != null ? activity.getString(R.string.latest_update) : null;
        String join = HashUtils.join(string, " ", formatDate);
        ThreatUpdateBinding threatUpdateBinding2 = this.binding;
        threatUpdateBinding2.tvLatestUpdateDate.setText(join);
    }
}
