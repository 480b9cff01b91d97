/*
 * Shows the result of a device security scan: a headline risk count with a matching colour scheme,
 * a list of risk items with a footer, a grid of app icons for items to manage, a no-network banner
 * and a tip for an interrupted scan. onCreate binds the views, creates the risk lists, registers a
 * package monitor and two event-bus collectors on scopeJob, and observes the view models. onResume
 * reloads the view model data and calls refreshResultView. That method computes the risk count
 * from ScanStats and ScanSettings, then either fills the list and advice icons directly when
 * unlicensed or hands off to showHighRiskResult when licensed. onActivityResult handles returns
 * from a file deletion screen (request 1) and an SD card folder picker (request 20), and onDestroy
 * cancels the job and releases the lists.
 */
package com.pelsavio.tmmssuite.consumer.scanner.scandevice;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.mmkv.MMKV;
import com.pelsavio.appmanager.util.PackageMonitor;
import com.pelsavio.tmmssuite.consumer.main.ui.DialogActionListener;
import com.pelsavio.tmmssuite.consumer.tutorial.BackgroundView;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.tracker.TrackedMenuActivity;
import com.pelsavio.tmmssuite.tracker.ViewFinder;

import network.BuildUtils;

import app.scan3.ScanStats;
import app.scan3.ScanSettings;

import app.helpers.AppHelper;

import app.zenderen.ZendeRen;

import app.prefs.AppPrefs;

import java.util.ArrayList;

import app.applock.lockscreen.DialogDismissListener;

import kotlinx.coroutines.CompletableJob;

import results.ScanResultView;
import app.results.ScanResultAdapter;
import app.results.ScanViewModel;
import app.results.ScanWorkViewModel;
import app.results.ScanResultObserver;
import app.results.ScanResultClickListener;
import app.results.AppIconAdapter;
import app.results.PackageRemovedHandler;

import billing.LicenseUtils;

import app.icon.AppUtils;

import app.core.CoroutineJobs;

import app.coroutine.AppScope;

import app.core2.AppGlobals;
import app.core2.TmmsLogger2;

import app.registration.IndexedCode;
import app.registration.DeviceToken;

import app.boost.OptimizerItemClickListener;

import app.scan.task.ScanEventHandler;

import app.file.IssueInfo;

import antimalware.alert.view.ScanAlertNotifier;

import report.detail.EvriVoAdapter;

import mitarix.MitaRixCache;

import text.StringFormatter;

import dialog.AlertDialogBuilder;

import app.expandlist.ClickListenerWrapper;

public class ScanningResultActivity extends TrackedMenuActivity implements ScanResultView {
    /**
     * Log tag built by AppScope.tagFor; TAG is the same string under a second name.
     */
    public static final String logTag = AppScope.tagFor(ScanningResultActivity.class);
    public static final String TAG = logTag;
    /**
     * Both fields point at this instance, so listener and adapter code can pass the activity or
     * context by field.
     */
    public final ScanningResultActivity activity = this;
    public final ScanningResultActivity context = this;
    /** The file whose deletion waits for the storage permission (see RemoveItemClickListener). */
    public String pendingDeletePath = null;
    /**
     * Saved under "is_buy_activate" in onSaveInstanceState and restored from it in onCreate, so
     * the flag survives recreation.
     */
    public boolean isBuyActivated = false;
    public RelativeLayout showResultLayout = null;
    public LinearLayout adviceUninstallLayout = null;
    public LinearLayout footerView = null;
    public ImageView statusBackground = null;
    public TextView numRisksText = null;
    public ImageView scanningEffect = null; //energy bar
    public TextView riskFoundText;
    public TextView riskFoundTempText;
    public TextView checkAppsText = null;
    public Button scanAgainButton = null;
    public LinearLayout permTipBar = null;
    public LinearLayout scanResultBadLayout = null;
    public LinearLayout scanResultGoodLayout = null;
    public LinearLayoutManager layoutManager = null;
    public RecyclerView mustUninstallList = null;
    public RelativeLayout noNetworkWarnLayout = null;
    public ScanResultAdapter listAdapter = null;
    public LinearLayout highVulPrivacyLayout = null;
    public TextView risksDescText = null;
    public FrameLayout showResultRisksLayout = null;
    public TextView scanResultRisksText = null;
    public TextView checkRiskFilesText = null;
    public GridView riskIconsGrid = null;
    public LinearLayout riskIconsLayout = null;
    public ImageView blurImage = null;
    public Button extendLicenseButton = null;
    public TextView adviceUninstallNumberText = null;
    public GridView adviceIconsGrid = null;
    /**
     * Holds the pluralised "checked" sentence built by refreshResultView, including the scanned
     * count.
     */
    public String lastCheckedText = null;
    public PackageMonitor packageMonitor;
    /**
     * Root path passed to AppUtils.grantSdCardUri and removed from the list adapter when request
     * 20 returns OK, so it must hold that path before the folder picker is launched.
     */
    public String rootPath;
    /**
     * Virus count, plus privacy risks when the app privacy scan is on, minus cleaner PUA items
     * when the PUA cleaner scan is off; for example 3 viruses, 2 privacy risks and 1 PUA give 3 +
     * 2 - 1 = 4. It is set in onCreate and again during refreshResultView.
     */
    public int riskCount = 0;
    /**
     * Read from the "is_error_stopped" extra; when true, refreshResultView shows the no-network
     * banner.
     */
    public boolean isErrorStopped = false;
    /**
     * Stays null until onPrepareOptionsMenu runs, and refreshResultView skips the menu step while
     * it is null.
     */
    public Menu optionsMenu = null;
    public ScanViewModel viewModel;

    /**
     * Backs the list adapter in the unlicensed path; onActivityResult removes deleted files from
     * it, and onDestroy sets it to null.
     */
    public ArrayList<IssueInfo> mainRiskList = null;
    /**
     * The three static lists are shared by every instance and picked by protection level (1, 2,
     * anything else); onCreate replaces them with new lists and onDestroy only clears them.
     */
    public static ArrayList<IssueInfo> typeOneRisks = null;
    public static ArrayList<IssueInfo> typeThreeRisks = null;
    public static ArrayList<IssueInfo> typeTwoRisks = null;
    /**
     * Source list for the adapter built in showHighRiskResult.
     */
    public ArrayList<IssueInfo> highRiskItems = null;
    /**
     * Its size is added to the risk list size to give the count shown in showHighRiskResult.
     */
    public ArrayList<IssueInfo> secondaryRiskItems = null;
    public ArrayList<IssueInfo> scanCacheItems = null;
    public ArrayList<IssueInfo> pendingItems = null;
    public ArrayList<IssueInfo> advicePendingItems = null;
    public ArrayList<IssueInfo> adviceItems = null;
    public ArrayList<IssueInfo> uninstallItems = null;
    public ArrayList<IssueInfo> tempItems = null;
    /**
     * Set when the launching intent has an "is_cancel" extra, whatever value that extra holds.
     */
    public boolean isCancelled = false;

    public static final AppHelper scanStateHolder = AppHelper.instance;

    /**
     * Parent job of the event-bus collectors started in onCreate; cancelling it in onDestroy stops
     * all of them together.
     */
    public final CompletableJob scopeJob;

    public ScanningResultActivity() {
        scopeJob = CoroutineJobs.createJob();
    }

    /**
     * Returns the static list for the current protection level, or null if no instance has run
     * onCreate yet.
     */
    public static ArrayList<IssueInfo> getActiveRiskList() {
        // protection level 1 and 2 have their own lists, any other level uses the third one
        if (ScanSettings.getProtectionLevel() == 1) {
            return typeOneRisks;
        } else if (ScanSettings.getProtectionLevel() == 2) {
            return typeTwoRisks;
        } else {
            return typeThreeRisks;
        }
    }

    /**
     * Converts the screen width to dp, removes padding on both sides, and divides by one icon cell
     * (padding plus icon size). For example, 1080 px at density 3 gives 360 dp; with a padding of
     * 16 and an icon of 48 that is (360 - 32) / 64 = 5 columns.
     */
    public final int getGridColumnCount() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        float density = activity.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds the dp width to the nearest whole number.
        int screenWidth = (int) ((dm.widthPixels / density) + 0.5f) - (getResources().getInteger(R.integer.scanning_result_padding) * 2);
        int column = screenWidth / (getResources().getInteger(R.integer.scanning_result_padding) + getResources().getInteger(R.integer.advice_icon_height));
        return column;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        ScanningResultActivity activity = this;
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                // Only the first item matching both the path and file type 2 is removed; the break
                // stops the loop right after the removal, so indices never shift under it.
                String filePath = data.getStringExtra("KEY_FILE_PATH");
                for (int i = 0; i < mainRiskList.size(); i++) {
                    IssueInfo riskItem = mainRiskList.get(i);
                    if (riskItem.filePath.equals(filePath) && riskItem.fileType == 2) {
                        mainRiskList.remove(i);
                        ScanAlertNotifier.trackScanStatus(activity);
                        if (listAdapter != null) {
                            listAdapter.notifyDataSetChanged();
                        }
                        break;
                    }
                }
            }
        }

        if (requestCode == 20) {
            if (resultCode == RESULT_OK) {
                // An empty or missing "uri" extra ends handling here, with nothing granted or
                // stored.
                String treeUri = data.getStringExtra("uri");
                if (TextUtils.isEmpty(treeUri)) {
                    return;
                }
                Uri uri = Uri.parse(treeUri);
                TmmsLogger2.debugTagged(logTag, "treeUri:" + uri.toString());
                // On a successful grant, the item under rootPath leaves the list and the URI
                // permission is made persistent and recorded in AppPrefs, so later deletions can
                // reuse it.
                if (AppUtils.grantSdCardUri(this, uri, rootPath)) {
                    ScanAlertNotifier.trackScanStatus(activity);
                    if (listAdapter != null) {
                        listAdapter.removeByFilePath(rootPath);
                    }
                    // Keeps only the read and write grant bits from the result intent, because
                    // takePersistableUriPermission accepts only those flags.
                    final int takeFlags = data.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    getContentResolver().takePersistableUriPermission(uri, takeFlags);
                    AppPrefs.setExternalStoragePermissionGranted(true);
                    AppPrefs.setExternalStorageUri(uri.toString());
                    TmmsLogger2.debugTagged(logTag, "set permission grant:" + uri.toString());
                } else {
                    // When the grant fails, this dialog offers to start again
                    // (DialogActionListener action 7) or cancel (DialogDismissListener 8).
                    AlertDialogBuilder dialogBuilder =
                            new AlertDialogBuilder(ScanningResultActivity.this);
                    dialogBuilder.setMessage(R.string.sdcard_delete_file_fail);
                    dialogBuilder.setNegativeButton(R.string.cancel, new DialogDismissListener(8));
                    dialogBuilder.setPositiveButton(R.string.start,
                            new DialogActionListener(ScanningResultActivity.this, 7));
                    dialogBuilder.create().show();
                }

            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The action bar title is set before the content view is inflated.
        getSupportActionBar().setTitle(R.string.premium_security_scanner);

        AppUtils.applyTheme(this);

        setContentView(R.layout.scanning_result);
        final Intent intent = getIntent();
        // Same risk-count formula as in refreshResultView, giving the count before the first
        // refresh.
        riskCount = ScanStats.getVirusCount();
        if (ScanSettings.isAppPrivacyScan()) {
            riskCount += ScanStats.getTotalRiskCount();
        }
        if (!ScanSettings.isPuaCleanerScan()) {
            riskCount -= ScanStats.getCleanerPuaCount();
        }
        this.isErrorStopped = intent.getBooleanExtra("is_error_stopped", false);
        this.isCancelled = intent.hasExtra("is_cancel");

        // Counts every creation of this screen, including recreation after a configuration change,
        // in the "open_scan_result_page_count" preference.
        MMKV prefs = AppPrefs.sharedPrefs;
        int totalScanCount =
                prefs.getInt("open_scan_result_page_count", 0) + 1;
        prefs.putInt("open_scan_result_page_count", totalScanCount);

        if (savedInstanceState != null) {
            this.isBuyActivated = savedInstanceState.getBoolean("is_buy_activate");
        }

        // Registered here and unregistered in onDestroy.
        this.packageMonitor = new PackageMonitor();
        this.packageMonitor.register(this);

        // Each collector receives one event type; both run under scopeJob on the default
        // dispatcher and end when the job is cancelled.
        CoroutineJobs.getEventBus().launchCollectorWithDefaultDispatcher(
                scopeJob, IndexedCode.class, new PackageRemovedHandler(this, 0)
        );

        CoroutineJobs.getEventBus().launchCollectorWithDefaultDispatcher(
                scopeJob, DeviceToken.class, new PackageRemovedHandler(this, 1)
        );

        TmmsLogger2.debugTagged(logTag, "init views");

        // Alpha 178 of 255 gives a black mask at about 70 % opacity.
        BackgroundView.setMaskColor(Color.BLACK);
        BackgroundView.setMaskAlpha(178);

        this.statusBackground = (ImageView) this.findViewById(R.id.status_background);
        this.showResultLayout = (RelativeLayout) this.findViewById(R.id.rl_show_result);
        this.scanResultBadLayout = (LinearLayout) this.findViewById(R.id.ll_scan_result_bad);
        this.scanResultGoodLayout = (LinearLayout) this.findViewById(R.id.ll_scan_result_good);

        this.mustUninstallList = (RecyclerView) this.findViewById(R.id.lv_must_uninstall);
        this.layoutManager = new LinearLayoutManager(this);
        this.layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        this.mustUninstallList.setLayoutManager(this.layoutManager);
        // The footer is inflated without a parent because the adapter wrappers add it as a list
        // footer; views inside it must be looked up through footerView rather than the activity.
        this.footerView = (LinearLayout) LayoutInflater.from(this).inflate(com.pelsavio.tmmssuite.oemnttw.jp.R.layout.scanning_result_footer, null, false);
        this.noNetworkWarnLayout = (RelativeLayout) this.findViewById(R.id.rl_no_network_warn);
        this.scanningEffect = (ImageView) this.findViewById(R.id.iv_scanning_effect);
        this.numRisksText = (TextView) this.findViewById(R.id.tv_num_risks);
        this.riskFoundText = (TextView) this.findViewById(R.id.tv_risk_found);
        this.riskFoundTempText = (TextView) this.findViewById(R.id.tv_risk_found_temp);
        this.checkAppsText = (TextView) this.findViewById(R.id.tv_check_apps);
        this.scanAgainButton = (Button) this.findViewById(R.id.btn_scan_again);
        this.adviceUninstallLayout = (LinearLayout) this.footerView.findViewById(R.id.ll_advice_uninstall);
        this.adviceUninstallNumberText = (TextView) this.footerView.findViewById(R.id.tv_advice_uninstall_number);
        this.adviceIconsGrid = (GridView) this.footerView.findViewById(R.id.lv_advice_uni_icons);
        this.highVulPrivacyLayout = (LinearLayout) this.footerView.findViewById(R.id.ll_high_vul_privacy);

        this.risksDescText = (TextView) this.footerView.findViewById(R.id.tv_risks_desc);

        this.permTipBar = (LinearLayout) this.findViewById(R.id.perm_tip_bar);

        // If the last scan was cancelled, the permission tip bar is reused as an interrupted-scan
        // message with its description and arrow hidden; otherwise the bar is hidden.
        boolean isScanCancelled = prefs.getBoolean("security_scan_cancel", false);
        if (isScanCancelled) {
            ImageView tipClose = (ImageView) this.findViewById(R.id.tip_close);
            TextView tvDesc = (TextView) this.findViewById(R.id.tv_expire_in_days);
            this.findViewById(R.id.tv_desc).setVisibility(View.GONE);
            this.findViewById(R.id.img_arrow_down).setVisibility(View.GONE);
            tvDesc.setText(getString(R.string.health_check_activity_device_scanned_interrupt,
                    getString(R.string.scan_again)));
            // ScanResultClickListener takes an index that selects its action; this screen uses
            // indices 0 to 4, one per clickable view.
            tipClose.setOnClickListener(new ClickListenerWrapper(new ScanResultClickListener(this, 4)));
        } else {
            this.permTipBar.setVisibility(View.GONE);
        }
        this.noNetworkWarnLayout.setOnClickListener(new ClickListenerWrapper(new ScanResultClickListener(this, 0)));
        this.adviceIconsGrid.setOnItemClickListener(new OptimizerItemClickListener(this, 3));
        this.scanAgainButton.setOnClickListener(new ClickListenerWrapper(new ScanResultClickListener(this, 1)));
        this.highVulPrivacyLayout.setOnClickListener(new ClickListenerWrapper(new ScanResultClickListener(this, 2)));
        this.showResultRisksLayout = (FrameLayout) this.findViewById(R.id.ll_show_result_risks);

        this.scanResultRisksText = (TextView) this.findViewById(R.id.scan_result_risks);
        this.checkRiskFilesText = (TextView) this.findViewById(R.id.tv_check_risk_files);
        this.riskIconsGrid = (GridView) this.findViewById(R.id.lv_risk_icons);
        this.riskIconsLayout = (LinearLayout) this.findViewById(R.id.ll_risk_icons);
        this.blurImage = (ImageView) this.findViewById(R.id.image_blur);
        this.extendLicenseButton = (Button) this.findViewById(R.id.btn_extend_license);
        this.extendLicenseButton.setOnClickListener(new ClickListenerWrapper(new ScanResultClickListener(this, 3)));
        // INVISIBLE rather than GONE, so the button keeps its place in the layout.
        this.extendLicenseButton.setVisibility(View.INVISIBLE);
        this.mainRiskList = new ArrayList<IssueInfo>();
        // Recreating the static lists here means any lists held by an older instance no longer
        // match these.
        typeOneRisks = new ArrayList<IssueInfo>();
        typeThreeRisks = new ArrayList<IssueInfo>();
        typeTwoRisks = new ArrayList<IssueInfo>();
        this.highRiskItems = new ArrayList<IssueInfo>();
        this.secondaryRiskItems = new ArrayList<IssueInfo>();
        this.scanCacheItems = new ArrayList<IssueInfo>();
        this.pendingItems = new ArrayList<IssueInfo>();
        this.advicePendingItems = new ArrayList<IssueInfo>();
        this.adviceItems = new ArrayList<IssueInfo>();
        this.uninstallItems = new ArrayList<IssueInfo>();
        this.tempItems = new ArrayList<IssueInfo>();

        viewModel = new ScanViewModel();
        // Both observers are tied to this activity's lifecycle, so they stop delivering once it is
        // destroyed.
        viewModel.getFilteredResults().observe(this, new ScanResultObserver(this, 0));
        viewModel.getAllResults().observe(this, new ScanResultObserver(this, 1));

        // Work state is observed only when the license is activated.
        if (LicenseUtils.isActivated(this)) {
            new ScanWorkViewModel().getWorkState().observe(this, new ScanResultObserver(this, 2));
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The job is cancelled first, so collectors stop before the lists they may touch are
        // released.
        CoroutineJobs.cancelJob(scopeJob);
        TmmsLogger2.debugTagged(logTag, "onDestroy");
        if (this.packageMonitor != null) {
            this.packageMonitor.unregister();
        }
        if (this.adviceIconsGrid != null) {
            this.adviceIconsGrid = null;
        }
        if (this.mustUninstallList != null) {
            this.mustUninstallList = null;
        }
        if (this.mainRiskList != null) {
            this.mainRiskList = null;
        }
        // The static lists are emptied rather than set to null, so getActiveRiskList still returns
        // a non-null list after this.
        if (typeOneRisks != null) {
            typeOneRisks.clear();
        }
        if (typeThreeRisks != null) {
            typeThreeRisks.clear();
        }
        if (typeTwoRisks != null) {
            typeTwoRisks.clear();
        }
        if (this.highRiskItems != null) {
            this.highRiskItems = null;
        }
        if (this.secondaryRiskItems != null) {
            this.secondaryRiskItems = null;
        }
        if (this.advicePendingItems != null) {
            this.advicePendingItems = null;
        }
        if (this.adviceItems != null) {
            this.adviceItems = null;
        }
        if (this.scanCacheItems != null) {
            this.scanCacheItems = null;
        }
        if (this.pendingItems != null) {
            this.pendingItems = null;
        }
        if (this.uninstallItems != null) {
            this.uninstallItems = null;
        }
        if (this.tempItems != null) {
            this.tempItems = null;
        }
    }

    @Override
    public final void onResume() {
        TmmsLogger2.debugTagged(logTag, "onResume");
        // Reloads the data before the view is rebuilt, so the observers get fresh results.
        if (viewModel != null) {
            viewModel.loadData();
        }
        refreshResultView();

        // Opening the result clears the scan notification and the flag that asks for one.
        ZendeRen.cancelNotification(AppGlobals.appContext);
        MMKV prefs = AppPrefs.sharedPrefs;
        prefs.putBoolean("is_scan_should_notify", false);
        boolean isScanCancelled = prefs.getBoolean("security_scan_cancel", false);
        // The tip bar stays visible only while the "security_scan_cancel" flag is set.
        if (!isScanCancelled) {
            if (this.permTipBar != null) {
                this.permTipBar.setVisibility(View.GONE);
            }
        }
        super.onResume();
        // scanDone is true only while this screen is between onResume and onStop.
        MitaRixCache.scanDone = true;
    }

    @Override
    public final void onStop() {
        super.onStop();
        MitaRixCache.scanDone = false;
    }

    /**
     * Builds package-name arrays from mainRiskList and then typeOneRisks, each sized to its list,
     * so both lists must be non-null (between onCreate and onDestroy).
     */
    public final void prepareAppIcons() {
        String[] packageNames;
        int size = mainRiskList.size();
        if (size > 0) {
            packageNames = new String[size];
            for (int i = 0; i < packageNames.length; i++) {
                IssueInfo riskItem = mainRiskList.get(i);
                packageNames[i] = riskItem.pkgName;
            }
        }
        size = typeOneRisks.size();
        if (size > 0) {
            packageNames = new String[size];
            for (int i = 0; i < packageNames.length; i++) {
                IssueInfo riskItem = typeOneRisks.get(i);
                packageNames[i] = riskItem.pkgName;
            }
        }
        boolean isForeground = isForeground();
    }

    /**
     * Licensed path: lists highRiskItems with the footer and shows how many apps need attention,
     * counting secondaryRiskItems plus the given list.
     */
    public final void showHighRiskResult(ArrayList<?> risks) {
        this.adviceUninstallLayout.setVisibility(View.GONE);
        ScanResultAdapter noIconAdapter
                = new ScanResultAdapter(this.highRiskItems, this);
        EvriVoAdapter noIconAdpaterWrapper = new EvriVoAdapter(noIconAdapter);
        noIconAdpaterWrapper.addFooter(this.footerView);
        // The wrapper, not the inner adapter, is set on the RecyclerView so the footer appears
        // after the items.
        this.mustUninstallList.setAdapter(noIconAdpaterWrapper);
        noIconAdpaterWrapper.notifyDataSetChanged();
        int numHighRisk = this.secondaryRiskItems.size() + risks.size();
        TmmsLogger2.debugTagged(logTag, "numHighRisk:" + numHighRisk);
        if (numHighRisk != 0) {
            this.highVulPrivacyLayout.setVisibility(View.VISIBLE);
            String numHighRiskString = String.format(this.getResources().getString(R.string.apps_need_attention_non_singular), Integer.valueOf(numHighRisk));
            // Exactly one item switches to the singular string; zero never reaches this point
            // because of the check above.
            if (numHighRisk == 1) {
                numHighRiskString = String.format(this.getResources().getString(R.string.apps_need_attention_singular), Integer.valueOf(numHighRisk));
            }
            TextView textView = this.risksDescText;
            boolean isNotNumber = true;
            int highlightStartIndex = 0;
            int highlightEndIndex = 0;

            // highlight the first number, commas inside it included
            for (int i = 0; i < numHighRiskString.length(); i++) {
                if (Character.isDigit(numHighRiskString.charAt(i)) || (!isNotNumber && numHighRiskString.charAt(i) == ',')) {
                    if (isNotNumber) {
                        isNotNumber = false;
                        highlightStartIndex = i;
                        highlightEndIndex = highlightStartIndex;
                    } else {
                        highlightEndIndex++;
                    }
                } else if (!isNotNumber) {
                    break;
                }
            }

            Spannable WordToSpan = new SpannableString(numHighRiskString);
            // The span end is exclusive, so end + 1 covers the last digit; "1,234 apps" colours
            // [0, 5).
            WordToSpan.setSpan(new ForegroundColorSpan(this.activity.getResources().getColor(R.color.dashboard_txt_ar_orange)), highlightStartIndex, (highlightEndIndex + 1), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(WordToSpan);
        } else {
            this.highVulPrivacyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the "to manage" count and up to one row of app icons for the given risk items.
     */
    public final void showAdviceIcons(ArrayList<IssueInfo> riskAppItems) {
        this.adviceUninstallLayout.setVisibility(View.VISIBLE);
        String riskNumberDesc = AppUtils.pluralString(this.activity, R.string.risk_need_manage_singular, R.string.risk_need_manage_non_singular, riskAppItems.size());
        TextView riskNumberTV = this.adviceUninstallNumberText;
        ArrayList<IssueInfo> riskAppItems1 = riskAppItems;
        // The text after the first colon is drawn gray at 14 dip. For "Risks to manage: 3" the
        // part before the colon has length 15, so the span is [16, 18), which runs to the end of
        // the string. With no colon it falls back to [0, 1).
        String[] spWords = riskNumberDesc.split(":");
        int spWordsResultLeftStartIndex;
        int spWordsResultRightEndIndex;
        if (spWords.length > 1) {
            spWordsResultLeftStartIndex = spWords[0].length() + 1;
            spWordsResultRightEndIndex = riskNumberDesc.length() - 1;
        } else {
            spWordsResultLeftStartIndex = 0;
            spWordsResultRightEndIndex = 0;
        }
        Spannable WordtoSpan2 = new SpannableString(riskNumberDesc);
        WordtoSpan2.setSpan(new ForegroundColorSpan(this.activity.getResources().getColor(R.color.expire_date_gray)), spWordsResultLeftStartIndex, (spWordsResultRightEndIndex + 1), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        WordtoSpan2.setSpan(new AbsoluteSizeSpan(14, true), spWordsResultLeftStartIndex, (spWordsResultRightEndIndex + 1), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        int spWordsResultLeftStartIndex2 = 0;
        int spWordsResultLeftStartIndex3 = 0;
        boolean isNotNumber2 = true;
        // start at the first digit, extend by one for each further digit
        for (int i = 0; i < riskNumberDesc.length(); i++) {
            if (Character.isDigit(riskNumberDesc.charAt(i))) {
                if (isNotNumber2) {
                    isNotNumber2 = false;
                    spWordsResultLeftStartIndex3 = i;
                    spWordsResultLeftStartIndex2 = spWordsResultLeftStartIndex3;
                } else {
                    spWordsResultLeftStartIndex3++;
                }
            }
        }
        WordtoSpan2.setSpan(new ForegroundColorSpan(this.activity.getResources().getColor(R.color.health_check_poor)), spWordsResultLeftStartIndex2, (spWordsResultLeftStartIndex3 + 1), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        riskNumberTV.setText(WordtoSpan2);
        ArrayList<Drawable> icons = new ArrayList<Drawable>();
        int columns = this.getGridColumnCount();
        try {
            PackageManager pm = this.activity.getPackageManager();
            boolean hasReservedIcon = false;
            boolean hasMoreIcon = false;
            // At most columns - 1 icons come from the items, leaving the last cell for a "more"
            // icon.
            for (int i = 0; i < columns - 1; i++) {
                if (i >= riskAppItems1.size()) {
                    break;
                }
                // An item without an app name is shown with the SD card icon. A second such item
                // adds the "more" icon in its place and stops the loop, so at most one SD card
                // icon appears.
                if (riskAppItems1.get(i).appName == null) {
                    if (hasReservedIcon) {
                        hasMoreIcon = true;
                        icons.add(this.getResources().getDrawable(R.drawable.img_more));
                        break;
                    }
                    icons.add(this.getResources().getDrawable(R.drawable.icon_sd_card));
                    hasReservedIcon = true;
                } else {
                    icons.add(pm.getApplicationIcon(riskAppItems1.get(i).pkgName));
                }
            }
            // With 5 columns and 7 named items, 4 app icons are added and then "more", filling 5
            // cells.
            if (riskAppItems1.size() >= columns && !hasMoreIcon) {
                icons.add(this.getResources().getDrawable(R.drawable.img_more));
            }
        } catch (Exception e) {
            TmmsLogger2.errorTagged(logTag, "NameNotFoundException");
        }
        AppIconAdapter appAdapter = new AppIconAdapter(this.activity, icons);
        this.adviceIconsGrid.setAdapter(appAdapter);
    }

    /**
     * Splits the pluralised sentence around the decimal count so the number gets its own large
     * view. "Found 3 risks" splits into "Found " and " risks", which go to the temp and main
     * views. When the count text is missing from the sentence, the whole sentence goes to
     * riskFoundText and riskFoundTempText keeps its old text.
     */
    public final void updateRiskCounts() {
        ScanEventHandler evenHandler = ScanEventHandler.getInstance();
        int riskCount = evenHandler.getTotalCount();
        String description = AppUtils.pluralString(this.activity, R.string.scanning_risk_found_singular, R.string.scanning_risk_found_non_singular, riskCount);

        TextView SSTempText = this.riskFoundTempText;
        TextView SSDescText = this.riskFoundText;
        int totalCount = evenHandler.getTotalCount();
        String[] testWord = description.split(Integer.toString(totalCount));
        this.numRisksText.setText(Integer.toString(totalCount));
        if (testWord.length > 1) {
            SSTempText.setText(testWord[0].trim());
            SSDescText.setText(testWord[1].trim());
        } else {
            SSDescText.setText(testWord[0].trim());
        }
        // A non-zero count switches all three texts and the three backgrounds to the warning
        // scheme; zero switches them to the safe scheme.
        if (evenHandler.getTotalCount() > 0) {
            this.riskFoundTempText.setTextColor(this.getResources().getColor(R.color.health_check_poor));
            this.numRisksText.setTextColor(this.getResources().getColor(R.color.health_check_poor));
            this.riskFoundText.setTextColor(this.getResources().getColor(R.color.health_check_poor));
            scanningEffect.setBackgroundResource(2131230943);
            scanAgainButton.setBackgroundResource(2131231122);
            statusBackground.setBackgroundResource(2131230945);
        } else {
            this.riskFoundTempText.setTextColor(this.getResources().getColor(R.color.charcoal));
            this.numRisksText.setTextColor(this.getResources().getColor(R.color.status_green));
            this.riskFoundText.setTextColor(this.getResources().getColor(R.color.charcoal));
            scanningEffect.setBackgroundResource(2131230942);
            scanAgainButton.setBackgroundResource(2131231121);
            statusBackground.setBackgroundResource(2131230944);
        }
    }

    /**
     * Rebuilds the whole result area from current settings, statistics and the license state;
     * onResume and onConfigurationChanged call it.
     */
    public final void refreshResultView() {
        if (optionsMenu != null) {
            for (int i = 0; i < optionsMenu.size(); i++) {
                // The uninstall item is left as it is; every other item is made visible and
                // enabled.
                if (optionsMenu.getItem(i).getItemId() != R.id.item_uninstall) {
                    optionsMenu.getItem(i).setVisible(true);
                    optionsMenu.getItem(i).setEnabled(true);
                }
            }
        }

        this.showResultLayout.setVisibility(View.VISIBLE);
        this.showResultRisksLayout.setVisibility(View.GONE);

        String checkedNoString;
        int countForNonSD = 0;
        // Both branches read the same stored count with default 0; only the singular and plural
        // strings differ for an SD card scan.
        if (ScanSettings.isSdCardScan()) {
            countForNonSD = ScanStats.store.e(0, "latest_scanned_count");
            checkedNoString = AppUtils.pluralString(this.activity, R.string.apps_files_checked_singular, R.string.apps_files_checked_non_singular, countForNonSD);
        } else {
            countForNonSD = ScanStats.store.e(0, "latest_scanned_count");
            checkedNoString = AppUtils.pluralString(this.activity, R.string.apps_checked_singular, R.string.apps_checked_non_singular, countForNonSD);
        }

        this.lastCheckedText = checkedNoString;
        TextView testView = this.checkAppsText;
        boolean isNotNumber1 = true;
        int spWordsResultLeftStartIndex2 = 0;
        int spWordsResultLeftStartIndex3 = 0;
        // start at the first digit, extend by one for each further digit
        for (int i = 0; i < checkedNoString.length(); i++) {
            if (Character.isDigit(checkedNoString.charAt(i))) {
                if (isNotNumber1) {
                    isNotNumber1 = false;
                    spWordsResultLeftStartIndex3 = i;
                    spWordsResultLeftStartIndex2 = spWordsResultLeftStartIndex3;
                } else {
                    spWordsResultLeftStartIndex3++;
                }
            }
        }
        Spannable ChangeFontText = new SpannableString(checkedNoString);
        // For "120 apps checked" the digit range is [0, 3), drawn in charcoal.
        ChangeFontText.setSpan(new ForegroundColorSpan(this.getResources().getColor(R.color.charcoal)), spWordsResultLeftStartIndex2, (spWordsResultLeftStartIndex3 + 1), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        testView.setText(ChangeFontText);
        TmmsLogger2.debugTagged(logTag, "Scan Status:" + isErrorStopped + ":"
                + AppPrefs.sharedPrefs.getBoolean("scan_network_error", false));
        // The banner appears after an error stop, a stored network error, or while offline. The
        // stored error is reset once it has been shown, so by itself it causes the banner only
        // once.
        if (isErrorStopped
                || Boolean.valueOf(AppPrefs.sharedPrefs.getBoolean("scan_network_error", false))
                || !BuildUtils.isOnline()) {
            if (Boolean.valueOf(AppPrefs.sharedPrefs.getBoolean("scan_network_error", false))) {
                AppPrefs.sharedPrefs.putBoolean("scan_network_error", false);
            }
            this.noNetworkWarnLayout.setVisibility(View.VISIBLE);
        } else {
            this.noNetworkWarnLayout.setVisibility(View.GONE);
        }

        int protectionLevel = ScanSettings.getProtectionLevel();
        int nonSdRiskCount = ScanStats.getVirusCount();
        if (ScanSettings.isAppPrivacyScan()) {
            nonSdRiskCount += ScanStats.getTotalRiskCount();
        }
        if (!ScanSettings.isPuaCleanerScan()) {
            nonSdRiskCount -= ScanStats.getCleanerPuaCount();
        }
        // Same formula as the riskCount field; a positive result selects the "bad" layout.
        if (nonSdRiskCount > 0) {
            this.scanResultBadLayout.setVisibility(View.VISIBLE);
            this.scanResultGoodLayout.setVisibility(View.GONE);
            this.updateRiskCounts();
            // Unlicensed path: the list shows mainRiskList, and listAdapter points at the inner
            // adapter so onActivityResult and the SD card grant update what is on screen.
            if (!LicenseUtils.isActivated(this)) {
                this.highVulPrivacyLayout.setVisibility(View.GONE);
                this.mustUninstallList.setVisibility(View.VISIBLE);
                ScanResultAdapter noIconAdapter = new ScanResultAdapter(this.mainRiskList, this);
                EvriVoAdapter noIconAdpaterWrapper = new EvriVoAdapter(noIconAdapter);
                noIconAdpaterWrapper.addFooter(this.footerView);
                this.listAdapter = noIconAdapter;
                this.mustUninstallList.setAdapter(noIconAdpaterWrapper);
                noIconAdpaterWrapper.notifyDataSetChanged();
                // Advice icons come from the list matching the protection level. Levels 1 and 3
                // recompute riskCount and return early; level 2 falls through to the common
                // recomputation at the end.
                if (typeOneRisks.size() > 0 && ScanSettings.getProtectionLevel() == 1) {
                    showAdviceIcons(typeOneRisks);
                    this.riskCount = ScanStats.getVirusCount();
                    if (ScanSettings.isAppPrivacyScan()) {
                        riskCount += ScanStats.getTotalRiskCount();
                    }
                    if (!ScanSettings.isPuaCleanerScan()) {
                        riskCount -= ScanStats.getCleanerPuaCount();
                    }
                    return;
                }
                if (typeThreeRisks.size() > 0 && ScanSettings.getProtectionLevel() == 3) {
                    showAdviceIcons(typeThreeRisks);
                    this.riskCount = ScanStats.getVirusCount();
                    if (ScanSettings.isAppPrivacyScan()) {
                        riskCount += ScanStats.getTotalRiskCount();
                    }
                    if (!ScanSettings.isPuaCleanerScan()) {
                        riskCount -= ScanStats.getCleanerPuaCount();
                    }
                    return;
                }

                if (typeTwoRisks.size() > 0 && ScanSettings.getProtectionLevel() == 2) {
                    if (typeTwoRisks.size() > 0) {
                        showAdviceIcons(typeTwoRisks);
                    }
                } else {
                    this.adviceUninstallLayout.setVisibility(View.GONE);
                }
            } else {
                // Licensed path: the ordinal from StringFormatter selects the level's list, with
                // any value other than 3 or 2 using typeOneRisks.
                int levelIndex = StringFormatter.ordinalOf(protectionLevel);
                showHighRiskResult(levelIndex == 3 ? typeThreeRisks : levelIndex == 2 ? typeTwoRisks : typeOneRisks);
            }
        } else {
            this.scanResultBadLayout.setVisibility(View.GONE);
            this.scanResultGoodLayout.setVisibility(View.VISIBLE);
            this.updateRiskCounts();
            if (!AppPrefs.shouldNeverShowRate()) {
                // A review is requested only when rating is not suppressed, store or in-app review
                // is supported, and riskCount, still holding its value from before this refresh,
                // is non-zero.
                if ((ViewFinder.isStoreReviewSupported() || ViewFinder.isInAppReviewSupported()) && riskCount != 0) {
                    TmmsLogger2.requestReview(this);
                }
            }
        }
        // Recomputes riskCount so the next refresh's review check sees the current figure.
        this.riskCount = ScanStats.getVirusCount();
        if (ScanSettings.isAppPrivacyScan()) {
            this.riskCount  += ScanStats.getTotalRiskCount();
        }
        if (!ScanSettings.isPuaCleanerScan()) {
            this.riskCount -= ScanStats.getCleanerPuaCount();
        }
        return;
    }

    /**
     * Only the advice uninstall layout reacts here, opening AdviceUninstallResult.
     */
    public void onClick(View view) {
        if (view.getId() == R.id.ll_advice_uninstall) {
            startActivity(new Intent(this, AdviceUninstallResult.class));
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        // Rebuilding after a configuration change matters because the icon grid's column count
        // depends on the screen width.
        refreshResultView();
        TmmsLogger2.debugTagged(logTag, "on Configuration Changed");
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity and still passes the key to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        // Keeps the menu so refreshResultView can show and enable its items.
        this.optionsMenu = menu;
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore in onCreate under the same key.
        outState.putBoolean("is_buy_activate", this.isBuyActivated);
    }
}
