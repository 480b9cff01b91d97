/*
 * Watches for windows drawn by one app over another and puts up a warning window for suspicious
 * ones. The constructor loads the static trusted, unsafe and unknown package sets, collects the
 * system packages and hands the unsafe and unknown sets to the accessibility service.
 * isOverlayTarget filters a package against these sets and the last foreground package.
 * checkForOverlay records the overlay in overlayState and builds an OverlayWarningEvent for the
 * bus. onMessageEvent handles that event on the main thread: it builds the dialog and attaches the
 * four listener classes, which share overlayState and reset it. The package sets are static and
 * are replaced as a whole by the load methods.
 */
package overlay;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.DelayedJobs;

import com.tencent.mmkv.MMKV;
import com.pelsavio.android.base.accessibility.ChildAccessibilityBase;
import com.pelsavio.billingsecurity.overlaydetect.EvrivoAccessibility;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.tracker.FireBaseTracker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.file.IssueInfo;
import app.scanner.BillingScanManager;
import app.scanresult.ScanRecord;
import app.scanresult.ScanSession;
import app.constants2.AppConstants;
import app.constants2.AppGuardRepository;
import app.constants2.OverlayListener;
import app.constants2.OverlayWarningEvent;
import app.constants2.EvriVoDataLayer;
import app.icon.AppUtils;
import app.core2.AppGlobals;
import app.core2.AppLogger;
import app.stats.FeatureStatsStore;
import app.model.AppInfo;
import eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import app.expandlist.ClickListenerWrapper;

import org.greenrobot.eventbus.ThreadMode;

public final class OverlayDetector implements OverlayListener {

    private static final String TAG = "e";

    public final Context context;
    /**
     * Shared by checkForOverlay, onMessageEvent and the listeners. Its packageName is written and
     * read only while holding its own lock, while appName and process are set without the lock.
     */
    public final AppInfo overlayState = new AppInfo(1);

    public static final MMKV trustStore = MMKV.mmkvWithID("pgm_mmkv");
    /**
     * The foreground packages for which isOverlayTarget may report a target. loadTrustedProcesses
     * and refreshTrustedProcesses replace this set as a whole.
     */
    public static Set trustedProcesses = new HashSet();

    public ExecutorService executor = null;
    /**
     * volatile, so a write made in isOverlayTarget is seen by checkForOverlay's app-store test on
     * any thread.
     */
    public volatile String currentProcess = "";

    /**
     * Set by addTrustedPackage on every call, even when the name it was given is empty.
     */
    public static boolean trustGranted = false;
    public static HashSet unsafePackages = new HashSet();
    public static HashSet systemTrustedPackages = new HashSet();
    /**
     * Packages the user excluded; shouldCheckPackage and isOverlayTarget return false for them.
     */
    public HashSet ignoredPackages = new HashSet();
    public final ArrayList launcherPackages = new ArrayList(Arrays.asList(
            "com.google.android.googlequicksearchbox",
            "com.sec.android.app.launcher",
            "com.google.android.apps.nexuslauncher"));
    /**
     * When checkForOverlay is told to exclude in-app purchase views and this package is
     * currentProcess, the check is deferred instead of warning.
     */
    public final ArrayList appStorePackages = new ArrayList(Arrays.asList(
            "com.android.vending"));

    /**
     * Labels of level-1 unknown scan records; an overlay from one of these gets warning type 2.
     */
    public static HashSet unknownPackages = new HashSet();
    /**
     * The app's own package plus every installed package flagged FLAG_SYSTEM, built in the
     * constructor. An overlay from one of these is ignored unless it is also unknown or unsafe.
     */
    public static HashSet systemPackages = new HashSet();

    public OverlayDetector(Context context) {
        this.context = context;
        EventBus.b().k(this);
        // loadUnsafePackages and loadUnknownPackages each push their sets to the accessibility
        // service already. The later registerAccessibilityPackages call repeats this once all sets
        // are loaded.
        loadTrustedProcesses();
        loadUnsafePackages();
        loadUnknownPackages();

        // get all system app names and the own package name and put in systemPackages
        HashSet result = new HashSet();
        PackageManager packageManager = AppGlobals.appContext.getPackageManager();
        List<PackageInfo> installedPackages = packageManager.getInstalledPackages(0);
        // The app's own package is added first, so its own windows count as system overlays and
        // are skipped.
        result.add(AppGlobals.appContext.getPackageName());
        for (PackageInfo info : installedPackages) {
            try {
                // A package that cannot be looked up is skipped by the empty catch and does not
                // end the scan.
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(info.packageName, 0);
                if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                    result.add(applicationInfo.packageName);
                }
            } catch (Exception e) {}
        }
        systemPackages = result;

        registerAccessibilityPackages();

        executor = Executors.newFixedThreadPool(5);
    }

    /**
     * Decides whether an overlay from overlay_pkg over process deserves a warning. A null or empty
     * argument only logs. Otherwise the check time is stored and the app's own or sub-process
     * overlays are dropped. An app-store foreground may defer the check. The overlay is then
     * recorded in detector.overlayState, and the active-state and system filters decide whether an
     * event is built.
     */
    public static void checkForOverlay(OverlayDetector detector, final String process, final int type,
                                       final String overlay_pkg, boolean isExcludeIapView) {
        if (process == null || process.isEmpty() || overlay_pkg == null || overlay_pkg.isEmpty()) {
            AppLogger.debugTagged(TAG, "checkForOverlay: Process is empty");
            return;
        }

        // update last check time
        AppLogger.debugTagged(TAG, String.format("Comparing %s with process %s", overlay_pkg, process));
        // Stored before any filter, so every non-empty check updates it, including checks that are
        // dropped below.
        FeatureStatsStore.store.putLong(FeatureStatsStore.lastPgmCheckTimeKey, System.currentTimeMillis());
        // An overlay from the process itself or from one of its sub-processes ("name:sub") is
        // the app's own.
        if (overlay_pkg.equals(process) || overlay_pkg.startsWith(process + ":")) {
            // Example: for process com.example, the overlay com.example:remote returns here, but
            // com.exampleapp does not, because the colon must follow the name.
            return;
        }

        // exclude IapView if isExcludeIapView is true
        if (isExcludeIapView && detector.appStorePackages.contains(detector.currentProcess)) {
            // The test uses currentProcess, the package isOverlayTarget last read, not process. A
            // DelayedJobs holding type, overlay_pkg and 8 is posted to the main looper after 500
            // ms, and this call ends without touching overlayState.
            int delayTime = 500;
            AppLogger.infoTagged(TAG, String.format(Locale.US,
                    "Overlay found on %s , it may be IAP view, delay for %d ms", detector.currentProcess, delayTime));
            new Handler(Looper.getMainLooper()).postDelayed(new DelayedJobs(detector, type, overlay_pkg, 8),
                    delayTime);
            return;
        }

        AppLogger.infoTagged(TAG, String.format("Overlay found by package %s over %s", overlay_pkg, process));
        // Written under overlayState's lock because onMessageEvent reads packageName under the
        // same lock.
        synchronized (detector.overlayState) {
            detector.overlayState.packageName = overlay_pkg;
        }
        // These fields are overwritten before the isActive check, so a later overlay replaces them
        // even while a warning is pending.
        detector.overlayState.setAppName(AppConstants.getAppName(detector.context, overlay_pkg));
        detector.overlayState.setProcess(process);

        // While overlayState reports active, no further event is built here; the listeners call
        // reset when the dialog is closed.
        if (detector.overlayState.isActive()) {
            return;
        }

        // Example: a system package found in neither set returns here and leaves overlayState
        // inactive, but a system package also listed as unsafe goes on.
        if (!unknownPackages.contains(overlay_pkg) && !unsafePackages.contains(overlay_pkg)
                && systemPackages.contains(overlay_pkg)) {
            return;
        }

        // Activated before the event is built, so any later call meets the isActive check above.
        detector.overlayState.activate();

        AppLogger.debugTagged(TAG, "UNKNOWN_PKG:" + unknownPackages.toString());
        AppLogger.debugTagged(TAG, "UNSAFE_PKG:" + unsafePackages.toString());

        // Unknown packages take precedence; a package in both sets gets type 2. System packages
        // in neither set returned before the state was activated.
        if (unknownPackages.contains(overlay_pkg)) {
            EventBus.b().g(new OverlayWarningEvent(2));
        } else if (unsafePackages.contains(overlay_pkg)) {
            EventBus.b().g(new OverlayWarningEvent(1));
        } else {
            EventBus.b().g(new OverlayWarningEvent(2));
        }
    }

    /**
     * Whether events of [pkgName] go to the overlay check: any named package the user did not
     * exclude (setIgnoredPackages).
     */
    public boolean shouldCheckPackage(String pkgName) {
        return !TextUtils.isEmpty(pkgName) && !ignoredPackages.contains(pkgName);
    }

    /**
     * Adds pkgName to the set read for trusted_pkg, with a new empty HashSet as the default, and
     * passes the set back under that key. An empty name skips the store. trustedProcesses is not
     * changed here; refreshTrustedProcesses reads that key when it rebuilds.
     */
    public static void addTrustedPackage(String pkgName) {
        if (!TextUtils.isEmpty(pkgName)) {
            Set trustedPackages = trustStore.k("trusted_pkg", new HashSet());
            if (trustedPackages != null) {
                trustedPackages.add(pkgName);
                trustStore.n("trusted_pkg", trustedPackages);
            }
        }
        trustGranted = true;
    }

    /**
     * Rebuilds trustedProcesses from the Pay Guard app lists (finance and shopping apps switched
     * on, the other apps) and the packages the user trusted, then hands the watched packages to
     * the accessibility service again. Called after the lists change.
     */
    public static synchronized void refreshTrustedProcesses() {
        HashSet processes = new HashSet();
        // Loops over a copy of keysA. A key counts only when getFlag is true for it, and a keysB
        // key only when getOtherFlag is true for it.
        for (Object key : new ArrayList(app.constants2.EvriVoPrefs.keysA)) {
            if (app.constants2.EvriVoPrefs.getFlag((String) key)) {
                processes.add(key);
            }
        }
        for (Object key : new ArrayList(app.constants2.EvriVoPrefs.keysB)) {
            if (app.constants2.EvriVoPrefs.getOtherFlag((String) key)) {
                processes.add(key);
            }
        }
        // The result is a union of all the lists, so a package found in several lists appears
        // once.
        processes.addAll(app.constants2.EvriVoPrefs.loadOtherApps());
        Set trusted = trustStore.k("trusted_pkg", new HashSet());
        if (trusted != null) {
            processes.addAll(trusted);
        }
        // The field is replaced as one reference rather than changed in place, and the
        // accessibility service is updated after it.
        trustedProcesses = processes;
        registerAccessibilityPackages();
    }

    /**
     * Unregisters the value 32 and then registers unsafePackages and unknownPackages under it, in
     * that order. With no service instance nothing happens, and any exception is printed rather
     * than thrown.
     */
    public static void registerAccessibilityPackages() {
        try {
            ChildAccessibilityBase accessibility = EvrivoAccessibility.getInstance();
            if (accessibility != null) {
                // reset white-list packages
                accessibility.unregisterPackage(32);

                accessibility.registerPackage(unsafePackages, 32);
                accessibility.registerPackage(unknownPackages, 32);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setIgnoredPackages(HashSet packages) {
        // A null or empty argument clears the current set in place; any other argument makes the
        // field point at a new copy.
        if (packages == null || packages.isEmpty()) {
            ignoredPackages.clear();
        } else {
            // copy constructor to avoid side effect
            this.ignoredPackages = new HashSet(packages);
        }
    }

    /**
     * Removes pkgName from the set read for trusted_pkg and passes the set back only when the name
     * was in it. An empty name returns at once. The name stays in trustedProcesses until that set
     * is rebuilt.
     */
    public static void removeTrustedPackage(String pkgName) {
        if (TextUtils.isEmpty(pkgName)) return;
        Set trustedPackages = trustStore.k("trusted_pkg", new HashSet());
        if (trustedPackages != null && trustedPackages.contains(pkgName)) {
            trustedPackages.remove(pkgName);
            trustStore.n("trusted_pkg", trustedPackages);
        }
    }

    public static void loadTrustedProcesses() {
        trustedProcesses = AppGuardRepository.getInstance().getTrustedProcesses();
    }

    public static void loadUnsafePackages() {
        AppGuardRepository repository = AppGuardRepository.getInstance();
        HashSet result = new HashSet();
        // The package names are copied out while holding unsafeLock, and then the field is given
        // the new set, so other code never sees a half-filled set.
        synchronized (repository.unsafeLock) {
            for (IssueInfo issue : AppGuardRepository.unsafeApps) {
                result.add(issue.pkgName);
            }
        }
        unsafePackages = result;
        // systemTrustedPackages is refreshed on every call too, before the service is updated.
        systemTrustedPackages = AppGuardRepository.getInstance().getSystemTrustedPackages();
        registerAccessibilityPackages();
    }

    public static void loadUnknownPackages() {
        AppGuardRepository repository = AppGuardRepository.getInstance();
        HashSet result = new HashSet();
        // While the repository is loading, the loop is skipped and unknownPackages becomes an
        // empty set until the next call.
        if (!repository.loading.get()) {
            synchronized (repository.unknownLock) {
                for (ScanRecord element : repository.unknownApps) {
                    // Only records with level 1 count, and their label field is what gets stored
                    // and compared against package names.
                    if (element.level == 1) {
                        result.add(element.label);
                    }
                }
            }
        }
        unknownPackages = result;
        registerAccessibilityPackages();
    }

    /**
     * Returns true only for a named, non-ignored package that is unknown or unsafe, while the
     * package BillingScanManager last reported is empty or in trustedProcesses. Example: an unsafe
     * package over a trusted foreground package gives true, and the same package over an untrusted
     * one gives false.
     */
    public boolean isOverlayTarget(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }

        if (ignoredPackages.contains(packageName)) {
            return false;
        }
        // currentProcess is refreshed only after the empty and ignored checks pass;
        // checkForOverlay's app-store test reads this value later.
        currentProcess = BillingScanManager.Companion.getLastPackage();
        AppLogger.debugTagged("Overlay Detect Engin ", "current process:" + currentProcess);

        if (TextUtils.isEmpty(currentProcess) || trustedProcesses.contains(currentProcess)) {
            if (unknownPackages.contains(packageName) || unsafePackages.contains(packageName)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Runs on the main thread through ThreadMode.MAIN and builds the overlay_alert window for the
     * package held in overlayState. It attaches a listener to each control, shows the window,
     * marks the state as shown, records a ScanSession in history and reports the app to the
     * tracker.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(OverlayWarningEvent event) {
        final int type = event.type;
        AppLogger.infoTagged(TAG, "onMessageEvent: " + type);

        final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // TYPE_APPLICATION_OVERLAY is the overlay window type from Android 8.0 (Oreo) on; earlier
        // versions use TYPE_SYSTEM_ALERT.
        layoutParams.type = AppUtils.isAtLeastOreo() ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        // The dialog spans 90% of the screen width, for example 972 px on a 1080 px display; the
        // cast drops any fraction.
        layoutParams.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.9);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        final WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        final ActivityManager activityManager = (ActivityManager) context.getSystemService(
                Context.ACTIVITY_SERVICE);
        final View view = View.inflate(context, R.layout.overlay_alert, null);
        TextView trustLink = (TextView) view.findViewById(R.id.tv_trust_link);
        TextView desc = (TextView) view.findViewById(R.id.tv_overlay_desc);
        TextView detailDesc = (TextView) view.findViewById(R.id.tv_detail_desc);
        TextView openLink = (TextView) view.findViewById(R.id.tv_adware_link);
        Button removeApp = (Button) view.findViewById(R.id.btn_realtime_remove);

        Button close = (Button) view.findViewById(R.id.btn_close);
        ImageView icon = (ImageView) view.findViewById(R.id.img_icon);

        // Read under overlayState's lock to match the write in checkForOverlay; appName is read
        // without the lock.
        String pkgName;
        synchronized (overlayState) {
            pkgName = (String) overlayState.packageName;
        }
        String appName = overlayState.getAppName();

        trustLink.setOnClickListener(new ClickListenerWrapper(
                new TrustPackageListener(this, appName, pkgName, windowManager, view)));

        // The event type picks what the action button does: ActionClickListener uninstalls for
        // type 1 and opens force stop for type 2.
        final int actionType = type;
        removeApp.setOnClickListener(new ClickListenerWrapper(
                new ActionClickListener(this, actionType, activityManager, pkgName, appName, windowManager, view)));

        openLink.setOnClickListener(new ClickListenerWrapper(new OpenLinkListener(this)));

        close.setOnClickListener(new ClickListenerWrapper(new DismissLaterListener(this, windowManager, view, close)));

        ScanSession holder = new ScanSession(pkgName, appName);
        // Type 1 (unsafe) keeps the layout's own texts and hides the trust link. Every other type,
        // including 2, sets the unknown texts and a force-stop label. fileCount stores 1 or 2 in
        // the history entry.
        switch (type) {
            default:
                // detect unknown
                icon.setImageResource(2131231429);
                desc.setText(R.string.evrivo_overlay_unknown);
                detailDesc.setText(R.string.evrivo_overlay_unknown_desc);
                removeApp.setText(R.string.evrivo_overlay_button_forcestop);

                holder.fileCount = 1;
                break;

            case 1:
                trustLink.setVisibility(View.GONE);

                holder.fileCount = 2;
                break;
        }


        TextView tv = (TextView) view.findViewById(R.id.tv_app_name);
        tv.setText(String.format(context.getResources().getString(R.string.evrivo_overlay_app), appName));

        // ADD ALERT
        AppLogger.infoTagged(TAG, "!!!  OVERLAY WARNING VIEW ADDED !!!");
        // The window is added before markShown, the history entry and tracking, so an exception
        // here skips all three.
        windowManager.addView(view, layoutParams);

        overlayState.markShown();

        EvriVoDataLayer.getInstance().addToHistory(holder);

        FireBaseTracker tracker = FireBaseTracker.getInstance(context);
        // Stays 0 when the package is no longer installed, so the tracker still receives a version
        // value.
        int versionCode = 0;
        try {
            versionCode = context.getPackageManager().getPackageInfo(pkgName, PackageManager.GET_META_DATA).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            AppLogger.errorTagged("Utility", "getVersionCode Name not found", e);
        }
        tracker.trackOverlayApp(appName, pkgName,
                String.valueOf(versionCode));
    }

}
