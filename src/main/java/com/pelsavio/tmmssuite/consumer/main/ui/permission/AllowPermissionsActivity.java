/*
 * Guides the user through the permissions one feature needs, chosen by the is_source extra when
 * onCreate builds the item list. Each onResume rescores the list through checkPermissions, which
 * records the first missing index in lastPos, and gotoSystemSetting opens the request, settings
 * page, picker or fragment for the item at currentPos. onRequestPermissionsResult and
 * onActivityResult rescore and prompt the next missing item once the asked-for grant is held. The
 * returning flag tells onResume whether the user just came back from a prompt. When nothing is
 * missing the screen plays a completion animation or hands over to login, and onDestroy reports
 * what stayed blocked.
 */
package com.pelsavio.tmmssuite.consumer.main.ui.permission;

import app.lifecycle.CrossPromotion;
import app.evrivo.AnimationCallback;
import app.apkmanager.AppApkFragment;
import app.callblock2.CallBlockUtils;
import app.core2.AppGlobals;
import app.core2.DeviceUtils;
import app.core2.TmmsLogger2;
import app.constants2.AppConstants;
import app.core.CoroutineJobs;
import app.core.EventBus;
import app.coroutine.AppScope;
import dialog.AlertDialogBuilder;
import app.symenix.ui.SymeNixFragment;
import pelrimex.PelriMex;
import lazy.LazyValue;
import guard.monitor.LocationServiceUtils;
import app.main.PageEvent;
import mapping.GravityMapper;
import app.notify.NotifyHelpers;
import app.icon.AppUtils;
import app.icon.PermissionUtils2;
import app.zenderen.ZendeRen;
import app.prefs.AppPrefs;
import app.setup.LdpUtils;
import app.shield.NetworkUtils;
import text.StringFormatter;
import app.expandlist.ClickListenerWrapper;

import android.animation.ValueAnimator;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.CheckedItemAdapter;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.work.SharedHelpers;

import com.airbnb.lottie.LottieAnimationView;
import com.tencent.mmkv.MMKV;
import com.pelsavio.socialprivacyscanner.view.DismissDialogClickListener;
import com.pelsavio.tmmssuite.consumer.antitheft.ui.Login4AntiThief;
import com.pelsavio.tmmssuite.consumer.scanner.scandevice.AdviceUninstallResult;
import com.pelsavio.tmmssuite.consumer.scanner.scandevice.ScanDetailActivity;
import com.pelsavio.tmmssuite.consumer.scanner.scandevice.ScanningResultActivity;
import com.pelsavio.tmmssuite.consumer.scanner.ui.CirclePermission;
import com.pelsavio.tmmssuite.consumer.tutorial.BackgroundView;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.service.NetworkJobManager;
import com.pelsavio.tmmssuite.service.tc.TelemetryCollectionManager;
import com.pelsavio.tmmssuite.tracker.FireBaseTracker;
import com.pelsavio.tmmssuite.tracker.TrackedActivity;

import java.io.File;
import java.util.ArrayList;

public class AllowPermissionsActivity extends TrackedActivity {
    public static final String TAG;
    /**
     * Bound in onCreate to the main looper; onResume posts its one-second BillingBase steps here,
     * apart from uiHandler, so clearing uiHandler in gotoSystemSetting leaves those steps pending.
     */
    public Handler handler;
    /**
     * The is_source extra. It picks the item list in onCreate, the caller that receives a picked
     * tree in onActivityResult, the storage toast text, the login hand-off in onResume and the
     * tracker label in onDestroy; null or empty means no items are built.
     */
    public String source;
    public LottieAnimationView animationView;
    public TextView descView;
    public ListView listView;
    public CirclePermission permissionCircle;
    public Button allowButton;
    public CheckedItemAdapter adapter;
    public BackgroundView backgroundView;
    public LinearLayout animationHintLayout;
    public FrameLayout fragmentContainer;
    /**
     * Index of the first item left missing by the last checkPermissions pass; a pass in which
     * every item is granted leaves the old value in place.
     */
    public int lastPos;
    /**
     * Index of the item gotoSystemSetting acts on. The result handlers and a plain onResume copy
     * lastPos into it before prompting, while onResume after a return first reads the item still
     * at this index to see whether that very item was granted.
     */
    public int currentPos;
    /**
     * Items in prompt order, filled once in onCreate. checkPermissions rewrites each item's
     * status, which the rest of the class reads: 2 means granted, 1 means still required.
     */
    public ArrayList<ReferralFlags> items = null;
    /**
     * Turned off by the screen receiver, by onResume once every item is granted, and by onDestroy;
     * onResume turns it back on while anything is missing.
     */
    public boolean active = true;
    /**
     * Set when the user comes back from a prompt: a stored SD-card tree, a newly active device
     * admin, or backToActivity. gotoSystemSetting clears it before each new prompt, and onResume
     * uses it to judge the item at currentPos rather than restart from lastPos.
     */
    public boolean returning = false;
    /**
     * Stops onResume from starting the BillingBase(this, 3) thread again on later resumes of the
     * same instance.
     */
    public boolean threadStarted = false;
    public boolean locationBlocked = false;
    /**
     * These four record feature states in onCreate; onDestroy compares them with the states at
     * that point, so telemetry fires only for a feature that went from off to on during this
     * visit.
     */
    public boolean dorleNorWasOn = false;
    public boolean wifiCheckerWasOn = false;
    public boolean preInstallWasOn = false;
    public boolean evriVoWasOn = false;
    /**
     * Main-looper handler for the delayed type-4 step; gotoSystemSetting clears it before each
     * post so repeated calls leave one pending step, and onDestroy clears it so none runs after
     * the screen is gone.
     */
    public final Handler uiHandler = new Handler(Looper.getMainLooper());
    /**
     * What the permission prompts remember across runs: the "<group>_dnaa_first_time" flags (a
     * first "don't ask again" refusal only clears the flag; from the second one on the user is sent
     * to the app's settings page) and precise_location_req_count.
     */
    public static final MMKV permissionPrompts = MMKV.mmkvWithID("permission_prompts");

    /** Whether the permission checks were running when the screen went off. */
    public boolean activeBeforeScreenOff = false;

    /**
     * Screen on/off: while the screen is off the background permission checks pause (active is
     * false); when it comes back on they run again if they were running before.
     */
    public final android.content.BroadcastReceiver screenReceiver = new android.content.BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A null intent yields a null action, which matches neither test below;
            // CLOSE_SYSTEM_DIALOGS, also in the filter, falls through both tests in the same way.
            String action = intent != null ? intent.getAction() : null;
            if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                // Saving the old value keeps a later screen-on from restarting checks that had
                // already stopped, such as after every item was granted.
                activeBeforeScreenOff = active;
                active = false;
            } else if (Intent.ACTION_SCREEN_ON.equals(action) && activeBeforeScreenOff) {
                active = true;
            }
        }
    };
    /**
     * Lets savePos keep only the first missing index of a pass; checkPermissions resets it at the
     * end of each pass.
     */
    public boolean lastPosSaved = false;
    /**
     * Set when device admin is requested; checkPermissions turns it into returning once admin is
     * active and then clears it, so that return is noticed only once.
     */
    public boolean deviceAdminRequested = false;
    /**
     * Icon for the permission circle; onCreate replaces it for most sources, and sources that set
     * none keep this value.
     */
    public int iconRes = 2131231486;
    /**
     * Counts precise-location answers on API 31: the first refusal with no rationale asks again,
     * and any later answer goes to app settings instead.
     */
    public int locationRetryCount = 0;
    /**
     * Observer on the fragment shown for type 21; the observer nulls this field itself on the
     * fragment's first resume.
     */
    public LifecycleEventObserver lifecycleObserver = null;

    static {
        TAG = AppScope.tagOf(AllowPermissionsActivity.class);
    }

    /**
     * Handles the document-tree picker, request 20, and request 101. A picked tree goes back to
     * the scan or APK caller named by source, which ends this screen, or otherwise is stored as
     * the SD-card grant when it names a whole volume.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result of the document tree picker
        if (requestCode == 20 && resultCode == -1) {
            String str = this.source;
            // Sources without a scan or APK caller stay at -1 and take the default branch, which
            // stores the tree instead of returning it.
            int type = -1;
            switch (str) {
                case "from_scan_advice":
                    type = 0;
                    break;
                case "from_scan_detail":
                    type = 1;
                    break;
                case "from_scan_result":
                    type = 2;
                    break;
                case "from_apk_manager":
                    type = 3;
                    break;
            }
            Intent intent;
            switch (type) {
                case 0:
                    // RESULT_OK (-1) with the tree URI in the "uri" extra goes back to whichever
                    // activity started this screen for a result, and finish() then closes the
                    // screen.
                    intent = new Intent(this, AdviceUninstallResult.class);
                    intent.putExtra("uri", data.getData().toString());
                    setResult(-1, intent);
                    finish();
                    break;
                case 1:
                    intent = new Intent(this, ScanDetailActivity.class);
                    intent.putExtra("uri", data.getData().toString());
                    setResult(-1, intent);
                    finish();
                    break;
                case 2:
                    intent = new Intent(this, ScanningResultActivity.class);
                    intent.putExtra("uri", data.getData().toString());
                    setResult(-1, intent);
                    finish();
                    break;
                case 3:
                    String msg = "apk manager treeUri:" + data.getData().toString();
                    TmmsLogger2.debugTagged(TAG, msg);
                    intent = new Intent(this, AppApkFragment.class);
                    intent.putExtra("uri", data.getData().toString());
                    setResult(-1, intent);
                    finish();
                    break;
                default:
                    Uri uri = data.getData();
                    if (uri != null) {
                        // Java's split drops trailing empty strings, so a volume root such as
                        // "/tree/1234-ABCD:" yields one part and is accepted, while a subfolder
                        // such as "/tree/1234-ABCD:Music" yields two parts and is ignored.
                        String[] nodePathId = uri.getPath().split(":");
                        if (nodePathId.length <= 1 && !nodePathId[0].equals("primary")) {
                            // Masking with 3 keeps only the read (1) and write (2) grant bits, the
                            // only ones takePersistableUriPermission accepts, so access to the
                            // tree outlasts this process.
                            int takeFlags = data.getFlags() & 3;
                            getContentResolver().takePersistableUriPermission(uri, takeFlags);
                            AppPrefs.setExternalStoragePermissionGranted(true);
                            AppPrefs.setExternalStorageUri(uri.toString());
                            // Lets onResume stay on the current item and, since request 20 is not
                            // 101, also skips the SD-card hint dialog below.
                            this.returning = true;
                        }
                    }
                    break;
            }
        }
        // Request 101 with RESULT_OK is handled like a granted runtime permission: rescore, point
        // at the first missing item and prompt it.
        if (requestCode == 101) {
            if (resultCode == -1) {
                checkPermissions();
                this.currentPos = this.lastPos;
                gotoSystemSetting();
            }
        } else if (!this.returning) {
            AlertDialogBuilder builder = new AlertDialogBuilder(this);
            builder.setTitle(R.string.key_the_sdcard);
            builder.setMessage(R.string.permission_sdcard_hint);
            builder.setPositiveButton(R.string.ok, new DismissDialogClickListener(25));
            builder.create().show();
        }
    }

    /**
     * Builds the item list for source, finds the views, registers the screen receiver and records
     * feature states. The order of items matters, because checkPermissions points lastPos at the
     * first missing one, which makes list order the prompt order.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TmmsLogger2.debugTagged(TAG, "onCreate");
        ActionBar aC = getSupportActionBar();
        if (aC != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        setContentView(R.layout.allow_permission_layout);
        getSupportActionBar().setTitle(R.string.permissions_dialog_title_grant);
        this.handler = new Handler();
        this.descView = (TextView) findViewById(R.id.tv_permission_desc);
        this.listView = (ListView) findViewById(R.id.listview_result_item);
        this.permissionCircle = (CirclePermission) findViewById(R.id.circleview_feature);
        this.allowButton = (Button) findViewById(R.id.btn_allow);
        this.animationHintLayout = (LinearLayout) findViewById(R.id.ll_animation_hint);
        this.animationView = (LottieAnimationView) findViewById(R.id.animation_view);
        this.backgroundView = (BackgroundView) findViewById(R.id.v_background);
        this.fragmentContainer = (FrameLayout) findViewById(R.id.fraud_buster_frag_container);

        // -1 is opaque white in ARGB, and an alpha of 242 out of 255 leaves the mask about 95%
        // opaque behind the completion animation.
        BackgroundView.setMaskColor(-1);
        BackgroundView.setMaskAlpha(242);

        this.animationView.addAnimatorListener(new AnimationCallback(this, 3));
        this.items = new ArrayList<>();
        // A missing or empty extra skips both switches and leaves items empty; onResume then finds
        // nothing missing and goes straight to the completion path.
        String action = getIntent().getStringExtra("is_source");
        this.source = action;
        if (!TextUtils.isEmpty(action)) {
            String str = this.source;
            int type = -1;
            switch (str) {
                case "from_app_freeze":
                    type = 0;
                    break;
                case "from_memory_card":
                    type = 1;
                    break;
                case "from_pre_install":
                    type = 2;
                    break;
                case "from_collect_log":
                    type = 3;
                    break;
                case "from_scan_advice":
                    type = 4;
                    break;
                case "from_ldp":
                    type = 5;
                    break;
                case "from_scan_detail":
                    type = 6;
                    break;
                case "from_wifi_checker":
                    type = 7;
                    break;
                case "from_remote_wipe":
                    type = 8;
                    break;
                case "from_call_block":
                    type = 9;
                    break;
                case "from_notification_scan":
                    type = 10;
                    break;
                case "from_fraud_buster":
                    type = 11;
                    break;
                case "from_scan_result":
                    type = 12;
                    break;
                case "from_parental_control_web_filter":
                    type = 13;
                    break;
                case "from_content_shield":
                    type = 14;
                    break;
                case "from_security_scan":
                    type = 15;
                    break;
                case "from_system_tuner":
                    type = 16;
                    break;
                case "from_app_manager_apk":
                    type = 17;
                    break;
                case "from_apk_manager":
                    type = 18;
                    break;
                case "from_grant_all":
                    type = 19;
                    break;
                case "from_check_permission_notification":
                    type = 20;
                    break;
                case "from_app_manager_freq":
                    type = 21;
                    break;
                case "from_parental_control_app_lock":
                    type = 22;
                    break;
                case "from_pay_guard":
                    type = 23;
                    break;
            }
            // Each case appends items in prompt order and sets icon and description; several add
            // items only on newer Android versions, so the same source yields a shorter list on
            // older devices.
            switch (type) {
                case 0:
                    SharedHelpers.addPermissionItem(4, this.items);
                    // Greater than 23 means API 24 and later; on API 23 and lower only the first
                    // item is added.
                    if (Build.VERSION.SDK_INT > 23) {
                        SharedHelpers.addPermissionItem(2, this.items);
                        SharedHelpers.addPermissionItem(1, this.items);
                    }
                    this.iconRes = R.drawable.ico_app_freeze;
                    this.descView.setText((int) R.string.app_freeze_general_permissions_title);
                    break;
                case 1:
                case 17:
                    // Memory card and APK manager share one item chosen by whether the device runs
                    // Android 11 or later; only icon and description differ by source.
                    this.items.add(new ReferralFlags(DeviceUtils.isAtLeastAndroid11() ? 16 : 7));
                    if (this.source.equals("from_app_manager_apk")) {
                        this.iconRes = 2131231373;
                        this.descView.setText((int) R.string.permission_app_manager_desc);
                        break;
                    }
                    this.iconRes = 2131231492;
                    this.descView.setText((int) R.string.permission_memory_card_desc);
                    break;
                case 2:
                    SharedHelpers.addPermissionItem(4, this.items);
                    // The bound is greater than 24, so the second item appears only from API 25.
                    if (Build.VERSION.SDK_INT > 24) {
                        SharedHelpers.addPermissionItem(1, this.items);
                    }
                    this.iconRes = 2131231489;
                    this.descView.setText((int) R.string.permission_pre_install_desc);
                    break;
                case 3:
                    this.items.add(new ReferralFlags(DeviceUtils.isAtLeastAndroid11() ? 16 : 7));
                    this.iconRes = 2131231485;
                    this.descView.setText((int) R.string.permission_collect_log_desc);
                    break;
                case 4:
                case 6:
                case 12:
                case 18: {
                    SharedHelpers.addPermissionItem(16, this.items);
                    int mode = AppUtils.state;
                    File[] externalFilesDirs = AppGlobals.appContext.getExternalFilesDirs(null);
                    // a second external files dir means a removable SD card is present
                    if (externalFilesDirs != null && externalFilesDirs.length > 1) {
                        SharedHelpers.addPermissionItem(13, this.items);
                    }
                    this.iconRes = 2131231492;
                    this.descView.setText((int) R.string.permission_security_scan_desc);
                    break;
                }
                case 5:
                    this.items.add(new ReferralFlags(11));
                    // Item 1 is skipped only on an overlay-exempt device below Android 10; from
                    // Android 10 on it is always added.
                    if (!AppUtils.isOverlayExempt() || DeviceUtils.isAtLeastAndroid10()) {
                        SharedHelpers.addPermissionItem(1, this.items);
                    }
                    SharedHelpers.addPermissionItem(12, this.items);
                    SharedHelpers.addPermissionItem(3, this.items);
                    this.items.add(new ReferralFlags(2));
                    this.iconRes = 2131231380;
                    this.descView.setText((int) R.string.permission_LDP_desc);
                    break;
                case 7:
                    if (Build.VERSION.SDK_INT >= 23) {
                        SharedHelpers.addPermissionItem(9, this.items);
                        SharedHelpers.addPermissionItem(1, this.items);
                    }
                    this.iconRes = 2131231493;
                    this.descView.setText((int) R.string.permission_wifi_checker_desc);
                    break;
                case 8:
                    this.items.add(new ReferralFlags(12));
                    this.iconRes = 2131231380;
                    this.descView.setText((int) R.string.permission_LDP_desc);
                    break;
                // Call blocking: API 29 and later put item 17 first, while older versions add item
                // 1 after 18 instead; item 20 comes last either way.
                case 9: {
                    String deviceInfo = DeviceUtils.deviceInfo;
                    int sdkInt = Build.VERSION.SDK_INT;
                    if (sdkInt >= 29) {
                        SharedHelpers.addPermissionItem(17, this.items);
                    }
                    SharedHelpers.addPermissionItem(19, this.items);
                    SharedHelpers.addPermissionItem(6, this.items);
                    SharedHelpers.addPermissionItem(18, this.items);
                    if (sdkInt < 29) {
                        SharedHelpers.addPermissionItem(1, this.items);
                    }
                    SharedHelpers.addPermissionItem(20, this.items);
                    this.iconRes = 2131231383;
                    this.descView.setText((int) R.string.callblock_permission_desc);
                    break;
                }
                case 10:
                    if (Build.VERSION.SDK_INT >= 23) {
                        SharedHelpers.addPermissionItem(1, this.items);
                    }
                    SharedHelpers.addPermissionItem(15, this.items);
                    this.iconRes = R.drawable.ico_hook;
                    this.descView.setText((int) R.string.security_scan_permission_tip);
                    break;
                case 11:
                    SharedHelpers.addPermissionItem(4, this.items);
                    if (Build.VERSION.SDK_INT >= 23) {
                        SharedHelpers.addPermissionItem(8, this.items);
                    }
                    this.iconRes = 2131231383;
                    this.descView.setText((int) R.string.fraud_buster_permission_desc);
                    break;
                case 13:
                    SharedHelpers.addPermissionItem(1, this.items);
                    SharedHelpers.addPermissionItem(4, this.items);
                    this.items.add(new ReferralFlags(2));
                    this.iconRes = 2131231374;
                    this.descView.setText((int) R.string.permission_parental_control_desc);
                    break;
                case 14:
                    if (DeviceUtils.isAtLeastAndroid10()) {
                        SharedHelpers.addPermissionItem(1, this.items);
                    }
                    SharedHelpers.addPermissionItem(4, this.items);
                    this.iconRes = 2131231378;
                    this.descView.setText((int) R.string.permission_content_shield_desc);
                    break;
                // Only Android 10 and later get an item; earlier versions leave the list empty,
                // which onResume treats as all granted. No icon or text is set in this case.
                case 15:
                    if (DeviceUtils.isAtLeastAndroid10()) {
                        this.items.add(new ReferralFlags(1));
                    }
                    break;
                case 16:
                    SharedHelpers.addPermissionItem(4, this.items);
                    if (Build.VERSION.SDK_INT > 23) {
                        SharedHelpers.addPermissionItem(2, this.items);
                        SharedHelpers.addPermissionItem(1, this.items);
                    }
                    SharedHelpers.addPermissionItem(6, this.items);
                    this.iconRes = 2131231379;
                    this.descView.setText((int) R.string.permission_system_tuner_desc);
                    break;
                case 19:
                    // Grant-all adds the call-block items only when that feature is included, then
                    // the shared items, with item 16 at the end on Android 11 and later.
                    if (PelriMex.isIncludingCallBlock()) {
                        SharedHelpers.addPermissionItem(17, this.items);
                        SharedHelpers.addPermissionItem(19, this.items);
                        SharedHelpers.addPermissionItem(6, this.items);
                        SharedHelpers.addPermissionItem(18, this.items);
                    }
                    SharedHelpers.addPermissionItem(20, this.items);
                    SharedHelpers.addPermissionItem(8, this.items);
                    SharedHelpers.addPermissionItem(11, this.items);
                    SharedHelpers.addPermissionItem(1, this.items);
                    SharedHelpers.addPermissionItem(2, this.items);
                    SharedHelpers.addPermissionItem(12, this.items);
                    SharedHelpers.addPermissionItem(4, this.items);
                    SharedHelpers.addPermissionItem(15, this.items);
                    this.items.add(new ReferralFlags(3));
                    if (DeviceUtils.isAtLeastAndroid11()) {
                        this.items.add(new ReferralFlags(16));
                    }
                    break;
                case 20:
                    // Item 11 when LdpUtils reports its permission, item 10 otherwise; item 3 is
                    // added only in the first case.
                    if (LdpUtils.hasPermission()) {
                        this.items.add(new ReferralFlags(11));
                    } else {
                        this.items.add(new ReferralFlags(10));
                    }
                    if (LdpUtils.hasPermission()) {
                        SharedHelpers.addPermissionItem(3, this.items);
                    }
                    if (!AppUtils.isOverlayExempt() || DeviceUtils.isAtLeastAndroid10()) {
                        SharedHelpers.addPermissionItem(1, this.items);
                    }
                    SharedHelpers.addPermissionItem(4, this.items);
                    SharedHelpers.addPermissionItem(2, this.items);
                    this.items.add(new ReferralFlags(15));
                    break;
                case 21:
                    SharedHelpers.addPermissionItem(2, this.items);
                    this.iconRes = 2131231373;
                    this.descView.setText((int) R.string.permission_app_manager_desc);
                    break;
                case 22:
                    SharedHelpers.addPermissionItem(1, this.items);
                    this.items.add(new ReferralFlags(2));
                    this.iconRes = 2131231374;
                    this.descView.setText((int) R.string.permission_parental_control_desc);
                    break;
                case 23: {
                    int sdkInt = Build.VERSION.SDK_INT;
                    // Pay guard: items 10 and 1 need API 23, so older devices get only items 4 and
                    // 2.
                    if (sdkInt >= 23) {
                        SharedHelpers.addPermissionItem(10, this.items);
                    }
                    SharedHelpers.addPermissionItem(4, this.items);
                    SharedHelpers.addPermissionItem(2, this.items);
                    if (sdkInt >= 23) {
                        SharedHelpers.addPermissionItem(1, this.items);
                    }
                    this.iconRes = 2131231504;
                    this.descView.setText((int) R.string.permission_evrivo_desc);
                    break;
                }
                // Unknown sources add nothing and keep the default icon; the description is not
                // set here.
                default:
                    break;
            }
        }
        // Half-scale icon while items are missing; onResume redraws it at 1.0 once all are
        // granted.
        this.permissionCircle.setIcon(this, this.iconRes, 0.5f);
        this.adapter = new CheckedItemAdapter(this);
        this.listView.setAdapter(this.adapter);
        this.allowButton.setOnClickListener(new ClickListenerWrapper(new PermissionClickListener(this, 0)));
        // The receiver acts only on screen on and off; CLOSE_SYSTEM_DIALOGS is in the filter but
        // ignored by it.
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.CLOSE_SYSTEM_DIALOGS");
        filter.addAction("android.intent.action.SCREEN_ON");
        filter.addAction("android.intent.action.SCREEN_OFF");
        // From API 33 the receiver is registered as not exported, so other apps cannot send to it
        // while system screen broadcasts still arrive; onDestroy unregisters it.
        if (Build.VERSION.SDK_INT >= 33) {
            androidx.core.content.ContextCompat.registerReceiver(this, this.screenReceiver, filter,
                    androidx.core.content.ContextCompat.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(this.screenReceiver, filter);
        }
        // Baselines for the off-to-on telemetry in onDestroy; for example, Wi-Fi location off now
        // and on at destroy sends wifiCheckerOn once.
        this.wifiCheckerWasOn = NetworkUtils.isWifiLocationOn(this);
        this.dorleNorWasOn = NotifyHelpers.canRunFraudCheck();
        this.preInstallWasOn = isPreInstallScanOn();
        this.evriVoWasOn = AppConstants.isEvriVoEnabled(this);
    }

    /**
     * Whether the pre-install scan works: its switch is on and the app may draw its pop-up over
     * the store (the overlay permission this screen asks for).
     */
    private boolean isPreInstallScanOn() {
        // Before API 23 overlay drawing needs no runtime grant, so only the switch decides there.
        return AppPrefs.isPreInstallSwitchOn()
                && (Build.VERSION.SDK_INT < 23 || android.provider.Settings.canDrawOverlays(this));
    }

    /**
     * Reports and telemetry run only when items exist; clearing pending steps, stopping checks,
     * unregistering the receiver and posting the page event happen on every destroy.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        TmmsLogger2.debugTagged(TAG, "onDestroy");
        if (!(this.items == null || this.items.isEmpty())) {
            int blocked = 0;
            int size = this.items.size();
            int index = 0;
            String blockedPermission = null;
            // Counts every item not granted and records the first one. Example: statuses 2, 1, 1
            // give blocked 2, the type name of item 1, and index 1.
            for (int i = 0; i < size; i++) {
                ReferralFlags item = (ReferralFlags) this.items.get(i);
                if (item.status != 2) {
                    blocked++;
                    if (blockedPermission == null) {
                        blockedPermission = SharedHelpers.permissionTypeName(item.type);
                        index = i;
                    }
                }
            }
            StringBuilder infoBuilder = new StringBuilder("TMMS_ALLOW_P, source:");
            if (blockedPermission != null) {
                StringFormatter.appendAll(infoBuilder, this.source, " onDestroy, blocked by permission: ", blockedPermission, " totalBlock:");
                // The log prints the position one-based, so index 1 shows as 2, while the tracker
                // receives the zero-based index.
                TmmsLogger2.debugMessage(infoBuilder.append(blocked).append(" index:").append(index + 1).toString());
                FireBaseTracker.getInstance(this).trackBlockedPermission(this.source, blockedPermission, index, blocked);
            } else {
                TmmsLogger2.debugMessage(infoBuilder.append(this.source).append(" onDestroy, All Permissions Granted").toString());
                // All granted is tracked as "none" with index -1 and zero blocked.
                FireBaseTracker.getInstance(this).trackBlockedPermission(this.source, "none", -1, 0);
            }
            // Each feature counts only if it is on now but was off in onCreate, so a feature
            // already on before the visit sends nothing.
            if (NetworkUtils.isWifiLocationOn(this) && !this.wifiCheckerWasOn) {
                TelemetryCollectionManager.wifiCheckerOn();
            }
            if (NotifyHelpers.canRunFraudCheck() && !this.dorleNorWasOn) {
                TelemetryCollectionManager.dorleNorOn();
            }
            if (isPreInstallScanOn() && !this.preInstallWasOn) {
                TelemetryCollectionManager.preInstallScanOn();
            }
            if (AppConstants.isEvriVoEnabled(this) && !this.evriVoWasOn) {
                TelemetryCollectionManager.evriVoOn();
            }
        }
        // Clears the pending type-4 step and stops background checks; the receiver was registered
        // once in onCreate and is unregistered once here.
        this.uiHandler.removeCallbacksAndMessages(null);
        this.active = false;
        unregisterReceiver(this.screenReceiver);
        // A PageEvent is posted on each destroy, whether or not anything was granted.
        EventBus eventBus = CoroutineJobs.getEventBus();
        EventBus.postOnIo(eventBus, new PageEvent());
    }

    /**
     * Runtime permission answers. When the asked-for grant is now held, the case breaks out of the
     * switch to the shared tail that rescores and prompts the next missing item; every other path
     * returns and leaves the user on the current item.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 236 is handled in the else branch as the notification request; every other code goes to
        // the switch.
        if (requestCode != 236) {
            switch (requestCode) {
                // Code 1 answers the CALL_PHONE and READ_PHONE_STATE request; only CALL_PHONE
                // decides success.
                case 1: {
                    if (PermissionUtils2.hasPermission(this, "android.permission.CALL_PHONE")) {
                        break;
                    }
                    // Denied with no rationale to show means the system no longer displays the
                    // dialog; an empty result array, as after an interrupted request, never counts
                    // as that.
                    boolean never_ask = grantResults.length != 0 && grantResults[0] == -1
                            && !ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.CALL_PHONE");
                    if (never_ask) {
                        MMKV logger = permissionPrompts;
                        // Trace: on the first never-ask refusal the flag is still set, so only the
                        // clearing below runs; on the next one it is already cleared, so app
                        // settings open with a toast.
                        if (!logger.d("phone_dnaa_first_time", true)) {
                            gotoAppDetailSettings(this);
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.permission_toast_phone), 1).show();
                        }
                        logger.r("phone_dnaa_first_time", false);
                    }
                    return;
                }
                // Code 2 answers the combined camera, phone and, before Android 11, storage
                // request; success also needs location services on, which no runtime grant
                // provides.
                case 2: {
                    if (PermissionUtils2.hasRequiredPhonePermissions(this) && LocationServiceUtils.isLocationEnabled()) {
                        break;
                    }
                    if (!PermissionUtils2.hasRequiredPhonePermissions(this)) {
                        boolean camera_never_ask = false;
                        boolean phone_never_ask = false;
                        boolean sdcard_never_ask = false;
                        boolean location_never_ask = false;
                        // Bounded by both arrays so mismatched lengths cannot overrun; each
                        // never-ask refusal marks its permission group.
                        for (int i2 = 0; i2 < permissions.length && i2 < grantResults.length; i2++) {
                            String permission = permissions[i2];
                            if (grantResults[i2] == -1 && !ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                                int i3;
                                switch (permission) {
                                    case "android.permission.ACCESS_FINE_LOCATION":
                                        i3 = 0;
                                        break;
                                    case "android.permission.ACCESS_COARSE_LOCATION":
                                        i3 = 1;
                                        break;
                                    case "android.permission.READ_PHONE_STATE":
                                        i3 = 2;
                                        break;
                                    case "android.permission.CALL_PHONE":
                                        i3 = 3;
                                        break;
                                    case "android.permission.CAMERA":
                                        i3 = 4;
                                        break;
                                    case "android.permission.WRITE_EXTERNAL_STORAGE":
                                        i3 = 5;
                                        break;
                                    default:
                                        i3 = -1;
                                        break;
                                }
                                switch (i3) {
                                    case 0:
                                    case 1:
                                        location_never_ask = true;
                                        break;
                                    case 2:
                                    case 3:
                                        phone_never_ask = true;
                                        break;
                                    case 4:
                                        camera_never_ask = true;
                                        break;
                                    case 5:
                                        sdcard_never_ask = true;
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                        boolean never_ask;
                        // On Android 11 and later storage refusals do not count, matching the
                        // request that leaves storage out there.
                        if (DeviceUtils.isAtLeastAndroid11()) {
                            never_ask = camera_never_ask || phone_never_ask || location_never_ask;
                        } else {
                            never_ask = camera_never_ask || sdcard_never_ask || phone_never_ask || location_never_ask;
                        }
                        if (never_ask) {
                            MMKV logger = permissionPrompts;
                            // True when any group in play was refused with never-ask before, not
                            // only the group refused now. Example: camera refused earlier, phone
                            // refused now, and app settings still open.
                            boolean toastAlarm = !DeviceUtils.isAtLeastAndroid11()
                                    ? !logger.d("camera_dnaa_first_time", true) || !logger.d("location_dnaa_first_time", true) || !logger.d("phone_dnaa_first_time", true) || !logger.d("storage_dnaa_first_time", true)
                                    : !logger.d("camera_dnaa_first_time", true) || !logger.d("location_dnaa_first_time", true) || !logger.d("phone_dnaa_first_time", true);
                            if (toastAlarm) {
                                gotoAppDetailSettings(this);
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.permission_toast_3), 1).show();
                            }
                            // Only the groups refused in this answer have their flags cleared.
                            if (camera_never_ask) {
                                logger.r("camera_dnaa_first_time", false);
                            }
                            if (sdcard_never_ask) {
                                logger.r("storage_dnaa_first_time", false);
                            }
                            if (phone_never_ask) {
                                logger.r("phone_dnaa_first_time", false);
                            }
                            if (location_never_ask) {
                                logger.r("location_dnaa_first_time", false);
                            }
                        }
                        return;
                    }
                    // Every phone permission is held, so only location services are off;
                    // enableLocation asks to turn them on.
                    if (!LocationServiceUtils.isLocationEnabled()) {
                        enableLocation();
                    }
                    return;
                }
                // Code 3 answers the fine location request sent by requestLocationPermission.
                case 3: {
                    if (PermissionUtils2.hasPermission(this, "android.permission.ACCESS_FINE_LOCATION")) {
                        permissionPrompts.o(0, "precise_location_req_count");
                    }
                    int sdkInt = Build.VERSION.SDK_INT;
                    // API 31 with coarse but not fine location held. Trace: first answer, no
                    // rationale and locationRetryCount 0, asks again; the count becomes 1, so the
                    // next answer opens app settings with a toast.
                    if (sdkInt == 31 && !PermissionUtils2.hasPermission(this, "android.permission.ACCESS_FINE_LOCATION") && PermissionUtils2.hasPermission(this, "android.permission.ACCESS_COARSE_LOCATION")) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.ACCESS_FINE_LOCATION") || this.locationRetryCount != 0) {
                            gotoAppDetailSettings(this);
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.permission_toast_location), 1).show();
                        } else {
                            requestLocationPermission();
                        }
                        this.locationRetryCount++;
                        return;
                    }
                    // Success needs both fine location and location services on.
                    if (PermissionUtils2.hasPermission(this, "android.permission.ACCESS_FINE_LOCATION") && LocationServiceUtils.isLocationEnabled()) {
                        break;
                    }
                    if (!PermissionUtils2.hasPermission(this, "android.permission.ACCESS_FINE_LOCATION")) {
                        // On API 31 and later, for an app targeting 31 or later, coarse without
                        // fine means the user chose approximate location; a dialog asks again for
                        // precise location instead of the never-ask handling.
                        if (sdkInt >= 31 && getApplicationContext() != null && getApplicationContext().getApplicationInfo() != null && getApplicationContext().getApplicationInfo().targetSdkVersion >= 31 && PermissionUtils2.hasPermission(this, "android.permission.ACCESS_COARSE_LOCATION")) {
                            AlertDialogBuilder builder = new AlertDialogBuilder(this);
                            builder.title = null;
                            builder.message = getString(R.string.precise_location_request_again, getString(R.string.precise_location));
                            builder.setPositiveButton(R.string.ok, new AppListAdapter(this, 0));
                            builder.create().show();
                            return;
                        }
                        // Same never-ask rule as the phone case, keyed on
                        // location_dnaa_first_time.
                        boolean never_ask = grantResults.length != 0 && grantResults[0] == -1
                                && !ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.ACCESS_FINE_LOCATION");
                        if (never_ask) {
                            MMKV logger = permissionPrompts;
                            if (!logger.d("location_dnaa_first_time", true)) {
                                gotoAppDetailSettings(this);
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.permission_toast_location), 1).show();
                            }
                            logger.r("location_dnaa_first_time", false);
                        }
                        return;
                    }
                    if (!LocationServiceUtils.isLocationEnabled()) {
                        enableLocation();
                    }
                    return;
                }
                // Camera follows the same rule, but app settings open with no toast.
                case 4: {
                    if (PermissionUtils2.hasPermission(this, "android.permission.CAMERA")) {
                        break;
                    }
                    boolean never_ask = grantResults.length != 0 && grantResults[0] == -1
                            && !ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.CAMERA");
                    if (never_ask) {
                        MMKV logger = permissionPrompts;
                        if (!logger.d("camera_dnaa_first_time", true)) {
                            gotoAppDetailSettings(this);
                        }
                        logger.r("camera_dnaa_first_time", false);
                    }
                    return;
                }
                case 5: {
                    if (PermissionUtils2.hasPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                        break;
                    }
                    boolean never_ask = grantResults.length != 0 && grantResults[0] == -1
                            && !ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE");
                    if (never_ask) {
                        MMKV logger = permissionPrompts;
                        if (!logger.d("storage_dnaa_first_time", true)) {
                            gotoAppDetailSettings(this);
                            int toastRes;
                            // The storage-specific toast goes to the APK manager, memory card and
                            // log collection sources; all others get the general text.
                            if (!TextUtils.isEmpty(this.source) && (this.source.equals("from_app_manager_apk")
                                    || this.source.equals("from_memory_card") || this.source.equals("from_collect_log"))) {
                                toastRes = R.string.permission_toast_storage;
                            } else {
                                toastRes = R.string.permission_toast_3;
                            }
                            Toast.makeText(getApplicationContext(), getResources().getString(toastRes), 1).show();
                        }
                        logger.r("storage_dnaa_first_time", false);
                    }
                    return;
                }
                // SMS succeeds only with both READ_SMS and RECEIVE_SMS. Any denied result counts,
                // but only READ_SMS is tested for a rationale.
                case 6: {
                    if (PermissionUtils2.hasPermission(this, "android.permission.READ_SMS")
                            && PermissionUtils2.hasPermission(this, "android.permission.RECEIVE_SMS")) {
                        break;
                    }
                    boolean denied = false;
                    for (int result : grantResults) {
                        if (result == -1) {
                            denied = true;
                            break;
                        }
                    }
                    boolean never_ask = denied && !ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.READ_SMS");
                    if (never_ask) {
                        MMKV logger = permissionPrompts;
                        if (!logger.d("sms_dnaa_first_time", true)) {
                            gotoAppDetailSettings(this);
                        }
                        logger.r("sms_dnaa_first_time", false);
                    }
                    return;
                }
                // Call log here and contacts below follow the camera pattern: app settings from
                // the second never-ask refusal on, no toast.
                case 7: {
                    if (PermissionUtils2.hasPermission(this, "android.permission.READ_CALL_LOG")) {
                        break;
                    }
                    boolean never_ask = grantResults.length != 0 && grantResults[0] == -1
                            && !ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.READ_CALL_LOG");
                    if (never_ask) {
                        MMKV logger = permissionPrompts;
                        if (!logger.d("calllog_dnaa_first_time", true)) {
                            gotoAppDetailSettings(this);
                        }
                        logger.r("calllog_dnaa_first_time", false);
                    }
                    return;
                }
                case 8: {
                    if (PermissionUtils2.hasPermission(this, "android.permission.READ_CONTACTS")) {
                        break;
                    }
                    boolean never_ask = grantResults.length != 0 && grantResults[0] == -1
                            && !ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.READ_CONTACTS");
                    if (never_ask) {
                        MMKV logger = permissionPrompts;
                        if (!logger.d("contact_dnaa_first_time", true)) {
                            gotoAppDetailSettings(this);
                        }
                        logger.r("contact_dnaa_first_time", false);
                    }
                    return;
                }
                // Unknown request codes are ignored and do not advance to the next item.
                default:
                    return;
            }
        } else if (!PermissionUtils2.hasPermission(this, "android.permission.POST_NOTIFICATIONS")) {
            boolean never_ask = grantResults.length != 0 && grantResults[0] == -1
                    && !ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.POST_NOTIFICATIONS");
            if (never_ask) {
                MMKV logger = permissionPrompts;
                if (!logger.d("notification_dnaa_first_time", true)) {
                    gotoAppDetailSettings(this);
                }
                logger.r("notification_dnaa_first_time", false);
            }
            return;
        }
        // Shared success tail: rescore so lastPos points at the first missing item, then prompt it
        // at once without waiting for onResume.
        checkPermissions();
        this.currentPos = this.lastPos;
        gotoSystemSetting();
    }

    /**
     * Rescores items, updates circle and button, decides whether to advance after a return, and
     * closes the flow when nothing is missing.
     */
    @Override
    public final void onResume() {
        super.onResume();
        TmmsLogger2.debugTagged(TAG, "onResume");
        checkPermissions();
        boolean allGranted = true;
        // allGranted means no item has status 1; an empty list counts as all granted.
        for (int i = 0; i < this.items.size(); i++) {
            if (((ReferralFlags) this.items.get(i)).status == 1) {
                allGranted = false;
                break;
            }
        }
        int granted = 0;
        for (int i2 = 0; i2 < this.items.size(); i2++) {
            if (((ReferralFlags) this.items.get(i2)).status == 1) {
                granted++;
            }
        }
        // The size check keeps an empty list from dividing by zero.
        if (this.items.size() > 0) {
            this.permissionCircle.setProgress((granted * 360) / this.items.size());
        }
        // After a return the item at currentPos is judged first. If it is now granted, the button
        // hides and, one second later, BillingBase(this, 1) runs with currentPos already moved to
        // the next missing item.
        if (this.returning) {
            if (((ReferralFlags) this.items.get(this.currentPos)).status == 2) {
                this.allowButton.setVisibility(8);
                if (!allGranted) {
                    this.currentPos = this.lastPos;
                    this.handler.postDelayed(new BillingBase(this, 1), 1000L);
                }
            } else if (((ReferralFlags) this.items.get(this.currentPos)).type != 3 || !PermissionUtils2.hasRequiredPhonePermissions(this) || LocationServiceUtils.isLocationEnabled()) {
                this.allowButton.setVisibility(0);
            } else {
                this.allowButton.setVisibility(8);
                if (!allGranted) {
                    this.currentPos = this.lastPos;
                    this.handler.postDelayed(new BillingBase(this, 2), 1000L);
                }
            }
        } else {
            // Without a return, start from the first missing item and show the button.
            this.currentPos = this.lastPos;
            this.allowButton.setVisibility(0);
        }
        // All granted: stop background checks, hide the button and draw the icon at full scale.
        if (allGranted) {
            this.active = false;
            this.allowButton.setVisibility(8);
            this.permissionCircle.setIcon(this, this.iconRes, 1.0f);
            // Location-protection and parental-control sources need a signed-in account; without
            // one, login continues the flow with the same source and this screen closes.
            if (!TextUtils.isEmpty(this.source) && (this.source.equals("from_ldp") || this.source.equals("from_parental_control_app_lock") || this.source.equals("from_parental_control_web_filter")) && !NetworkJobManager.getInstance(this).isLogin()) {
                Intent intent = new Intent(this, Login4AntiThief.class);
                intent.putExtra("is_source", this.source);
                startActivity(intent);
                finish();
            } else {
                // Call blocking tells its caller RESULT_OK with an empty intent and starts call
                // blocking.
                if (TextUtils.equals(this.source, "from_call_block")) {
                    setResult(-1, new Intent());
                    CallBlockUtils.initCallBlock();
                }
                // The isAnimating guard keeps a later resume from restarting the completion
                // animation while it plays.
                if (!this.animationView.isAnimating()) {
                    this.backgroundView.setVisibility(0);
                    this.animationView.setImageAssetsFolder("anim/permission/");
                    this.animationView.setAnimation("permission_complete.json");
                    this.animationView.setRepeatCount(0);
                    this.animationView.playAnimation();
                    // A 4000 ms animator from 0 to 1 runs beside the Lottie clip, its updates
                    // going to AnimatorUpdateDispatcher(this, 0).
                    ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f).setDuration(4000L);
                    animator.addUpdateListener(new AnimatorUpdateDispatcher(this, 0));
                    animator.start();
                }
            }
        } else {
            this.active = true;
        }
        this.adapter.notifyDataSetChanged();
        // The BillingBase(this, 3) thread starts on the first resume only; later resumes just set
        // active.
        if (!this.threadStarted) {
            new Thread(new BillingBase(this, 3)).start();
            this.threadStarted = true;
        }
    }

    /**
     * Rescores every item and points lastPos at the first missing one. Example: statuses granted,
     * missing, missing call savePos(1) and savePos(2), and only 1 is kept. If every item is
     * granted, lastPos keeps its old value.
     */
    public final void checkPermissions() {
        // status: 2 = granted, 1 = still required; unchecked kinds keep the previous value
        int status = 1;
        for (int i = 0; i < this.items.size(); i++) {
            ReferralFlags item = (ReferralFlags) this.items.get(i);
            boolean granted;
            // The switch is on GravityMapper.toIndex(item.type), not the raw type that
            // gotoSystemSetting tests, so a case number here need not equal a type number there.
            switch (GravityMapper.toIndex(item.type)) {
                case 0:
                    granted = PermissionUtils2.canDrawOverlays(this);
                    break;
                case 1:
                    granted = PermissionUtils2.hasUsageStatsAccess(this);
                    break;
                case 2:
                    // Granted needs both the phone permissions and location services on.
                    granted = PermissionUtils2.hasRequiredPhonePermissions(this) && LocationServiceUtils.isLocationEnabled();
                    break;
                case 3:
                    granted = PermissionUtils2.isSpecialAccessGranted();
                    break;
                case 5:
                    granted = PermissionUtils2.hasPermission(this, "android.permission.CALL_PHONE");
                    break;
                case 6:
                    granted = PermissionUtils2.hasPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE");
                    break;
                case 7:
                    granted = PermissionUtils2.hasPermission(this, "android.permission.READ_SMS")
                            && PermissionUtils2.hasPermission(this, "android.permission.RECEIVE_SMS");
                    break;
                case 8:
                case 9:
                case 10:
                    // Three indexes share the fine location check, which also requires location
                    // services.
                    granted = PermissionUtils2.hasPermission(this, "android.permission.ACCESS_FINE_LOCATION") && LocationServiceUtils.isLocationEnabled();
                    break;
                case 11:
                    // Device admin: if this screen requested it and it is now active, returning is
                    // set so onResume treats this as a return from that prompt; the request flag
                    // is cleared so that happens once.
                    if (com.google.gson.internal.DeviceAdminHelpers.isDeviceAdminActive(this)) {
                        if (this.deviceAdminRequested) {
                            this.returning = true;
                            this.deviceAdminRequested = false;
                        }
                        granted = true;
                    } else {
                        granted = false;
                    }
                    break;
                case 12:
                    granted = AppPrefs.isExternalStoragePermissionGranted();
                    break;
                case 13:
                    granted = PermissionUtils2.isNotificationPolicyAccessGranted(this);
                    break;
                case 14:
                    granted = PermissionUtils2.isNotificationListenerEnabled(this);
                    break;
                case 15:
                    // Before Android 11 all-files access does not exist, so the item copies the
                    // previous status and savePos is not called.
                    if (!DeviceUtils.isAtLeastAndroid11()) {
                        item.status = status;
                        continue;
                    }
                    granted = Environment.isExternalStorageManager();
                    break;
                case 16:
                    granted = PermissionUtils2.isCallScreeningRoleHeld();
                    break;
                case 17:
                    granted = PermissionUtils2.hasPermission(this, "android.permission.READ_CALL_LOG");
                    break;
                case 18:
                    granted = PermissionUtils2.hasPermission(this, "android.permission.READ_CONTACTS");
                    break;
                case 19:
                    granted = PermissionUtils2.hasPermission(this, "android.permission.POST_NOTIFICATIONS");
                    break;
                case 20:
                    // Not a system permission but a stored consent flag from CallBlockStore
                    // preferences, read with false as the default.
                    granted = callblock.CallBlockStore.prefs.getBoolean("saga_dcn_accepted", false);
                    break;
                default:
                    item.status = status;
                    continue;
            }
            if (granted) {
                status = 2;
            } else {
                // savePos keeps only the first missing index of this pass.
                savePos(i);
                status = 1;
            }
            item.status = status;
        }
        // Reset here so the next pass can record its own first missing index.
        this.lastPosSaved = false;
        String msg = "checkPermissions lastPos : " + this.lastPos;
        TmmsLogger2.debugTagged(TAG, msg);
    }

    /**
     * Opens the prompt for the item at currentPos by testing its type in order; a type already
     * granted or not listed opens nothing. Each runtime request's code names the
     * onRequestPermissionsResult case that handles the answer.
     */
    public final void gotoSystemSetting() {
        String msg = "gotoSystemSetting pos : currentPos : " + this.currentPos + " " + SharedHelpers.permissionTypeName(((ReferralFlags) this.items.get(this.currentPos)).type) + " granted : " + (!PermissionUtils2.hasPermission(this, "android.permission.READ_CALL_LOG"));
        TmmsLogger2.debugTagged(TAG, msg);
        // Cleared before any prompt so onResume sees a return only if a result path sets it again.
        this.returning = false;
        if (((ReferralFlags) this.items.get(this.currentPos)).type == 1 && !PermissionUtils2.canDrawOverlays(this)) {
            gotoOverlaySetting(this);
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.permission_toast_1), 1).show();
        } else if (((ReferralFlags) this.items.get(this.currentPos)).type == 2 && !PermissionUtils2.hasUsageStatsAccess(this)) {
            try {
                startActivity(new Intent("android.settings.USAGE_ACCESS_SETTINGS"));
            } catch (Exception e) {
                TmmsLogger2.errorMessage("go to setting exception: android.settings.USAGE_ACCESS_SETTINGS");
                e.printStackTrace();
            }
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.permission_toast_2), 1).show();
        } else if (((ReferralFlags) this.items.get(this.currentPos)).type == 4 && !PermissionUtils2.isSpecialAccessGranted()) {
            // Type 4 runs BillingBase(this, 0) after 300 ms; earlier posts on uiHandler are
            // dropped first, so repeated calls leave one.
            Handler handler = this.uiHandler;
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(new BillingBase(this, 0), 300L);
        } else if (((ReferralFlags) this.items.get(this.currentPos)).type == 6 && !PermissionUtils2.hasPermission(this, "android.permission.CALL_PHONE")) {
            PermissionUtils2.hasPermission(this, "android.permission.CALL_PHONE");
            // Asks for both phone permissions under code 1; its answer handler checks CALL_PHONE
            // alone.
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.CALL_PHONE", "android.permission.READ_PHONE_STATE"}, 1);
        } else if (((ReferralFlags) this.items.get(this.currentPos)).type == 18 && !PermissionUtils2.hasPermission(this, "android.permission.READ_CALL_LOG")) {
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.READ_CALL_LOG"}, 7);
        } else if (((ReferralFlags) this.items.get(this.currentPos)).type == 9 && (!PermissionUtils2.hasPermission(this, "android.permission.ACCESS_FINE_LOCATION") || !LocationServiceUtils.isLocationEnabled())) {
            // Three location types share one dialog with feature-specific texts; its OK button
            // goes to AppListAdapter(this, 1).
            showLocationDialog(R.string.location_wifi_checker_desc_1, R.string.location_wifi_checker_desc_2);
        } else if (((ReferralFlags) this.items.get(this.currentPos)).type == 10 && (!PermissionUtils2.hasPermission(this, "android.permission.ACCESS_FINE_LOCATION") || !LocationServiceUtils.isLocationEnabled())) {
            showLocationDialog(R.string.location_pay_guard_desc_1, R.string.location_pay_guard_desc_2);
        } else if (((ReferralFlags) this.items.get(this.currentPos)).type == 11 && (!PermissionUtils2.hasPermission(this, "android.permission.ACCESS_FINE_LOCATION") || !LocationServiceUtils.isLocationEnabled())) {
            showLocationDialog(R.string.location_ldp_desc_1, R.string.location_ldp_desc_2);
        } else if (((ReferralFlags) this.items.get(this.currentPos)).type == 5) {
            // Camera is requested without a prior check; code 4 handles the answer.
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.CAMERA"}, 4);
        } else if (((ReferralFlags) this.items.get(this.currentPos)).type == 7 && !PermissionUtils2.hasPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 5);
        } else if (DeviceUtils.isAtLeastAndroid11() && ((ReferralFlags) this.items.get(this.currentPos)).type == 16 && !Environment.isExternalStorageManager()) {
            Intent intent = new Intent("android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION", Uri.parse("package:com.pelsavio.tmmssuite.oemnttw.jp"));
            try {
                startActivity(intent);
                Toast.makeText(this, getResources().getString(R.string.pkgInstaller_manager_external_storage_hint), 1).show();
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                gotoAppDetailSettings(this);
            }
        } else if (((ReferralFlags) this.items.get(this.currentPos)).type == 8 && (!PermissionUtils2.hasPermission(this, "android.permission.READ_SMS") || !PermissionUtils2.hasPermission(this, "android.permission.RECEIVE_SMS"))) {
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.READ_SMS", "android.permission.RECEIVE_SMS"}, 6);
        } else if (((ReferralFlags) this.items.get(this.currentPos)).type == 3 && (!PermissionUtils2.hasRequiredPhonePermissions(this) || !LocationServiceUtils.isLocationEnabled())) {
            // Phone permissions come first under code 2, storage included only before Android 11;
            // location services are asked for only once those are held.
            if (!PermissionUtils2.hasRequiredPhonePermissions(this)) {
                ActivityCompat.requestPermissions(this,
                        !DeviceUtils.isAtLeastAndroid11()
                                ? new String[]{"android.permission.CAMERA", "android.permission.CALL_PHONE",
                                "android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE"}
                                : new String[]{"android.permission.CAMERA", "android.permission.CALL_PHONE",
                                "android.permission.READ_PHONE_STATE"}, 2);
                return;
            }
            if (!LocationServiceUtils.isLocationEnabled()) {
                enableLocation();
            }
        } else if (((ReferralFlags) this.items.get(this.currentPos)).type == 12 && !com.google.gson.internal.DeviceAdminHelpers.isDeviceAdminActive(this)) {
            // deviceAdminRequested lets checkPermissions notice the return once admin is active.
            CrossPromotion.requestDeviceAdmin(this);
            this.deviceAdminRequested = true;
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.permission_toast_device_admin), 1).show();
        } else if (((ReferralFlags) this.items.get(this.currentPos)).type == 15 && !PermissionUtils2.isNotificationListenerEnabled(this)) {
            try {
                startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
            } catch (Exception e2) {
                TmmsLogger2.errorMessage("go to setting exception: android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
                e2.printStackTrace();
            }
        } else if (((ReferralFlags) this.items.get(this.currentPos)).type == 13 && !AppPrefs.isExternalStoragePermissionGranted()) {
            // Request 20 comes back to onActivityResult, which stores the picked volume.
            startActivityForResult(new Intent("android.intent.action.OPEN_DOCUMENT_TREE"), 20);
            Toast.makeText(this, getResources().getString(R.string.sdcard_hint), 1).show();
        } else if (((ReferralFlags) this.items.get(this.currentPos)).type == 14 && !PermissionUtils2.isNotificationPolicyAccessGranted(this)) {
            startActivity(new Intent("android.settings.NOTIFICATION_POLICY_ACCESS_SETTINGS"));
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.permission_toast_2), 1).show();
        } else if (((ReferralFlags) this.items.get(this.currentPos)).type == 17 && !PermissionUtils2.isCallScreeningRoleHeld()) {
            PermissionUtils2.requestCallScreeningRole(this);
        } else if (((ReferralFlags) this.items.get(this.currentPos)).type == 19 && !PermissionUtils2.hasPermission(this, "android.permission.READ_CONTACTS")) {
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.READ_CONTACTS"}, 8);
        } else if (((ReferralFlags) this.items.get(this.currentPos)).type == 20 && !PermissionUtils2.hasPermission(this, "android.permission.POST_NOTIFICATIONS")) {
            // From API 33 notifications are a runtime permission; earlier versions open the app's
            // notification settings, with the package extra from API 26 on and the app_package and
            // app_uid extras before.
            int sdkInt = Build.VERSION.SDK_INT;
            if (sdkInt >= 33) {
                ZendeRen.requestNotificationPermission(this);
                return;
            }
            Intent intent2;
            if (sdkInt >= 26) {
                intent2 = new Intent();
                intent2.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                intent2.putExtra("android.provider.extra.APP_PACKAGE", getPackageName());
            } else {
                intent2 = new Intent();
                intent2.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                intent2.putExtra("app_package", getPackageName());
                intent2.putExtra("app_uid", getApplicationInfo().uid);
            }
            startActivity(intent2);
        } else if (((ReferralFlags) this.items.get(this.currentPos)).type == 21 && !callblock.CallBlockStore.prefs.getBoolean("saga_dcn_accepted", false)) {
            try {
                // Type 21 shows a SymeNixFragment in the container; the observer added below opens
                // the fragment's dialog on its first resume.
                SymeNixFragment prefsFragment = new SymeNixFragment();
                this.fragmentContainer.setVisibility(0);
                if (this.lifecycleObserver != null) {
                    prefsFragment.getLifecycle().removeObserver(this.lifecycleObserver);
                }
                this.lifecycleObserver = new AllowPermissionsActivity$3(this, prefsFragment);
                prefsFragment.getLifecycle().addObserver(this.lifecycleObserver);
                FragmentManager fm = getSupportFragmentManager();
                androidx.fragment.app.FragmentTransactionBuilder bt = new androidx.fragment.app.FragmentTransactionBuilder(fm);
                bt.replace(prefsFragment, R.id.fraud_buster_frag_container);
                bt.commit();
            } catch (Exception e3) {
                e3.printStackTrace();
            }
        }
    }

    /**
     * Code 3 request for fine location. On API 29, or API 30 when targeting 29, background
     * location is asked in the same request; otherwise fine location alone.
     */
    public final void requestLocationPermission() {
        if (Build.VERSION.SDK_INT == 29 || (getApplicationContext().getApplicationInfo() != null && Build.VERSION.SDK_INT == 30 && getApplicationContext().getApplicationInfo().targetSdkVersion == 29)) {
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_BACKGROUND_LOCATION"}, 3);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.ACCESS_FINE_LOCATION"}, 3);
        }
    }

    /**
     * Shows the location rationale dialog. The title is titleResID formatted with the app name; on
     * API 31 and later, when the app targets 31 or later, a subtitle about precise location
     * appears as well.
     */
    public final void showLocationDialog(int titleResID, int descResId) {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_location_permission, null);
        TextView subTitle = (TextView) dialogView.findViewById(R.id.location_permission_dialog_content_0);
        TextView title = (TextView) dialogView.findViewById(R.id.location_permission_dialog_content_1);
        TextView desc = (TextView) dialogView.findViewById(R.id.location_permission_dialog_content_2);
        String string = getString(titleResID, getString(com.pelsavio.trendvpn.R.string.app_name));
        if (Build.VERSION.SDK_INT >= 31 && getApplicationContext() != null && getApplicationContext().getApplicationInfo() != null && getApplicationContext().getApplicationInfo().targetSdkVersion >= 31) {
            subTitle.setVisibility(0);
            title.setText(string);
            try {
                String popupDesc = getString(R.string.precise_location_popup_desc);
                // The span covers the inserted text: it starts where %1$s sits and ends at the
                // formatted length minus the characters after the placeholder. A format without it
                // gives -1, setSpan throws, and the catch leaves the subtitle unset.
                int firstStartIndex = popupDesc.indexOf("%1$s");
                int lastStartInvertedIndex = (popupDesc.length() - firstStartIndex) - "%1$s".length();
                SpannableString spannable = new SpannableString(getString(R.string.precise_location_popup_desc, getString(R.string.precise_location)));

                StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);

                // 33 is SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either edge would not take
                // the bold style.
                spannable.setSpan(styleSpan, firstStartIndex, spannable.length() - lastStartInvertedIndex, 33);
                spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#222222")), firstStartIndex, spannable.length() - lastStartInvertedIndex, 33);

                subTitle.setText(spannable);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } else {
            subTitle.setVisibility(8);
            try {
                String titleFormat = getString(titleResID);
                // Example: "Turn on %s now" has length 14, the placeholder at 8 and 4 characters
                // after it; formatted with "Demo" the text has length 16, so bold and colour cover
                // 8 to 12, exactly "Demo".
                int startIndex = titleFormat.indexOf("%s");
                int lastStartInvertedIndex = (titleFormat.length() - startIndex) - "%s".length();
                SpannableString spannable2 = new SpannableString(string);

                StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);

                spannable2.setSpan(styleSpan, startIndex, spannable2.length() - lastStartInvertedIndex, 33);
                spannable2.setSpan(new ForegroundColorSpan(Color.parseColor("#222222")), startIndex, spannable2.length() - lastStartInvertedIndex, 33);

                title.setText(spannable2);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        desc.setText(descResId);
        // The privacy link uses PermissionClickListener(this, 1), while the allow button uses
        // index 0.
        dialogView.findViewById(R.id.location_permission_dialog_privacy).setOnClickListener(new ClickListenerWrapper(new PermissionClickListener(this, 1)));
        AlertDialogBuilder builder = new AlertDialogBuilder(this);
        builder.title = null;
        builder.contentView = dialogView;
        builder.setPositiveButton(R.string.ok, new AppListAdapter(this, 1));
        builder.create().show();
    }

    /**
     * Opens the overlay permission page for this package; a missing settings activity is logged
     * and otherwise ignored.
     */
    public static void gotoOverlaySetting(Context context) {
        try {
            Intent intent = new Intent();
            intent.setAction("android.settings.action.MANAGE_OVERLAY_PERMISSION");
            intent.setData(Uri.parse("package:" + context.getPackageName()));
            context.startActivity(intent);
        } catch (Exception e) {
            TmmsLogger2.errorMessage("go to setting exception: android.settings.action.MANAGE_OVERLAY_PERMISSION");
            e.printStackTrace();
        }
    }

    /**
     * Opens this package's app details page, the target for every never-ask refusal after the
     * first; failures are logged and ignored.
     */
    public static void gotoAppDetailSettings(Context context) {
        try {
            Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.parse("package:" + context.getPackageName()));
            context.startActivity(intent);
        } catch (Exception e) {
            TmmsLogger2.errorMessage("go to setting exception: android.settings.APPLICATION_DETAILS_SETTINGS");
            e.printStackTrace();
        }
    }

    /**
     * Sets returning, then starts this activity again, so the next onResume judges the item at
     * currentPos instead of restarting from lastPos.
     */
    public final void backToActivity() {
        TmmsLogger2.debugTagged(TAG, "BackToActivity");
        this.returning = true;
        startActivity(new Intent(this, AllowPermissionsActivity.class));
    }

    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent event) {
        // Key code 4 is Back: the Lottie animation is cleared and the screen finishes, and the
        // event still goes to the superclass.
        if (keyCode == 4) {
            this.animationView.clearAnimation();
            finish();
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public final void onNewIntent(Intent intent) {
        // Only logs; the item list and source taken from the first intent stay as they were.
        super.onNewIntent(intent);
        TmmsLogger2.debugTagged(TAG, "onNewIntent");
    }

    /**
     * First call per pass wins; lastPosSaved blocks later calls until checkPermissions resets it.
     */
    public final void savePos(int i) {
        if (!this.lastPosSaved) {
            this.lastPos = i;
            this.lastPosSaved = true;
        }
    }

    /**
     * Used when location permission is held but location services are off, from both answer
     * handlers and gotoSystemSetting.
     */
    public final void enableLocation() {
        this.locationBlocked = true;
        LocationServiceUtils.requestEnableLocation();
        Toast.makeText(getApplicationContext(), getResources().getString(R.string.enable_location_title), 1).show();
    }
}
