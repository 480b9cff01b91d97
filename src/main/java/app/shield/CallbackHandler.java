/*
 * Routes three callback interfaces to one target object, with the constructor's kind choosing both
 * the branch that runs and the type target is cast to. onValue either handles VPN status codes for
 * a Context (kind 0) or refreshes a BaseListActivity's list (any other kind). onViewEvent handles
 * switch toggles for a NotificationScanFragment (kind 1), a SymeNixFragment (kind 2) or a
 * WtpWifiCheckerActivity (any other kind). onFailure reports an in-app update error. The VPN
 * branch shares static flags and state with VpnUtil and empties the DomainChecker table when the
 * tunnel stops or fails to start.
 */
package app.shield;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.biometric.WtpConfig;
import androidx.lifecycle.ValueObserver;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.gson.internal.bind.RuntimeHelpers;
import com.pelsavio.tmmssuite.consumer.main.ui.permission.AllowPermissionsActivity;
import com.pelsavio.tmmssuite.consumer.wtp.wifisecurity.ui.WtpWifiCheckerActivity;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.service.tc.TelemetryCollectionManager;
import com.pelsavio.tmmssuite.tracker.FireBaseTracker;
import com.pelsavio.tmmssuite.tracker.TrackedLauncher;
import com.pelsavio.tmmssuite.wtp.urlcheck.jni.TmmsJni;
import com.pelsavio.trendvpn.core.VpnManager;
import com.pelsavio.uicomponent.BaseListActivity;

import app.core2.AppGlobals;
import app.core2.DeviceUtils;
import app.core2.TmmsLogger2;
import app.symenix.ui.SymeNixFragment;
import app.icon.AppUtils;
import app.icon.PermissionUtils2;
import app.notify.NotifyHelpers;
import app.parentalcontrol.ParentalControlPrefs;
import app.scan.ViewCallback;
import browser.event.MonitoredApps;
import app.zenderen.ZendeRen;
import locator.ServiceLocator;
import wtp.ProtectionManagerImpl;
import notification.ui.NotificationScanFragment;
import recycler.RecyclerItemAdapter;
import guard.monitor.LocationServiceUtils;

import java.util.Arrays;
import java.util.List;

public final class CallbackHandler implements ValueObserver, ViewCallback, OnFailureListener {

    /**
     * onValue distinguishes only 0 from everything else, while onViewEvent distinguishes 1, 2 and
     * everything else; a kind paired with the wrong target type fails with a ClassCastException at
     * the cast.
     */
    public final int kind;
    public final Object target;
    public CallbackHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onFailure(Exception e) {
        // The exception is logged before the type check, so it is recorded even when target is not
        // a Function4.
        TmmsLogger2.errorTagged("TMMSInAppUpdate", "update exception: " + e);
        // The in-app update callback (a four-argument function) hears of the failure.
        if (target instanceof kotlin.jvm.functions.Function4) {
            ((kotlin.jvm.functions.Function4) target).invoke(Boolean.FALSE, -1, e.toString(), null);
        }
    }

    @Override
    public final void onValue(Object obj) {
        switch (kind) {
            case 0:
                // Kind 0: target is a Context and obj is an Integer status code compared against
                // VpnManager constants.
                Context context = (Context) target;
                int intValue = ((Integer) obj).intValue();
                if (intValue == VpnManager.STATUS_PRE_START) {
                    // Holding the VpnUtil class lock keeps pre-start setup from overlapping other
                    // code that synchronizes on VpnUtil.class.
                    synchronized (VpnUtil.class) {
                        AppUtils.prepareVpnStart(context);
                        // Outside the main process, as ZendeRen.isMainProcess reports it, the
                        // protection manager is configured here. Its static deviceId, wtpConfig
                        // and initTasks are assigned before init() runs, so init sees them.
                        if (!ZendeRen.isMainProcess(context)) {
                            Context applicationContext = context.getApplicationContext();
                            ProtectionManagerImpl protectionManagerImpl = (ProtectionManagerImpl) ServiceLocator.getInstance();
                            protectionManagerImpl.getClass();
                            String guid = AppGlobals.processName;
                            RuntimeHelpers.j(guid, "guid");
                            ProtectionManagerImpl.deviceId = guid;
                            ProtectionManagerImpl.wtpConfig = new WtpConfig(applicationContext, 0);
                            List<String> asList = Arrays.asList(MonitoredApps.monitoredPackages);
                            RuntimeHelpers.j(asList, "apps");
                            ProtectionManagerImpl.initTasks = asList;
                            protectionManagerImpl.init(applicationContext);
                            TmmsJni.init(3);
                        }
                        TmmsLogger2.debugTagged("VpnUtil", "vpn pre start done");
                    }
                } else if (intValue == VpnManager.STATUS_RUNNING) {
                    // 8190 is the same id the lost-VPN notification below is posted under, so
                    // reaching the running state removes that notice.
                    NotifyHelpers.cancelNotification(8190, context);
                    VpnUtil.setVpnState(context, 3);
                    // The reconnected notice appears only when isRunning is set and no stop is
                    // flagged. Both flags are then cleared, so this event does not repeat the
                    // notice unless isRunning is set again.
                    if (VpnUtil.isRunning && !VpnUtil.isStopping) {
                        NotifyHelpers.showVpnBlockedNotification(context, R.string.vpn_reconnected_notification_title, R.string.vpn_reconnected_notification_desc);
                    }
                    VpnUtil.isStopping = false;
                    VpnUtil.isRunning = false;
                } else if (intValue == VpnManager.STATUS_START_FAIL || intValue == VpnManager.STATUS_STOP) {
                    // The lost-VPN notice is posted only when no VPN is active, no stop is
                    // flagged, and the previous state is not 1, the value this branch itself
                    // stores. Its intent opens TrackedLauncher with a Trigger extra.
                    if (!VpnUtil.isVpnActive() && !VpnUtil.isStopping && VpnUtil.previousVpnState != 1) {
                        Intent intent = new Intent(context.getApplicationContext(), TrackedLauncher.class);
                        intent.putExtra("Trigger", 38);
                        NotifyHelpers.showNotification(context, 8190, R.string.vpn_lost_notification_title, R.string.vpn_lost_notification_desc, true, "", intent);
                        FireBaseTracker.getInstance(context).trackFeatureNotiReceive("VpnLost");
                    }
                    // Whether or not it notified, the branch clears the stopping flag, records
                    // state 1 and drops every shared DomainChecker, so lookups after a restart
                    // start fresh.
                    VpnUtil.isStopping = false;
                    VpnUtil.setVpnState(context, 1);
                    DomainChecker.clearAll();
                }
                break;
            default:
                // Any other kind: obj is the new item list for the activity's adapter.
                BaseListActivity baseListActivity = (BaseListActivity)target;
                List list = (List)obj;
                RecyclerItemAdapter recyclerItemAdapter = baseListActivity.adapter;
                // With no previous list there is nothing to diff against, so the whole adapter is
                // refreshed.
                if (recyclerItemAdapter.items == null) {
                    recyclerItemAdapter.items = list;
                    recyclerItemAdapter.notifyDataSetChanged();
                } else {
                    final List oldItems = recyclerItemAdapter.items;
                    // A null new list is diffed as empty, so every old row is reported removed.
                    // adapter.items still becomes null, which sends the next update down the
                    // full-refresh path.
                    final List newItems = list != null ? list : new java.util.ArrayList();
                    androidx.recyclerview.widget.DiffUtil.DiffResult diff = androidx.recyclerview.widget.DiffUtil.calculateDiff(
                            new androidx.recyclerview.widget.DiffUtil.Callback() {
                                @Override
                                public int getOldListSize() {
                                    return oldItems.size();
                                }

                                @Override
                                public int getNewListSize() {
                                    return newItems.size();
                                }

                                // Items are matched by equals alone, so an item whose equals
                                // result changes counts as a removal plus an insertion rather than
                                // a content change.
                                @Override
                                public boolean areItemsTheSame(int oldPosition, int newPosition) {
                                    return java.util.Objects.equals(oldItems.get(oldPosition), newItems.get(newPosition));
                                }

                                @Override
                                public boolean areContentsTheSame(int oldPosition, int newPosition) {
                                    return java.util.Objects.equals(oldItems.get(oldPosition), newItems.get(newPosition));
                                }
                            });
                    // The adapter must hold the new list before the diff is dispatched, because
                    // the notifications it receives describe positions in that list.
                    recyclerItemAdapter.items = list;
                    diff.dispatchUpdatesTo(recyclerItemAdapter);
                }
                // 8 and 0 are View.GONE and View.VISIBLE. The empty view shows only for a null or
                // empty list, and the delete item, when present, shows only otherwise.
                boolean value = (list != null && list.size() > 0);
                baseListActivity.emptyView.setVisibility(value ? 8 : 0);
                MenuItem deleteMenuItem = baseListActivity.deleteMenuItem;
                if (deleteMenuItem != null) {
                    deleteMenuItem.setVisible(value);
                    break;
                }

        }
    }


    @Override
    public final void onViewEvent(View view, boolean value, boolean value2) {
        // value is the switch's new on/off state. value2 is read only by kind 2 and the default
        // branch, where true also triggers a TelemetryCollectionManager open call.
        boolean switchOn = true;
        switch (kind) {
            case 1:
                NotificationScanFragment notificationScanFragment = (NotificationScanFragment) target;
                if (value) {
                    FireBaseTracker.getInstance(notificationScanFragment.getContext()).trackNotiScanSwitchClick("open");
                    // Turning on with overlay or notification-listener permission missing opens
                    // the settings and returns before updateSwitchState, leaving the switch state
                    // unchanged.
                    if (!PermissionUtils2.canDrawOverlays(notificationScanFragment.getContext()) || !PermissionUtils2.isNotificationListenerEnabled(notificationScanFragment.getContext())) {
                        notificationScanFragment.openPermissionSettings();
                        return;
                    }
                } else {
                    FireBaseTracker.getInstance(notificationScanFragment.getContext()).trackNotiScanSwitchClick("close");
                    switchOn = false;
                }
                // Reached when turning off, or when turning on with both permissions granted.
                notificationScanFragment.updateSwitchState(switchOn);

                break;
            case 2:
                SymeNixFragment symeNixFragment = (SymeNixFragment) target;
                if (value) {
                    if (value2) {
                        TelemetryCollectionManager.openSymeNix();
                        symeNixFragment.featureEnabled = true;
                    }
                    FireBaseTracker.getInstance(symeNixFragment.getContext()).trackSymeNixSwitchClicked("open");
                    // With hasSmsPermissions true the permission page opens, otherwise the alert
                    // dialog is shown; applyStatus is not called on the turning-on path.
                    if (symeNixFragment.hasSmsPermissions()) {
                        symeNixFragment.openPermissionPage();
                    } else {
                        symeNixFragment.showAlertDialog();
                    }
                } else {
                    FireBaseTracker.getInstance(symeNixFragment.getContext()).trackSymeNixSwitchClicked("close");
                    symeNixFragment.applyStatus(false);
                }

                break;
            default:
                WtpWifiCheckerActivity wtpWifiCheckerActivity = (WtpWifiCheckerActivity) target;
                String tag = wtpWifiCheckerActivity.TAG;
                wtpWifiCheckerActivity.getClass();
                // The chosen state is stored before any permission check, so it is saved as on
                // even when the permission screen opens instead of the check starting.
                ParentalControlPrefs.prefs.putBoolean("wificheckerstatus", value);
                if (value) {
                    if (value2) {
                        TelemetryCollectionManager.openWifiChecker();
                        // pendingWifiCheckerOn is left set when the permission screen opens. The
                        // next call that reaches startWifiCheck sends wifiCheckerOn and clears it.
                        wtpWifiCheckerActivity.pendingWifiCheckerOn = true;
                    }
                    // From API 23, fine location permission and enabled location services are
                    // required; from Android 10, overlay permission is too. Any missing one
                    // redirects to AllowPermissionsActivity tagged with the wifi-checker source.
                    if ((Build.VERSION.SDK_INT >= 23 && (!PermissionUtils2.hasPermission(wtpWifiCheckerActivity, "android.permission.ACCESS_FINE_LOCATION") || !LocationServiceUtils.isLocationEnabled())) || (DeviceUtils.isAtLeastAndroid10() && !PermissionUtils2.canDrawOverlays(wtpWifiCheckerActivity))) {
                        Intent intent = new Intent(wtpWifiCheckerActivity, AllowPermissionsActivity.class);
                        intent.putExtra("is_source", "from_wifi_checker");
                        wtpWifiCheckerActivity.startActivity(intent);
                    } else {
                        wtpWifiCheckerActivity.startWifiCheck();
                        if (wtpWifiCheckerActivity.pendingWifiCheckerOn) {
                            wtpWifiCheckerActivity.pendingWifiCheckerOn = false;
                            TelemetryCollectionManager.wifiCheckerOn();
                        }
                    }
                    FireBaseTracker.getInstance(wtpWifiCheckerActivity).trackClickEvent("EV_WifiChecker_On_Click");
                } else {
                    ((ImageView) wtpWifiCheckerActivity.binding.statusIcon).setVisibility(8);
                    ((TextView) wtpWifiCheckerActivity.binding.statusText).setVisibility(8);
                    FireBaseTracker.getInstance(wtpWifiCheckerActivity).trackClickEvent("EV_WifiChecker_Off_Click");
                }
                break;
        }

    }
}
