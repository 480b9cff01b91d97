/*
 * Shows the special-access and runtime permissions the app's features depend on as a tappable
 * list, with four feature circles whose rings show the share of each feature's prerequisites still
 * missing. initViews builds the row keys and per-feature totals for the running device.
 * refreshPermissionStatus runs on each resume: it recounts what is missing, fills the rings and
 * rebinds the list. Tapping an ungranted row opens the matching system settings screen and records
 * its key in currentPermission. A worker thread polls once a second and starts this activity again
 * once that permission is granted. The keepPolling and pollingStarted flags are shared by
 * onResume, the screen receiver and that worker thread, which stop and restart polling around
 * home, recents and screen-off events.
 */
package com.pelsavio.tmmssuite.consumer.scanner.healthcheck.permission;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelsavio.android.base.log.Logger;
import com.pelsavio.tmmssuite.consumer.antitheft.core.AntiTheftStatus;
import com.pelsavio.tmmssuite.consumer.main.ui.permission.AllowPermissionsActivity;
import com.pelsavio.tmmssuite.consumer.util.PermissionGrantNotifier;
import com.pelsavio.tmmssuite.license.LicenseManager;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.settings.HealthCheckPrefs;
import com.pelsavio.tmmssuite.tracker.TrackedActivity;
import com.pelsavio.tmmssuite.util.DeviceModelUtils;
import com.pelsavio.tmmssuite.util.DeviceUtils;
import com.pelsavio.tmmssuite.util.LogTagUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AllowPermissionActivity extends TrackedActivity {
    private static final String TAG = LogTagUtil.tagFor(AllowPermissionActivity.class);

    private PermissionAdapter adapter;
    private TextView descriptionView;

    private ListView listView;
    private CirclePermission ldpCircle;
    private CirclePermission sysTunerCircle;
    private CirclePermission parentalControlCircle;
    private CirclePermission securityScanCircle;

    // Number of permissions each feature circle depends on, adjusted in initViews()
    private int ldpTotal = 2;
    /**
     * Above API 23, refreshPermissionStatus also counts usage access and overlay permission for
     * the tuner, hence 4 rather than 2. initViews then subtracts what the device cannot offer, so
     * the total matches the largest count refreshPermissionStatus can reach.
     */
    private int sysTunerTotal = Build.VERSION.SDK_INT > Build.VERSION_CODES.M ? 4 : 2;
    private int parentalControlTotal = 3;

    /**
     * Row keys in display order. The adapter and the click handler both index this list by
     * position, so rows and keys stay aligned. Only initViews fills it.
     */
    private List<String> permissionList = new ArrayList<>();
    /**
     * Key of the row whose settings screen was last opened, or null when no grant is awaited. It
     * is set on the main thread and read by the polling thread in checkCurrentPermission.
     */
    private String currentPermission;

    /**
     * Loop condition of the polling thread. It is cleared on destroy, on home, recents or
     * screen-off, and by refreshPermissionStatus once nothing is missing.
     */
    private boolean keepPolling = true;
    /**
     * Prevents a second polling thread from starting. Only the screen receiver resets it, so
     * onResume starts a new thread only after one of those events.
     */
    private boolean pollingStarted = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setContentView(R.layout.device_scan_permission);
        getSupportActionBar().setTitle(R.string.permissions_dialog_title_grant);
        // The receiver lives from here until onDestroy, so screen and home events are still seen
        // while a settings screen covers this activity.
        registerScreenReceiver(this);

        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Lets the worker thread leave its loop at its next check, after at most one more sleep.
        keepPolling = false;
        unregisterScreenReceiver(this);
    }

    private void initViews() {
        descriptionView = (TextView) findViewById(R.id.tv_permission_desc);
        ldpCircle = (CirclePermission) findViewById(R.id.circleview_ldp_protection);
        sysTunerCircle = (CirclePermission) findViewById(R.id.circleview_sys_tuner);
        parentalControlCircle = (CirclePermission) findViewById(R.id.circleview_parental_control);
        securityScanCircle = (CirclePermission) findViewById(R.id.circleview_security_scan);

        // Every circle starts dimmed at half alpha; refreshPermissionStatus brightens a circle to
        // full alpha once its feature has nothing missing.
        ldpCircle.setIconAndAlpha(this, R.drawable.ico_feature_threat_ldp, 0.5f);
        sysTunerCircle.setIconAndAlpha(this, R.drawable.ico_feature_sys_tuner, 0.5f);
        parentalControlCircle.setIconAndAlpha(this, R.drawable.ico_feature_parental_control, 0.5f);
        securityScanCircle.setIconAndAlpha(this, R.drawable.icon_feature_security_scan_control, 0.5f);

        listView = (ListView) findViewById(R.id.listview_result_item);

        // The notification-listener access row is offered from API 19. It counts toward LDP and
        // toward the security-scan circle, whose total is fixed at 1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            permissionList.add("NOTIFICATIONACCESS");
            ldpTotal++;
        }

        // From API 26, refreshPermissionStatus no longer counts overlay permission for LDP or
        // parental control, so both totals lose one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ldpTotal--;
            parentalControlTotal--;
        }

        permissionList.add("ACCESSIBILITY");
        // Where usage access exists, it is listed and counts for LDP. Where it does not, the tuner
        // (above API 23) and parental control lose the slot they would have counted for it.
        if (!DeviceModelUtils.isUsageAccessUnsupported(this)) {
            permissionList.add("USAGEACCESS");
            ldpTotal++;
        } else {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                sysTunerTotal--;
            }
            parentalControlTotal--;
        }

        // Without tuner support, accessibility and CALL_PHONE are not counted for the tuner (minus
        // 2), nor is overlay above API 23. For example, API 26 with usage access unsupported gives
        // 4 - 1 - 2 - 1 = 0, which refreshPermissionStatus guards against.
        if (!DeviceModelUtils.isSystemTunerSupported()) {
            sysTunerTotal -= 2;
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                sysTunerTotal--;
            }
        }

        // On an API 26 device with usage access and tuner support, the totals end as LDP 2 + 1 - 1
        // + 1 = 3, tuner 4 and parental control 3 - 1 = 2.
        permissionList.add("ALERTWINDOW");

        permissionList.add("PERMISSION");
        // When LicenseManager reports limited features, the LDP, parental control and security
        // scan circles are hidden. Otherwise LDP shows only where it is supported. The tuner
        // circle keeps its layout visibility.
        if (!LicenseManager.isFeatureLimited(this)) {
            if (AntiTheftStatus.isLdpSupported()) {
                ldpCircle.setVisibility(View.VISIBLE);
            } else {
                ldpCircle.setVisibility(View.GONE);
            }
            parentalControlCircle.setVisibility(View.VISIBLE);
            securityScanCircle.setVisibility(View.VISIBLE);
        } else {
            ldpCircle.setVisibility(View.GONE);
            parentalControlCircle.setVisibility(View.GONE);
            securityScanCircle.setVisibility(View.GONE);
        }
        adapter = new PermissionAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The key is stored before the grant check so the polling thread can watch for it.
                // A row whose permission is already granted falls to the final else, which clears
                // the key and shows no toast.
                final String checkPermissionStr = permissionList.get(position);
                currentPermission = checkPermissionStr;
                int info = 0;
                if (checkPermissionStr.equals("ACCESSIBILITY")
                        && !DeviceUtils.isAccessibilityEnabled()) {
                    AllowPermissionsActivity.openAccessibilitySettings(AllowPermissionActivity.this);
                    info = R.string.permission_toast_2;
                } else if (checkPermissionStr.equals("USAGEACCESS")
                        && !DeviceUtils.isUsageAccessGranted(AllowPermissionActivity.this)) {
                    AllowPermissionsActivity.openUsageAccessSettings(AllowPermissionActivity.this);
                    info = R.string.permission_toast_2;
                } else if (checkPermissionStr.equals("ALERTWINDOW")
                        && !DeviceUtils.canDrawOverlays(AllowPermissionActivity.this)) {
                    AllowPermissionsActivity.openOverlaySettings(AllowPermissionActivity.this);
                    info = R.string.permission_toast_1;
                } else if (checkPermissionStr.equals("PERMISSION")
                        && !DeviceUtils.hasRequiredPermissions(AllowPermissionActivity.this)) {
                    // Returns without the shared toast, because requestMissingPermissions shows
                    // its own toast or a system request.
                    requestMissingPermissions();
                    return;
                } else if (checkPermissionStr.equals("NOTIFICATIONACCESS") && !DeviceUtils.isNotificationAccessGranted(AllowPermissionActivity.this)) {
                    // Marks the notification settings screen as open. onActivityResult clears the
                    // flag when that screen returns with request code 100.
                    HealthCheckPrefs.setNotificationSettingsOpened(true);
                    openNotificationSettings(AllowPermissionActivity.this);
                    info = R.string.permission_toast_1;
                } else {
                    currentPermission = null;
                    return;
                }
                Toast.makeText(AllowPermissionActivity.this,
                        getResources().getString(info), Toast.LENGTH_LONG)
                        .show();
            }
        });

        setupDescriptionLink();
    }

    /**
     * If any of four runtime permissions is marked blocked in HealthCheckPrefs, the app's
     * permission settings open and currentPermission stays set, so polling spots the grant.
     * Otherwise the key is cleared and all six permissions are requested at once with request code
     * 100.
     */
    private void requestMissingPermissions() {
        if (HealthCheckPrefs.isPermissionBlocked(Manifest.permission.CAMERA)
                || HealthCheckPrefs.isPermissionBlocked(Manifest.permission.CALL_PHONE)
                || HealthCheckPrefs.isPermissionBlocked(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                || HealthCheckPrefs.isPermissionBlocked(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            AllowPermissionsActivity.openAppPermissionSettings(AllowPermissionActivity.this);
            Toast.makeText(AllowPermissionActivity.this,
                    getResources().getString(R.string.permission_toast_3), Toast.LENGTH_LONG)
                    .show();
        } else {
            currentPermission = null;
            ArrayList<String> missingPermissions = new ArrayList<>();
            missingPermissions.add(Manifest.permission.CAMERA);
            missingPermissions.add(Manifest.permission.CALL_PHONE);
            missingPermissions.add(Manifest.permission.READ_PHONE_STATE);
            missingPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            missingPermissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
            missingPermissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            // Arrays.copyOf with String[].class turns the Object[] from toArray into the String[]
            // the request takes.
            DeviceUtils.requestPermissions(AllowPermissionActivity.this, Arrays
                            .copyOf(missingPermissions.toArray(),
                                    missingPermissions.size(), String[].class),
                    100);
        }
    }

    /**
     * context must be an Activity because of the cast. Any failure to start the settings screen,
     * such as no activity handling the action, is caught and logged, so the tap opens nothing.
     */
    private void openNotificationSettings(Context context) {
        try {
            Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
            ((Activity) context).startActivityForResult(intent, 100);
        } catch (Exception e) {
            Logger.error("go to setting exception: android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 100 is the request code openNotificationSettings uses, so returning from that screen
        // clears the flag set in the click handler.
        if (100 == requestCode) {
            HealthCheckPrefs.setNotificationSettingsOpened(false);
        }
    }

    /**
     * Binds each permissionList key to a row. Grant state is re-read from the system on every
     * getView, so notifyDataSetChanged alone refreshes the status icons.
     */
    private class PermissionAdapter extends BaseAdapter {
        private final LayoutInflater inflater;

        public PermissionAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        public int getCount() {
            return permissionList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself; the only per-row data is the key in permissionList.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        @SuppressLint("InflateParams")
        public View getView(int position, View view, ViewGroup parent) {
            PermissionViewHolder holder;
            String type = permissionList.get(position);
            // Recycled rows carry their holder in the view tag, so the three child lookups happen
            // only when a row is first inflated.
            if (view == null) {
                view = inflater.inflate(
                        R.layout.device_scan_permission_list, parent,
                        false);
                holder = new PermissionViewHolder();
                holder.icon = (ImageView) view
                        .findViewById(R.id.iv_feature_icon);
                holder.desc = (TextView) view
                        .findViewById(R.id.tv_permission_desc);
                holder.status = (ImageView) view
                        .findViewById(R.id.iv_permission_status);
                view.setTag(holder);
            } else {
                holder = (PermissionViewHolder) view.getTag();
            }
            Drawable drawable;
            // Each branch sets the row icon and text, then shows the exclamation icon while the
            // permission is missing and the check icon once it is granted.
            if (!TextUtils.isEmpty(type) && type.equals("ACCESSIBILITY")) {
                holder.icon.setImageDrawable(getResources().getDrawable(
                        R.drawable.icon_feature_permissions_attension));
                holder.desc
                        .setText(R.string.health_check_activity_allow_permissions_text_allow_accessibility);
                if (!DeviceUtils.isAccessibilityEnabled()) {
                    drawable = getResources().getDrawable(
                            R.drawable.ico_item_exclamation);
                    holder.status.setImageDrawable(drawable);
                } else {
                    drawable = getResources().getDrawable(
                            R.drawable.ico_item_check);
                    holder.status.setImageDrawable(drawable);
                }
            } else if (!TextUtils.isEmpty(type) && type.equals("USAGEACCESS")) {
                holder.icon.setImageDrawable(getResources().getDrawable(
                        R.drawable.icon_feature_permissions_attension));
                holder.desc
                        .setText(R.string.health_check_activity_allow_permissions_text_allow_usage_access);
                if (!DeviceUtils.isUsageAccessGranted(AllowPermissionActivity.this)) {
                    drawable = getResources().getDrawable(
                            R.drawable.ico_item_exclamation);
                    holder.status.setImageDrawable(drawable);
                } else {
                    drawable = getResources().getDrawable(
                            R.drawable.ico_item_check);
                    holder.status.setImageDrawable(drawable);
                }
            } else if (!TextUtils.isEmpty(type) && type.equals("NOTIFICATIONACCESS")) {
                holder.icon.setImageDrawable(getResources().getDrawable(
                        R.drawable.icon_feature_permissions_attension));
                holder.desc
                        .setText(R.string.health_check_activity_allow_permissions_text_allow_notification_access);
                if (!DeviceUtils.isNotificationAccessGranted(AllowPermissionActivity.this)) {
                    drawable = getResources().getDrawable(
                            R.drawable.ico_item_exclamation);
                    holder.status.setImageDrawable(drawable);
                } else {
                    drawable = getResources().getDrawable(
                            R.drawable.ico_item_check);
                    holder.status.setImageDrawable(drawable);
                }
            } else if (!TextUtils.isEmpty(type) && type.equals("ALERTWINDOW")) {
                holder.icon.setImageDrawable(getResources().getDrawable(
                        R.drawable.icon_feature_permissions_attension));
                holder.desc
                        .setText(R.string.health_check_activity_allow_permissions_text_allow_draw_over);
                if (!DeviceUtils.canDrawOverlays(AllowPermissionActivity.this)) {
                    drawable = getResources().getDrawable(
                            R.drawable.ico_item_exclamation);
                    holder.status.setImageDrawable(drawable);
                } else {
                    drawable = getResources().getDrawable(
                            R.drawable.ico_item_check);
                    holder.status.setImageDrawable(drawable);
                }
            } else if (!TextUtils.isEmpty(type) && type.equals("PERMISSION")) {
                // The runtime-permission row shows the LDP icon only where LDP is supported, and
                // the generic icon elsewhere.
                holder.icon
                        .setImageDrawable(getResources()
                                .getDrawable(
                                        AntiTheftStatus.isLdpSupported() ? R.drawable.ico_feature_threat_ldp
                                                : R.drawable.icon_feature_permissions_attension));
                holder.desc
                        .setText(R.string.health_check_activity_allow_permissions_text_mobile_security_needs_permissions);
                if (!DeviceUtils.hasRequiredPermissions(AllowPermissionActivity.this)) {
                    drawable = getResources().getDrawable(
                            R.drawable.ico_item_exclamation);
                    holder.status.setImageDrawable(drawable);
                } else {
                    drawable = getResources().getDrawable(
                            R.drawable.ico_item_check);
                    holder.status.setImageDrawable(drawable);
                }
            }
            return view;
        }
    }

    class PermissionViewHolder {
        ImageView icon;
        TextView desc;
        ImageView status;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Recounts first, so keepPolling reflects current grants before a polling thread starts.
        // If nothing is missing, the new thread's loop ends at once.
        refreshPermissionStatus();

        startPermissionPolling();

        Logger.debug(TAG, "onResume");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    /**
     * Listens for close-system-dialogs and screen on/off broadcasts so polling can pause when the
     * user leaves through home or recents or turns the screen off.
     */
    private void registerScreenReceiver(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        context.registerReceiver(screenReceiver, intentFilter);
    }

    private void unregisterScreenReceiver(Context context) {
        context.unregisterReceiver(screenReceiver);
    }

    BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        final String extraKeyReason = "reason";
        final String reasonHomeKey = "homekey";
        final String reasonRecentApps = "recentapps";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The close-dialogs broadcast carries a reason extra. Only the home and recents
            // reasons stop polling; other reasons or a missing extra are ignored.
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(extraKeyReason);
                Logger.debug(TAG, "system dialog:" + reason);
                if (reason != null) {
                    if (reason.equals(reasonHomeKey)
                            || reason.equals(reasonRecentApps)
                            ) {
                        // Clearing pollingStarted lets the next onResume start a fresh thread once
                        // this one has left its loop.
                        pollingStarted = false;
                        keepPolling = false;
                    }
                }
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                pollingStarted = false;
                keepPolling = false;
            } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
                // Screen-on only re-arms the flag. No thread starts here; polling resumes at the
                // next onResume, whose recount may clear the flag again.
                keepPolling = true;
            }
        }
    };

    /**
     * The thread checks currentPermission and then sleeps one second, until keepPolling turns
     * false. Exceptions from the sleep are swallowed, so the loop carries on.
     */
    private void startPermissionPolling() {
        if (!pollingStarted) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    while (keepPolling) {
                        checkCurrentPermission();
                        try {
                            DeviceModelUtils.sleep(1000);
                        } catch (Exception e) {

                        }
                    }
                }
            }).start();

            // Set on the calling thread right after start, so repeated resumes do not start
            // another thread while this flag stays true.
            pollingStarted = true;
        }
    }

    /**
     * Runs on the polling thread. Once the awaited permission is granted, it clears
     * currentPermission before starting AllowPermissionActivity again. This brings the user back
     * from the settings screen once per tap.
     */
    private void checkCurrentPermission() {
        Logger.debug(TAG, "checkCurrentPermission");
        if (!TextUtils.isEmpty(currentPermission) && ((currentPermission.equals("ACCESSIBILITY") && DeviceUtils.isAccessibilityEnabled())
                || (currentPermission.equals("USAGEACCESS") && DeviceUtils.isUsageAccessGranted(this))
                || (currentPermission.equals("ALERTWINDOW") && DeviceUtils.canDrawOverlays(this))
                || (currentPermission.equals("NOTIFICATIONACCESS") && DeviceUtils.isNotificationAccessGranted(this))
                || (currentPermission.equals("PERMISSION") && DeviceUtils.hasRequiredPermissions(this)))) {
            Logger.debug(TAG, "BackToActivity");
            currentPermission = null;
            startActivity(new Intent(this, AllowPermissionActivity.class));
        }
    }

    /**
     * Sets the description text, then appends a space and the ldp_link string as a link that opens
     * AllowPermissionDetailActivity.
     */
    private void setupDescriptionLink() {
        String ldpMsg = getResources().getString(R.string.ldp_link);
        descriptionView.setText(getResources().getString(R.string.health_check_activity_device_scanned_text_allow_permissions));

        SpannableString actionWebsocailMsgSpanString = new SpannableString(
                ldpMsg);
        actionWebsocailMsgSpanString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(AllowPermissionActivity.this,
                        AllowPermissionDetailActivity.class);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);

                ds.setColor(getResources()
                        .getColor(R.color.scan_percent_blue));
                ds.setUnderlineText(true);
            }
        }, 0, ldpMsg.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        descriptionView.append(" ");
        descriptionView.append(actionWebsocailMsgSpanString);
        // Without LinkMovementMethod, the TextView would not pass taps to the ClickableSpan.
        descriptionView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Counts how many prerequisites of each feature are still missing, using the same conditions
     * initViews used to size the totals. Each count is then turned into degrees of a 360-degree
     * ring.
     */
    private void refreshPermissionStatus() {
        int ldp = 0;
        int parentalControl = 0;
        int sysTuner = 0;
        int securityScan = 0;

        final boolean isAccessibilityEnabled = DeviceUtils.isAccessibilityEnabled();
        if (!isAccessibilityEnabled) {
            parentalControl++;
            if (DeviceModelUtils.isSystemTunerSupported()) {
                sysTuner++;
            }
        }

        if (!DeviceUtils.isNotificationAccessGranted(this)) {
            ldp++;
            securityScan++;
        }

        if (!DeviceUtils.isUsageAccessGranted(this)) {
            ldp++;
            parentalControl++;
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                sysTuner++;
            }
        }

        if (!DeviceUtils.canDrawOverlays(this)) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                ldp++;
                parentalControl++;
            }
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                if (DeviceModelUtils.isSystemTunerSupported()) {
                    sysTuner++;
                }
            }
        }
        if (DeviceModelUtils.isSystemTunerSupported() && !DeviceUtils.hasPermission(this, Manifest.permission.CALL_PHONE)) {
            sysTuner++;
        }

        if (!DeviceUtils.hasRequiredPermissions(this)) {
            ldp++;
        }
        // A circle is brightened only when its count is zero; nothing here dims it again.
        if (ldp == 0) {
            ldpCircle.setIconAndAlpha(this, R.drawable.ico_feature_threat_ldp, 1);
        }
        if (sysTuner == 0) {
            sysTunerCircle.setIconAndAlpha(this, R.drawable.ico_feature_sys_tuner, 1);
        }
        if (parentalControl == 0) {
            parentalControlCircle.setIconAndAlpha(this, R.drawable.ico_feature_parental_control, 1);
        }
        if (securityScan == 0) {
            securityScanCircle.setIconAndAlpha(this, R.drawable.icon_feature_security_scan_control, 1);
        }

        // Polling continues while anything is missing. Once everything is granted,
        // PermissionGrantNotifier is told and the polling loop ends.
        if (ldp > 0 || sysTuner > 0 || parentalControl > 0 || securityScan > 0) {
            keepPolling = true;
        } else {
            PermissionGrantNotifier.notifyAllGranted(this);
            keepPolling = false;
        }
        // Missing degrees are 360 * missing / total in integer division. For example, one of LDP's
        // three missing gives 120.
        ldpCircle.setProgress((360 * ldp) / ldpTotal);
        // The tuner total can be 0 on devices with neither tuner support nor usage access, so the
        // division is skipped and 0 is used.
        sysTunerCircle.setProgress(sysTunerTotal > 0 ? (360 * sysTuner) / sysTunerTotal : 0);
        parentalControlCircle.setProgress((360 * parentalControl) / parentalControlTotal);
        // Security scan depends only on notification access, so its total is 1 and the value is
        // either 0 or 360.
        securityScanCircle.setProgress((360 * securityScan) / 1);

        // Rebinds the list so each row re-reads its grant status.
        adapter.notifyDataSetChanged();
    }
}
