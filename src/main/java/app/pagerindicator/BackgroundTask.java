/*
 * Packs many small jobs into one Runnable. The constructors store a task id, a target and a
 * payload, and run switches on the id and casts target and payload to the types that branch
 * expects. The branches do these jobs: center a pager tab, log the current Wi-Fi network and start
 * a location lookup for it, finish an activity, and rebuild a set of analytics properties from
 * permission and preference state. Others remove a window view, copy stored Wi-Fi SSIDs into a
 * static collection, start ARP detection worker threads, forward events, run a zip task and
 * deliver a queued post. Any other id resumes a continuation with a failure. Because every branch
 * casts, whoever creates a task must pair each id with objects of the matching types, or run
 * throws ClassCastException.
 */
package app.pagerindicator;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.widget.ArpDetectWorker;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.google.gson.internal.ContextUtils;
import com.pelsavio.socialprivacyscanner.view.FacebookLoginFragment;
import com.pelsavio.socialprivacyscanner.view.TwitterLoginFragment;
import com.pelsavio.tmmssuite.consumer.pagerindicator.TabPageIndicator;
import com.pelsavio.tmmssuite.consumer.wtp.wifisecurity.ui.WtpWifiAlertActivity;
import com.pelsavio.tmmssuite.service.NetworkJobManager;
import com.pelsavio.tmmssuite.service.PreferenceHelper;
import com.pelsavio.tmmssuite.service.ServiceConfig;
import com.pelsavio.tmmssuite.tracker.FireBaseTracker;
import com.pelsavio.tmmssuite.tracker.TrackerProperties;
import com.pelsavio.tmmssuite.tracker.ViewFinder;

import wifichecker.WifiCheckerStatus;

import app.scan3.ScanSettings;

import app.icon.AppUtils;
import app.icon.LicenseExpiry;
import app.icon.PermissionUtils2;
import app.icon.PolicyChecker;

import app.applock2.AppLockPrefs;

import app.constants2.AppConstants;

import app.core2.DeviceUtils;

import app.shield.NetworkUtils;

import billing.BillingHelper;
import billing.LicenseUtils;

import text.StringUtils2;

import wtp.WifiAlertHelper;

import app.feature.FeatureReporter;
import app.feature.NetworkState;

import app.network.NetworkHelper;

import telnotec.WifiRepository;

import app.wifi3.WifiEntry;

import settings.ConfigHolder;

import app.runner.TaskRunnable;

import app.lockscreen.LocationFetcher;

import app.location.WifiLocationTask;

import config.Defaults;

import app.prefs.AppPrefs;

import app.parentalcontrol.ParentalControlPrefs;

import vpn.VpnPermissionHelper;

import app.util.LogHelper;

import app.settings.MmkvPrefs;

import text.StringFormatter;

import pelrimex.PelriMex;

import arp.ArpDetectHandler;

import events.DispatchEvent;
import events.EventDispatch;

import listeners.DefaultEventReceiver;
import listeners.EventReceiver;

import actions.ActionHandler;
import actions.ActionRequest;

import ziptask.ZipTask;

import zipprogress.ZipProgress;

import posting.CrashContext;
import posting.PostDispatcher;
import posting.QueuedPost;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.ExecutorService;

import net.lingala.zip4j.exception.ZipException;

public final class BackgroundTask implements Runnable
{
    /**
     * Selects the branch in run: ids 0 to 11 have their own cases, and any other value reaches the
     * continuation-failure default.
     */
    public int taskId;
    /**
     * The object a branch acts on; the three-argument constructor with a Serializable fills it
     * from its second argument, so in the default branch it must be an Exception.
     */
    public final Object target;
    /**
     * Input for the branch; not final because the ARP branch (id 7) replaces it with the worker it
     * creates, and the ARP constructors leave it null until then.
     */
    public Object payload;
    
    @Override
    public final void run() {
        
        int policyLevel;
        
        switch (taskId) {
            case 0:
                // Center the selected tab in the indicator
                final View selectedChild = (View)payload;
                final TabPageIndicator tabPageIndicator = (TabPageIndicator)target;
                final int left = selectedChild.getLeft();
                // Worked example: an indicator 400 px wide and a tab 100 px wide at left 250 give
                // an offset of 150, so scrolling to 100 shows the tab from 150 to 250, centered in
                // the 400 px view.
                final int offset = (tabPageIndicator.getWidth() - selectedChild.getWidth()) / 2;
                
                tabPageIndicator.smoothScrollTo(left - offset, 0);
                tabPageIndicator.tabSelector = null;
                return;
             
            // Id 1 runs with a Wi-Fi alert activity as target and the SSID as payload. It first
            // records the network in the Wi-Fi history, then, whether or not that happened,
            // gathers details of the live connection and starts a location lookup that reports
            // them.
            case 1:
                WifiAlertHelper.prepare();
                final WtpWifiAlertActivity wtpWifiAlertActivity = (WtpWifiAlertActivity)target;
                final String s = (String)payload;
                final String tag = WtpWifiAlertActivity.TAG;
                wtpWifiAlertActivity.getClass();
                
                final String ssid = s;
                // Skips history logging for an empty SSID and for the "<unknown ssid>" placeholder
                // Android reports when the name is unavailable; the location part further down
                // still runs.
                if (!TextUtils.isEmpty( ssid ) && !ssid.equals( "<unknown ssid>" )) {
                    
                    final int wifiState = NetworkState.getWifiState(wtpWifiAlertActivity);                    
                    
                    final boolean vpn = NetworkState.isVpnActive();
                    // The VPN state is stored in the history entry as 1 or 0.
                    final int vpnState = vpn ? 1 : 0;                   
                    
                    WtpWifiAlertActivity.checker.getClass();
                    
                    // Maps the policy to a level: 2 for strict, 0 for default, 1 for anything
                    // else.
                    policyLevel = PolicyChecker.isStrictPolicy() ? 2 : (PolicyChecker.isDefaultPolicy() ? 0 : 1);
                    final wifi.WifiHistoryStore component = NetworkHelper.getComponent();
                    final long root = System.currentTimeMillis();
                    component.getClass();
                    
                    final WifiRepository wifiRepository = component.wifiRepository;
                    wifiRepository.getClass();
                    if (!TextUtils.isEmpty(ssid)) {
                        
                        // Each entry gets a fresh random UUID as its id, so repeated alerts for
                        // the same SSID produce separate entries.
                        final String uuid = UUID.randomUUID().toString();
                        
                        // The entry holds the id, SSID, VPN flag, policy level, Wi-Fi state and
                        // the current time in milliseconds read just above.
                        final WifiEntry wifiEntry = new WifiEntry(uuid, ssid, vpnState, policyLevel, wifiState, root);
                        boolean b = true;
                        // b stays true only when the calling thread's looper is the main looper.
                        if (!Objects.equals(Looper.myLooper(), Looper.getMainLooper())) {
                            b = false;
                        }
                        // Stay off the main thread when storing the entry
                        if (b) {
                            // TaskRunnable with code 28 carries the repository and the entry to
                            // the repository's executor.
                            wifiRepository.prefs.executor.execute(new TaskRunnable(28, wifiRepository, wifiEntry));
                        }
                        else {
                            // Already off the main thread, so the entry is inserted directly on
                            // the current thread.
                            wifiRepository.cache.insertHistory(wifiEntry);
                        }
                    }
                }
                WtpWifiAlertActivity.checker.getClass();
                
                // Recomputed because the earlier assignment only runs when the SSID check passes,
                // while the location task below needs the level either way.
                policyLevel = PolicyChecker.isStrictPolicy() ? 2 : (PolicyChecker.isDefaultPolicy() ? 0 : 1);
                
                final Context applicationContext2 = wtpWifiAlertActivity.getApplicationContext();
                // The alert flags and strings are read from the activity now and passed by value
                // to the location task.
                final boolean captivePortal = wtpWifiAlertActivity.captivePortal;
                final boolean wifiSafe = wtpWifiAlertActivity.wifiSafe;
                final String mitmInfo = wtpWifiAlertActivity.mitmInfo;
                final String certIssuer = wtpWifiAlertActivity.certIssuer;
                final Context context = applicationContext2.getApplicationContext();

                  final WifiManager wifiManager = (WifiManager) context.getSystemService( "wifi" );

                  // Nothing further happens when Wi-Fi is off or the manager returns no connection
                  // info.
                  if (wifiManager.isWifiEnabled()) {
                      final WifiInfo connectionInfo = wifiManager.getConnectionInfo();
                      if (connectionInfo != null) {
                          final String ssid2 = connectionInfo.getSSID();
                          final String bssid = connectionInfo.getBSSID();
                          final String wifiMac = AppUtils.getWifiMacAddress( applicationContext2 );
                          final int rssi = connectionInfo.getRssi();
                          WifiManager.calculateSignalLevel( rssi, 5 );
                          final ConfigHolder historyHolder = NetworkHelper.historyHolder;
                          
                          // The connected network's capability string goes to the location result
                          // along with the SSID, BSSID, MAC, RSSI and the alert values.
                          final String currentWifiCapabilities = NetworkUtils.getConnectedWifiCapabilities( applicationContext2 );
                          final LocationFetcher locationUpdateTask = new LocationFetcher();
                          // The fetcher gets its two timeouts, 5000 and 10000, its context and its
                          // WifiLocationTask callback before start() is called.
                          locationUpdateTask.firstTimeout = 5000L;
                          locationUpdateTask.secondTimeout = 10000L;
                          locationUpdateTask.context = applicationContext2;
                          locationUpdateTask.resultCallback = new WifiLocationTask(applicationContext2,
                                  ssid2, 
                                  bssid, 
                                  wifiMac, 
                                  rssi, 
                                  wifiSafe, 
                                  captivePortal, 
                                  currentWifiCapabilities , 
                                  mitmInfo, 
                                  certIssuer, 
                                  policyLevel);
                          locationUpdateTask.start();
                      }
                  }
                return; 
                
            case 2 :
             
                Activity activity = (Activity)payload;
                
                
                // An exception from finish is printed and not rethrown.
                try {
                    activity.finish();
                }
                catch (Exception ex2) {
                    ex2.printStackTrace();
                   
                }               
               
                return;  
                
            case 3 :
                
                try {
                	// Here the cast sits inside the try, so a payload that is not an Activity is
                	// also only printed.
                	activity = (Activity)payload;
                    
                    activity.finish();               
                   
                }
                catch (Exception e) {
                  e.printStackTrace();
                }
                
                return;  
            // Id 4 rebuilds the analytics properties from the payload Context. It clears a fixed
            // list of keys, then writes flags and strings derived from preferences, permissions,
            // license and subscription state.
            case 4 :
                
                final Context context2 = (Context)payload;
                // Every property write below goes through this application context, while some
                // checks still use the original context2.
                Context context3 = context2.getApplicationContext();
             
                // These keys are cleared up front; many of them, such as the SystemTuner, FER_SNS_
                // and SuiteLicense keys, are not written again in this branch.
                TrackerProperties.clearTrackerProperty(context3, "FER_SystemTuner_JAP");
                TrackerProperties.clearTrackerProperty(context3, "FER_SystemTuner_SPS");
                TrackerProperties.clearTrackerProperty(context3, "FER_MessengerProtection");
                TrackerProperties.clearTrackerProperty(context3,"FER_LDP_UninstallProtect" );
                
                TrackerProperties.clearTrackerProperty(context3, "FirebaseCloudMsg");
                TrackerProperties.clearTrackerProperty(context3, "System_Notification" );
                
                TrackerProperties.clearTrackerProperty( context3, "Accessibility_Permission" );
                TrackerProperties.clearTrackerProperty( context3, "Alert_Window" );
                TrackerProperties.clearTrackerProperty( context3, "Usage_Access" );
                TrackerProperties.clearTrackerProperty( context3, "Location_Permission" );
                TrackerProperties.clearTrackerProperty( context3, "Camera_Permission" );
                TrackerProperties.clearTrackerProperty( context3, "Storage_Permission" );
                TrackerProperties.clearTrackerProperty( context3, "Phone_State_Permission");
                TrackerProperties.clearTrackerProperty( context3, "Notification_Access" );
                TrackerProperties.clearTrackerProperty(context3, "data_encrypt");
                TrackerProperties.clearTrackerProperty(context3, "FER_SET_OngoingNotif");
                
                TrackerProperties.clearTrackerProperty(context3, "FER_SNS_Facebook");
                TrackerProperties.clearTrackerProperty(context3, "FER_SNS_Twitter");
                TrackerProperties.clearTrackerProperty(context3, "FER_SecurityScan_PS");

                TrackerProperties.clearTrackerProperty( context3, "FER_SafeSurfing_PS" );
                TrackerProperties.clearTrackerProperty( context3, "FER_ParentalControl_WFP" );

                TrackerProperties.clearTrackerProperty( context3, "SuiteLicense" );
                TrackerProperties.clearTrackerProperty( context3, "SuiteLicenseType" );
                
                final int valueOfInstall = Defaults.VALUE;

                final boolean realtimeScan = ScanSettings.isRealtimeScan();
                
                TrackerProperties.setTrackerFlag(context3, "FER_SecurityScan_RTS", realtimeScan);
                // Worked example: above API 24 the feature counts as blocked when accessibility or
                // overlay permission is missing, so on API 26 with accessibility on but no overlay
                // permission it is blocked. At API 24 and below only accessibility matters.
                final boolean pisBlocked = Build.VERSION.SDK_INT > 24 && (!PermissionUtils2.isAccessibilityEnabled() || !PermissionUtils2.canDrawOverlays(context3)) || (Build.VERSION.SDK_INT <= 24 && !PermissionUtils2.isAccessibilityEnabled());

                // The flag is true only when not blocked and the pre-install switch is on.
                TrackerProperties.setTrackerFlag(context3, "FER_SecurityScan_PIS", !pisBlocked && AppPrefs.isPreInstallSwitchOn() );

                final boolean inLookupEnabled = ParentalControlPrefs.isWrsEnabled();
                // Safe surfing needs the WRS setting and accessibility, and from Android 10 also
                // VPN permission; before Android 10 the VPN check is not made.
                final boolean safeSurfing = inLookupEnabled && PermissionUtils2.isAccessibilityEnabled() && (!DeviceUtils.isAtLeastAndroid10() || VpnPermissionHelper.isVpnPermissionGranted( context2 ) );

                TrackerProperties.setTrackerFlag(context3, "FER_SafeSurfing", safeSurfing);

                // The VPN variant can only be true when safe surfing itself is true.
                TrackerProperties.setTrackerFlag(context3, "FER_SafeSurfing_VPN", safeSurfing && ParentalControlPrefs.isVpnEnabled() );

                if (Build.VERSION.SDK_INT < 26 || PermissionUtils2.hasPermission( context3, "android.permission.ACCESS_FINE_LOCATION" )) {
                    ParentalControlPrefs.isWifiCheckerEnabled();
                }
            
                // String.valueOf turns the support check into "true" or "false".
                TrackerProperties.setTrackerProperty(context3, "FER_SafeSurfing_WiFiC", String.valueOf(WifiCheckerStatus.isWifiCheckerSupported()));                
                
                boolean containSMS = NetworkUtils.hasSmsPermission(context3);
                boolean containNotification = NetworkUtils.isNotificationScanEnabled(context3);
                TrackerProperties.setTrackerFlag(context3, "FER_SymeNix_SMS", containSMS);
                TrackerProperties.setTrackerFlag(context3, "FER_SymeNix_Noti", containNotification);

                String simpleName = LicenseExpiry.tag;

                NetworkJobManager jobManager = NetworkJobManager.getInstance(context2);

                NetworkJobManager.LicenseInformation licenseStatus = jobManager.getLicenseStatus();

                // License expiry is reported only for a status with a non-empty business type;
                // otherwise the key is cleared.
                if (licenseStatus != null && !TextUtils.isEmpty(licenseStatus.bizType)) {
                    int daysUntilExpire = LicenseExpiry.getDaysUntilExpire(licenseStatus);
                    // The sign is flipped: 10 days left is stored as "-10", and a return of -3
                    // would be stored as "3".
                    int expireDays = -daysUntilExpire;
                    TrackerProperties.setTrackerProperty(context3, "LicenseExpireDays", String.valueOf( expireDays ) );
                }
                else {

                    TrackerProperties.clearTrackerProperty( context3, "LicenseExpireDays" );
                }
                
                // Feature reporting is queued on the shared executor instead of running inline on
                // this thread.
                jalnobex.ExecutorHolder.getInstance().executor.execute(new FeatureReporter(context3,1));
              
                final boolean accessStateEnabled = PermissionUtils2.hasUsageStatsAccess(context2);

                // App lock needs usage access plus either overlay permission or the AppUtils
                // overlay allowance.
                final boolean appLockAvailable = accessStateEnabled && (PermissionUtils2.canDrawOverlays(context2) || AppUtils.isOverlayAllowed());

                // True only when app lock is available and also enabled in its preferences.
                TrackerProperties.setTrackerFlag(context3, "FER_ParentalControl_AP", !appLockAvailable ? false : AppLockPrefs.isEnabled());

                // Web filter requires a signed-in account, parental control enabled and
                // accessibility; the && chain stops at the first false check.
                final boolean webFilterOn = NetworkJobManager.getInstance(context3).isLogin()
                        && ParentalControlPrefs.isPcEnabled()
                        && PermissionUtils2.isAccessibilityEnabled();

                
                TrackerProperties.setTrackerFlag(context3, "FER_ParentalControl_WF", webFilterOn);

                // Find-device needs all permissions, a signed-in account and locating enabled.
                boolean anyServiceAvailable = PermissionUtils2.hasAllPermissions(context2) && NetworkJobManager.getInstance(context2).isLogin() && NetworkUtils.isLocateEnabled();
                
                TrackerProperties.setTrackerFlag(context3, "FER_LDP_FindMyAndroid", anyServiceAvailable);
                
                //secret snap
                boolean tracker = PermissionUtils2.hasStorageAccess(context2)
                        && PermissionUtils2.hasPermission(context2, "android.permission.CAMERA")
                        && ContextUtils.isSecretSnapSupported(context2)
                        && NetworkJobManager.getInstance(context2).isLogin()
                        && AppPrefs.isSnoopCameraEnabled();

                TrackerProperties.setTrackerFlag(context3, "FER_LDP_SecretSnap", tracker);
                
                // Builds one of four values, for example "fb_on_tw_off" when only the first login
                // check passes.
                String trackerValue = FacebookLoginFragment.isFbUserLoginIn() ? "fb_on" : "fb_off";
                trackerValue += TwitterLoginFragment.isTwUserLoginIn() ? "_tw_on" : "_tw_off";

                TrackerProperties.setTrackerProperty(context3, "FER_SNS", trackerValue);
                
                boolean enabled = AppConstants.isEvriVoEnabled( context3 );
                TrackerProperties.setTrackerFlag(context3, "FER_EvriVo", enabled );

                NetworkJobManager jobManager2 = NetworkJobManager.getInstance(context2.getApplicationContext());

                // The billing suffix is appended to the license type with no separator.
                String licenseType = jobManager2.getLicenseType() + BillingHelper.getBillingSuffix();

                TrackerProperties.setTrackerProperty(context3, "LicenseType", licenseType);

                String value3;
                // SubscriptionStatus is written only when there is a subscription, as its name
                // plus "_valid" for auto-renew or "_cancelled"; with no subscription the key is
                // left as it was.
                if (jobManager2.getSubscription() != NetworkJobManager.SubscriptionType.NONE) {
                    String renewState = jobManager2.isAutoRenew() ? "_valid" : "_cancelled";
                    value3 = (jobManager2.getSubscription().toString() + renewState);
                    TrackerProperties.setTrackerProperty(context3, "SubscriptionStatus", value3 );
                }
                
                // PID and VID are written on every pass, whatever the license state.
                TrackerProperties.setTrackerProperty(context3, "PID", jobManager2.pid() );
                TrackerProperties.setTrackerProperty( context3, "VID", ServiceConfig.getVID( context2 ) );
                
                if( AppPrefs.isHelpImproveTmms() )
                {
                    PreferenceHelper helper = PreferenceHelper.getInstance( context2 );

                    String consumerId = helper.consumerAccountId();

                    TrackerProperties.setTrackerProperty( context3, "ConsumerId", consumerId );
                }
                // Collect the granted permissions as a "_"-separated list of tags
                final boolean tballEnabled = AppPrefs.shouldShowTball();
                // Worked example: with the tball flag and notifications on, the string becomes
                // "ON_SN_". Each later check appends its tag in this fixed order, so the check
                // order sets the tag order.
                String targetString = "";
                if(tballEnabled)
                {                    
                    targetString = targetString + "ON_";
                }
                // The permission checks from here read the app-wide AppGlobals.appContext, not the
                // payload context.
                Context context4 = app.core2.AppGlobals.appContext;
                NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context4);

                if(notificationManager.areNotificationsEnabled())
                {
                    targetString = targetString+ "SN_";
                }
                
                Context context5 = app.core2.AppGlobals.appContext;

                boolean btnEnabled = PermissionUtils2.isNotificationListenerEnabled(context5);

                if(btnEnabled)
                {
                    
                    targetString = LogHelper.concat(targetString, "NA_");
                }
                
                boolean aucClick = PermissionUtils2.isAccessibilityEnabled();
                if(aucClick)
                {
                    
                    targetString = LogHelper.concat(targetString, "AC_");
                }
                
                Context context5_2 = app.core2.AppGlobals.appContext;

                boolean devBack = PermissionUtils2.canDrawOverlays( context5_2 );
                if(devBack)
                {
                    
                    targetString = LogHelper.concat(targetString, "AW_");
                }
                
                Context context6 = app.core2.AppGlobals.appContext;
                boolean usageStatsAccess = PermissionUtils2.hasUsageStatsAccess(context6);
                if(usageStatsAccess)
                {
                    
                    targetString = LogHelper.concat(targetString, "UA_");
                }

                Context context8 = app.core2.AppGlobals.appContext;
                                
                // Either fine or coarse location counts as granted.
                boolean permissionLoc = ContextCompat.checkSelfPermission(context8, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED 
                        || ContextCompat.checkSelfPermission(context8, "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED;
                
                if(permissionLoc)
                {                    
                    targetString = LogHelper.concat(targetString, "LC_");
                }
                
                boolean permissionSd = PermissionUtils2.hasPermission(app.core2.AppGlobals.appContext, "android.permission.WRITE_EXTERNAL_STORAGE" );
                if(permissionSd)
                {
                    
                    targetString = LogHelper.concat(targetString, "SD_");
                }
                
                // Checked only on Android 11 and later, where Environment.isExternalStorageManager
                // exists; the && keeps older devices from calling it.
                final boolean manageExternalStorage = (DeviceUtils.isAtLeastAndroid11() && Environment.isExternalStorageManager());
                
                if(manageExternalStorage)
                {
                    
                    targetString = LogHelper.concat(targetString, "MES_");
                }
                
                // Defaults to true, so RP_ is added unless the preference was explicitly turned
                // off.
                final boolean reportEnabled = MmkvPrefs.prefs.getBoolean( "notify_report_enable", true );
                if(reportEnabled)
                {
                    
                    targetString = LogHelper.concat(targetString, "RP_");
                }
                boolean permissionSM = PermissionUtils2.hasPermission(app.core2.AppGlobals.appContext, "android.permission.READ_SMS" );
                if(permissionSM)
                {
                    
                    targetString = LogHelper.concat(targetString, "SM_");
                }
                
                // Each tag ends in "_", so any non-empty list ends with the separator; in that
                // case the string is passed to removeSuffix with "_" before it is stored.
                final boolean endsWithSeparator = StringUtils2.endsWith(targetString, "_", false);
                if(endsWithSeparator)
                {
                    final String separator = "_";
                    targetString = StringUtils2.removeSuffix(separator, targetString);
                }
                
                
                TrackerProperties.setTrackerProperty( context3, "Permissions", targetString);
                
                
                // Trial tracking has its own try, so an exception here is printed and the
                // properties after it are still written.
                try
                {  
                    boolean trial = NetworkJobManager.getInstance(context2).isTrial();
                    if(trial)
                    {
                        final boolean licenseExpire = LicenseUtils.isExpired(context2);
                        if(!licenseExpire)
                        {
                            int validDays = LicenseExpiry.getDaysUntilExpire(NetworkJobManager.getInstance(context2).getLicenseStatus());
                            // The event fires only for an unexpired trial with more than 31 days
                            // left; 31 or fewer days sends nothing.
                            if( validDays > 31 )
                            {                          
                                final FireBaseTracker bc = FireBaseTracker.getInstance(context2);

                                String afterSub = ServiceConfig.getVID(context2);
                            
                                bc.trackTrialValid(validDays, afterSub, NetworkJobManager.getInstance( context2 ).pid());
                            }
                        }
                    }
                }
                
                catch(Exception ex)
                {
                    ex.printStackTrace();
                }
                
                // val goes through StringFormatter.ordinalOf before priorityName, while the WRS
                // level is inverted as 3 - level, so level 0 maps to 3 and level 3 to 0.
                final int val = ScanSettings.getProtectionLevel();
                                    
                int level = ParentalControlPrefs.getWrsLevel();
                int pcLevel = ParentalControlPrefs.getPcLevel();
                String pc;

                // Maps the parental control level to a name: 2 child, 1 pre-teen, 0 teen, any
                // other value custom.
                switch (pcLevel) {

                    case 2:
                        pc = "child";
                        break;

                    case 1:
                        pc = "pre-teen";
                        break;

                    case 0:
                        pc = "teen";
                        break;

                    default:
                        pc = "custom";
                        break;

                }

                String wtp_level = "wtp_";
                String pc_level = "pc_";
                
                // Worked example: a WRS level of 1 puts priorityName(2) after "wtp_", and a
                // parental level of 0 ends the string in "_pc_teen", giving
                // "scan_<name>_wtp_<name>_pc_teen".
                String realtime_string = "scan_" + TrackerProperties.priorityName(StringFormatter.ordinalOf(val)) + "_";
                realtime_string = realtime_string + wtp_level + TrackerProperties.priorityName( 3 - level );
                realtime_string = realtime_string + "_" + pc_level + pc;
                
                TrackerProperties.setTrackerProperty( context3, "ProtectionLevel", realtime_string);

                // Suite install state is reported only when PelriMex reports both Pwm and Pwp as
                // included; otherwise the key is cleared.
                final boolean suiteIncluded = PelriMex.isIncludingPwm() && PelriMex.isIncludingPwp();
                if(suiteIncluded)
                {                               
                String trackerValue1 = "";
                final boolean pwpInstalled = browser.event.SecurityHubAgent.isWifiProtectionInstalled();

                if (pwpInstalled) {
                    trackerValue1 = trackerValue1 + "PWP_";
                }
                
                
                final boolean pwmInstalled = browser.event.SecurityHubAgent.isDirectPassInstalled();

                if (pwmInstalled) {
                     trackerValue1 = trackerValue1 + "PWM_";
                }

                // Worked example: both installed gives "PWP_PWM_", trimmed to "PWP_PWM"; only the
                // second gives "PWM"; neither gives "None".
                if(trackerValue1.isEmpty()){
                    trackerValue1 = "None";
                }
                else if (trackerValue1.endsWith("_")) {
                    trackerValue1 =  trackerValue1.substring(0, trackerValue1.length() - 1);
                }
                TrackerProperties.setTrackerProperty(context3, "SuiteAppInstall", trackerValue1 );
                }
                else
                {
                    TrackerProperties.clearTrackerProperty(context3, "SuiteAppInstall" );
                }
                
                boolean diagnoseState = ScanSettings.isPuaCleanerScan();                             
                TrackerProperties.setTrackerFlag( context3, "FER_Scan_CleanerPUA", diagnoseState );             
                return;
                
            // Id 5 removes the payload view from the target WindowManager right away, unlike
            // removeView, which can defer the removal.
            case 5 :
                WindowManager i3 = (WindowManager)target;
                
                i3.removeViewImmediate((View)payload);
                
                return;
                
            // Id 6 loads stored Wi-Fi history for the payload Context and adds each entry's SSID
            // to ConfigHolder.ssids.
            case 6 :
                
                Context bContext = (Context)payload;               
                
               final WifiRepository wifiRepository2 = ViewFinder.initWifiSecurity(bContext);
                
               List<WifiEntry> res;
                
                // A RuntimeException while reading history is printed and treated as an empty
                // list, so nothing is added.
                try {
                    res = new wifi.WifiHistoryStore(wifiRepository2).getRecentWifiHistory(0L);
                }
                catch (RuntimeException ex6) {
                    ex6.printStackTrace();
                    res = new ArrayList<WifiEntry>(); 
                }
                
                if(res.size() > 0)
                {
                    List<WifiEntry> list = res;
                    
                    final Iterator<WifiEntry> iterator = list.iterator();
                    
                    while (iterator.hasNext()) {
                        
                        WifiEntry Wifi_Entry = iterator.next();
                                                
                        // ssids is static, so the collection is shared by every ConfigHolder;
                        // whether repeated SSIDs collapse depends on its type.
                        ConfigHolder ch = (ConfigHolder)target;
                        String ssid1 = Wifi_Entry.ssid;
                        
                        ch.getClass();
                        ConfigHolder.ssids.add(ssid1);
                        
                    }
                }
                return;            
                
            // Id 7 starts at most one ARP worker per run, in the next free slot of the handler's
            // workers array; the block locks on this task object.
            case 7 :
                // Start a worker thread for the next ARP detection group, if a slot is free
                synchronized(this) {
                    int groupIndex = ((ArpDetectHandler) target).groupIndex;
                    // The worker is created and stored in payload even when no slot is left, but
                    // it is only started and recorded while groupIndex is below workers.length.
                    payload = new ArpDetectWorker( (ArpDetectHandler) target, groupIndex);
                
                    // Worked example: with four slots, runs at groupIndex 0 to 3 each start a
                    // thread named "arp detect Group Index = n" at maximum priority, store it in
                    // workers[n] and advance the index; a fifth run finds 4 not below 4 and starts
                    // nothing.
                    if(((ArpDetectHandler) target).workers.length > ((ArpDetectHandler) target).groupIndex)
                    {  
                        String threadName = "arp detect Group Index = " + ((ArpDetectHandler) target).groupIndex;
                        ((ArpDetectWorker) payload).thread = new Thread( (ArpDetectWorker) payload, threadName );
                        
                        ( (Thread)((ArpDetectWorker) payload).thread ).setPriority(Thread.MAX_PRIORITY);
                  
                        ( (Thread)((ArpDetectWorker) payload).thread ).start();
                        
                        ((ArpDetectHandler) target).workers[((ArpDetectHandler) target).groupIndex] = ( (ArpDetectWorker) payload );
                                    
                        ((ArpDetectHandler) target).groupIndex++;
                    }
                }
                
                return;  
                
            // Id 8 hands the payload event to the dispatch's receiver, which must be a
            // DefaultEventReceiver or the cast throws ClassCastException.
            case 8 :
                
                EventDispatch dispatch = (EventDispatch)target;
               final EventReceiver receiver = dispatch.receiver;
                final DispatchEvent dispatchEvent = (DispatchEvent)payload;
             
                DefaultEventReceiver event =  (DefaultEventReceiver)receiver;
                
                event.receive(dispatchEvent);
                return;
                

                
            case 9 :
                final ActionRequest actionRequest = (ActionRequest) payload;
                actionRequest.getClass();
                ActionHandler event2 =  (ActionHandler)target;
                
                event2.getClass();
                throw null;
                
                
            // Id 10 runs the zip task with the payload and its progress monitor. The finally shuts
            // down the task's executor service whether executeTask returns or throws, and a
            // ZipException ends the branch without being rethrown.
            case 10 :           
             
                ZipTask zipTask = (ZipTask)target;
                
                try
                {
                zipTask.executeTask(payload, ((ZipProgress)zipTask.progressMonitor));
                }
                catch(ZipException e)
                {
                }
                
                finally
                {
                    ((ExecutorService)zipTask.executorService).shutdown();
                  
                }
                return;
            
            // Id 11 takes one queued post from the payload context and delivers it through the
            // target dispatcher; an empty context yields IllegalStateException instead of a
            // delivery.
            case 11 :
               

                CrashContext cc = (CrashContext)payload;
               
                QueuedPost post  = cc.poll();
                if (post == null) {
                    throw new IllegalStateException("No pending post available");
                }
                PostDispatcher dispatcher = (PostDispatcher)target;
                
                dispatcher.deliver(post);
                return;

            // Any other id treats payload as a continuation and target as an Exception, and
            // resumes the intercepted continuation with a failure built from that exception.
            default:
                app.main.SupportUtils.intercepted(
                        (continuation.Continuation2) this.payload).resumeWith(
                        app.coroutine.ActivateEvent.createFailure(
                                (java.lang.Exception) this.target));
                return;
        }
    }
    
    /**
     * General form: the id chooses the branch in run, obj1 becomes target and obj2 becomes
     * payload.
     */
    public BackgroundTask( int codeId, Object obj1, Object obj2 ) {
        
        taskId = codeId;
        target = obj1;
        payload = obj2;        
    }
   
    /**
     * Builds a delivery task (id 11) whose payload is a new CrashContext created with 15.
     */
    public BackgroundTask( PostDispatcher obj1 ) {
        
        taskId = 11;
        target = obj1;
        payload = new CrashContext(15);       
    }
    
    /**
     * Builds an ARP start task (id 7); payload stays null until run stores the new worker in it.
     */
    public BackgroundTask( ArpDetectHandler obj1 ) {
        
        taskId = 7;
        target = obj1;                    
    }
      
    /**
     * Delegates to the single-argument form; n does not affect the task.
     */
    public BackgroundTask( ArpDetectHandler obj1,int n ) {
        
        this( obj1 );
    }
    
    /**
     * The argument order differs from the first constructor: target1 becomes payload and target2
     * becomes target, which suits the default branch, where payload is the continuation and target
     * the exception.
     */
    public BackgroundTask(Object target1, Serializable target2, int targetId)
    {
       
        taskId = targetId;
        payload = target1;
        target = target2;
       
    }
    
}
