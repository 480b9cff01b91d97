/*
 * Runs the content-shield screen. It looks up the views, wires the on, off and toggle click
 * handlers, loads the turning, fade-in and loading animations with listeners that call back into
 * it, and registers a local receiver for VPN state changes. setProtectionEnabled stores the chosen
 * setting and then starts the VPN, plays a turning animation or opens the permission screen.
 * updateShieldState(true) starts animations; updateShieldState(false) redraws the static texts and
 * images. The public flags are shared with the listeners, which clear them as the animations
 * progress.
 */
package app.dorlenor.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.common.AppUtils;
import app.core.EventBus;
import app.core2.TmmsLogger2;
import app.core2.VerUtils;
import app.coroutine.AppScope;
import app.expandlist.ClickListenerWrapper;
import app.icon.FraudScamReminderMgr;
import app.icon.PermissionUtils2;
import app.notify.NotifyHelpers;
import app.parentalcontrol.ParentalControlPrefs;
import app.permission.PermissionHelper;
import app.shield.VpnUtil;
import app.wtp.TabEvent;
import com.pelsavio.tmmssuite.consumer.main.ui.permission.AllowPermissionsActivity;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.service.tc.TelemetryCollectionManager;

import java.util.ArrayList;

public final class ShieldController {
    public static final String TAG = AppScope.logTag(ShieldController.class);
    /**
     * Set when the turn-on animations start and cleared when the protection fade-in ends. While it
     * is true, static redraws are skipped.
     */
    public boolean turningOn = false;
    /**
     * Queues a VPN action for an animation callback: a start at the fade-in start, or a stop at
     * the turn-off end. Each consumer clears it.
     */
    public boolean pendingEnable = false;
    public boolean dorleNorPending = false;
    public static boolean permissionRequested = false;
    public Activity activity;
    public ImageView imgController;
    public ImageView imgProtection;
    public ImageView imgCsOn;
    public ImageView imgCsOff;
    public ImageView imgSpin;
    public TextView tvOn;
    public TextView tvOff;
    public TextView tvStatus;
    public RelativeLayout permAlertBar;
    public Animation turnOnAnim;
    public Animation turnOffAnim;
    public Animation alphaInAnim;
    public Animation loadingAnim;
    /**
     * Mode 0 makes the receiver treat its broadcasts as VPN state changes for this controller.
     */
    public final StateReceiver vpnStateReceiver = new StateReceiver(this, 0);

    public ShieldController(Activity activity) {
        this.activity = activity;
        tvOn = activity.findViewById(R.id.tv_on);
        tvOff = activity.findViewById(R.id.tv_off);
        tvStatus = activity.findViewById(R.id.tv_status);
        imgSpin = activity.findViewById(R.id.img_spin);
        imgController = activity.findViewById(R.id.img_controller);
        imgProtection = activity.findViewById(R.id.img_protection);
        imgCsOff = activity.findViewById(R.id.img_cs_off);
        imgCsOn = activity.findViewById(R.id.img_cs_on);
        permAlertBar = activity.findViewById(R.id.perm_alert_bar);

        tvOn.setOnClickListener(new ClickListenerWrapper(new DorleNorOnClickListener(this)));
        imgProtection.setOnClickListener(new ClickListenerWrapper(new DorleNorToggleClickListener(this)));
        tvOff.setOnClickListener(new ClickListenerWrapper(new DorleNorOffClickListener(this)));

        final ShieldAnimationListener turningAnimListener = new ShieldAnimationListener(this, 0);
        turnOnAnim = AnimationUtils.loadAnimation(this.activity, R.anim.cs_controller_turning_on);
        turnOffAnim = AnimationUtils.loadAnimation(this.activity, R.anim.cs_controller_turning_off);
        turnOnAnim.setAnimationListener(turningAnimListener);
        turnOffAnim.setAnimationListener(turningAnimListener);

        alphaInAnim = AnimationUtils.loadAnimation(this.activity, R.anim.cs_alpha_in);
        alphaInAnim.setAnimationListener(new ShieldAnimationListener(this, 1));

        loadingAnim = AnimationUtils.loadAnimation(this.activity, R.anim.cs_loading);
        loadingAnim.setAnimationListener(new LoadingAnimationListener(this));

        // Registered locally against this activity. The receiver redraws only when the VPN is
        // inactive and the activity is in the foreground.
        IntentFilter vpnStateIntentFilter = new IntentFilter();
        vpnStateIntentFilter.addAction("ACTION_TMVPN_STATE_CHANGE");
        AppUtils.registerLocalReceiver(this.activity, this.vpnStateReceiver, vpnStateIntentFilter);
    }

    /**
     * With cs true, there are three paths. If the fraud check can already run, the VPN is started
     * when it is not connected and packages are listed. Otherwise, if accessibility is on and
     * usage-stats access is granted (required from Android Q on), updateShieldState(true) plays a
     * turning animation. Otherwise the permission screen opens. With cs false, the turn-off plays
     * and queues a VPN stop.
     */
    public void setProtectionEnabled(boolean cs) {
        boolean permWrs = NotifyHelpers.canRunFraudCheck();
        ParentalControlPrefs.setWrsEnabled(cs);
        FraudScamReminderMgr.checkReminders();

        if (cs) {
            if (permWrs) {
                if (!VpnUtil.isVpnConnected()) {
                    ArrayList<String> vpnProtections = VpnUtil.getVpnPackageNames(activity);
                    if (vpnProtections.size() > 0) {
                        VpnUtil.startVpn(activity, VpnUtil.getVpnPackageNames(activity), false);
                        ParentalControlPrefs.prefs.r("vpn_status", true);
                    }
                }
            } else if (PermissionUtils2.isAccessibilityEnabled() && (!VerUtils.hasQ() || PermissionHelper.hasUsageStatsPermission(activity))) {
                // A VPN start is queued for the fade-in only when VPN is enabled in prefs, no VPN
                // transport is up yet and packages are listed.
                if (ParentalControlPrefs.isVpnEnabled() && !VpnUtil.hasVpnTransport(this.activity) && VpnUtil.getVpnPackageNames(activity).size() > 0) {
                    pendingEnable = true;
                }
                updateShieldState(true);
                EventBus.getInstance().post(new TabEvent("EV_STATUS_CHANGED"));
            } else {
                Intent intent = new Intent(activity, AllowPermissionsActivity.class);
                intent.putExtra("is_source", "from_content_shield");
                activity.startActivity(intent);
                permissionRequested = true;
            }
        } else {
            pendingEnable = true;
            updateShieldState(true);
            EventBus.getInstance().post(new TabEvent("EV_STATUS_CHANGED"));
        }
    }

    /**
     * cs true starts the turn-on (with the loading spin) when the fraud check can run, and the
     * turn-off otherwise. cs false redraws the static state unless turningOn is set.
     */
    public void updateShieldState(boolean cs) {
        boolean permWrs = NotifyHelpers.canRunFraudCheck();
        // Consumed only once the fraud check can run, so dorleNorOn is reported a single time,
        // after permission is in place.
        if (permWrs && this.dorleNorPending) {
            dorleNorPending = false;
            TelemetryCollectionManager.dorleNorOn();
        }
        if(cs) {
            if(permWrs) {
                TmmsLogger2.infoTagged(TAG, "startTurningOnAnim");
                turningOn = true;
                imgSpin.startAnimation(loadingAnim);
                imgController.startAnimation(turnOnAnim);
            } else {
                TmmsLogger2.infoTagged(TAG, "startTurningOffAnim");
                imgController.startAnimation(turnOffAnim);
            }
        } else if(!turningOn) {
            TmmsLogger2.infoTagged(TAG, "updateStatus");
            tvStatus.setTextColor(activity.getResources().getColor(permWrs ? R.color.green_9 : R.color.gray_9));
            tvStatus.setText(permWrs ? R.string.protection_on : R.string.protection_off);
            if (permWrs) {
                tvOn.setTextColor(activity.getResources().getColor(R.color.green_9));
            } else {
                tvOn.setTextColor(activity.getResources().getColor(R.color.gray_9));
            }
            int res = permWrs ? 2131231103 : 2131231102;
            imgSpin.setImageResource(res);
            imgController.setAnimation(null);
            imgController.setImageResource(permWrs ? 2131231101 : 2131231100);
            imgProtection.setImageResource(permWrs ? 2131231431 : 2131231430);
            imgCsOff.setImageResource(permWrs ? 2131231584 : 2131231585);
            // imgCsOn takes one of four images: protection off, VPN connected, supported apps
            // present, or none. For example, protection on with no VPN but two supported apps
            // takes the third.
            if (!permWrs) {
                imgCsOn.setImageResource(2131231586);
            } else if (VpnUtil.isVpnConnected()) {
                imgCsOn.setImageResource(2131231590);
            } else if (VpnUtil.getSupportedAppsMap(activity).keySet().size() > 0) {
                imgCsOn.setImageResource(2131231589);
            } else {
                imgCsOn.setImageResource(2131231587);
            }
        }
        // Runs on every call, including during a turn-on when the redraw is skipped.
        FraudScamReminderMgr.checkReminders();
    }
}
