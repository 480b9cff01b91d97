/*
 * Runs the app's long-lived started service: each start command sets or clears its foreground
 * notification from intent extras, and the first one also runs a one-time setup. That setup
 * registers system and local broadcast receivers, starts event-bus collectors tied to one
 * coroutine job, schedules a promotion time, checks an accessibility time window, installs the
 * security provider and observes VPN status. The serviceInitialized and appInited flags keep the
 * setup from running again on later start commands. onDestroy undoes the registrations and clears
 * the app-lock state. The static start helpers choose between a foreground and a plain start,
 * using canStartForeground and the API level.
 */
package com.pelsavio.tmmssuite.consumer;

import android.app.Application;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import androidx.appcompat.app.h0_2;
import androidx.appcompat.app.MainThreadHandler;
import androidx.biometric.WtpConfig;
import androidx.core.app.OwnerCallbacks;
import androidx.emoji2.text.SimpleJobs;

import com.google.android.gms.security.ProviderInstaller;
import com.google.gson.internal.bind.RuntimeHelpers;
import com.tencent.mmkv.MMKV;
import com.pelsavio.android.base.accessibility.TmA11yService;
import com.pelsavio.tmmssuite.antimalware.update.NetworkChangeReceiver;
import com.pelsavio.tmmssuite.antitheft.sim.SimCardStateReceiver;
import com.pelsavio.tmmssuite.consumer.antitheft.receiver.BatteryChangedReceiver;
import com.pelsavio.tmmssuite.consumer.wtp.action.A11yStatusReceiver;
import com.pelsavio.tmmssuite.service.NetworkJobManager;
import com.pelsavio.tmmssuite.service.PreferenceHelper;
import com.pelsavio.tmmssuite.tracker.ABTest;
import com.pelsavio.tmmssuite.tracker.FireBaseTracker;
import com.pelsavio.tmmssuite.tracker.TrackerHelper;
import com.pelsavio.tmmssuite.wtp.urlcheck.jni.TmmsJni;
import com.pelsavio.trendvpn.core.VpnManager;

import a11y.A11yChecker;
import a11ynotify.A11yNotificationPrefs;
import landedor.ModeTimerTask;
import app.applock3.AppLockManager;
import jalnobex.ExecutorHolder;
import jalnobex.FeatureFlags;
import app.background2.BackgroundTask;
import common.BroadcastUtils;
import browser.event.MonitoredApps;
import browser.event.WtpEventObserver;
import app.callblock2.CallBlockUtils;
import app.core2.AppGlobals;
import app.core2.TmmsLogger2;
import compat.ReceiverCompat;
import app.constants.PaymentStatusHelper;
import app.core.CoroutineJobs;
import eventbus.EventBus;
import app.fraud.SmsFmaRecord;
import app.fraud.WtpRepository;
import app.symenix.SymeNixObserver;
import app.fraud.sms.JobQueue;
import history.BrowserHistoryObserver;
import app.icon.AppUtils;
import app.icon.ForegroundNotifier;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import locator.ServiceLocator;
import app.applock2.AppLockPrefs;
import app.util.LogHelper;
import app.main.IntBox;
import app.main.MainServiceAction;
import app.main.MainServiceReceiver;
import app.main.MainServiceTask;
import app.main.PageEvent;
import app.main.ProviderInstallLogger;
import events.ServiceEvent;
import main.ServiceSignalEvent;
import app.main.SupportUtils;
import app.alarm.CallbackAction;
import monitor.ClipboardMonitor2;
import app.notify.NotifyHelpers;
import app.zenderen.ZendeRen;
import app.prefs.AppPrefs;
import app.promo.TryMoreAppsPrefs;
import wtp.ProtectionManagerImpl;
import wtp.WhitelistStore;
import app.runner.AppFreqMonitor;
import app.runner.TaskRunnable;
import app.scanner.BillingScanManager;
import scanner.BillingTask;
import app.scanner.ScanTask;
import app.shield.CallbackHandler;
import app.task2.TaskRunner;
import usagedata.UsageDataManager;
import prefs.PreferenceStore;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import kotlinx.coroutines.CompletableJob;

public class MainService extends Service {
 public static int startState = -1;
 public SimCardStateReceiver simStateReceiver = null;
 public BatteryChangedReceiver batteryReceiver = null;
 /**
  * Mode-0 receiver; onDestroy unregisters it only when the SDK is above M.
  */
 public final MainServiceReceiver connectivityReceiver = new MainServiceReceiver(this, 0);
 public MainThreadHandler uiHandler;
 /**
  * Receivers that onDestroy unregisters from the Application when AppUtils.Q() holds; a failure
  * for one is logged and the loop goes on to the next.
  */
 public List registeredReceivers;
 public final TaskRunner taskRunner;
 /**
  * Holds what ForegroundNotifier.trySetNotification returned on the latest start command, which
  * may differ from the requested value.
  */
 public boolean isForeground;
 /**
  * Mode-1 receiver that is registered twice, once for screen, time and user-present system actions
  * and once locally for "first_launch_notification", so onDestroy removes it both ways.
  */
 public final MainServiceReceiver screenStateReceiver;

 public static long timestamp = 0;
 /**
  * appInited guards the setup block in onStartCommand; splashStarted makes sure the BackgroundTask
  * thread starts at most once.
  */
 public boolean appInited = false;
 public boolean splashStarted = false;

 /**
  * Created on first use by initCloseDialogHandling as a 5-thread pool and reused by later calls.
  */
 public static ScheduledExecutorService scheduledExecutor;
 /** The context helper of the protection manager, made in initAppComponents. */
 public static WtpConfig helper;
 /**
  * Set during the first start command; initCloseDialogHandling does nothing while this is null.
  */
 public static BillingScanManager sharedComponents;
 /**
  * The empty synchronized block waits until no other thread holds the ClipboardMonitor2 class lock
  * before the executor is started.
  */
 public static void initSymeNixGuard() {
  synchronized (ClipboardMonitor2.class) {
  }
  ClipboardMonitor2.ensureExecutorStarted();
 }

 /**
  * Registers sharedComponents once under the key "BillingSecurityManager" in
  * FeatureFlags.listeners, and if that map was empty, starts a shared timer that runs
  * ModeTimerTask(2) every 350 ms after a 350 ms delay. It then makes a new close-dialog receiver
  * for the manager and registers it on the application context.
  */
 public static void initCloseDialogHandling() {
  BillingScanManager manager = sharedComponents;
  if (manager != null) {
   if (scheduledExecutor == null) {
    scheduledExecutor = Executors.newScheduledThreadPool(5);
   }

   ScheduledExecutorService service = scheduledExecutor;
   synchronized (manager) {
    BillingScanManager.Companion.setExecutor(service);
    // The key check makes this step idempotent: a second call keeps the task already stored.
    if (!FeatureFlags.listeners.containsKey("BillingSecurityManager")) {
     BillingTask task = new BillingTask(manager);
     ConcurrentHashMap tasks = FeatureFlags.listeners;
     // The shared timer only runs while at least one task is registered
     if (tasks.size() == 0) {
      // FeatureFlags.stopTimer runs before the new timer is made and stored in FeatureFlags.timer.
      FeatureFlags.stopTimer();
      Timer timer = RuntimeHelpers.newTimer("running-task");
      timer.scheduleAtFixedRate(new ModeTimerTask(2), 350L, 350L);
      FeatureFlags.timer = timer;
     }
     tasks.put("BillingSecurityManager", task);
    }

    manager.closeDialogReceiver = new h0_2(manager);
    // From API 33, registration goes through ReceiverCompat; older versions use the plain Context
    // call.
    if (Build.VERSION.SDK_INT >= 33) {
     ReceiverCompat.registerReceiver(manager.getContext().getApplicationContext(), manager.closeDialogReceiver,
       new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS"));
    } else {
     manager.getContext().getApplicationContext()
       .registerReceiver(manager.closeDialogReceiver, new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS"));
    }
   }
  }
 }

 /**
  * True only when all four tests pass: AppUtils.Q(), EULA accepted, not first launch, and either
  * shouldShowTball or the device is exactly API 26. Example: on API 26 with the EULA accepted, not
  * first launch and Q true, it is true even with tball off; on API 29 with tball off, it is false.
  */
 public static boolean canStartForeground(Context context) {
  return AppUtils.Q() && PreferenceHelper.getInstance(context).getEulaAccepted()
    && (AppPrefs.shouldShowTball() || (Build.VERSION.SDK_INT == Build.VERSION_CODES.O)) && !AppPrefs.isFirstLaunch();
 }

 public boolean serviceInitialized = false;
 public final CompletableJob job;
 public final Handler handler;
 public final OwnerCallbacks eventListener;
 public final A11yStatusReceiver a11yStatusReceiver;
 public final NetworkChangeReceiver networkChangeReceiver;

 /**
  * Builds the coroutine job that owns every collector started in onStartCommand, plus the
  * receivers that are registered there; the no-argument Handler binds to the looper of the
  * constructing thread.
  */
 public MainService() {
  job = CoroutineJobs.createJob();
  handler = new Handler();
  taskRunner = new TaskRunner(this, 13);
  eventListener = new OwnerCallbacks(this, 24);
  appInited = false;
  screenStateReceiver = new MainServiceReceiver(this, 1);
  a11yStatusReceiver = new A11yStatusReceiver();
  isForeground = false;
  splashStarted = false;
  networkChangeReceiver = new NetworkChangeReceiver();
 }

 @Override
 public final void onDestroy() {
  TmmsLogger2.errorTagged("MainService", "onDestroy");
  super.onDestroy();
  try {
   if (batteryReceiver != null) {
    unregisterReceiver(batteryReceiver);
   }

   if (simStateReceiver != null) {
    unregisterReceiver(simStateReceiver);
   }

   unregisterReceiver(screenStateReceiver);
   // Cancelling the job stops all four MainServiceAction collectors and the PageEvent collector
   // started in onStartCommand.
   CoroutineJobs.cancelJob(job);
   AppUtils.unregisterLocalReceiver(this, screenStateReceiver);
   unregisterReceiver(networkChangeReceiver);
   LocalBroadcastManager.getInstance(this).unregisterReceiver(a11yStatusReceiver);
  } catch (IllegalArgumentException exception) {
   TmmsLogger2.errorMessage("Receiver not registered");
  } catch (Exception exception1) {
   exception1.printStackTrace();
  }

  try {
   if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
    if (connectivityReceiver != null) {
     this.unregisterReceiver(connectivityReceiver);
    }
   }

   // Each receiver has its own try, so one failure does not stop the rest of the list from being
   // unregistered.
   if (AppUtils.Q()) {
    if (registeredReceivers != null) {
     Application app = this.getApplication();
     List receivers = registeredReceivers;

     if (app != null && receivers != null && receivers.size() > 0) {
      Iterator iter = receivers.iterator();

      while (iter.hasNext()) {
       BroadcastReceiver receiver = (BroadcastReceiver)iter.next();

       try {
        app.unregisterReceiver(receiver);
       } catch (Exception exception) {
        TmmsLogger2.errorMessage("Failed to unregister " + receiver);
        exception.printStackTrace();
       }
      }
     }
    }
   }
  } catch (IllegalArgumentException exception) {
   TmmsLogger2.errorMessage("Receiver not registered");
  }

  // The AppFreqMonitor listener is removed under that class's lock; then the app-lock preference
  // is written false, and if AppLockManager.enabled is still true, its listener is removed and the
  // flag is cleared.
  synchronized (AppFreqMonitor.class) {
   FeatureFlags.unregister("AppFreqMonitor");
  }
  AppLockPrefs.store.r("app_lock_enabled", false);
  AppLockManager.syncJpState();
  if (AppLockManager.enabled) {
   FeatureFlags.unregister("AppLockMonitorListener");
   AppLockManager.enabled = false;
  }
 }

 @Override
 public final int onStartCommand(Intent intent, int flags, int startId) {
  LogHelper.logWithValue("onStartCommand: ", startId, "MainService");
  int notificationSet;
  if (intent != null && intent.hasExtra("extra_notification_extra")) {
    String extra = intent.getStringExtra("extra_notification_extra");
    if ("set".equals(extra)) {
      String reason = intent.getStringExtra("extra_notification_extra_reason");
      synchronized (ForegroundNotifier.class) {
        ForegroundNotifier.trySetNotification(this, reason, AppPrefs.shouldShowTball());
      }

      try {
        if (TmA11yService.isServiceEnabled()) {
          ForegroundNotifier.trySetNotificationDefault(TmA11yService.instance, "a11y start foreground");
        }
      } catch (Exception exception) {
        exception.printStackTrace();
      }

      notificationSet = 1;
    } else {
      boolean clear = "clear".equals(intent.getStringExtra("extra_notification_extra"));
      if (clear) {
        ForegroundNotifier.stopForegroundNotification(this, getApplicationContext());

        try {
          ForegroundNotifier.stopForegroundNotification(TmA11yService.instance, getApplicationContext());
        } catch (Exception exception) {
          exception.printStackTrace();
        }

        // Returning here skips both the second trySetNotification and the one-time setup.
        return 1;
      }

      notificationSet = 0;
    }
  } else {
    notificationSet = 0;
  }

  String reason;
  boolean isForeground;
  // Example: startMainService with extra_foreground true gives reason "init service" and a
  // foreground request; after "set", the reason comes from the intent and foreground follows
  // shouldShowTball, so trySetNotification runs a second time.
  if (notificationSet == 0) {
    reason = "init service";
    isForeground = intent != null ? intent.getBooleanExtra("extra_foreground", false) : false;
  } else {
    reason = intent.getStringExtra("extra_notification_extra_reason");
    isForeground = AppPrefs.shouldShowTball();
  }

  isForeground = ForegroundNotifier.trySetNotification(this, reason, isForeground);
  this.isForeground = isForeground;
  // Only the first start command of a service instance runs the setup; later ones only refresh the
  // notification above.
  if (serviceInitialized) {
    TmmsLogger2.errorTagged("MainService", "initService called before, skip duplicate main service init.");
  } else {
    serviceInitialized = true;
    TmmsLogger2.errorTagged("MainService", "initService called.");

    if (AppUtils.Q()) {
      if (!splashStarted) {
        splashStarted = true;
        MainService listener = this;
        Application app = this.getApplication();
        new Thread(new BackgroundTask(listener, app, null, 15)).start();
      }
    }

    if (!appInited) {
      appInited = true;
      uiHandler = new MainThreadHandler(this);
      // logMode is set before ABTest.init so the init logging uses it.
      TmmsLogger2.logMode = 1;
      ABTest.init(this);
      TmmsLogger2.infoMessage("doAppInit");

      // A promotion time is stored only when the cross promotion was never shown, no auto-popup
      // time is stored, and getPromoteTime is not positive. Example: started at 18:00, the
      // calendar becomes 12:30 today, already past, so the stored time lands about 18 days 18.5
      // hours ahead.
      if (!TryMoreAppsPrefs.prefs.getBoolean("cross_promote_ever_shown_before", false) && TryMoreAppsPrefs.prefs.getLong("time_for_promote_auto_popup", 0) <= 0) {
        if (TryMoreAppsPrefs.getPromoteTime() <= 0) {
          Calendar calV = Calendar.getInstance();
          calV.setTimeInMillis(System.currentTimeMillis());
          calV.getTimeInMillis();

          calV.set(Calendar.HOUR_OF_DAY, 12);
          calV.set(Calendar.MINUTE, 30);
          calV.set(Calendar.SECOND, 0);
          calV.set(Calendar.MILLISECOND, 0);

          // 19 days from today at 12:30
          TryMoreAppsPrefs.prefs.putLong("time_for_promote_notification", calV.getTimeInMillis() + 1641600000L);
        }
      }

      (new Thread(new SimpleJobs(8))).start();

      // Below API 23, FlagTasks is told to delay, and MainServiceTask mode 1 is posted on
      // uiHandler 1000 ms later.
      boolean delay = Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
      (new Thread(new com.google.android.exoplayer2.audio.FlagTasks(2, this, delay))).start();

      if (delay) {
        uiHandler.postDelayed(new MainServiceTask(this, 1), 1000L);
      }

      // Called only for its side effects; the returned instance is discarded.
      NetworkJobManager.getInstance(getApplicationContext());
      AppUtils.checkAccessibility(this);
      if (AppLockPrefs.isEnabled()) {
        TrackerHelper.setAppLockEnabled(true);
      }

      // The APP_INITED broadcast goes out before sharedComponents is set below.
      BroadcastUtils.sendLocalBroadcast(this, new Intent("tmms.intent.action.APP_INITED"));
      // Must be assigned before initCloseDialogHandling, which returns early while it is null.
      sharedComponents = BillingScanManager.getInstance(this);
      if (RuntimeHelpers.B(this, 10)) {
        initCloseDialogHandling();
      }

      if (CallBlockUtils.checkCallBlockPermissions()) {
        CallBlockUtils.initCallBlock();
      }

      // Registered locally to match the LocalBroadcastManager unregister in onDestroy.
      LocalBroadcastManager.getInstance(this).registerReceiver(a11yStatusReceiver, new IntentFilter("ACTION_ACCESSIBILITY_STATUS_CHANGED"));
      IntentFilter intentFilter = new IntentFilter();
      intentFilter.addAction("android.intent.action.SCREEN_OFF");
      intentFilter.addAction("android.intent.action.SCREEN_ON");
      intentFilter.addAction("android.intent.action.TIME_SET");
      intentFilter.addAction("android.intent.action.USER_PRESENT");
      // From API 33 the exported flag is passed explicitly for these system broadcasts.
      if (Build.VERSION.SDK_INT >= 33) {
        this.registerReceiver(screenStateReceiver, intentFilter, Context.RECEIVER_EXPORTED);
      } else {
        this.registerReceiver(screenStateReceiver, intentFilter);
      }
      IntentFilter intentFilter1 = new IntentFilter();
      intentFilter1.addAction("first_launch_notification");
      BroadcastUtils.registerLocalReceiver(this, screenStateReceiver, intentFilter1);

      // All collectors share the job, so one cancel in onDestroy ends them; MainServiceAction
      // modes 0 to 3 match the four event classes in order.
      CoroutineJobs.getEventBus().launchCollectorOnMain(job, ServiceEvent.class, new MainServiceAction(this, 0));
      CoroutineJobs.getEventBus().launchCollectorOnMain(job, SupportUtils.class, new MainServiceAction(this, 1));
      CoroutineJobs.getEventBus().launchCollectorOnMain(job, ServiceSignalEvent.class, new MainServiceAction(this, 2));
      CoroutineJobs.getEventBus().launchCollectorOnMain(job, IntBox.class, new MainServiceAction(this, 3));

      CoroutineJobs.getEventBus().launchCollectorOnMain(job, PageEvent.class, new CallbackAction(1));
      IntentFilter intentFilter3 = new IntentFilter();
      intentFilter3.addAction("android.net.conn.CONNECTIVITY_CHANGE");
      if (Build.VERSION.SDK_INT >= 33) {
        this.registerReceiver(networkChangeReceiver, intentFilter3, Context.RECEIVER_EXPORTED);
      } else {
        this.registerReceiver(networkChangeReceiver, intentFilter3);
      }

      // On first launch, current_day is stored only from API 23, but current_day_iap is always
      // stored.
      if (AppPrefs.isFirstLaunch()) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
          long now = System.currentTimeMillis();
          AppPrefs.sharedPrefs.putLong("current_day", now);
        }

        long now = System.currentTimeMillis();
        AppPrefs.sharedPrefs.putLong("current_day_iap", now);
      }

      // Example: if g returns a time one day before now, the difference of 86400000 ms keeps
      // inTimeWindow true; four days gives 345600000 ms, so the window is reset and
      // A11yStatusReceiver.checkA11yStatus runs instead of the tracking path.
      if (AppUtils.checkAccessibility(this)) {
        long now = System.currentTimeMillis();
        MMKV notiPrefs = A11yNotificationPrefs.prefs;
        // The check window lasts three days
        boolean inTimeWindow = now - notiPrefs.g(0L, "last_time_main_service_checked") < 259200000L;
        if (!inTimeWindow) {
          TmmsLogger2.debugTagged("A11yNotiManager", "is not in time window, reset window");
          notiPrefs.p(System.currentTimeMillis(), "last_time_main_service_checked");
        } else {
          TmmsLogger2.debugTagged("A11yNotiManager", "is in time window");
        }

        if (inTimeWindow) {
          TmmsLogger2.debugTagged("A11yNotiManager",
            "shouldTrackIssueInTimeWindow = "
            + (!notiPrefs.d("is_accessibility_lost_issue_recorded", false) && A11yChecker.isAccessibilityLost(this)));
          // The tracking path needs both the is_accessibility_lost_issue_recorded test and
          // A11yChecker.isAccessibilityLost, and writes that key true before calling
          // trackA11yRealLost.
          if (!notiPrefs.d("is_accessibility_lost_issue_recorded", false) && A11yChecker.isAccessibilityLost(this)) {
            TmmsLogger2.debugTagged("A11yNotiManager", "trackA11yLostWithoutNotificationFired");
            if (!notiPrefs.d("is_accessibility_lost_issue_recorded", false)) {
              TmmsLogger2.debugTagged("A11yNotiManager",
                "trackA11yLostWithoutNotificationFired, should record a11y lost");
              notiPrefs.r("is_accessibility_lost_issue_recorded", true);
              FireBaseTracker.getInstance(this).trackA11yRealLost();
            }
          }
        } else {
          A11yStatusReceiver.checkA11yStatus(this);
        }
      }

      // Without Chrome installed, this flag is set true, which also stops the demo permission
      // notification below from showing.
      if (!AppUtils.isPackageInstalled(this, "com.android.chrome")) {
        AppPrefs.sharedPrefs.putBoolean("first_show_for_feature_demo", true);
      }

      // For a tracked upgrade, the demo notification is shown once, then the flag is set so later
      // inits skip it.
      if (AppPrefs.isTrackUpgrade()){
        if(AppPrefs.sharedPrefs.getBoolean("first_show_for_feature_demo", false) == false){
          NotifyHelpers.showDemoPermissionNotification(this);
          AppPrefs.sharedPrefs.putBoolean("first_show_for_feature_demo", true);
        }
      }

      // A failure here is logged and the setup goes on to the VPN observer.
      try {
        ProviderInstaller.installIfNeededAsync(AppGlobals.appContext,
          new ProviderInstallLogger());
      } catch (Exception e) {
        e.printStackTrace();
        TmmsLogger2.errorTagged("MainService", "installIfNeededAsync error "+e.getMessage());
      }

      Context appctx = AppGlobals.appContext;
      if (appctx != null) {
        // observeForever has no lifecycle owner, so the observer stays attached until it is
        // explicitly removed.
        VpnManager.getStatusLiveData().observeForever(new CallbackHandler(appctx, 0));
      }
    }
  }
  return 1;
 }

 @Override
 public final IBinder onBind(Intent intent) {
  TmmsLogger2.errorTagged("MainService", "onBind");
  return null;
 }

 @Override
 public final void onCreate() {
  TmmsLogger2.errorTagged("MainService", "onCreate");
  super.onCreate();
 }

 /**
  * From API 26, when canStartForeground allows it, the service is started as a foreground service
  * with extra_foreground true; otherwise startService runs with it false. An
  * IllegalStateException, which a disallowed background start throws, is caught and logged.
  */
 public static void startMainService(Context context) {
  try {
   Intent intent = new Intent(context, MainService.class);
   if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && canStartForeground(context)) {
    intent.putExtra("extra_foreground", true);
    com.google.auth.oauth2.ServiceCompatHelper.startForegroundServiceCompat(context, intent);
   } else {
    intent.putExtra("extra_foreground", false);
    context.startService(intent);
   }
  } catch (IllegalStateException e) {
   TmmsLogger2.errorMessage("Not allowed to start service MainService");
  }
 }

 /**
  * Same start path as startMainService, plus the notification action ("set" or "clear") and reason
  * that onStartCommand reads.
  */
 public static void startMainServiceWithExtra(Context context, String extra, String extra_reason) {
  try {
   Intent intent = new Intent(context, MainService.class);
   intent.putExtra("extra_notification_extra", extra);
   intent.putExtra("extra_notification_extra_reason", extra_reason);
   if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && canStartForeground(context)) {
    intent.putExtra("extra_foreground", true);
    com.google.auth.oauth2.ServiceCompatHelper.startForegroundServiceCompat(context, intent);
   } else {
    intent.putExtra("extra_foreground", false);
    context.startService(intent);
   }
  } catch (IllegalStateException e) {
   TmmsLogger2.errorMessage("Not allowed to start service MainService");
  }
 }

 /**
  * Marks PreferenceStore not ready, prunes old fraud records, rebuilds JobQueue.cacheMap from all
  * SMS records under the JobQueue.instance lock, then registers a SymeNixObserver with the default
  * EventBus.
  */
 public final void loadSymeNixData() {
  PreferenceStore.setReady(false);
  try {
   // Drop SMS results older than 365 days and notification results older than 180 days
   PaymentStatusHelper.getDatabase().getSmsFmaDao().deleteBefore(System.currentTimeMillis() - 31536000000L);
   PaymentStatusHelper.getDatabase().getNotiScanDao().deleteOlderThan(System.currentTimeMillis() - 15552000000L);
  } catch (Exception exception) {
   TmmsLogger2.errorTagged("MainService", "delete fraud buster old data exception!");
   exception.printStackTrace();
  }

  synchronized(JobQueue.instance) {
   try {
    TmmsLogger2.debugTagged("_SymeNixCache", "fraud buster cache loading start");
    long start = System.currentTimeMillis();

    // loaded stays false if reading or filling the cache throws, and the map may then be empty or
    // partly filled.
    JobQueue.loaded = false;
    List list = PaymentStatusHelper.getDatabase().getSmsFmaDao().getAllRecords();
    JobQueue.cacheMap.clear();
    Iterator iter = list.iterator();

    while(iter.hasNext()) {
     SmsFmaRecord smsFma = (SmsFmaRecord)iter.next();
     Map map = JobQueue.cacheMap;
     // Records are keyed by smsSha1, so for a duplicate hash the later record replaces the earlier
     // one.
     map.put(smsFma.smsSha1, smsFma);
    }

    JobQueue.loaded = true;
    long end = System.currentTimeMillis();
    TmmsLogger2.debugTagged("_SymeNixCache", "fraud buster cache loading end, cost " + (end - start) + "ms");
   } catch (Exception exception) {
    TmmsLogger2.errorTagged("_SymeNixCache", "load data failed");
    exception.printStackTrace();
   }
  }

  // The observer is registered even when pruning or loading failed.
  SymeNixObserver observer = new SymeNixObserver(this.getApplicationContext());
  EventBus.getDefault().register(observer);
 }

 /**
  * Wires the protection manager: it sets the device id, the WtpConfig helper and the monitored
  * package list as statics before pm.init, then starts background work for scanning, pruning a
  * year-old whitelist, usage data and, from API 24, the ZendeRen worker.
  */
 public final void initAppComponents() {
  Context appContext = getApplicationContext();
  Context applicationContext = appContext.getApplicationContext();
  // The locator must hold a ProtectionManagerImpl; any other type throws ClassCastException.
  ProtectionManagerImpl pm = (ProtectionManagerImpl)ServiceLocator.getInstance();

  String pName = AppGlobals.guid;

  ProtectionManagerImpl.deviceId = pName;

  WtpConfig helper = new WtpConfig(applicationContext, 0);
  MainService.helper = helper;

  ProtectionManagerImpl.wtpConfig = helper;
  List list = Arrays.asList(MonitoredApps.monitoredPackages);
  ProtectionManagerImpl.initTasks = list;
  // init runs after the static fields above are set, so it can read them.
  pm.init(applicationContext);

  TmmsJni.init(3);

  synchronized(BrowserHistoryObserver.class) {
   // Only below API 23, a browser-history URI is chosen by a case-insensitive manufacturer match
   // and observed with notifyForDescendants true.
   if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
    String mf = Build.MANUFACTURER;

    Uri historyUri;
    if (mf.equalsIgnoreCase("Xiaomi")) {
     historyUri = Uri.parse("content://com.android.browser.history/history");
    } else if (mf.equalsIgnoreCase("Samsung")) {
     historyUri = Uri.parse("content://com.sec.android.app.sbrowser.browser/history");
    } else {
     historyUri = Uri.parse("content://browser/bookmarks");
    }

    BrowserHistoryObserver observer = new BrowserHistoryObserver(applicationContext.getApplicationContext(), historyUri);
    applicationContext.getContentResolver().registerContentObserver(historyUri, true, observer);
   }
  }

  ScanTask scan = new ScanTask(applicationContext, 2);
  ExecutorHolder.getInstance().executor.execute(scan);
  // The returned instance is discarded.
  ServiceLocator.getInstance();

  // The cutoff is now minus 365 days; MillisTasks mode 3 runs with it on the repository's own
  // executor.
  long oneYearAgo = System.currentTimeMillis() - 31536000000L;
  WtpRepository repository = WhitelistStore.repository;
  repository.runOnExecutor(new com.google.android.exoplayer2.audio.MillisTasks(repository, oneYearAgo, 3));

  UsageDataManager usageAgent = RuntimeHelpers.usageData(applicationContext);
  (usageAgent.executors.executor).execute(new tutorial.TaskRunner(usageAgent, 3));
  WtpEventObserver observer = new WtpEventObserver(applicationContext);
  EventBus.getDefault().register(observer);

  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
   int delay = 500;
   ZendeRen.startWorker(delay, appContext);
  }

 }

 /**
  * The no-argument Handler posts on the calling thread's looper, so the caller's thread needs a
  * Looper; the TaskRunnable runs 500 ms later.
  */
 public final void showDelayed(String reason) {
  (new Handler()).postDelayed(new TaskRunnable(8, this, reason), 500L);
 }
}
