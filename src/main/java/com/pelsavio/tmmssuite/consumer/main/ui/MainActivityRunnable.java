/*
 * Runs one of several main-screen tasks on MainActivity, with the task chosen by a type number
 * fixed at construction. The tasks show licence and tooltip popups, refresh feature cards and
 * status, drive the start-up animations, or clear the chatbot tip or the scan-cancelled banner.
 * The branches share activity fields: tipViewHolder holds the current TipManager, and the tooltip
 * branches dismiss loadingDialog before showing a tip. refreshFlags is a bit mask that type 7
 * reads and then clears. Types 8 and 9 post AnimationStepRunnable steps timed to their animation
 * lengths.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import app.boost.AnimationEndListener;
import app.deferred.DeferredActionRunnable;
import app.core.EventBus;
import app.core2.TmmsLogger2;
import nss.NssStatus;
import app.zenderen.ClickActionDispatcher;
import app.prefs.AppPrefs;
import pelrimex.PelriMex;
import setup.PendingMessage;
import setup.SetupStatusChangedEvent;
import app.setup.SssStatus;
import sss.SssDialogs;
import app.scan.TipManager;
import app.scan.TooltipController;
import app.icon.AppUtils;
import app.core.CoroutineJobs;
import app.web.RemoteConfigManager2;

import com.tencent.mmkv.MMKV;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.service.tc.TelemetryCollectionManager;

import java.util.ArrayList;

public final class MainActivityRunnable implements Runnable {

    /**
     * Values 0 to 10 select a branch in run, and any other value hides the scan-cancelled banner.
     */
    public final int type;

    /**
     * Every branch reads and writes this activity's fields directly, so the changes are seen by
     * the activity and by later runnables.
     */
    public final MainActivity activity;


    @Override
    public final void run() {
        switch (this.type) {
            case 0 :
                TmmsLogger2.infoTagged("TMMS_SSS", "show sss license found pop in main page.");
                // The returned dialog is stored on the activity in sssLicenseDialog.
                activity.sssLicenseDialog = SssDialogs.showLicenseFoundDialog(activity, false, null);
                return;
            case 1 :
                if (NssStatus.isEnabled()) {
                    TipManager controller = activity.tipViewHolder;
                    // The tip shows only when no current TipManager has a tip pending and the
                    // stored "is_main_tip_shown" flag is false. The new manager then replaces any
                    // earlier one in tipViewHolder.
                    if ((controller == null || !controller.tipPending) && !NssStatus.store.d("is_main_tip_shown", false)) {
                        TipManager nssController = new TipManager();
                        activity.tipViewHolder = nssController;
                        nssController.popupDismissListener = new com.google.android.exoplayer2.analytics.StatelessCallbacks(7);
                        nssController.showTip(activity.nssEntryView,
                                activity.getResources()
                                .getString(R.string.nss_main_entry_popup,
                                activity.getResources().getString(R.string.nss_dashboard_name)),
                                activity.getSysStatusBarHeight(), new Handler(Looper.getMainLooper()), true);
                    }
                }
                return;
            case 2 :
                if (SssStatus.isAvailable()) {
                    // Paths that break out of this labelled block fall through to setting
                    // tooltipShowing and making the overlay visible. Paths that return from inside
                    // it leave the overlay as it was.
                    showTip: {
                        // When setup has just finished, control skips to the code after this
                        // block, which shows the first tip in its done form.
                        if (!activity.sssSetupJustDone) {
                            MMKV store = SssStatus.store;
                            if (!store.d("is_first_tip_shown", false)) {
                                TipManager controller = activity.tipViewHolder;
                                if (controller == null || !controller.firstTipPending) {
                                    // A stored status of 0 shows a loading dialog and returns. Any
                                    // other value shows the first tip, in its done form only when
                                    // the status is 2. For example, a status of 1 gives the
                                    // not-done form and starts a collector for
                                    // SetupStatusChangedEvent.
                                    if (store.e(0, "ids_setup_status") != 0) {
                                        activity.tipViewHolder = new TipManager();
                                        boolean setupDone = store.e(0, "ids_setup_status") == 2;
                                        TipManager setupController = activity.tipViewHolder;
                                        setupController.popupDismissListener = new MainActivityCallbacks(activity, 1);
                                        Dialog dialog = activity.loadingDialog;
                                        if (dialog != null) {
                                            dialog.dismiss();
                                        }
                                        activity.tipViewHolder.showFirstTip(activity.sssEntryView, setupDone, new SetMainActivityFlagAction(activity), activity.getSysStatusBarHeight(),
                                                new Handler(Looper.getMainLooper()));
                                        if (!setupDone) {
                                            // Wait for the setup status to change
                                            CoroutineJobs.getEventBus().launchCollectorOnMain(activity.eventOwner, SetupStatusChangedEvent.class, new MainActivityTask(activity, 11));
                                        }
                                        break showTip;
                                    }
                                    // The dialog is created only once, so repeated runs while the
                                    // status is 0 keep the same dialog. The tip paths dismiss it
                                    // later.
                                    if (activity.loadingDialog == null) {
                                        activity.loadingDialog = new ProgressDialog(activity);
                                        activity.loadingDialog.setIndeterminate(true);
                                        activity.loadingDialog.setMessage(activity.getString(R.string.wv_loading));
                                        activity.loadingDialog.show();
                                    }
                                    return;
                                }
                            }
                            // This is reached when the first tip was already shown or a first tip
                            // is still pending. Pending messages are parsed from JSON, and null or
                            // empty text gives an empty array. The branch then returns either way
                            // without touching the overlay.
                            String pending = store.i("pending_msgs");
                            PendingMessage[] messages;
                            if (pending == null || pending.length() == 0) {
                                messages = new PendingMessage[0];
                            } else {
                                messages = (PendingMessage[]) new com.google.gson.JsonMapper().fromJson(PendingMessage[].class, pending);
                            }
                            if (messages.length == 0) {
                                return;
                            }
                            PendingMessage lastMessage = messages[messages.length - 1];
                            return;
                        }
                        // Clearing the flag means only the first run after setup takes this
                        // done-tip path.
                        activity.sssSetupJustDone = false;
                        activity.tipViewHolder = new TipManager();
                        activity.tipViewHolder.popupDismissListener = new MainActivityCallbacks(activity, 0);
                        Dialog dialog = activity.loadingDialog;
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        activity.tipViewHolder.showFirstTip(activity.sssEntryView, true, null, activity.getSysStatusBarHeight(), new Handler(Looper.getMainLooper()));
                    }
                    activity.tooltipShowing = true;
                    activity.tipOverlay.setVisibility(View.VISIBLE);
                }
                return;
            case 3 :
                if (!activity.aiChatbotTipShown) {
                    activity.aiChatbotTipShown = true;
                    TelemetryCollectionManager.aiChatbotPopupView();
                    ((ImageView) activity.hubEntryView.findViewById(R.id.iv_hub_entry)).setImageResource(2131231560);
                    activity.tipViewHolder = new TipManager();
                    activity.tipOverlay.setOnClickListener(new ClickActionDispatcher(2));
                    TipManager controller = activity.tipViewHolder;
                    controller.popupDismissListener = new MainActivityCallbacks(activity, 4);
                    Dialog dialog = activity.loadingDialog;
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    TipManager chatbotController = activity.tipViewHolder;
                    View anchor = activity.hubEntryView;
                    int sysStatusBarHeight = activity.getSysStatusBarHeight();
                    Handler handler = new Handler(Looper.getMainLooper());
                    // The second-tip popup opens only if this manager isn't already visible. Type
                    // 10 later dismisses the same secondTipPopup and clears visible.
                    if (!chatbotController.visible) {
                        chatbotController.visible = true;
                        chatbotController.secondTipPopup = new TooltipController(anchor, true, null, sysStatusBarHeight, handler, chatbotController, chatbotController.popupDismissListener, 2);
                        chatbotController.secondTipPopup.show();
                    }
                    activity.tipOverlay.setVisibility(View.VISIBLE);
                }
                return;
            case 4 :
                // Shows the hub tip only while the stored "hub_tooltip_time" value is below 2.
                // hubTipShown blocks a second showing on the same activity instance.
                if (PelriMex.store.getInt("hub_tooltip_time", 0) < 2 && !activity.hubTipShown) {
                    activity.hubTipShown = true;
                    TipManager hubController = new TipManager();
                    activity.tipViewHolder = hubController;
                    hubController.tipDismissListener = new com.google.android.exoplayer2.analytics.StatelessCallbacks(8);
                    View anchor = activity.hubEntryAnchor;
                    String tip = activity.getResources().getString(R.string.hub_main_entry_popup);
                    int sysStatusBarHeight = activity.getSysStatusBarHeight();
                    hubController.showTip(anchor, tip, sysStatusBarHeight, new Handler(Looper.getMainLooper()), false);
                }
                return;
            case 5 : {
                TmmsLogger2.debugTagged("MainActivity", "refresh all feature cards");
                // Refreshes every id in FeatureCardInfo.allFeatureIds, and redraws the adapter
                // only if one exists.
                activity.refreshFeatureCards(new java.util.ArrayList<Integer>(java.util.Arrays.asList(FeatureCardInfo.allFeatureIds)));
                FeatureCardAdapter featureCardAdapter = activity.featureCardAdapter;
                if (featureCardAdapter != null) {
                    featureCardAdapter.notifyDataSetChanged();
                }
                activity.refreshDeviceStatus();
                activity.protectionStatus.update();
                // Fetches remote config only while the static MainActivityTask.remoteConfigFetched
                // is false. A MainActivityTask of type 12 receives the result.
                if (!MainActivityTask.remoteConfigFetched) {
                    RemoteConfigManager2.fetchRemoteConfig(new MainActivityTask(activity, 12));
                }
                activity.updateNotifications(0);
                synchronized (activity) {}
                return;
            }
            case 6 :
                this.refreshAfterScan();
                return;
            case 7 :
                // If isRunning() is false nothing runs, and refreshFlags and refreshScheduled keep
                // their values for a later run.
                if (activity.isRunning()) {
                    TmmsLogger2.debugTagged("MainActivity", "refreshView type: " + Integer.toHexString(activity.refreshFlags));
                    int flags = activity.refreshFlags;
                    // A mask of 255 does the full refresh of device status, protection status,
                    // remote config and notifications, without the single-bit refreshes. Otherwise
                    // bit 2 refreshes card 7, bit 1 refreshes security status and bit 4 refreshes
                    // device status. For example, a mask of 5 refreshes security and device status
                    // but no card.
                    if (flags == 255) {
                        activity.refreshDeviceStatus();
                        activity.protectionStatus.update();
                        if (!MainActivityTask.remoteConfigFetched) {
                            RemoteConfigManager2.fetchRemoteConfig(new MainActivityTask(activity, 12));
                        }
                        activity.updateNotifications(0);
                    } else {
                        if ((flags & 2) > 0 && activity.isRunning()) {
                            TmmsLogger2.debugTagged("MainActivity", "refreshSystemTunerCard()");
                            ArrayList<Integer> cards = new ArrayList<>();
                            cards.add(Integer.valueOf(7));
                            activity.refreshFeatureCards(cards);
                            activity.refreshCard(7);
                        }
                        if ((activity.refreshFlags & 1) > 0) {
                            activity.refreshSecurityStatus();
                        }
                        if ((activity.refreshFlags & 4) > 0) {
                            activity.refreshDeviceStatus();
                        }
                    }
                    // Both fields are reset only after the refresh, so the next request starts
                    // from an empty mask.
                    activity.refreshFlags = 0;
                    activity.refreshScheduled = false;
                }
                return;
            case 8 :
                if (activity.isRunning()) {
                    TmmsLogger2.debugTagged("MainActivity", "startAnimation: curve and scan");
                    Animation animation = AnimationUtils.loadAnimation(activity, R.anim.curve_push_up);
                    // The curve animation reports its end to AnimationEndListener. Separately,
                    // step 0 is posted to run once the scan animation's duration has passed.
                    animation.setAnimationListener(new AnimationEndListener(1, activity, AnimationType.CURVE_ANIM));
                    activity.curveView.startAnimation(animation);
                    activity.scanButton.startAnimation(activity.scanAnimation);
                    activity.handler.postDelayed(new AnimationStepRunnable(activity, 0), activity.scanAnimation.getDuration());
                }
                return;
            case 9 :
                if (activity.isRunning()) {
                    TmmsLogger2.debugTagged("MainActivity", "startAnimation: device status");
                    View view = null;
                    // A deviceStatus of -1 animates no status view. Otherwise alertView is chosen
                    // only when the "first_scan_alart" pref is true and the status is non-zero.
                    // For example, status 2 with the pref set animates alertView, while status 0
                    // animates statusView.
                    if (activity.deviceStatus != -1) {
                        if (AppPrefs.sharedPrefs.getBoolean("first_scan_alart", false) && activity.deviceStatus != 0) {
                            view = activity.alertView;
                        } else {
                            view = activity.statusView;
                        }
                    }
                    if (view != null) {
                        view.setVisibility(View.VISIBLE);
                        view.startAnimation(activity.statusAnimation);
                    }
                    activity.statusLayout.setVisibility(View.VISIBLE);
                    // Step 1 is posted after the status animation's duration, whether or not a
                    // status view was animated.
                    activity.handler.postDelayed(new AnimationStepRunnable(activity, 1), activity.statusAnimation.getDuration());
                }
                return;
            case 10 :
                // Reverses type 3: it clears the flag, hides the overlay, dismisses the second-tip
                // popup if there is one and removes navigation item 4.
                if (activity.aiChatbotTipShown) {
                    activity.aiChatbotTipShown = false;
                    ((ImageView) activity.hubEntryView.findViewById(R.id.iv_hub_entry)).setImageResource(2131231560);
                    if (activity.tipViewHolder != null) {
                        activity.tipOverlay.setVisibility(View.GONE);
                        TipManager controller = activity.tipViewHolder;
                        TooltipController popup = controller.secondTipPopup;
                        if (popup != null) {
                            popup.dismissPopup();
                        }
                        controller.visible = false;
                    }
                    activity.navigationMenu.removeItem(4);
                }
                return;
            default :
                this.hideScanCancelled();
                return;
        }
    }

    /**
     * Used by type 6. Only while the activity is running, it calls updateWorkMode(false) and
     * redraws the cards. In HEALTH_CHECK mode it also posts a DeferredActionRunnable with the
     * current progress to the UI thread.
     */
    private void refreshAfterScan() {
        if (activity.isRunning()) {
            activity.updateWorkMode(false);
            FeatureCardAdapter featureCardAdapter = activity.featureCardAdapter;
            if (featureCardAdapter != null) featureCardAdapter.notifyDataSetChanged();

            if (activity.workMode == ScanMode.HEALTH_CHECK) {
                int progress = activity.progress;
                activity.runOnUiThread(new DeferredActionRunnable(activity, progress, 4));
                synchronized (activity) {}
            }
        }
    }

    /**
     * Used by the default branch. It clears scanInterrupted and hides the scan_cancelled view,
     * since 8 is the value of View.GONE.
     */
    private void hideScanCancelled() {
        activity.scanInterrupted = false;
        AppUtils.setViewVisibility(8, activity.findViewById(R.id.scan_cancelled));
        synchronized (activity) {}
    }

    public MainActivityRunnable(MainActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }
}
