/*
 * Runs the anti-theft screen: a two-tab pager holding a FindMyAndroidFragment and a
 * SnoopCameraFragment, plus the dialogs, login and push-registration steps around it. onCreate
 * collects AccountEvent and DestinationId events under job. It writes the account into the stored
 * lock-screen message, registers receiver for account and credential broadcasts, and builds the
 * tabs. onDestroy unregisters receiver and cancels job, so both live exactly as long as the
 * activity. onResume checks background data and then chooses between GCM registration behind a
 * progress dialog and saving the current location state. Permission state is packed into bit flags
 * by two instance methods and tested by two static helpers, and the lock-screen callbacks switch
 * clicks on the main layout's children on and off.
 */
package com.pelsavio.tmmssuite.consumer.antitheft.ui;

import app.applock4.LockScreenCallbacks;
import compat.ReceiverCompat;
import app.coroutine.AppScope;
import app.coroutine.CertHolder;
import app.core.CoroutineJobs;
import app.core.EventBus;
import app.core2.DeviceUtils;
import app.core2.TmmsLogger2;
import app.icon.AppUtils;
import app.icon.PermissionUtils2;
import app.evrivo.TabPageChangeListener;
import app.prefs.AppPrefs;
import app.registration.DestinationId;
import app.snoop.photo.SnoopCameraFragment;
import app.sso.ConfigValueProvider;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionReceiver;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.internal.DeviceAdminHelpers;
import com.pelsavio.socialprivacyscanner.view.DismissDialogClickListener;
import com.pelsavio.tmmssuite.consumer.main.ui.SsoLoginActivity;
import com.pelsavio.tmmssuite.consumer.main.ui.permission.AllowPermissionsActivity;
import com.pelsavio.tmmssuite.consumer.pagerindicator.TabPageIndicator;
import com.pelsavio.tmmssuite.ikb.SupportDetailLink;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.service.NetworkJobManager;
import com.pelsavio.tmmssuite.service.ServiceUtil;
import com.pelsavio.tmmssuite.tracker.TrackedMenuActivity;
import com.pelsavio.uicomponent.ChildClickableLinearLayout;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlinx.coroutines.CompletableJob;

import app.antitheft.ui.FindMyAndroidFragment;
import app.antitheft.ui.LdpDialogClickListener;
import app.antitheft.ui.C2dmRegisterCallback;
import app.antitheft.ui.TabPagerAdapter;
import app.antitheft.ui.LostDeviceCancelListener;
import app.antitheft.ui.LostDeviceKeyListener;

import app.common2.AccountUtils;

import guard.monitor.LocationServiceUtils;

import notification.NotificationHelper;

import text.StringFormatter;


import dialog.AlertDialogBuilder;

import events.AccountEvent;

public class LostDeviceProtectionActivity extends TrackedMenuActivity implements LockScreenCallbacks {
    public static final String TAG = AppScope.tagOf(LostDeviceProtectionActivity.class);

    /**
     * Built in onCreate only while null, in the order FindMyAndroidFragment then fragment, so
     * index 0 is the tab selected at start.
     */
    public ArrayList fragments = null;
    /**
     * The same SnoopCameraFragment instance is also the second element of fragments.
     */
    public SnoopCameraFragment fragment;
    public TabPageIndicator tabIndicator = null;
    public ViewPager viewPager = null;

    public NetworkJobManager networkJobManager;
    /**
     * Non-null once showProgressDialog has run; that method returns early while it is set, so at
     * most one dialog is built per activity.
     */
    public ProgressDialog progressDialog = null;
    /**
     * When false, onResume skips its background-data, registration and location checks entirely.
     */
    public boolean canResume = true;

    /**
     * Parent of the event collectors started in onCreate; cancelled in onDestroy so collection
     * stops with the activity.
     */
    public final CompletableJob job;
    /**
     * Registered in onCreate for four broadcast actions and unregistered in onDestroy.
     */
    public final ActionReceiver receiver;

    /**
     * job and receiver are final, so they are created here, before onCreate needs them.
     */
    public LostDeviceProtectionActivity() {
        super();
        job = CoroutineJobs.createJob();
        receiver = new ActionReceiver(this, 15);
    }

    /**
     * Packs one bit per granted capability: 0x1 overlay, 0x2 fine location, 0x8 call and phone
     * state (both required), 0x10 storage, 0x20 usage stats, 0x80 notification listener, 0x100
     * device admin, 0x200 location services on. Bits 0x4 and 0x40 are never set here, and 0x40 is
     * the camera bit of getScreamPermissionFlags. Example: overlay, fine location and device admin
     * give 0x1 | 0x2 | 0x100 = 0x103.
     */
    public final int getPermissionFlags(){
        int result = 0;

        if (PermissionUtils2.canDrawOverlays(this)) {
            result = result | 0x1;
        }
        if (PermissionUtils2.hasPermission(this, "android.permission.ACCESS_FINE_LOCATION")) {
            result = result | 0x2;
        }
        if (PermissionUtils2.hasPermission(this, "android.permission.CALL_PHONE") && PermissionUtils2.hasPermission(this, "android.permission.READ_PHONE_STATE")) {
            result = result | 0x8;
        }
        if (PermissionUtils2.hasStorageAccess(this)) {
            result = result | 0x10;
        }
        if (PermissionUtils2.hasUsageStatsAccess(this)) {
            result = result | 0x20;
        }
        if (PermissionUtils2.isNotificationListenerEnabled(this)) {
            result = result | 0x80;
        }
        if (DeviceAdminHelpers.isDeviceAdminActive(this)) {
            result = result | 0x100;
        }
        if (LocationServiceUtils.isLocationEnabled()) {
            result = result | 0x200;
        }

        return result;
    }

    /**
     * Collectors and receiver are started before the tabs are built, so events arriving during
     * setup are not lost. The lock message is only rewritten when no message is saved or the
     * account check below passes.
     */
    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EventBus eventBus = CoroutineJobs.getEventBus();
        C2dmRegisterCallback callback1 = new C2dmRegisterCallback(this, 0);
        // Both collectors run on the main thread under job, so their callbacks can touch views and
        // stop when onDestroy cancels job.
        eventBus.launchCollectorOnMain(job, AccountEvent.class, callback1);

        C2dmRegisterCallback c2dmRegisterCallback = new C2dmRegisterCallback(this, 1);
        CoroutineJobs.getEventBus().launchCollectorOnMain(job, DestinationId.class, c2dmRegisterCallback);

        setContentView(R.layout.ldp_main);

        int title = R.string.antitheft_title;
        getSupportActionBar().setTitle(title);
        networkJobManager = NetworkJobManager.getInstance(getApplicationContext());
        networkJobManager.isLogin();

        final Context context = getApplicationContext();
        String message = getResources().getString(R.string.phone_lock_message);
        final String savedMessage = AppPrefs.getMessage();
        NetworkJobManager networkJobManager = NetworkJobManager.getInstance(context);
        String account = networkJobManager.getAccount();
        // A fake account is treated as no account and takes the error-log path below instead of
        // filling the message.
        if (ServiceUtil.isFakeAccount(account)) {
            account = "";
        }
        if (savedMessage == null || ServiceUtil.isFakeAccount(account)) {
            String str = StringFormatter.concat("mail address:", account);
            String tAG = LostDeviceProtectionActivity.TAG;
            TmmsLogger2.debugTagged(tAG, str);
            final String mail = account;

            final String message1 = "account is null";
            // With an empty account nothing is written, so preferences keep whatever message they
            // already had.
            if (TextUtils.isEmpty(mail)) {
                TmmsLogger2.errorTagged(LostDeviceProtectionActivity.TAG, message1);
            } else {
                // Only the first [..] placeholder of the lock message is filled with the account
                final String MYACC_REGEX = "\\[.*?\\]";
                // The reluctant .*? stops at the first closing bracket, so each [..] pair is a
                // separate match rather than one match from the first [ to the last ]. Example:
                // "Call [a] at [b]" with account x@y becomes "Call x@y at [b]".
                final Pattern compileResult = Pattern.compile(MYACC_REGEX);
                final Matcher matcher = compileResult.matcher(message);
                int n = 0;
                while (matcher.find()) {
                    n++;
                    String group = matcher.group(0);
                    String replacement;
                    if (n != 1) {
                        replacement = null;
                    } else {
                        replacement = mail;
                    }
                    if (replacement != null && replacement.length() > 0) {
                        // replace swaps every occurrence of that exact placeholder text, not only
                        // the matched position. The matcher keeps scanning the original text
                        // because replace returns a new string.
                        message = message.replace(group, replacement);
                    }
                }
                AppPrefs.editor.putString("MESSAGE", message);
            }

        }
        // The QueryCredentialFromLdp.succ action is also the one login() passes to
        // startQueryCredentialWithClientToken, so receiver gets that query's broadcast.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.tmmssuite.consumer.createaccount.success");
        intentFilter.addAction("com.tmmssuite.consumer.login.success");
        intentFilter.addAction("com.pelsavio.tmmssuite.QueryCredentialFromLdp.succ");
        intentFilter.addAction("com.pelsavio.tmmssuite.GenerateAccessTokenRequest.erro");
        int registrationFlags = AppUtils.registrationFlags;
        ReceiverCompat.registerReceiver(this, receiver, intentFilter);

        // The list is built only while null; fragment is kept both in the list and in its own
        // field.
        if (fragments == null) {
            fragments = new ArrayList();
            fragment = new SnoopCameraFragment();
            fragments.add(new FindMyAndroidFragment());
            fragments.add(fragment);
        }

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        TabPagerAdapter adapter = new TabPagerAdapter(this, getSupportFragmentManager(), 0);
        viewPager.setAdapter(adapter);

        // The indicator drives the pager and forwards page changes to the listener. Page 0, the
        // FindMyAndroidFragment, is shown first.
        tabIndicator = (TabPageIndicator) findViewById(R.id.tabindicator);
        tabIndicator.setViewPager(viewPager);

        TabPageChangeListener listener = new TabPageChangeListener(this, 2);
        tabIndicator.setOnPageChangeListener(listener);
        viewPager.setCurrentItem(0);
    }

    /**
     * Returns 64 (0x40) for camera, plus 0x10 for storage, which is counted only below Android 11.
     * A full grant therefore yields 80 before Android 11 and 64 from 11 on, exactly the values
     * isPermissionCheckPassed compares against.
     */
    public final int getScreamPermissionFlags() {
        boolean result1 = PermissionUtils2.hasPermission(this, "android.permission.CAMERA");
        int value = 0;
        if (result1) {
            value = 64;
        }
        if (!DeviceUtils.isAtLeastAndroid11() && PermissionUtils2.hasStorageAccess(this)) {
            value = value | 0x10;
        }
        return value;
    }

    public final void openAllowPermissions() {
        Intent intent = new Intent(this, AllowPermissionsActivity.class);
        intent.putExtra("is_source", "from_ldp");
        startActivity(intent);
    }

    /**
     * Called by the framework for showDialog(id); 1006 comes from onResume and 1016 from login.
     * Ids 1002 to 1006 use the inflated message view with a support link. The link is hidden for
     * 1002, 1003 and 1006 and pointed at a support URL for 1004 and 1005. Ids 1007 and 1016 use a
     * plain message, and any other id returns null.
     */
    @Override
    public final Dialog onCreateDialog(final int n) {
        AlertDialogBuilder builderLayout = null;
        LayoutInflater layoutInflater = getLayoutInflater();
        int layout = R.layout.ikb_dialog_message;
        // Inflated for every id, including 1007, 1016 and unknown ids, which never use it.
        View view1 = layoutInflater.inflate(layout, null);
		TextView textView = (TextView)view1.findViewById(R.id.tv_dialog_message);
        SupportDetailLink supportDetailLink = (SupportDetailLink)view1.findViewById(R.id.ikb_support_link);
        switch (n) {
            case 1002: {
                builderLayout = new AlertDialogBuilder(this);
                int title1 = R.string.can_not_login;
                builderLayout.setTitle(title1);
                textView.setText(getString(R.string.google_account_error));
                supportDetailLink.setHide(true);
                builderLayout.view = view1;
	            builderLayout.cancelable = true;
                LostDeviceCancelListener listener1 = new LostDeviceCancelListener(this, 0);
	            builderLayout.onCancelListener = listener1;
                LostDeviceKeyListener key1 = new LostDeviceKeyListener(this, 1);
	            builderLayout.onKeyListener = key1;
                int button_text = R.string.sign_in_google_account;
                LdpDialogClickListener listener = new LdpDialogClickListener(this, 4);
                builderLayout.setPositiveButton(button_text, listener);
                break;
            }
            case 1003: {
                builderLayout = new AlertDialogBuilder(this);
                int title1 = R.string.tmp_error;
                builderLayout.setTitle(title1);
                textView.setText(R.string.connect_google_problem);
                supportDetailLink.setHide(true);
                builderLayout.view = view1;
	            builderLayout.cancelable = true;
                LostDeviceCancelListener listener1 = new LostDeviceCancelListener(this, 2);
	            builderLayout.onCancelListener = listener1;
                LostDeviceKeyListener key1 = new LostDeviceKeyListener(this, 2);
	            builderLayout.onKeyListener = key1;
	            int button_text = R.string.retry;
                LdpDialogClickListener listener = new LdpDialogClickListener(this, 5);
                builderLayout.setPositiveButton(button_text, listener);
	            builderLayout.setNegativeButton(R.string.cancel, new LdpDialogClickListener(this, 6));
                break;
            }
            case 1004: {
                textView.setText(R.string.too_many_google_account_used);
	            String string1 = "C2DM";
	            String string2 = "C2DM5";
	            // The support URL is looked up with the C2DM category and a per-dialog key: C2DM5
	            // here and C2DM6 for 1005.
	            String a = AccountUtils.getSupportUrl(this, string1, string2);

	            builderLayout = new AlertDialogBuilder(this);
                int title1 = R.string.unable_to_sign_in;
                builderLayout.setTitle(title1);
                supportDetailLink.setSupportURL(a);
	            builderLayout.view = view1;
	            builderLayout.cancelable = true;
                LostDeviceCancelListener listener1 = new LostDeviceCancelListener(this, 3);
	            builderLayout.onCancelListener = listener1;
                LostDeviceKeyListener key1 = new LostDeviceKeyListener(this, 3);
	            builderLayout.onKeyListener = key1;
	            LdpDialogClickListener listener = new LdpDialogClickListener(this, 7);
                builderLayout.setPositiveButton(R.string.ok, listener);
                break;
            }
            case 1005: {
                textView.setText(R.string.prompt_to_reset);
                String string1 = "C2DM";
                String string2 = "C2DM6";
	            String a = AccountUtils.getSupportUrl(this, string1, string2);

	            builderLayout = new AlertDialogBuilder(this);
                int title1 = R.string.not_supported;
	            builderLayout.setTitle(title1);
	            supportDetailLink.setSupportURL(a);
	            builderLayout.view = view1;
	            builderLayout.cancelable = true;
                LostDeviceCancelListener listener1 = new LostDeviceCancelListener(this, 1);
	            builderLayout.onCancelListener = listener1;
                LostDeviceKeyListener key1 = new LostDeviceKeyListener(this, 0);
	            builderLayout.onKeyListener = key1;
	            LdpDialogClickListener listener = new LdpDialogClickListener(this, 0);
                builderLayout.setPositiveButton(R.string.ok, listener);
                break;
            }
            case 1006: {
                textView.setText(R.string.enable_background_data_sync_content);
                supportDetailLink.setHide(true);
	            builderLayout = new AlertDialogBuilder(this);
                int title1 = R.string.enable_background_data_sync_title;
                builderLayout.setTitle(title1);
                builderLayout.view = view1;
	            // Unlike 1002 to 1005, this dialog is built non-cancelable and gets no cancel or
	            // key listener, leaving only the OK and Cancel buttons.
	            builderLayout.cancelable = false;
                LdpDialogClickListener listener = new LdpDialogClickListener(this, 1);
                builderLayout.setPositiveButton(R.string.ok, listener);
                builderLayout.setNegativeButton(R.string.cancel, new LdpDialogClickListener(this, 2));
                break;
            }
            case 1007: {
                builderLayout = new AlertDialogBuilder(this);
                int title1 = R.string.enable_location_title;
	            builderLayout.setTitle(title1);
	            int message1 = R.string.enable_location_content;
	            builderLayout.setMessage(message1);
	            LdpDialogClickListener listener;
                listener = new LdpDialogClickListener(this, 3);
                builderLayout.setPositiveButton(R.string.ok, listener);
                builderLayout.setNegativeButton(R.string.not_now, new DismissDialogClickListener(3));
                break;
            }
            case 1016:
                builderLayout = new AlertDialogBuilder(this);
                int title = R.string.unable_contact_tm;
                builderLayout.setTitle(title);
                int message = R.string.unable_connect_internet;
                builderLayout.setMessage(message);
                builderLayout.setPositiveButton(R.string.ok, new DismissDialogClickListener(4));
                break;
            default:
                return null;
        }
        // builderLayout is non-null here because every non-default case assigns it.
        return builderLayout.create();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // A failing unregister is only printed, so job is still cancelled below.
        try {
            AppUtils.unregisterReceiver(this, receiver);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        CoroutineJobs.cancelJob(job);
    }

    /**
     * Runs on every return to the screen. With background data off it only shows dialog 1006. When
     * both GCM and C2DM registration are needed, it shows the progress dialog, starts GCM
     * registration and skips updateLocationState. Otherwise it registers GCM without a dialog when
     * only GCM is needed, and then saves the location state.
     */
    @Override
    public final void onResume() {
        super.onResume();
        if (canResume) {
            // "connectivity" is the value of Context.CONNECTIVITY_SERVICE.
            String connectivityManager = "connectivity";
            Object serviceObject = getSystemService(connectivityManager);
            ConnectivityManager connManager = (ConnectivityManager) serviceObject;
            boolean backgroundDataSetting = connManager.getBackgroundDataSetting();
            if (!backgroundDataSetting) {
                showDialog(1006);
            } else {
                NetworkJobManager networkJobManager = this.networkJobManager;
                if (networkJobManager.isNeedToRegisterGCM() && networkJobManager.isNeedToRegisterC2DM()) {
                    showProgressDialog();
                    if (progressDialog != null) {
                        networkJobManager.startRegisterToGCM(false);
                    }
                } else {
                    if (!networkJobManager.isNeedToRegisterC2DM() && networkJobManager.isNeedToRegisterGCM()) {
                        networkJobManager.startRegisterToGCM(false);
                    }
                    updateLocationState();
                }
            }
        }
    }

    /**
     * Without a network only dialog 1016 appears. A non-empty client token shows a wait indicator
     * and starts a credential query that carries the action receiver registered in onCreate.
     * Without a token, the SSO login page opens when accounts exist, and NotificationHelper.open
     * runs otherwise; both get page id 102.
     */
    public final void login() {
        if (AppUtils.isNetworkAvailable(this)) {
            String clientToken = ConfigValueProvider.getClientToken(getApplicationContext());
            ArrayList arrayList = ConfigValueProvider.getAccounts(getApplicationContext());
            int noAccount = 102;
            if (!clientToken.equals("")) {
                CertHolder.showWaitProgress(this);
                NetworkJobManager networkJobManager = NetworkJobManager.getInstance(this);

                String receiverAction = "com.pelsavio.tmmssuite.QueryCredentialFromLdp.succ";
                networkJobManager.startQueryCredentialWithClientToken(clientToken, receiverAction);
            } else if (!arrayList.isEmpty()) {
                SsoLoginActivity.launchForPage(noAccount, this);
            } else {
                NotificationHelper.open(noAccount, this);
            }
        } else {
            showDialog(1016);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only logs the codes before delegating; no result is handled in this class.
        String message = "onActivityResult requestCode=" + requestCode + ", resultCode=" + resultCode;
        TmmsLogger2.infoTagged(TAG, message);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle){
        super.onSaveInstanceState(bundle);
    }

    /**
     * Re-enables clicks on the children of ly_main; onDismiss disables them. Both do nothing when
     * that view is absent.
     */
    @Override
    public final void onUnlock() {
        ChildClickableLinearLayout linearLayout = (ChildClickableLinearLayout) findViewById(R.id.ly_main);
        if(linearLayout != null) {
            linearLayout.setChildClickable(true);
        }
    }

    @Override
    public final void onDismiss() {
        ChildClickableLinearLayout localChildClickableLinearLayout = (ChildClickableLinearLayout)findViewById(R.id.ly_main);
        if (localChildClickableLinearLayout != null) {
            localChildClickableLinearLayout.setChildClickable(false);
        }
    }

    /**
     * Location counts as enabled when either the GPS or the network provider is on. Example: GPS
     * off and network on store true.
     */
    public final void updateLocationState() {
        LocationManager locationManager = (LocationManager) this.getSystemService("location");
        boolean gpsEnabled = locationManager.isProviderEnabled("gps");
        boolean networkEnabled = locationManager.isProviderEnabled("network");
        AppPrefs.setLocationEnabled(gpsEnabled || networkEnabled);
    }

    /**
     * A second call while progressDialog is set does nothing, so repeated onResume calls cannot
     * stack dialogs. The dialog is cancelable, with cancel and key listeners bound to this
     * activity. A failure in show() is printed rather than thrown, and progressDialog stays set.
     */
    public final void showProgressDialog() {
        if (this.progressDialog != null) {
            return;
        }
        this.progressDialog = new ProgressDialog(this);
        this.progressDialog.setMessage(getResources().getString(R.string.wait));
        this.progressDialog.setIndeterminate(true);
        this.progressDialog.setCancelable(true);
        this.progressDialog.setOnCancelListener(new LostDeviceCancelListener(this, 4));
        this.progressDialog.setOnKeyListener(new LostDeviceKeyListener(this, 4));

        try {
            this.progressDialog.show();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    // The required permission mask depends on the platform; see getPermissionFlags() for the bits
    public static boolean hasAllPermissions(int permissionFlags){
        // Each check masks and then compares with the same value (0x32b is 811), so it passes only
        // when every masked bit is set and ignores all others. On Android 11+ the mask is 0x200 |
        // 0x100 | 0x20 | 0x8 | 0x2 | 0x1, leaving out storage 0x10. The other branches add 0x10,
        // and the overlay-exempt branch drops 0x1. No branch includes 0x80. Example: 0x3bb & 0x33b
        // = 0x33b, so 0x3bb passes the last check.
        if (DeviceUtils.isAtLeastAndroid11()) {
            return (permissionFlags & 0x32b) == 811;
        }
        if (DeviceUtils.requiresFullPermissionSet()) {
            return (permissionFlags & 0x33b) == 827;
        }
        if (AppUtils.isOverlayPermissionExempt()) {
            return (permissionFlags & 0x33a) == 826;
        }
        return (permissionFlags & 0x33b) == 827;
    }

    /**
     * Unlike hasAllPermissions, this is exact equality, so any extra bit fails. It matches
     * getScreamPermissionFlags output: 64 for camera on Android 11+, and 80 for camera plus
     * storage below.
     */
    public static boolean isPermissionCheckPassed(int permissionFlags) {
        return permissionFlags == (DeviceUtils.isAtLeastAndroid11() ? 64 : 80);
    }
}
