/*
 * Runs one of several unrelated deferred jobs, picked by the integer id given at construction and
 * applied to the target object. The class the target must have depends on that id, and run casts
 * it with no check, so a mismatched pair throws ClassCastException. Callers post instances to a
 * view or handler; HintClickListener posts id 0, and id 4 reposts itself. Some branches sleep or
 * loop, so where an instance runs matters: ids 12 and 13 block their thread.
 */
package tutorial;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import com.pelsavio.tmmssuite.consumer.parentalControls.page.APPLockPincodeActivity;
import com.pelsavio.tmmssuite.consumer.util.usagedata.UsageDataBase;
import com.pelsavio.tmmssuite.consumer.vpn.VpnAgentActivity;
import com.pelsavio.tmmssuite.consumer.wtp.contentshield.FeatureDemoBackView.FeatureDemoBackLayout;
import com.pelsavio.tmmssuite.consumer.wtp.contentshield.DorleNorDemoActivity;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.service.localsurvey.NPSSurveyActivity;
import com.pelsavio.tmmssuite.service.pmac.PmacSurveyActivity;
import com.pelsavio.tmmssuite.supporttool.service.BackendService;
import com.pelsavio.tmmssuite.supporttool.ui.ConfirmUploadLog;

import app.cache.CacheManager;
import app.cache.entry.CacheEntry;
import app.common.AppUtils;
import app.core2.AppGlobals;
import app.core2.TmmsLogger2;
import app.fraud.WtpDaoImpl;
import app.fraud.WtpRepository;
import history.BrowserHistoryObserver;
import locator.ServiceLocator;
import messaging.AppMessageHandler;
import wtp.ProtectionManagerImpl;
import protection.UrlReporter;
import app.setup.LdpUtils;
import app.shield.VpnUtil;
import fraudrepo.WtpRepositoryProvider;
import app.expandlist.ClickListenerWrapper;
import app.usage.UsageRepository;
import app.dorlenor.ui.AppFragment;
import app.dorlenor.ui.ItemListHandler;
import app.dorlenor.ui.ItemKind;
import app.dorlenor.ui.FeatureDemoTip;
import app.dorlenor.ui.DorleNorDemoClickListener;
import jalnobex.ExecutorHolder;
import billing.AccountStore;
import browser.event.MonitoredApps;
import diagnostics.LogCollector;
import ec.EcPreferences;
import usagedata.UsageDataManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public final class TaskRunner implements Runnable {
    /**
     * Selects the branch in run. Ids 0 through 13 have their own branches, and any other value
     * falls through to the URL cache pass.
     */
    public final int taskId;
    /**
     * The object the chosen branch acts on. For the cache pass it must be the CacheManager passed
     * to refresh.
     */
    public final Object target;

    public TaskRunner(Object obj, int i) {
        this.taskId = i;
        this.target = obj;
    }

    @Override
    public final void run() {
        int i = this.taskId;
        boolean z = false;
        Long systemTime;
        CacheEntry cacheEntry;
        Cursor cursor;
        // Id 0 completes HintClickListener's delayed reveal by making its hint layout visible.
        if (i == 0) {
            ((HintClickListener) this.target).hintLayout.setVisibility(View.VISIBLE);
        } else if (i == 1) {
            ((TutorialPointListener) this.target).layout.setVisibility(View.VISIBLE);
        } else if (i == 2) {
            // Id 2 makes the PIN field focusable, including in touch mode, before requesting
            // focus, because requestFocus does nothing on a view that cannot take focus. Only then
            // is the soft keyboard asked to show for it.
            APPLockPincodeActivity aPPLockPincodeActivity = (APPLockPincodeActivity) this.target;
            aPPLockPincodeActivity.pinView.setFocusable(true);
            aPPLockPincodeActivity.pinView.setFocusableInTouchMode(true);
            aPPLockPincodeActivity.pinView.requestFocus();
            ((InputMethodManager) aPPLockPincodeActivity.pinView.getContext().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(aPPLockPincodeActivity.pinView, 0);
        } else if (i == 3) {
            // Id 3 sets up the shared executor holder before the repository is used, then calls
            // purgeBefore with UsageDataManager's start time on the repository built over the
            // social usage DAO.
            UsageDataManager usageDataManager = (UsageDataManager) this.target;
            UsageDataBase instance = UsageDataBase.getInstance(usageDataManager.context.getApplicationContext());
            ExecutorHolder.init();
            usageDataManager.context.getApplicationContext();
            UsageRepository.getInstance(instance.socialUsageDao()).purgeBefore(UsageDataManager.getStartTime());
        } else if (i == 4) {
            // Id 4 polls until the VPN connects. Once it is connected the activity finishes;
            // otherwise the wait doubles and another id-4 task is scheduled.
            if (VpnUtil.isVpnConnected()) {
                ((VpnAgentActivity) this.target).finish();
            } else {
                VpnAgentActivity vpnAgentActivity = (VpnAgentActivity) this.target;
                // For example, starting from 1000 ms the retries wait 2000, 4000, 8000, 16000,
                // 32000 and 64000 ms. The next doubling gives 128000, which is not below 120000,
                // so polling stops without finishing the activity.
                int j = vpnAgentActivity.delayMillis * 2;
                vpnAgentActivity.delayMillis = j;
                if (j < 120000) {
                    try {
                        // No retry is posted if the activity has no resume handler; an exception
                        // while posting is printed and also ends the polling.
                        if (vpnAgentActivity.resumeHandler != null) {
                            vpnAgentActivity.resumeHandler.postDelayed(new TaskRunner(this.target, 4), vpnAgentActivity.delayMillis);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if (i == 5) {
            TmmsLogger2.warnTagged("AppFragment", "size is not 0, dismiss dialog");
            app.icon.AppUtils.closeQuietly(((ItemListHandler) this.target).fragment.progressDialog);
        } else if (i == 6) {
            // Id 6 builds the app list in a fixed order. It registers alert apps and loads the
            // supported-app map and the monitored packages, then sends message 0. Next come the
            // A11Y header and apps, then the VPN header and apps, then the EMPTY header, and
            // finally message 10.
            TmmsLogger2.warnTagged("AppFragment", "start to fetch");
            AppFragment appFragment = (AppFragment) this.target;
            MonitoredApps.registerAlertApps(appFragment.context);
            appFragment.appStatusMap = VpnUtil.getSupportedAppsMap(appFragment.context);
            appFragment.packageList = MonitoredApps.getMonitoredPackages(appFragment.context);
            appFragment.handler.sendEmptyMessage(0);
            TmmsLogger2.warnTagged("AppFragment", "list ready");
            AppFragment.postVpnHeader(appFragment, ItemKind.A11Y);
            AppFragment.loadApps(appFragment, false);
            // The VPN section is skipped when the supported map is null or empty, leaving only the
            // A11Y and EMPTY sections.
            if (!(appFragment.appStatusMap == null || appFragment.appStatusMap.size() <= 0)) {
                AppFragment.postVpnHeader(appFragment, ItemKind.VPN);
                AppFragment.loadApps(appFragment, true);
            }
            AppFragment.postVpnHeader(appFragment, ItemKind.EMPTY);
            appFragment.handler.sendEmptyMessage(10);
            TmmsLogger2.warnTagged("AppFragment", "list done");
        } else if (i == 7) {
            // Id 7 shows the demo back bar as a separate window added through WindowManager.
            DorleNorDemoActivity dorleNorDemoActivity = (DorleNorDemoActivity) this.target;
            String str = "FeatureDemoBackView";
            app.dorlenor.ui.FeatureDemoTip featureDemoTip = dorleNorDemoActivity.featureDemoTip;
            // The static isShowing flag is set before any view is built. While it stays true,
            // later runs only log and return, so repeated posts add at most one window.
            if (FeatureDemoTip.isShowing) {
                TmmsLogger2.infoTagged(str, "return bcause already shown");
                return;
            }
            FeatureDemoTip.isShowing = true;
            TmmsLogger2.infoTagged(str, "showPopupWindow");
            featureDemoTip.activity = dorleNorDemoActivity;
            FeatureDemoTip.windowManager = (WindowManager) dorleNorDemoActivity.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
            FeatureDemoTip.view = LayoutInflater.from(dorleNorDemoActivity).inflate(R.layout.feature_demo_back_view, null);
            ((Button) FeatureDemoTip.view.findViewById(R.id.btn_back)).setOnClickListener(new ClickListenerWrapper(new DorleNorDemoClickListener(dorleNorDemoActivity)));
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.height = -2;
            layoutParams.width = -1;
            layoutParams.format = -3;
            layoutParams.gravity = 80;
            layoutParams.type = 2003;
            layoutParams.flags = 160;
            int sdkInt = Build.VERSION.SDK_INT;
            layoutParams.flags = 32;
            layoutParams.height = -2;
            // The window type depends on whether the application overlay type is used. Otherwise
            // it is chosen by SDK level: one type above 24 and another at 24 or below.
            if (app.icon.AppUtils.useApplicationOverlay()) {
                layoutParams.type = 2038;
            } else {
                layoutParams.type = sdkInt > 24 ? 2002 : 2005;
            }
            // The inflated view is wrapped in a FeatureDemoBackLayout built from the tip, and the
            // wrapper, not the view itself, is what gets added to the window manager.
            FeatureDemoTip.backLayout = new FeatureDemoBackLayout(featureDemoTip);
            FeatureDemoTip.backLayout.addView(FeatureDemoTip.view, new ViewGroup.LayoutParams(-1, -2));
            FeatureDemoTip.windowManager.addView(FeatureDemoTip.backLayout, layoutParams);
            str = "add view";
            TmmsLogger2.infoTagged("FeatureDemoBackView", str);
        } else if (i == 8) {
            // Id 8 works out the license expiry again. Any return code in the fixed list forces
            // expired to true, and any other code defers to isPastGracePeriod. The old value is
            // read first, so the local LicenseChanged broadcast goes out only when the stored flag
            // flips.
            AccountStore accountStore = (AccountStore) this.target;
            int retCode = accountStore.getRetCode();
            boolean isExpired = accountStore.ecPrefs.isExpired();
            EcPreferences ecPreferences;
            // For example, code 404 with a previous false stores true and broadcasts. A code
            // outside the list, such as 200, that is not past the grace period keeps false and
            // sends nothing.
            if (retCode == 210 || retCode == 214 || retCode == 211 || retCode == 404 || retCode == 410 || retCode == 411 || retCode == 999) {
                String str2 = AccountStore.TAG;
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("check isExpired with retCode : ");
                stringBuilder.append(retCode);
                stringBuilder.append(" set expired to true");
                Log.d(str2, stringBuilder.toString());
                ecPreferences = accountStore.ecPrefs;
                z = true;
            } else {
                String str3 = AccountStore.TAG;
                StringBuilder stringBuilder2 = new StringBuilder();
                stringBuilder2.append("check isExpired with retCode : ");
                stringBuilder2.append(retCode);
                stringBuilder2.append(" check grace period");
                Log.d(str3, stringBuilder2.toString());
                ecPreferences = accountStore.ecPrefs;
                z = accountStore.isPastGracePeriod();
            }
            ecPreferences.setExpired(z);
            if (accountStore.ecPrefs.isExpired() != isExpired) {
                Log.d(AccountStore.TAG, "broadcast license changed");
                AppUtils.sendLocalBroadcast(accountStore.context, new Intent("com.pelsavio.tmmssuite.license.NttwLicenseHelper.LicenseChanged"));
            }
        } else if (i == 9) {
            NPSSurveyActivity.getAnimationView((NPSSurveyActivity) this.target).playAnimation();
        } else if (i == 10) {
            PmacSurveyActivity.getAnimationView((PmacSurveyActivity) this.target).playAnimation();
        } else if (i != 11) {
            if (i == 12) {
                // Id 12 sleeps on the thread that runs it, so it belongs off the main thread. It
                // gives a missing log file one 3-second retry to appear, then checks its size
                // every 5 seconds.
                LogCollector logCollector = (LogCollector) this.target;
                TmmsLogger2.debugTagged(logCollector.TAG, "start run log size checker thread");
                File file = new File(logCollector.getLogPath());
                if (!file.exists() || !file.isFile()) {
                    try {
                        Thread.sleep(3000);
                    } catch (InterruptedException e2) {
                        e2.printStackTrace();
                    }
                    if (!file.exists() || !file.isFile()) {
                        TmmsLogger2.debugTagged(logCollector.TAG, "log file not exist, path is " +
                                logCollector.getLogPath());
                        return;
                    }
                }
                // The loop ends only when autoRestart turns false or the size limit is reached.
                // Interruptions during sleep are printed and do not stop it.
                while (logCollector.autoRestart) {
                    long length = file.length();
                    // 5242880 bytes is 5 MiB. Reaching it sends the local stop-collect broadcast
                    // tagged General, opens ConfirmUploadLog and ends the checker.
                    boolean z2 = length >= 5242880;
                    if (z2) {
                        TmmsLogger2.debugTagged(logCollector.TAG, "file size " + file.length() + " exceed threshold, stop collect and show pop up");
                        Context context = logCollector.context;
                        Intent stopIntent = new Intent("com.pelsavio.tmmssuite.supporttool.ACTION_STOP_COLLECT");
                        stopIntent.putExtra("tCode", "General");
                        AppUtils.sendLocalBroadcast(context, stopIntent);
                        Intent confirmIntent = new Intent();
                        confirmIntent.setClass(context, ConfirmUploadLog.class);
                        confirmIntent.addFlags(268435456);
                        confirmIntent.addFlags(8388608);
                        context.startActivity(confirmIntent);
                        return;
                    }
                    try {
                        Thread.sleep(5000);
                    } catch (InterruptedException e3) {
                        e3.printStackTrace();
                    }
                }
            } else if (i == 13) {
                // Id 13 holds the BrowserHistoryObserver class lock, so history checks that lock
                // on that class run one at a time.
                TmmsLogger2.infoTagged("HistoryObserver", "Begin checkHistory...");
                synchronized (BrowserHistoryObserver.class) {
                    systemTime = System.currentTimeMillis();
                    cursor = null;
                    try {
                        // The only selection argument is the current time plus 100 ms, passed as a
                        // string to the observer's selection clause and sort order.
                        cursor = BrowserHistoryObserver.context.getContentResolver().query(BrowserHistoryObserver.uri, BrowserHistoryObserver.projection, BrowserHistoryObserver.selection, new String[]{String.valueOf(systemTime.longValue() + 100)}, BrowserHistoryObserver.sortOrder);
                        if (cursor != null && cursor.getCount() >= 1) {
                            int checkedCount = 0;
                            cursor.moveToFirst();
                            // only the two newest history entries are checked
                            do {
                                checkedCount++;
                                long j2 = cursor.getLong(3);
                                String string = cursor.getString(1);
                                if (!TextUtils.isEmpty(string)) {
                                    string = string.replaceAll("", "");
                                }
                                TmmsLogger2.debugTagged("HistoryObserver", "get URL " + string + " timestamp: " + j2);
                                // URLs that LdpUtils does not count as trusted are reported
                                // through UrlReporter with the observer's report category. The
                                // first report that returns true logs a block and ends the scan.
                                if (!LdpUtils.isTrustedUrl(string)) {
                                    ProtectionManagerImpl protectionManager = (ProtectionManagerImpl) ServiceLocator.getService();
                                    if (UrlReporter.instance.reportUrl(10, BrowserHistoryObserver.reportCategory, string, LdpUtils.getUrlScheme(string), "")) {
                                        TmmsLogger2.infoTagged("HistoryObserver", "Block url: " + string);
                                        break;
                                    }
                                }
                            } while (cursor.moveToNext() && checkedCount < 2);
                        }
                    } catch (Exception e22) {
                        e22.printStackTrace();
                    } finally {
                        // The cursor is closed in finally, so it is released whether the query
                        // returned rows, returned nothing or threw.
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                }
                TmmsLogger2.infoTagged("HistoryObserver", "Completed checkHistory.");
            } else if (AppGlobals.appContext != null) {
                try {
                    WtpRepository wtpRepository = WtpRepositoryProvider.get(AppGlobals.appContext);
                    ArrayList loadAllCache;
                    try {
                        loadAllCache = ((WtpDaoImpl) wtpRepository.dao).loadAllCache();
                    } catch (Throwable th) {
                        th.printStackTrace();
                        loadAllCache = new ArrayList<>();
                    }
                    if (loadAllCache.size() > 0) {
                        Iterator it = loadAllCache.iterator();
                        while (true) {
                            if (!it.hasNext()) {
                                break;
                            }
                            cacheEntry = (CacheEntry) it.next();
                            systemTime = Long.valueOf(cacheEntry.dateCreated);
                            long j3 = cacheEntry.timeToLive;
                            long currentTimeMillis = System.currentTimeMillis() - systemTime.longValue();
                            // An entry is kept only if its timeToLive is positive and its age does
                            // not exceed the larger of 2100000 ms and that timeToLive. Kept
                            // entries are refreshed through the target CacheManager, and all
                            // others are evicted by URL.
                            systemTime = Long.valueOf(Math.max(2100000, j3));
                            String str4 = cacheEntry.url;
                            // For example, a timeToLive of 60000 with an age of 1000000 is kept,
                            // since the limit is 2100000. An age of 3000000 is evicted, and so is
                            // any entry whose timeToLive is 0 or less.
                            if (j3 > 0 && !(currentTimeMillis > systemTime.longValue())) {
                                CacheManager.refresh((CacheManager) this.target, (String) str4, cacheEntry);
                            } else {
                                CacheManager.evict(str4);
                            }
                        }
                    }
                } catch (Exception e22222) {
                    e22222.printStackTrace();
                }
            }
        } else {
            ((BackendService) ((AppMessageHandler) this.target).target).dumpManager.start2();
        }
    }
}
