/*
 * Builds a hub screen with cards for PWM and PWP plus rows for a premium service and other
 * devices, and marks each product as installed or not with an install or open button. onCreate
 * inflates the layout, requires every looked-up child view to exist, wraps a subset in a
 * HubMainViews binding, copies five launch extras into fields, cancels three notifications,
 * records analytics for the launching notification type, subscribes to DwmStatusChangedEvent and
 * asks AppAuth for a token refresh. onResume then calls refresh, which reads install state from
 * SecurityHubAgent, derives pwpCardEnabled and writes visibility, text, colors, icons and click
 * listeners into the binding. refresh relies on the flags onCreate stores, and the activity
 * lifecycle runs onCreate before onResume. openPlayStore is a static helper that opens a store
 * listing carrying a referrer and falls back to an in-app web view.
 */
package com.pelsavio.tmmssuite.consumer.hub.ui;

import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.activity.RunnableJobs;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.work.UnitCallbackDispatch;

import com.google.gson.internal.DeviceAdminHelpers;
import com.pelsavio.tmmssuite.CommonWebView;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.service.tc.TelemetryCollectionManager;
import com.pelsavio.tmmssuite.tracker.BaseActivity;
import com.pelsavio.tmmssuite.tracker.FireBaseTracker;
import com.pelsavio.tmmssuite.tracker.ViewFinder;

import app.core.CoroutineJobs;
import app.core.EventBus;
import app.sso.AppAuth;
import app.ui.bindings.HubMainViews;
import browser.event.SecurityHubAgent;
import androidx.core.content.ContextCompat;
import events.DwmStatusChangedEvent;
import pelrimex.PelriMex;
import ui.hub.HubClickListener;
import ui.hub.JobCallback;
import lazy.LazyValue;

/**
 * State is split in two: onCreate fills binding and the show flags and notificationType from the
 * launching intent, while refresh recomputes pwpInstalled, pwmInstalled and pwpCardEnabled each
 * time it runs. showPwmBothMonitoring reads both binding and pwpCardEnabled, so it gives the
 * intended result only after refresh has set that flag.
 */
public final class HubMainEntry extends BaseActivity {

    public static final DeviceAdminHelpers version = new DeviceAdminHelpers(22, 0);
    /**
     * Assigned in onCreate only after every view lookup succeeds. refresh and
     * showPwmBothMonitoring check both the binding and each view in it for null, so they do
     * nothing to views that are absent instead of throwing.
     */
    public HubMainViews binding;
    /**
     * Set by refresh. It is true only when PWP is not installed, PWM is installed, and both PAD
     * and PWM are requested by the extras. When true, the PWM content is written into the PWP
     * card's views and the PWP content into the PWM card's views. The default false selects each
     * product's own card.
     */
    public boolean pwpCardEnabled;
    /**
     * Re-read from SecurityHubAgent on every refresh, so a product installed while the user was
     * away shows as installed when the hub resumes.
     */
    public boolean pwpInstalled;
    public boolean pwmInstalled;
    /**
     * The four show flags default to false and are copied from boolean extras in onCreate. refresh
     * uses them to show or hide rows and to decide pwpCardEnabled.
     */
    public boolean showPwp;
    public boolean showPwm;
    public boolean showPad;
    public boolean showPremiumService;
    /**
     * Copied from the int extra "notification_type", or 0 when there is none. Values 1, 2 and 3
     * pick the analytics event in onCreate, and 2 also queues a job on the other-device row.
     */
    public int notificationType;

    @Override
    public final void onCreate(Bundle bundle) {
        // super.onCreate must run first so the base activity is set up before the layout and
        // window are used.
        super.onCreate(bundle);

        // Runs before any view lookup, so the flag is stored even when the layout check below
        // throws. It is set again on every creation, including re-creation after a configuration
        // change.
        PelriMex.store.putBoolean("hub_seen_in_this_session", true);

        // Also counted again on every re-creation of the activity, because it is recorded here and
        // not in a one-time path.
        TelemetryCollectionManager.hubPageView();

        // Declared outside the try so it stays null when the system service is not a
        // NotificationManager, and the three cancel calls are then skipped.
        NotificationManager notificationManager = null;
        // Inflated without a parent and without attaching. The root is later cast to ScrollView
        // when the binding is built, so the layout's root element must be a ScrollView or that
        // cast throws ClassCastException.
        View hubMainView = getLayoutInflater().inflate(R.layout.activity_hub_main, null, false);
        // id always holds the resource id of the lookup in progress. It starts at the first one
        // and is updated before each later lookup, so when a lookup returns null the exception at
        // the end names exactly that view.
        int id = R.id.btn_contact_now;

        // Each lookup is nested inside the success of the previous one, so the first missing view
        // skips all remaining lookups and falls through to the NullPointerException. Only that
        // first missing id is reported, in the fixed order shown here.
        Button btnContactNow = (Button) ViewFinder.findChildViewById(R.id.btn_contact_now, hubMainView);

        if (btnContactNow != null) {


            // Example: if btn_install_pwm is absent from the layout, id was just set to
            // R.id.btn_install_pwm, the if fails, and the thrown message ends with that view's
            // resource name.
            id = R.id.btn_install_pwm;

            AppCompatTextView btnInstallPwm = (AppCompatTextView) ViewFinder.findChildViewById(R.id.btn_install_pwm, hubMainView);

            if (btnInstallPwm != null) {


                id = R.id.btn_install_pwp;

                AppCompatTextView btnInstallPwp = (AppCompatTextView) ViewFinder.findChildViewById(R.id.btn_install_pwp, hubMainView);

                if (btnInstallPwp != null) {


                    id = R.id.btn_other_device_share;

                    Button btnOtherDeviceShare = (Button) ViewFinder.findChildViewById(R.id.btn_other_device_share, hubMainView);

                    if (btnOtherDeviceShare != null) {


                        id = R.id.img_icon_other_device;

                        // Required to exist for onCreate to proceed, like every view in this
                        // chain, even though it is not among the views handed to the binding.
                        ImageView imgIconOtherDevice = (ImageView) ViewFinder.findChildViewById(R.id.img_icon_other_device, hubMainView);

                        if (imgIconOtherDevice != null) {


                            id = R.id.img_icon_premium_service;

                            ImageView imgIconPremiumService = (ImageView) ViewFinder.findChildViewById(R.id.img_icon_premium_service, hubMainView);

                            if (imgIconPremiumService != null) {


                                id = R.id.img_icon_pwm;

                                ImageView imgIconPwm = (ImageView) ViewFinder.findChildViewById(R.id.img_icon_pwm, hubMainView);

                                if (imgIconPwm != null) {


                                    id = R.id.img_icon_pwp;

                                    ImageView imgIconPwp = (ImageView) ViewFinder.findChildViewById(R.id.img_icon_pwp, hubMainView);

                                    if (imgIconPwp != null) {


                                        id = R.id.img_icon_tmms;

                                        ImageView imgIconTmms = (ImageView) ViewFinder.findChildViewById(R.id.img_icon_tmms, hubMainView);

                                        if (imgIconTmms != null) {


                                            id = R.id.iv_close;

                                            ImageView ivClose = (ImageView) ViewFinder.findChildViewById(R.id.iv_close, hubMainView);

                                            if (ivClose != null) {


                                                id = R.id.rl_other_device;

                                                RelativeLayout rlOtherDevice = (RelativeLayout) ViewFinder.findChildViewById(R.id.rl_other_device, hubMainView);

                                                if (rlOtherDevice != null) {


                                                    id = R.id.rl_premium_service;

                                                    RelativeLayout rlPremiumService = (RelativeLayout) ViewFinder.findChildViewById(R.id.rl_premium_service, hubMainView);

                                                    if (rlPremiumService != null) {


                                                        id = R.id.rl_pwm;

                                                        RelativeLayout rlPwm = (RelativeLayout) ViewFinder.findChildViewById(R.id.rl_pwm, hubMainView);

                                                        if (rlPwm != null) {


                                                            id = R.id.rl_pwp;

                                                            RelativeLayout rlPwp = (RelativeLayout) ViewFinder.findChildViewById(R.id.rl_pwp, hubMainView);

                                                            if (rlPwp != null) {


                                                                id = R.id.rl_tmms;

                                                                // The tmms row, banner, description, title and icon
                                                                // are also checked here, and a missing one aborts
                                                                // onCreate just as a missing PWM or PWP view does.
                                                                RelativeLayout rlTmms = (RelativeLayout) ViewFinder.findChildViewById(R.id.rl_tmms, hubMainView);

                                                                if (rlTmms != null) {


                                                                    id = R.id.tv_banner_pwm;

                                                                    TextView tvBannerPwm = (TextView) ViewFinder.findChildViewById(R.id.tv_banner_pwm, hubMainView);

                                                                    if (tvBannerPwm != null) {


                                                                        id = R.id.tv_banner_pwp;

                                                                        TextView tvBannerPwp = (TextView) ViewFinder.findChildViewById(R.id.tv_banner_pwp, hubMainView);

                                                                        if (tvBannerPwp != null) {


                                                                            id = R.id.tv_banner_tmms;

                                                                            TextView tvBannerTmms = (TextView) ViewFinder.findChildViewById(R.id.tv_banner_tmms, hubMainView);

                                                                            if (tvBannerTmms != null) {


                                                                                id = R.id.tv_desc_other_device;

                                                                                TextView tvDescOtherDevice = (TextView) ViewFinder.findChildViewById(R.id.tv_desc_other_device, hubMainView);

                                                                                if (tvDescOtherDevice != null) {


                                                                                    id = R.id.tv_desc_premium_service;

                                                                                    TextView tvDescPremiumService = (TextView) ViewFinder.findChildViewById(R.id.tv_desc_premium_service, hubMainView);

                                                                                    if (tvDescPremiumService != null) {


                                                                                        id = R.id.tv_desc_pwm;

                                                                                        TextView tvDescPwm = (TextView) ViewFinder.findChildViewById(R.id.tv_desc_pwm, hubMainView);

                                                                                        if (tvDescPwm != null) {


                                                                                            id = R.id.tv_desc_pwp;

                                                                                            TextView tvDescPwp = (TextView) ViewFinder.findChildViewById(R.id.tv_desc_pwp, hubMainView);

                                                                                            if (tvDescPwp != null) {


                                                                                                id = R.id.tv_desc_tmms;

                                                                                                TextView tvDescTmms = (TextView) ViewFinder.findChildViewById(R.id.tv_desc_tmms, hubMainView);

                                                                                                if (tvDescTmms != null) {


                                                                                                    id = R.id.tv_hub_desc;

                                                                                                    TextView tvHubDesc = (TextView) ViewFinder.findChildViewById(R.id.tv_hub_desc, hubMainView);

                                                                                                    if (tvHubDesc != null) {


                                                                                                        id = R.id.tv_hub_mobile_products_head;

                                                                                                        TextView tvProductsHead = (TextView) ViewFinder.findChildViewById(R.id.tv_hub_mobile_products_head, hubMainView);

                                                                                                        if (tvProductsHead != null) {


                                                                                                            id = R.id.tv_hub_title;

                                                                                                            // The hub title, description and products header are
                                                                                                            // checked for presence only. refresh never changes
                                                                                                            // them, so they keep the text given in the layout.
                                                                                                            TextView tvTitle = (TextView) ViewFinder.findChildViewById(R.id.tv_hub_title, hubMainView);

                                                                                                            if (tvTitle != null) {


                                                                                                                id = R.id.tv_monitor_pwm;

                                                                                                                TextView tvMonitorPwm = (TextView) ViewFinder.findChildViewById(R.id.tv_monitor_pwm, hubMainView);

                                                                                                                if (tvMonitorPwm != null) {


                                                                                                                    id = R.id.tv_monitor_pwp;

                                                                                                                    TextView tvMonitorPwp = (TextView) ViewFinder.findChildViewById(R.id.tv_monitor_pwp, hubMainView);

                                                                                                                    if (tvMonitorPwp != null) {


                                                                                                                        id = R.id.tv_other_device_head;

                                                                                                                        TextView tvOtherDeviceHead = (TextView) ViewFinder.findChildViewById(R.id.tv_other_device_head, hubMainView);

                                                                                                                        if (tvOtherDeviceHead != null) {


                                                                                                                            id = R.id.tv_other_device_link;

                                                                                                                            TextView tvOtherDeviceLink = (TextView) ViewFinder.findChildViewById(R.id.tv_other_device_link, hubMainView);

                                                                                                                            if (tvOtherDeviceLink != null) {


                                                                                                                                id = R.id.tv_title_other_device;

                                                                                                                                TextView tvTitleOtherDevice = (TextView) ViewFinder.findChildViewById(R.id.tv_title_other_device, hubMainView);

                                                                                                                                if (tvTitleOtherDevice != null) {


                                                                                                                                    id = R.id.tv_title_premium_service;

                                                                                                                                    TextView tv_title_premium_service = (TextView) ViewFinder.findChildViewById(R.id.tv_title_premium_service, hubMainView);

                                                                                                                                    if (tv_title_premium_service != null) {


                                                                                                                                        id = R.id.tv_title_pwm;

                                                                                                                                        TextView tvTitlePwm = (TextView) ViewFinder.findChildViewById(R.id.tv_title_pwm, hubMainView);

                                                                                                                                        if (tvTitlePwm != null) {


                                                                                                                                            id = R.id.tv_title_pwp;

                                                                                                                                            TextView tvTitlePwp = (TextView) ViewFinder.findChildViewById(R.id.tv_title_pwp, hubMainView);

                                                                                                                                            if (tvTitlePwp != null) {


                                                                                                                                                id = R.id.tv_title_tmms;

                                                                                                                                                TextView tvTitleTmms = (TextView) ViewFinder.findChildViewById(R.id.tv_title_tmms, hubMainView);

                                                                                                                                                if (tvTitleTmms != null) {

                                                                                                                                                    // Built from the root plus 21 of the looked-up
                                                                                                                                                    // views. The remaining lookups only gate reaching
                                                                                                                                                    // this point. Every binding field that refresh
                                                                                                                                                    // touches comes from this constructor call.
                                                                                                                                                    binding = new HubMainViews((ScrollView) hubMainView, btnContactNow, btnInstallPwm, btnInstallPwp, btnOtherDeviceShare, imgIconPwm, imgIconPwp, ivClose, rlOtherDevice, rlPremiumService, rlPwm, rlPwp, tvBannerPwm, tvBannerPwp, tvDescPwm, tvDescPwp, tvMonitorPwm, tvMonitorPwp, tvOtherDeviceHead, tvOtherDeviceLink, tvTitlePwm, tvTitlePwp);

                                                                                                                                                    // The inflated root becomes the content view only
                                                                                                                                                    // after all required views are found, so a layout
                                                                                                                                                    // that fails the check is never shown.
                                                                                                                                                    setContentView((View) hubMainView);
                                                                                                                                                    Bundle extras;
                                                                                                                                                    boolean showPwp;
                                                                                                                                                    // getIntent is read again for each extra. A null
                                                                                                                                                    // intent or a null extras Bundle gives the default,
                                                                                                                                                    // so launching the hub with no extras shows no PWM,
                                                                                                                                                    // PWP, PAD or premium rows.
                                                                                                                                                    Intent extrasIntent = getIntent();
                                                                                                                                                    if (extrasIntent != null && (extras = extrasIntent.getExtras()) != null) {
                                                                                                                                                        // Bundle.getBoolean returns the default false when
                                                                                                                                                        // the key is missing or holds a value of another
                                                                                                                                                        // type.
                                                                                                                                                        showPwp = extras.getBoolean("show_pwp", false);
                                                                                                                                                    } else {
                                                                                                                                                        showPwp = false;
                                                                                                                                                    }
                                                                                                                                                    // Stored in the field so refresh can read it later,
                                                                                                                                                    // and read below by trackHubView.
                                                                                                                                                    this.showPwp = showPwp;

                                                                                                                                                    Bundle extras3;
                                                                                                                                                    boolean showPwm;
                                                                                                                                                    Intent extrasIntent2 = getIntent();
                                                                                                                                                    if (extrasIntent2 != null && (extras3 = extrasIntent2.getExtras()) != null) {
                                                                                                                                                        showPwm = extras3.getBoolean("show_pwm", false);
                                                                                                                                                    } else {
                                                                                                                                                        showPwm = false;
                                                                                                                                                    }
                                                                                                                                                    // Together with showPad, this decides pwpCardEnabled
                                                                                                                                                    // in refresh, and it decides whether
                                                                                                                                                    // showPwmBothMonitoring runs.
                                                                                                                                                    this.showPwm = showPwm;


                                                                                                                                                    Bundle extras6;
                                                                                                                                                    boolean showPad;
                                                                                                                                                    Intent extrasIntent3 = getIntent();
                                                                                                                                                    if (extrasIntent3 != null && (extras6 = extrasIntent3.getExtras()) != null) {
                                                                                                                                                        showPad = extras6.getBoolean("show_pad", false);
                                                                                                                                                    } else {
                                                                                                                                                        showPad = false;
                                                                                                                                                    }
                                                                                                                                                    // Controls the other-device row and its link text,
                                                                                                                                                    // and counts toward showing the other-device header.
                                                                                                                                                    this.showPad = showPad;

                                                                                                                                                    Bundle extras9;
                                                                                                                                                    boolean showPremiumService;
                                                                                                                                                    Intent extrasIntent4 = getIntent();
                                                                                                                                                    if (extrasIntent4 != null && (extras9 = extrasIntent4.getExtras()) != null) {
                                                                                                                                                        showPremiumService = extras9.getBoolean("show_premium_service", false);
                                                                                                                                                    } else {
                                                                                                                                                        showPremiumService = false;
                                                                                                                                                    }
                                                                                                                                                    // Also counts toward the other-device header
                                                                                                                                                    // visibility in refresh.
                                                                                                                                                    this.showPremiumService = showPremiumService;


                                                                                                                                                    Bundle extras12;
                                                                                                                                                    int notificationType;
                                                                                                                                                    Intent extrasIntent5 = getIntent();
                                                                                                                                                    if (extrasIntent5 != null && (extras12 = extrasIntent5.getExtras()) != null) {
                                                                                                                                                        // Bundle.getInt returns 0 when the key is missing or
                                                                                                                                                        // the value is not an int, so an unrecognized
                                                                                                                                                        // payload behaves like no notification.
                                                                                                                                                        notificationType = extras12.getInt("notification_type", 0);
                                                                                                                                                    } else {
                                                                                                                                                        notificationType = 0;
                                                                                                                                                    }
                                                                                                                                                    this.notificationType = notificationType;

                                                                                                                                                    // Placed after all four show flags are assigned, so
                                                                                                                                                    // the analytics event reports the values actually
                                                                                                                                                    // read from the intent and not the field defaults.
                                                                                                                                                    FireBaseTracker.getInstance(this).trackHubView(this.showPwp, this.showPwm, this.showPad, this.showPremiumService);

                                                                                                                                                    try {

                                                                                                                                                        // "notification" is the platform's service name for
                                                                                                                                                        // NotificationManager. The instanceof check leaves
                                                                                                                                                        // the manager null for any other result, including
                                                                                                                                                        // null.
                                                                                                                                                        Object systemService = getSystemService("notification");
                                                                                                                                                        if (systemService instanceof NotificationManager) {
                                                                                                                                                            notificationManager = (NotificationManager) systemService;
                                                                                                                                                        }

                                                                                                                                                        if (notificationManager != null) {
                                                                                                                                                            // Each of the three ids is cancelled unconditionally
                                                                                                                                                            // on opening the hub. Cancelling an id that is not
                                                                                                                                                            // currently posted has no effect, so these calls are
                                                                                                                                                            // harmless when nothing is showing.
                                                                                                                                                            notificationManager.cancel(30585);
                                                                                                                                                        }

                                                                                                                                                        if (notificationManager != null) {
                                                                                                                                                            notificationManager.cancel(30586);
                                                                                                                                                        }
                                                                                                                                                        if (notificationManager != null) {
                                                                                                                                                            notificationManager.cancel(30587);
                                                                                                                                                        }

                                                                                                                                                    } catch (Exception e2) {
                                                                                                                                                        // Any exception from getting the service or
                                                                                                                                                        // cancelling is printed and swallowed, so the
                                                                                                                                                        // analytics, event subscription and token refresh
                                                                                                                                                        // below still run.
                                                                                                                                                        e2.printStackTrace();
                                                                                                                                                    }

                                                                                                                                                    // Only notification type 2 queues this job. binding
                                                                                                                                                    // was assigned just above, so the null check passes
                                                                                                                                                    // on this path, and the row itself is checked again
                                                                                                                                                    // before posting.
                                                                                                                                                    if (this.notificationType == 2 && binding != null) {
                                                                                                                                                        View otherDeviceView = binding.rlOtherDevice;
                                                                                                                                                        if (otherDeviceView != null) {
                                                                                                                                                            // View.post queues the job on the UI thread instead
                                                                                                                                                            // of running it now. It therefore runs after
                                                                                                                                                            // onCreate returns, once the row is attached to a
                                                                                                                                                            // window.
                                                                                                                                                            otherDeviceView.post(new RunnableJobs(this, 24));
                                                                                                                                                        }
                                                                                                                                                    }
                                                                                                                                                    // Example: notificationType 3 records the leak-click
                                                                                                                                                    // telemetry and the "HubLeak" feature event. Type 2
                                                                                                                                                    // records "HubPad" in addition to the job posted
                                                                                                                                                    // above. Type 0, or any value above 3, records
                                                                                                                                                    // nothing.
                                                                                                                                                    switch (notificationType) {
                                                                                                                                                        case 1:
                                                                                                                                                            TelemetryCollectionManager.hubNotificationInstallClick();
                                                                                                                                                            FireBaseTracker.getInstance(this).trackFeatureNotiClick("HubInstall");
                                                                                                                                                            break;
                                                                                                                                                        case 2:
                                                                                                                                                            TelemetryCollectionManager.hubNotificationPADClick();
                                                                                                                                                            FireBaseTracker.getInstance(this).trackFeatureNotiClick("HubPad");
                                                                                                                                                            break;
                                                                                                                                                        case 3:
                                                                                                                                                            TelemetryCollectionManager.hubNotificationLeakClick();
                                                                                                                                                            FireBaseTracker.getInstance(this).trackFeatureNotiClick("HubLeak");
                                                                                                                                                            break;
                                                                                                                                                    }
                                                                                                                                                    // Listen for DWM status changes
                                                                                                                                                    // Subscribes to DwmStatusChangedEvent for as long as
                                                                                                                                                    // the event bus job runs; the handler is bound to
                                                                                                                                                    // this activity.
                                                                                                                                                    EventBus.collectEvents(CoroutineJobs.getEventBus(), null, null, DwmStatusChangedEvent.class, new UnitCallbackDispatch(this, 5), 3);

                                                                                                                                                    // The request is keyed by this instance's toString.
                                                                                                                                                    // onDestroy passes the same string to
                                                                                                                                                    // AppAuth.clearCallbacks, so any change to the key
                                                                                                                                                    // has to be made in both places.
                                                                                                                                                    AppAuth.refreshTokenIfNeeded(this.toString(), new JobCallback(this, 0));


                                                                                                                                                    // Returning here is the only way to skip the throw
                                                                                                                                                    // below. Control reaches the end of the method only
                                                                                                                                                    // when some lookup returned null.
                                                                                                                                                    return;
                                                                                                                                                }

                                                                                                                                            }

                                                                                                                                        }

                                                                                                                                    }

                                                                                                                                }

                                                                                                                            }

                                                                                                                        }

                                                                                                                    }

                                                                                                                }

                                                                                                            }

                                                                                                        }

                                                                                                    }

                                                                                                }

                                                                                            }

                                                                                        }

                                                                                    }

                                                                                }

                                                                            }

                                                                        }

                                                                    }

                                                                }

                                                            }

                                                        }

                                                    }

                                                }

                                            }

                                        }

                                    }

                                }

                            }

                        }

                    }

                }

            }

        }

        // getResourceName gives the full resource name of the missing id, in the form
        // package:id/name. Because id was updated before each lookup, the message points at the
        // first view the layout lacks.
        throw new NullPointerException("Missing required view with ID: ".concat(hubMainView.getResources().getResourceName(id)));
    }

    @Override
    public final void onDestroy() {
        // The base activity is torn down first, and the AppAuth callbacks keyed to this instance
        // are cleared after it.
        super.onDestroy();
        // Uses the same toString key as the refresh request in onCreate, so a token result that
        // arrives after the activity is destroyed is not tied to this instance's key.
        AppAuth.clearCallbacks(this.toString());
    }

    @Override
    public final void onResume() {
        super.onResume();
        // refresh runs on every resume, not only the first. Install state, card swapping and
        // listeners are therefore recomputed whenever the user returns, for example after
        // installing an app from the store.
        refresh();
    }

    /**
     * Recomputes the cards from the install state and the extras (on resume, and when the dark
     * web monitor status changes while the hub is shown).
     */
    public final void refresh() {
        // Both install checks are re-queried on each call instead of being cached, so the fields
        // always reflect the state at the last refresh.
        this.pwpInstalled = SecurityHubAgent.isWifiProtectionInstalled();
        this.pwmInstalled = SecurityHubAgent.isDirectPassInstalled();

        // PWM content moves into the PWP card slot when only PWM is installed and PAD is shown
        this.pwpCardEnabled = !this.pwpInstalled && this.pwmInstalled && this.showPad && this.showPwm;


        View rlPremiumView = null;
        // Copied into a local before the binding is read. The same pattern repeats below for each
        // row.
        boolean showPremiumService = this.showPremiumService;
        HubMainViews views = this.binding;
        if (views != null) {
            rlPremiumView = views.rlPremiumService;
        }
        if (rlPremiumView != null) {
            // setVisibility takes the platform values 0 (View.VISIBLE) or 8 (View.GONE). GONE
            // removes the row from layout instead of leaving an empty gap.
            rlPremiumView.setVisibility(showPremiumService ? 0 : 8);
        }


        View otherDeviceView = null;
        boolean showPad = this.showPad;
        views = this.binding;
        if (views != null) {
            otherDeviceView = views.rlOtherDevice;
        }

        if (otherDeviceView != null) {
            // The other-device row follows showPad alone.
            otherDeviceView.setVisibility(showPad ? 0 : 8);
        }

        // The link text is set only when PAD is shown. When it is hidden the TextView keeps
        // whatever text the layout gave it.
        if (showPad && binding != null) {
            TextView linkView = binding.tvOtherDeviceLink;
            if (linkView != null) {
                linkView.setText("link.example/hub");
            }
        }


        View rlPwmView = null;
        boolean showPwm = this.showPwm;
        views = this.binding;
        if (views != null) {
            rlPwmView = views.rlPwm;
        }

        if (rlPwmView != null) {
            // Row visibility follows the extras only. Swapping content through pwpCardEnabled
            // changes what the rows contain, not whether they are shown.
            rlPwmView.setVisibility(showPwm ? 0 : 8);
        }

        View rlPwpView = null;
        boolean showPwp = this.showPwp;
        views = this.binding;
        if (views != null) {
            rlPwpView = views.rlPwp;
        }

        if (rlPwpView != null) {
            // Example: with pwpCardEnabled true and showPwp false, the PWP row holding the PWM
            // content is hidden, while the PWM row holding the PWP content stays visible because
            // showPwm must be true.
            rlPwpView.setVisibility(showPwp ? 0 : 8);
        }


        // Example: showPad false and showPremiumService true still shows the header, because
        // either row below it is enough. Only when both are false is the header removed.
        boolean showOtherDeviceHead = this.showPad || this.showPremiumService;

        View otherDeviceHeadView = null;
        views = this.binding;
        if (views != null) {
            otherDeviceHeadView = views.tvOtherDeviceHead;
        }

        if (otherDeviceHeadView != null) {
            otherDeviceHeadView.setVisibility(showOtherDeviceHead ? 0 : 8);
        }


        // Shared by the title and description writes in all four card blocks below. Each block
        // assigns it before use.
        TextView cardText;

        // This block writes the PWM content and the next block writes the PWP content. Whatever
        // pwpCardEnabled is, each card slot is written exactly once per refresh, so the two blocks
        // never overwrite each other.
        if ( pwpCardEnabled )    // PWM shown in the PWP card slot
        {
            if (binding != null) {
                cardText = binding.tvTitlePwp;
                if (cardText != null) {
                    cardText.setText(getString(R.string.hub_pwm_card_title));
                }
            }

            if (binding != null) {
                cardText = binding.tvDescPwp;
                if (cardText != null) {
                    cardText.setText(getString(R.string.hub_pwm_card_desc));
                }
            }
            if (binding != null) {
                View monitorView = binding.tvMonitorPwp;
                if (monitorView != null) {
                    // The monitor line of the card holding PWM is made visible here. Its text and
                    // color are set later by showPwmBothMonitoring, which runs only when showPwm
                    // is true.
                    monitorView.setVisibility(View.VISIBLE);
                }
            }

            // Installed and not-installed states differ in icon, badge background and text, button
            // background, button text color and button label. The same six properties are set in
            // every branch, so no state is left over from an earlier refresh.
            if (pwmInstalled) {
                if (binding != null) {
                    ImageView ivIcon = binding.imgIconPwp;
                    if (ivIcon != null) {
                        // The same icon resource is used for installed PWM at 710, so the icon
                        // follows the product rather than the card slot it is drawn in.
                        ivIcon.setImageResource(2131231630);
                    }
                }
                if (binding != null) {
                    View installBadge = binding.tvBannerPwp;
                    if (installBadge != null) {
                        // The green badge background goes with the installed label set on the same
                        // TextView just below.
                        installBadge.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_hub_card_badge_green));
                    }
                }
                if (binding != null) {
                    TextView tvInstalled = binding.tvBannerPwp;
                    if (tvInstalled != null) {
                        tvInstalled.setText(getString(R.string.installed));
                    }
                }
                if (binding != null) {
                    View installBtn = binding.btnInstallPwp;
                    if (installBtn != null) {
                        // A gray button with charcoal text marks the product as already present.
                        // The label switches to the open string.
                        installBtn.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_hub_card_button_gray));
                    }
                }
                if (binding != null) {
                    TextView tvBtnText = binding.btnInstallPwp;
                    if (tvBtnText != null) {
                        // Resources.getColor with one argument resolves the color without a theme.
                        tvBtnText.setTextColor(getResources().getColor(R.color.charcoal));
                    }
                }
                if (binding != null) {
                    TextView tvBtnText = binding.btnInstallPwp;
                    if (tvBtnText != null) {
                        tvBtnText.setText(getString(R.string.hub_pwm_card_open));
                    }
                }
            }
            else        // not installed
            {

                if (binding != null) {
                    ImageView ivIcon = binding.imgIconPwp;
                    if (ivIcon != null) {
                        // The not-installed PWM icon is the counterpart of the installed one at
                        // 608, and is also shared with the own-card branch at 750.
                        ivIcon.setImageResource(2131231629);
                    }
                }
                if (binding != null) {
                    View installBadge = binding.tvBannerPwp;
                    if (installBadge != null) {
                        installBadge.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_hub_card_badge_red));
                    }
                }
                if (binding != null) {
                    TextView tvInstalled = binding.tvBannerPwp;
                    if (tvInstalled != null) {
                        tvInstalled.setText(getString(R.string.not_installed));
                    }
                }
                if (binding != null) {
                    View tvBtnText = binding.btnInstallPwp;
                    if (tvBtnText != null) {
                        // A red button background with white text marks the install action. Both
                        // are applied so the colors from an earlier installed state are replaced.
                        tvBtnText.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_hub_card_button_red));
                    }
                }
                if (binding != null) {
                    TextView tvBtnText = binding.btnInstallPwp;
                    if (tvBtnText != null) {
                        // White comes from another package's R class, while charcoal in the
                        // installed branch comes from this app's R.
                        tvBtnText.setTextColor(getResources().getColor(com.pelsavio.landedor_sdk.R.color.white));
                    }
                }
                if (binding != null) {
                    TextView btnInstall = binding.btnInstallPwp;
                    if (btnInstall != null) {
                        // The label switches to the install string, so a click on this button in
                        // this state is handled by the listener set at the end of refresh.
                        btnInstall.setText(getString(R.string.hub_pwm_card_install));
                    }
                }
            }
        }
        else    // PWM shown in its own card
        {

            // PWM in its own card: the same properties as the swapped branch, written to the PWM
            // views instead of the PWP ones.
            if (binding != null) {
                cardText = binding.tvTitlePwm;
                if (cardText != null) {
                    cardText.setText(getString(R.string.hub_pwm_card_title));
                }
            }

            if (binding != null) {
                cardText = binding.tvDescPwm;
                if (cardText != null) {
                    cardText.setText(getString(R.string.hub_pwm_card_desc));
                }
            }
            if (binding != null) {
                View monitorView = binding.tvMonitorPwm;
                if (monitorView != null) {
                    monitorView.setVisibility(View.VISIBLE);
                }
            }

            // pwmInstalled comes from the install check at the start of refresh, so this branch
            // always reflects the latest state.
            if (pwmInstalled) {
                if (binding != null) {
                    ImageView ivIcon = binding.imgIconPwm;
                    if (ivIcon != null) {
                        ivIcon.setImageResource(2131231630);
                    }
                }
                if (binding != null) {
                    View installBadge = binding.tvBannerPwm;
                    if (installBadge != null) {
                        installBadge.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_hub_card_badge_green));
                    }
                }
                if (binding != null) {
                    TextView tvInstalled = binding.tvBannerPwm;
                    if (tvInstalled != null) {
                        tvInstalled.setText(getString(R.string.installed));
                    }
                }
                if (binding != null) {
                    View installBtn = binding.btnInstallPwm;
                    if (installBtn != null) {
                        installBtn.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_hub_card_button_gray));
                    }
                }
                if (binding != null) {
                    TextView tvBtnText = binding.btnInstallPwm;
                    if (tvBtnText != null) {
                        tvBtnText.setTextColor(getResources().getColor(R.color.charcoal));
                    }
                }
                if (binding != null) {
                    TextView tvBtnText = binding.btnInstallPwm;
                    if (tvBtnText != null) {
                        tvBtnText.setText(getString(R.string.hub_pwm_card_open));
                    }
                }
            }
            else        // not installed
            {

                if (binding != null) {
                    ImageView ivIcon = binding.imgIconPwm;
                    if (ivIcon != null) {
                        ivIcon.setImageResource(2131231629);
                    }
                }
                if (binding != null) {
                    View installBadge = binding.tvBannerPwm;
                    if (installBadge != null) {
                        installBadge.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_hub_card_badge_red));
                    }
                }
                if (binding != null) {
                    TextView tvInstalled = binding.tvBannerPwm;
                    if (tvInstalled != null) {
                        tvInstalled.setText(getString(R.string.not_installed));
                    }
                }
                if (binding != null) {
                    View tvBtnText = binding.btnInstallPwm;
                    if (tvBtnText != null) {
                        tvBtnText.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_hub_card_button_red));
                    }
                }
                if (binding != null) {
                    TextView tvBtnText = binding.btnInstallPwm;
                    if (tvBtnText != null) {
                        tvBtnText.setTextColor(getResources().getColor(com.pelsavio.landedor_sdk.R.color.white));
                    }
                }
                if (binding != null) {
                    TextView btnInstall = binding.btnInstallPwm;
                    if (btnInstall != null) {
                        btnInstall.setText(getString(R.string.hub_pwm_card_install));
                    }
                }
            }
        }



        // PWP content goes into whichever slot PWM did not take. With pwpCardEnabled true that is
        // the PWM card's views, otherwise PWP's own views.
        if( pwpCardEnabled )    // PWP shown in the PWM card slot
        {
            if(binding !=null) {
                cardText = binding.tvTitlePwm;
                if(cardText!=null)
                    cardText.setText(getString(R.string.hub_pwp_card_title));
            }
            if(binding !=null) {
                cardText = binding.tvDescPwm;
                if(cardText!=null)
                    cardText.setText(getString(R.string.hub_pwp_card_desc));
            }
            if(binding !=null) {
                View monitorView = binding.tvMonitorPwm;
                if(monitorView!=null)
                    monitorView.setVisibility(View.GONE);
            }

            // The installed and not-installed styling mirrors the PWM blocks, but with the PWP
            // open and install strings and PWP icons.
            if(pwpInstalled) {
                if (binding != null) {
                    ImageView ivIcon = binding.imgIconPwm;
                    if (ivIcon != null) {
                        // The installed PWP icon is shared with the own-card branch at 895,
                        // keeping the icon tied to the product.
                        ivIcon.setImageResource(2131231632);
                    }
                }
                if(binding !=null) {
                    View installBadge = binding.tvBannerPwm;
                    if(installBadge!=null)
                        installBadge.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_hub_card_badge_green));
                }
                if(binding !=null ) {
                    TextView tvInstalled = binding.tvBannerPwm;
                    if(tvInstalled!=null)
                        tvInstalled.setText(getString(R.string.installed));
                }
                if(binding !=null ) {
                    View installBtn = binding.btnInstallPwm;
                    if(installBtn!=null)
                        installBtn.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_hub_card_button_gray));
                }
                if(binding !=null ) {
                    TextView tvBtnText = binding.btnInstallPwm;
                    if(tvBtnText!=null)
                        tvBtnText.setTextColor(getResources().getColor(R.color.charcoal));
                }
                if(binding !=null ) {
                    TextView tvBtnText = binding.btnInstallPwm;
                    if(tvBtnText!=null)
                        tvBtnText.setText(getString(R.string.hub_pwp_card_open));
                }
            }
            else //not installed
            {
                if(binding !=null ) {
                    ImageView ivIcon = binding.imgIconPwm;
                    if(ivIcon!=null)
                        ivIcon.setImageResource(2131231631);
                }
                if(binding !=null ) {
                    View installBadge = binding.tvBannerPwm;
                    if(installBadge!=null)
                        installBadge.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_hub_card_badge_red));
                }
                if(binding !=null ) {
                    TextView tvInstalled = binding.tvBannerPwm;
                    if(tvInstalled!=null)
                        tvInstalled.setText(getString(R.string.not_installed));
                }
                if(binding !=null ) {
                    View tvBtnText = binding.btnInstallPwm;
                    if(tvBtnText!=null)
                        tvBtnText.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_hub_card_button_red));
                }
                if(binding !=null ) {
                    TextView tvBtnText = binding.btnInstallPwm;
                    if(tvBtnText!=null)
                        tvBtnText.setTextColor(getResources().getColor(com.pelsavio.landedor_sdk.R.color.white));
                }
                if(binding !=null ) {
                    TextView btnInstall = binding.btnInstallPwm;
                    if(btnInstall!=null)
                        btnInstall.setText(getString(R.string.hub_pwp_card_install));
                }
            }
        }
        else
        {
            // PWP in its own card, used whenever pwpCardEnabled is false.
            if(binding !=null ) {
                cardText = binding.tvTitlePwp;
                if(cardText!=null)
                    cardText.setText(getString(R.string.hub_pwp_card_title));
            }
            if(binding !=null ) {
                cardText = binding.tvDescPwp;
                if(cardText!=null)
                    cardText.setText(getString(R.string.hub_pwp_card_desc));
            }
            if(binding !=null ) {
                View monitorView = binding.tvMonitorPwp;
                if(monitorView!=null)
                    monitorView.setVisibility(View.GONE);
            }

            // pwpInstalled was re-queried at the start of this refresh.
            if(pwpInstalled) {
                if (binding != null) {
                    ImageView ivIcon = binding.imgIconPwp;
                    if (ivIcon != null) {
                        ivIcon.setImageResource(2131231632);
                    }
                }
                if(binding !=null ) {
                    View installBadge = binding.tvBannerPwp;
                    if(installBadge!=null)
                        installBadge.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_hub_card_badge_green));
                }
                if(binding !=null ) {
                    TextView tvInstalled = binding.tvBannerPwp;
                    if(tvInstalled!=null)
                        tvInstalled.setText(getString(R.string.installed));
                }
                if(binding !=null ) {
                    View installBtn = binding.btnInstallPwp;
                    if(installBtn!=null)
                        installBtn.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_hub_card_button_gray));
                }
                if(binding !=null ) {
                    TextView tvBtnText = binding.btnInstallPwp;
                    if(tvBtnText!=null)
                        tvBtnText.setTextColor(getResources().getColor(R.color.charcoal));
                }
                if(binding !=null ) {
                    TextView tvBtnText = binding.btnInstallPwp;
                    if(tvBtnText!=null)
                        tvBtnText.setText(getString(R.string.hub_pwp_card_open));
                }
            }
            else //not installed
            {
                if(binding !=null ) {
                    ImageView ivIcon = binding.imgIconPwp;
                    if(ivIcon!=null)
                        ivIcon.setImageResource(2131231631);
                }
                if(binding !=null ) {
                    View installBadge = binding.tvBannerPwp;
                    if(installBadge!=null)
                        installBadge.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_hub_card_badge_red));
                }
                if(binding !=null ) {
                    TextView tvInstalled = binding.tvBannerPwp;
                    if(tvInstalled!=null)
                        tvInstalled.setText(getString(R.string.not_installed));
                }
                if(binding !=null ) {
                    View tvBtnText = binding.btnInstallPwp;
                    if(tvBtnText!=null)
                        tvBtnText.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_hub_card_button_red));
                }
                if(binding !=null ) {
                    TextView tvBtnText = binding.btnInstallPwp;
                    if(tvBtnText!=null)
                        tvBtnText.setTextColor(getResources().getColor(com.pelsavio.landedor_sdk.R.color.white));
                }
                if(binding !=null ) {
                    TextView btnInstall = binding.btnInstallPwp;
                    if(btnInstall!=null)
                        btnInstall.setText(getString(R.string.hub_pwp_card_install));
                }
            }
        }

        // Runs after the card blocks, so its monitor text and color on the card holding PWM are
        // applied last.
        if (showPwm) {
            // showPwm is the local copy taken from the field earlier in this method. The call
            // relies on pwpCardEnabled having already been assigned at the top of refresh.
            showPwmBothMonitoring();
        }

        if (binding != null) {
            // Listeners are assigned on every refresh. setOnClickListener replaces any earlier
            // listener, so repeated resumes never stack duplicate handlers.
            View closeClick = binding.ivClose;
            if (closeClick != null) {
                // Each view gets its own HubClickListener with a distinct integer: 0 for close, 1
                // for share, 2 and 3 for the two install buttons, 4 for contact now.
                closeClick.setOnClickListener(new HubClickListener(this, 0));
            }
        }
        if (binding != null) {
            View shareOtherDevice = binding.btnOtherDeviceShare;
            if (shareOtherDevice != null) {
                shareOtherDevice.setOnClickListener(new HubClickListener(this, 1));
            }
        }
        if (binding != null) {
            View install_pwm_click = binding.btnInstallPwm;
            if (install_pwm_click != null) {
                // The listener stays attached to the PWM button view even when pwpCardEnabled puts
                // the PWP content into that card, so the index follows the view, not the product
                // shown in it.
                install_pwm_click.setOnClickListener(new HubClickListener(this, 2));
            }
        }

        if (binding != null) {
            View install_pwp_click = binding.btnInstallPwp;
            if (install_pwp_click != null) {
                // Likewise, index 3 stays with the PWP button view whichever product's content the
                // card shows.
                install_pwp_click.setOnClickListener(new HubClickListener(this, 3));
            }
        }

        if (binding != null) {
            View contact_now_click = binding.btnContactNow;
            if (contact_now_click != null) {
                // Contact now is wired on every refresh, whether or not the premium row is
                // visible.
                contact_now_click.setOnClickListener(new HubClickListener(this, 4));
            }
        }



    }

    /**
     * Static, so any Context can call it. It builds a store details link for packageName with a
     * referrer parameter and tries to open it with a VIEW intent.
     */
    public static void openPlayStore(Context context, String packageName) {
        Intent intent = new Intent();
        StringBuilder url = new StringBuilder();
        url.append("https://play.google.com/store/apps/details?id=");
        // packageName is appended without URL encoding. A null packageName appends the text
        // "null", as StringBuilder does.
        url.append(packageName);
        url.append("&referrer=");
        // %3D is the percent-encoded equals sign, so the referrer value received is
        // utm_source=hub_page.
        url.append("utm_source%3Dhub_page");
        intent.setData(Uri.parse(url.toString()));
        // setFlags replaces all flags on the intent with this value instead of adding to them.
        intent.setFlags(268435456);
        intent.setAction("android.intent.action.VIEW");

        try {
            // startActivity throws ActivityNotFoundException when no installed activity handles a
            // VIEW intent for this link.
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            // No store app available: open the store page in the in-app web view
            StringBuilder webUrl = new StringBuilder();
            // The fallback rebuilds the same link, so the web view opens the same page with the
            // same referrer.
            webUrl.append("https://play.google.com/store/apps/details?id=");
            webUrl.append(packageName);
            webUrl.append("&referrer=");
            webUrl.append("utm_source%3Dhub_page");

            Intent webIntent = CommonWebView.createIntent(context, webUrl.toString());
            // This second startActivity is outside the try, so if it fails the exception
            // propagates to the caller.
            context.startActivity(webIntent);
        }
    }


    /**
     * Does nothing for views that are missing; otherwise shows the monitor text of the card
     * holding PWM (tvMonitorPwp when pwpCardEnabled, else tvMonitorPwm) with the
     * both-monitoring text and color.
     */
    public final void showPwmBothMonitoring() {
        // pwpCardEnabled chooses the view, so the both-monitoring text lands on the PWP card when
        // PWM has been moved there. Before the first refresh the flag is false and the PWM card's
        // view is used.
        View monitorView = null;
        if (binding != null) {
            monitorView = pwpCardEnabled ? binding.tvMonitorPwp : binding.tvMonitorPwm;
        }
        if( monitorView !=null) {
            // Made visible here as well as in refresh, so calling this method on its own still
            // shows the line.
            monitorView.setVisibility(View.VISIBLE);
        }

        TextView monitorText = null;
        if (binding != null) {
            monitorText = pwpCardEnabled ? binding.tvMonitorPwp : binding.tvMonitorPwm;
        }
        if( monitorText !=null) {
            // getText returns a CharSequence that keeps any styling spans defined in the string
            // resource, whereas getString would drop them.
            monitorText.setText((CharSequence) getText(R.string.hub_pwm_card_both_monitoring));
        }
        if (binding != null) {
            TextView monitorColor = pwpCardEnabled ? binding.tvMonitorPwp : binding.tvMonitorPwm;
            if( monitorColor !=null) {
                // The text color is set after the text. Together they replace whatever appearance
                // the layout gave this monitor line.
                monitorColor.setTextColor(getResources().getColor(R.color.color_222222));
            }
        }

    }
}
