/*
 * Runs one of five unrelated actions, chosen by an int type code, against a target object and a
 * single boolean captured at construction. Code 0 forwards the flag as an audio skip-silence
 * change and 1 shows or hides a support entry. Code 2 carries out the background service's
 * start-up sequence, 3 hands the flag to the welcome screen, and any other value shows a tip
 * popup. The three final fields are all the cases share, and nothing happens until run() is
 * called.
 */
package com.google.android.exoplayer2.audio;

import android.content.Context;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import app.callblock2.CallBlockObserver;

import com.tencent.mmkv.MMKV;
import com.pelsavio.socialprivacyscanner.core.util.UpdateSocialAgent;
import com.pelsavio.tmmssuite.ContactSupportActivity;
import com.pelsavio.tmmssuite.antitheft.sim.SimCardStateReceiver;
import com.pelsavio.tmmssuite.consumer.MainService;
import com.pelsavio.tmmssuite.consumer.antitheft.receiver.BatteryChangedReceiver;
import com.pelsavio.tmmssuite.consumer.login.ui.WelcomeActivity;
import com.pelsavio.tmmssuite.service.NetworkJobManager;
import com.pelsavio.tmmssuite.service.localsurvey.SurveyManager;
import com.pelsavio.tmmssuite.tracker.FireBaseTracker;
import com.pelsavio.tmmssuite.tracker.ViewFinder;
import com.pelsavio.tmmssuite.wtp.accessibility.IMAccessibility;

import settings.ConfigHolder;

import app.core2.AppGlobals;
import app.core2.TmmsLogger2;

import databinding.ContactSupportBinding;

import config.Defaults;

import eventhub.EventHub;

import app.core.BackgroundRunner;

import app.feature.FeatureReporter;
import app.feature.NetworkState;

import app.fraud.WtpDaoImpl;
import app.fraud.WtpRepository;

import fraudrepo.WtpRepositoryProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlinx.coroutines.Dispatchers;

import lazy.LazyValue;

import app.common2.ActionTask;
import ldp.LdpAdminEvent;
import ldp.LdpStateEvent;

import locator.ServiceLocator;

import guard.monitor.LocationServiceUtils;

import app.main.MainServiceAction;
import app.main.MainServiceReceiver;
import app.main.UpdateFlagSetter;

import browser.event.MonitoredApps;

import app.network.NetworkHelper;

import nss.NssStatus;

import app.constants2.AppGuardRepository;
import app.constants2.EvriVoDataLayer;
import app.constants2.PreloadTask;

import preinstall.PreInstallPopupHandler;

import app.prefs.AppPrefs;

import wtp.ProtectionManagerImpl;

import app.scan3.ScanSettings;

import events.ScanEvent;

import app.scanner.BillingScanManager;

import session.AppSession;

import app.setup.LdpUtils;

import app.shield.NetworkUtils;

import app.pagerindicator.BackgroundTask;

import app.util.LogHelper;

import app.scan.ArrowCenteringListener;
import app.scan.TipPopup;

import update.UpdateFlagSubscriber;

import app.icon.AppUtils;

public final class FlagTasks implements Runnable {
    /**
     * Selects the action in run(); values 0 to 3 have their own case, and every other value,
     * negative ones included, is treated as the tip-popup case.
     */
    public final int type;
    /**
     * Object the action works on; its required class depends on type, for example a MainService
     * for 2 or a TipPopup for 4.
     */
    public final Object target;
    /**
     * Meaning depends on type: the skip-silence state for 0, whether to show the entry for 1,
     * whether to skip initAppComponents for 2, the launchIntroOrFinish argument for 3, and whether
     * to offset the popup otherwise.
     */
    public final boolean flag;

    /**
     * Arguments come in the order type, target, flag; no check ties type to the target's class, so
     * a mismatch only surfaces when run() casts.
     */
    public FlagTasks(int type, Object target, boolean flag) {
        this.type = type;
        this.target = target;
        this.flag = flag;
    }

    @Override
    public final void run() {
        // The type code picks what the target is cast to, so a code paired with the wrong target
        // fails here with a ClassCastException.
        switch (this.type) {
            case 0:
                ((AudioRendererEventListener.EventDispatcher) target).skipSilenceEnabledChanged(this.flag);
                return;
            case 1:
                {
                    ContactSupportActivity contactSupportActivity = (ContactSupportActivity) target;
                    boolean show = this.flag;
                    // The requested value is stored before the NSS check, so the preference keeps
                    // show=true even when the entry stays hidden.
                    AppPrefs.sharedPrefs.putBoolean("air_suppport_entry_show", show);
                    // 8 is View.GONE and is replaced by 0, View.VISIBLE, only when show is true
                    // and NssStatus.isNss() is false; for example, show=true with isNss() true
                    // still gives GONE.
                    int visibility = 8;
                    View entry;
                    if (show && !NssStatus.isNss()) {
                        ContactSupportBinding binding = contactSupportActivity.binding;
                        entry = (LinearLayout) binding.landeDorEntry;
                        visibility = 0;
                    } else {
                        ContactSupportBinding binding = contactSupportActivity.binding;
                        entry = (LinearLayout) binding.landeDorEntry;
                    }
                    entry.setVisibility(visibility);
                    return;
                }
            case 2:
                {
                    // The start-up steps below run one after another on whichever thread runs this
                    // task; only the steps wrapped in try blocks catch their own exceptions, so an
                    // exception anywhere else ends run() and skips every later step.
                    MainService mainService = (MainService) target;
                    boolean skipComponentInit = this.flag;
                    BillingScanManager scanManager = MainService.sharedComponents;
                    mainService.getApplicationContext();
                    TmmsLogger2.errorMessage("start firebase tracker: " + AppUtils.getVersionName(mainService.getApplicationContext()));
                    boolean isLdpPremiumActive = LdpUtils.isLdpPremiumActive();
                    LocationManager locationManager = LocationServiceUtils.locationManagerLDP;
                    MMKV prefs = AppPrefs.sharedPrefs;
                    // A stored next_gps_check_time other than the -1 default means a check is
                    // already scheduled. With LDP premium active that resumes tracking, otherwise
                    // tracking is started fresh, and without premium neither call is made.
                    boolean gpsCheckScheduled = prefs.getLong("next_gps_check_time", -1L) != -1L;
                    if (isLdpPremiumActive && gpsCheckScheduled) {
                        LocationServiceUtils.resumeLocationTracking();
                    } else if (isLdpPremiumActive) {
                        LocationServiceUtils.startLocationTracking();
                    }
                    MonitoredApps.registerAlertApps(mainService.getApplicationContext());
                    IMAccessibility.setPkgNames(MonitoredApps.monitoredPackages);
                    IMAccessibility.setIMPkgNames(MonitoredApps.imPackages);
                    SurveyManager.INSTANCE.recover();
                    EvriVoDataLayer evriVo = EvriVoDataLayer.getInstance();
                    // The preload task is submitted outside the lock, only by the first caller
                    boolean startPreload = false;
                    // started is tested and set inside one synchronized block, so when several
                    // threads get here only one of them sees it false; approvedLoaded is set in
                    // the same step.
                    synchronized (evriVo.approvedLock) {
                        if (!evriVo.started) {
                            evriVo.approvedLoaded = true;
                            evriVo.started = true;
                            TmmsLogger2.debugTagged("EvriVoDataLayer", "preload approved app start");
                            startPreload = true;
                        }
                    }
                    if (startPreload) {
                        evriVo.submitTask(new PreloadTask(evriVo, 1));
                    }
                    // The history preload and the guard repository refresh run on every pass,
                    // unlike the one-time approved-app preload above.
                    EvriVoDataLayer.getInstance().preloadHistory();
                    AppGuardRepository.getInstance().refresh();
                    // A stored 0, the default for a missing key, means no time was recorded yet.
                    // The first run stores the current time moved back by a random 0 to 9 whole
                    // days of 86400000 ms. For example, nextInt returning 3 stores now minus
                    // 259200000 ms, and later runs find a non-zero value and leave it.
                    if (0L == prefs.getLong("last_safetynet_time", 0L)) {
                        int nextInt = new Random().nextInt(10);
                        TmmsLogger2.errorMessage("safetynet random day:" + nextInt);
                        prefs.putLong("last_safetynet_time", System.currentTimeMillis() - nextInt * 86400000L);
                    }
                    AtomicBoolean atomicBoolean = NetworkState.scanInProgress;
                    // The feature report runs on a thread of its own, so start-up does not wait
                    // for it.
                    new Thread(new FeatureReporter(mainService, 0)).start();
                    AppGuardRepository.getInstance().loadState();
                    TmmsLogger2.infoMessage("doAntiMalwareInit");
                    // Only regular files directly inside Library/pattern whose names start with
                    // either prefix are removed; subdirectories and other files stay, and a false
                    // result from delete() is ignored. listFiles returns null on an I/O error,
                    // which is only logged.
                    File file = new File(AppUtils.getBasePath(mainService), "Library/pattern");
                    if (file.exists() && file.isDirectory()) {
                        File[] listFiles = file.listFiles();
                        if (listFiles == null) {
                            TmmsLogger2.debugMessage("listFiles return null");
                        } else {
                            for (File file2 : listFiles) {
                                if (file2.isFile() && (file2.getName().startsWith("msvpnaos.")
                                        || file2.getName().startsWith("msothaos."))) {
                                    TmmsLogger2.debugMessage("delete old pattern file " + file2.getAbsolutePath());
                                    file2.delete();
                                }
                            }
                        }
                    }
                    EventHub.getInstance().post(new PreInstallPopupHandler(mainService.getApplicationContext()));
                    int defaultsMode = Defaults.VALUE;
                    UpdateFlagSetter updateFlagSetter = new UpdateFlagSetter();
                    EventHub.getInstance().post(new UpdateFlagSubscriber(updateFlagSetter));
                    ScanSettings.updating = ScanSettings.isUpdating;
                    UpdateSocialAgent.init(AppGlobals.cache);
                    // flag true skips only initAppComponents; every other start-up step still
                    // runs.
                    if (!skipComponentInit) {
                        mainService.initAppComponents();
                    }
                    // When need_wipe is set, the same admin state is sent twice, once through the
                    // event bus on the IO dispatcher and once launched in the session scope. An
                    // exception stops the rest of this block, is printed, and start-up continues.
                    boolean needWipe = AppPrefs.sharedPrefs.getBoolean("need_wipe", false);
                    TmmsLogger2.debugTagged("TMMSLDP", "MainService LDP isNeedWipe : " + needWipe);
                    if (needWipe) {
                        try {
                            boolean isDeviceAdminActive = LdpUtils.isDeviceAdminActive();
                            Object eventPoster = app.core.EventBus.lazyInstance;
                            app.core.EventBus.postOnIo(app.core.CoroutineJobs.getEventBus(), new LdpAdminEvent(isDeviceAdminActive));
                            LazyValue backgroundRunner = BackgroundRunner.lazyInstance;
                            BackgroundRunner.launch(AppSession.getSessionScope(), new LdpAdminEvent(isDeviceAdminActive));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    boolean isSimLocked = NetworkUtils.isSimLocked();
                    boolean feature = com.google.gson.internal.bind.RuntimeHelpers.B(mainService, 3);
                    boolean isLockNeeded = NetworkUtils.isLocked();
                    TmmsLogger2.debugTagged("TMMSLDP", "MainService LDP feature enabled : " + feature);
                    TmmsLogger2.debugTagged("TMMSLDP", "MainService LDP locked by sim : " + isSimLocked);
                    TmmsLogger2.errorTagged("TMMSLDP", "MainService need lock:" + isLockNeeded);
                    // A state event is sent only when the feature check passes, a lock is needed
                    // and the SIM lock is not already set; for example, feature=true,
                    // isLockNeeded=true and isSimLocked=true sends nothing.
                    if (feature && isLockNeeded && !isSimLocked) {
                        try {
                            NetworkJobManager instance = NetworkJobManager.getInstance(mainService);
                            boolean isDeviceAdminActive2 = LdpUtils.isDeviceAdminActive();
                            boolean isLogin = instance.isLogin();
                            Object eventPoster = app.core.EventBus.lazyInstance;
                            app.core.CoroutineJobs.getEventBus().dispatchEvent(Dispatchers.getMain(), new LdpStateEvent(false, false, isSimLocked, isDeviceAdminActive2, isLogin));
                            LazyValue backgroundRunner = BackgroundRunner.lazyInstance;
                            BackgroundRunner.launch(AppSession.getSessionScope(), new LdpStateEvent(false, false, isSimLocked, isDeviceAdminActive2, isLogin));
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                    // Runs in every case, whatever the checks above decided, with the SIM-lock
                    // value read earlier.
                    ActionTask.updateLdpLock(isSimLocked);
                    // The receiver is stored on the service before it is registered. sdkInt is
                    // read once and reused for all three registrations, which use the flags
                    // overload from API 33 and the two-argument form below that.
                    mainService.batteryReceiver = new BatteryChangedReceiver();
                    IntentFilter intentFilter = new IntentFilter();
                    intentFilter.addAction("android.intent.action.BATTERY_CHANGED");
                    intentFilter.addCategory("android.intent.category.DEFAULT");
                    int sdkInt = Build.VERSION.SDK_INT;
                    BatteryChangedReceiver batteryReceiver = mainService.batteryReceiver;
                    if (sdkInt >= 33) {
                        mainService.registerReceiver(batteryReceiver, intentFilter, 2);
                    } else {
                        mainService.registerReceiver(batteryReceiver, intentFilter);
                    }
                    (mainService.simStateReceiver = new SimCardStateReceiver()).listener = mainService.eventListener;
                    IntentFilter intentFilter2 = new IntentFilter();
                    intentFilter2.addAction("android.intent.action.SIM_STATE_CHANGED");
                    intentFilter2.addCategory("android.intent.category.DEFAULT");
                    SimCardStateReceiver simStateReceiver = mainService.simStateReceiver;
                    if (sdkInt >= 33) {
                        mainService.registerReceiver(simStateReceiver, intentFilter2, 2);
                    } else {
                        mainService.registerReceiver(simStateReceiver, intentFilter2);
                    }
                    // Airplane-mode changes are registered only above API 23, on the existing
                    // connectivityReceiver field rather than on a receiver created here.
                    if (sdkInt > 23) {
                        IntentFilter intentFilter3 = new IntentFilter();
                        intentFilter3.addAction("android.intent.action.AIRPLANE_MODE");
                        intentFilter3.addCategory("android.intent.category.DEFAULT");
                        MainServiceReceiver connectivityReceiver = mainService.connectivityReceiver;
                        if (sdkInt >= 33) {
                            mainService.registerReceiver(connectivityReceiver, intentFilter3, 2);
                        } else {
                            mainService.registerReceiver(connectivityReceiver, intentFilter3);
                        }
                    }
                    // Children are deleted one level deep and each result is logged. File.delete
                    // returns false for a non-empty directory, so the final delete of res_files
                    // fails if any child could not be removed.
                    File file3 = new File(AppUtils.getBasePath(mainService) + "res_files");
                    if (file3.exists()) {
                        File[] listFiles2 = file3.listFiles();
                        if (listFiles2 != null) {
                            for (File file4 : listFiles2) {
                                boolean delete = file4.delete();
                                TmmsLogger2.debugMessage("Delete " + file4.getAbsolutePath() + " return : " + delete);
                            }
                        }
                        boolean delete2 = file3.delete();
                        TmmsLogger2.debugMessage("Delete " + file3.getAbsolutePath() + " return : " + delete2);
                    }
                    mainService.loadSymeNixData();
                    EventHub.getInstance().post(new CallBlockObserver(mainService.getApplicationContext()));
                    Object eventPoster = app.core.EventBus.lazyInstance;
                    // ScanEvent values are collected on the main dispatcher under the service's
                    // job and handed to a MainServiceAction of kind 4.
                    app.core.CoroutineJobs.getEventBus().launchCollectorOnMain(mainService.job, ScanEvent.class, new MainServiceAction(mainService, 4));
                    String str2;
                    // Each detected package adds a two-letter tag followed by an underscore. For
                    // example, only the first two packages installed gives HA_TE_, which is
                    // trimmed to HA_TE below, while none installed leaves the string empty.
                    if (AppUtils.isPackageInstalled(mainService, "com.google.android.talk")) {
                        str2 = "HA_";
                    } else {
                        str2 = "";
                    }
                    if (AppUtils.isPackageInstalled(mainService, "org.telegram.messenger")) {
                        str2 = str2.concat("TE_");
                    }
                    if (AppUtils.isPackageInstalled(mainService, "com.viber.voip")) {
                        str2 = LogHelper.appendTag(str2, "VI_");
                    }
                    if (AppUtils.isPackageInstalled(mainService, "org.thoughtcrime.securesms")) {
                        str2 = LogHelper.appendTag(str2, "SI_");
                    }
                    // Drop the trailing separator
                    String appTags = !str2.isEmpty() ? str2.substring(0, str2.length() - 1) : str2;
                    FireBaseTracker.getInstance(mainService).trackMainServiceStart(appTags);
                    MainService.initSymeNixGuard();
                    ((ProtectionManagerImpl) ServiceLocator.getProtectionManager()).getClass();
                    Context appContext = AppGlobals.appContext;
                    WtpRepository dorleNorRepo = WtpRepositoryProvider.get(appContext);
                    dorleNorRepo.getClass();
                    // The result of getAllCache is discarded; any Throwable from the cache read is
                    // printed and start-up carries on.
                    try {
                        ((WtpDaoImpl) dorleNorRepo.dao).getAllCache();
                    } catch (Throwable th) {
                        th.printStackTrace();
                        new ArrayList<>();
                    }
                    ConfigHolder configHolder = NetworkHelper.logger;
                    Context applicationContext = mainService.getApplicationContext();
                    configHolder.getClass();
                    // The config task is the last step and runs on the shared executor, so run()
                    // returns without waiting for it.
                    jalnobex.ExecutorHolder.getInstance().executor.execute(new BackgroundTask(6, configHolder, applicationContext));
                    return;
                }
            case 3:
                {
                    WelcomeActivity welcomeActivity = (WelcomeActivity) target;
                    welcomeActivity.launchIntroOrFinish(this.flag);
                    return;
                }
            default:
                {
                    // The popup is switched to its arrow-up layout and given its text before it is
                    // shown, so it appears already in that state.
                    TipPopup tipPopup = (TipPopup) target;
                    tipPopup.getArrowDown().setVisibility(8);
                    ImageView imageView = tipPopup.getArrowUp();
                    imageView.setVisibility(0);
                    tipPopup.getTipText().setText(tipPopup.getTip());
                    boolean withOffset = this.flag;
                    PopupWindow popupWindow = tipPopup.getPopupWindow();
                    View anchor = tipPopup.getAnchor();
                    try {
                        // With the flag, the popup shows below the anchor shifted down by 10 dp
                        // converted to pixels; without it, it shows at the default drop-down
                        // position.
                        if (withOffset) {
                            popupWindow.showAsDropDown(anchor, 0, AppUtils.dpToPx(10.0F));
                        } else {
                            popupWindow.showAsDropDown(anchor);
                        }
                        // The centering listener is added only after a successful show. An
                        // exception from showing skips it and is only printed, leaving the arrows
                        // already switched.
                        imageView.getViewTreeObserver().addOnGlobalLayoutListener(new ArrowCenteringListener(anchor, imageView, 2));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }
        }
    }

    /**
     * This is the type 1 shorthand and matches FlagTasks(1, activity, show).
     */
    public FlagTasks(ContactSupportActivity contactSupportActivity, boolean show) {
        type = 1;
        this.flag = show;
        target = contactSupportActivity;
    }
}
