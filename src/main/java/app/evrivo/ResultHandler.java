/*
 * One callback class whose mode, fixed at construction, picks which of ten actions invoke runs on
 * its target and argument. Each case casts target and argument to the types that mode expects, so
 * a mismatched pair throws ClassCastException. The modes cover removing a scan-result row, filling
 * the app freeze list, opening the Wi-Fi alert, unlocking a lock screen from an activity or a
 * service, and finishing several screens. Every path that returns gives UnitValue.INSTANCE.
 */
package app.evrivo;

import android.content.Context;
import android.content.Intent;
import android.text.Html;

import app.util.LogHelper;

import app.antitheft.ui.ServiceUnlockClickListener;
import app.antitheft.ui.UnlockClickListener;
import app.applock.lockscreen.ToggleState;
import app.boost.AppInfoItem;
import app.boost.AppListAdapter;
import app.boost.RunningAppListHolder;
import app.core2.TmmsLogger2;
import app.file.IssueInfo;

import com.pelsavio.appmanager.util.PackageRemovedEvent;
import com.pelsavio.optimizer.ui.OptimizerMainEntry;
import com.pelsavio.tmmssuite.consumer.TmmsBaseApplication;
import com.pelsavio.tmmssuite.consumer.antitheft.ui.LockScreenActivity;
import com.pelsavio.tmmssuite.consumer.antitheft.ui.LockScreenUIService;
import com.pelsavio.tmmssuite.consumer.createaccount.ui.SetUpAccountDialog;
import com.pelsavio.tmmssuite.consumer.createaccount.ui.SetUpAccountPageActivity;
import com.pelsavio.tmmssuite.consumer.main.ui.SettingsActivity;
import com.pelsavio.tmmssuite.consumer.main.ui.SsoLoginActivity;
import com.pelsavio.tmmssuite.consumer.scanner.scandevice.ScanDetailActivity;
import com.pelsavio.tmmssuite.consumer.wtp.wifisecurity.ui.WtpWifiAlertActivity;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.tracker.ABTest;

import functions.Callback;
import runtime.UnitValue;
import eventbus.EventBus;
import wifistatus.WifiStatusEvent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public final class ResultHandler implements Callback {
    public final int mode;
    public final Object target;

    public ResultHandler(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final Object invoke(Object argument) {
        UnitValue unit = UnitValue.INSTANCE;
        int mode = this.mode;
        Object target = this.target;
        // Shared loop counter for cases 0 and 1, starting at 0.
        int index = 0;
        switch (mode) {
            // AppScanResultFragment creates this mode for its package-removal collector, so the
            // argument is a PackageRemovedEvent.
            case 0:
                AppScanResultFragment appScanResultFragment = (AppScanResultFragment) target;
                PackageRemovedEvent packageRemovedEvent = (PackageRemovedEvent) argument;
                String tag = AppScanResultFragment.TAG;
                String packageName = packageRemovedEvent.packageName;
                StringBuilder message = LogHelper.builderOf("onPackageRemoved: ", packageName, ", reason: ");
                message.append(packageRemovedEvent.reason);
                TmmsLogger2.debugTagged(tag, message.toString());
                // Nothing changes while the adapter field is null, that is before initView has run
                // once; in the empty state the field still holds the last adapter.
                if (appScanResultFragment.adapter != null) {
                    // Stops at the first entry whose pkgName matches, so one event removes at most
                    // one row. For example, with entries for packages a, b and c and b removed,
                    // this calls remove(1), notifyItemRemoved(1) and notifyItemRangeChanged(1, 2).
                    while (index < appScanResultFragment.virusList.size()) {
                        String pkgName = ((IssueInfo) appScanResultFragment.virusList.get(index)).pkgName;
                        if (pkgName != null && pkgName.equals(packageName)) {
                            appScanResultFragment.virusList.remove(index);
                            // When the last row goes, the fragment switches to the count view
                            // before the adapter is notified.
                            if (appScanResultFragment.virusList.size() == 0) {
                                appScanResultFragment.showScannedCount();
                            }
                            appScanResultFragment.adapter.notifyItemRemoved(index);
                            appScanResultFragment.adapter.notifyItemRangeChanged(index, appScanResultFragment.virusList.size());
                            // The package name is posted as a plain String, which
                            // AppScanResultFragment.dbEventBus is subscribed to.
                            EventBus.getDefault().post(packageName);
                            break;
                        }
                        index++;
                    }
                }
                return unit;
            // Fills the app freeze screen from a RunningAppListHolder, unselecting each item
            // before it is added to pendingItems.
            case 1:
                final OptimizerMainEntry optimizerMainEntry = (OptimizerMainEntry) target;
                RunningAppListHolder runningAppListHolder = (RunningAppListHolder) argument;
                WeakReference<OptimizerMainEntry> weakReference = OptimizerMainEntry.activityRef;
                List<AppInfoItem> list = runningAppListHolder.items;
                // A null item list is treated as empty, which leads to the no-apps view below.
                if (list == null) {
                    list = new ArrayList<>();
                }
                // pendingItems is cleared and refilled, and the new AppListAdapter is built over
                // it, so the screen and the adapter share one list.
                optimizerMainEntry.pendingItems.clear();
                while (index < list.size()) {
                    AppInfoItem appInfoItem = list.get(index);
                    appInfoItem.selected = false;
                    optimizerMainEntry.pendingItems.add(appInfoItem);
                    index++;
                }
                AppListAdapter appListAdapter = new AppListAdapter(optimizerMainEntry, optimizerMainEntry.pendingItems);
                optimizerMainEntry.pageController = appListAdapter;
                optimizerMainEntry.freezeAppList.setAdapter(appListAdapter);
                optimizerMainEntry.freezableCount.setText(optimizerMainEntry.pendingItems.size() + "");
                optimizerMainEntry.pageController.notifyDataSetChanged();
                AppListAdapter currentAdapter = optimizerMainEntry.pageController;
                // The freeze button is enabled only when the adapter reports at least one checked
                // item.
                if (currentAdapter == null || currentAdapter.getCheckedItems().size() == 0) {
                    optimizerMainEntry.freezeButton.setEnabled(false);
                    optimizerMainEntry.freezeButton.setTextColor(optimizerMainEntry.getResources().getColor(R.color.optimizer_common_text_disable_color));
                } else {
                    optimizerMainEntry.freezeButton.setEnabled(true);
                    optimizerMainEntry.freezeButton.setTextColor(optimizerMainEntry.getResources().getColor(R.color.charcoal));
                }
                // An empty list shows the no-apps message, hides the intro and the button
                // container, and disables the button again whatever the check above decided.
                if (optimizerMainEntry.pendingItems.size() == 0) {
                    optimizerMainEntry.freezeNoAppsSpace.setVisibility(0);
                    optimizerMainEntry.freezeNoAppsDisplay.setVisibility(0);
                    optimizerMainEntry.freezeNoAppsTitle.setText(Html.fromHtml(optimizerMainEntry.getString(R.string.app_freeze_no_apps_to_freeze)));
                    optimizerMainEntry.freezeIntroText.setVisibility(8);
                    optimizerMainEntry.freezeButtonContainer.setVisibility(8);
                    optimizerMainEntry.freezeButton.setEnabled(false);
                    optimizerMainEntry.freezeButton.setTextColor(optimizerMainEntry.getResources().getColor(R.color.optimizer_common_text_disable_color));
                } else {
                    optimizerMainEntry.freezeNoAppsSpace.setVisibility(8);
                    optimizerMainEntry.freezeNoAppsDisplay.setVisibility(8);
                    optimizerMainEntry.freezeIntroText.setVisibility(0);
                    optimizerMainEntry.freezeIntroText.setText(Html.fromHtml(optimizerMainEntry.getString(R.string.app_freeze_action_introduction)));
                    optimizerMainEntry.freezeButtonContainer.setVisibility(0);
                }
                return unit;
            // Opens the Wi-Fi alert screen from the application, copying each field of the
            // WifiStatusEvent into an extra with a matching name.
            case 2:
                TmmsBaseApplication tmmsBaseApplication = (TmmsBaseApplication) target;
                WifiStatusEvent wifiEvent = (WifiStatusEvent) argument;
                TmmsBaseApplication instance = TmmsBaseApplication.instance;
                Intent intent = new Intent(tmmsBaseApplication, WtpWifiAlertActivity.class);
                intent.putExtra("wifi_status", wifiEvent.status);
                intent.putExtra("wifi_mitm", wifiEvent.mitm);
                intent.putExtra("wifi_cert_issuer", wifiEvent.certIssuer);
                intent.putExtra("wifi_captive_portal", wifiEvent.captivePortal);
                intent.putExtra("wifi_internet_access", wifiEvent.internetAccess);
                intent.putExtra("wifi_encrypt", wifiEvent.encrypt);
                intent.addFlags(268435456);
                intent.addFlags(67108864);
                intent.addFlags(8388608);
                tmmsBaseApplication.startActivity(intent);
                return unit;
            // Unlocks only when the toggle state is enabled, and then resets the activity's
            // counter to 0.
            case 3:
                UnlockClickListener unlockClickListener = (UnlockClickListener) target;
                ToggleState unlockState = (ToggleState) argument;
                if (unlockState.enabled) {
                    LockScreenActivity lockScreenActivity = unlockClickListener.activity;
                    LockScreenActivity.unlockCurrent(lockScreenActivity);
                    lockScreenActivity.counter = 0;
                }
                return unit;
            // Service counterpart of mode 3: it unlocks and resets currentState to 0 only when the
            // toggle state is enabled.
            case 4:
                ServiceUnlockClickListener serviceUnlockClickListener = (ServiceUnlockClickListener) target;
                ToggleState toggleState = (ToggleState) argument;
                if (toggleState.enabled) {
                    LockScreenUIService lockScreenUIService = serviceUnlockClickListener.service;
                    lockScreenUIService.unlockCurrent();
                    lockScreenUIService.currentState = 0;
                }
                return unit;
            case 5:
                SetUpAccountDialog setUpAccountDialog = (SetUpAccountDialog) target;
                String dialogTag = SetUpAccountDialog.TAG;
                setUpAccountDialog.finish();
                return unit;
            case 6:
                SetUpAccountPageActivity setUpAccountPageActivity = (SetUpAccountPageActivity) target;
                String pageTag = SetUpAccountPageActivity.TAG;
                setUpAccountPageActivity.finish();
                return unit;
            case 7:
                SettingsActivity settingsActivity = (SettingsActivity) target;
                Object esatHelper = settingsActivity.esatHelper;
                return unit;
            // cancelPending is cleared before the login activity finishes.
            case 8:
                SsoLoginActivity ssoLoginActivity = (SsoLoginActivity) target;
                ssoLoginActivity.cancelPending = false;
                ssoLoginActivity.finish();
                return unit;
            case 9:
                ScanDetailActivity scanDetailActivity = (ScanDetailActivity) target;
                String detailTag = ScanDetailActivity.TAG;
                scanDetailActivity.finish();
                return unit;
            default:
                // No other kind is created in this program.
                return unit;
        }
    }
}
