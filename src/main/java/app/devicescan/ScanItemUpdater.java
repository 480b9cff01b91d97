/*
 * Records one finished scan item on DeviceScanActivity. run first decides from the model name and
 * result code whether the item is an issue, honouring ignore flags kept in MitaRixCache.store, and
 * adds it to MemoryUtils.systemIssues for scan type 202 or MemoryUtils.securityIssues for 203. It
 * then looks up a localized title for the item, shows a "checking" message, writes the running
 * issue total into the matching counter view and advances the shared progress by 2. Because it
 * changes views, it has to run on the activity's UI thread, and each instance handles exactly one
 * item.
 */
package app.devicescan;

import app.core2.AppLogger;
import app.icon.AppUtils;
import app.lifecycle.MemoryUtils;
import app.sso.AppAuth;
import com.google.gson.internal.bind.RuntimeHelpers;
import com.pelsavio.tmmssuite.consumer.scanner.DeviceScanActivity;
import com.pelsavio.tmmssuite.consumer.mitarix.data.MitaRixCheckResult;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import java.util.Locale;
import mitarix.MitaRixCache;

public final class ScanItemUpdater implements Runnable {
    /**
     * Activity whose counters, views and progress value this run changes directly.
     */
    public final DeviceScanActivity activity;
    /**
     * Item key such as "Root" or "WiFiChecker". Matching is exact and case-sensitive, so any other
     * spelling is never an issue and gets an empty title.
     */
    public final String modelName;
    /**
     * Raw check result, whose meaning depends on modelName as the first switch in run shows.
     */
    public final int resultCode;
    /**
     * 202 selects the system counters and views, 203 the security ones, and any other value only
     * bumps issueCount and changes nothing else.
     */
    public final int scanType;

    @Override
    public final void run() {
        String title;
        DeviceScanActivity host = this.activity;
        // Counts every processed item, issue or not, before any classification happens.
        host.issueCount++;
        String name = this.modelName;
        RuntimeHelpers.j(name, "modelName");
        // Starts false, so any case that does not assign it leaves the item uncounted.
        boolean isIssue = false;
        // The result code that counts as a problem differs per item: most flag 12,
        // DrawOverPermission and IgnoreBatteryPermission flag 11, and SymeNix, WiFiChecker and
        // EvriVo flag anything except their one good code (21, 10, 11). A model name not listed
        // here is never an issue.
        switch (name) {
            case "ScanPermission":
                isIssue = resultCode == 12;
                break;
            case "Root":
                isIssue = resultCode == 12;
                break;
            case "RealtimeScan":
                isIssue = resultCode == 12;
                break;
            case "DrawOverPermission":
                isIssue = resultCode == 11;
                break;
            case "NotificationPermission":
                // The ignore flag is only read when the code is 12 because && short-circuits, and
                // a stored true suppresses the issue. Example: code 12 with
                // is_notification_permission_ignored set to true gives false.
                isIssue = resultCode == 12 &&
                        !MitaRixCache.store.decodeBool("is_notification_permission_ignored", false);
                break;
            case "LockScreen":
                isIssue = resultCode == 12 && !MitaRixCache.store.decodeBool("is_lock_screen_ignored", false);
                break;
            case "UsbDebug":
                isIssue = resultCode == 12 && !MitaRixCache.store.decodeBool("is_usb_debug_ignored", false);
                break;
            case "UnknownSource":
                isIssue = resultCode == 12 && !MitaRixCache.store.decodeBool("is_unknown_source_ignored", false);
                break;
            case "SymeNix":
                // Example: SymeNix with code 20 and no ignore flag is an issue, while code 21
                // never is.
                isIssue = 21 != resultCode && !MitaRixCache.store.decodeBool("is_fraud_buster_ignored", false);
                break;
            case "WiFiChecker":
                // Here the flag is read for every code other than 10, unlike the code-12 items
                // above where it is read only for 12.
                isIssue = 10 != resultCode && !MitaRixCache.store.decodeBool("is_wifi_checker_ignored", false);
                break;
            case "EvriVo":
                isIssue = 11 != resultCode && !MitaRixCache.store.decodeBool("is_pay_guard_ignored", false);
                break;
            case "IgnoreBatteryPermission":
                isIssue = resultCode == 11;
                break;
            case "SystemTuner":
                isIssue = resultCode == 12;
                break;
            case "ParentControl":
                // Partner builds never flag ParentControl, whatever the code or ignore flag.
                if (!AppAuth.isPartnerBuild() &&
                        resultCode == 12 && !MitaRixCache.store.decodeBool("is_parent_control_ignored", false))
                    isIssue = true;
                break;
            case "FacebookPrivacy": {
                // The ignore flag is read, but this item is never counted as an issue
                AppAuth.isPartnerBuild();
                MitaRixCheckResult result = MitaRixCache.getCachedResult();
                // A cached facebookPrivacy of 21 or a result code of 20 skips the flag read
                // entirely.
                if (!(result != null && result.facebookPrivacy == 21) && 20 != resultCode) {
                    MitaRixCache.store.decodeBool("is_facebook_privacy_ignored", false);
                }
                break;
            }
            case "TwitterPrivacy": {
                // The ignore flag is read, but this item is never counted as an issue
                AppAuth.isPartnerBuild();
                MitaRixCheckResult result = MitaRixCache.getCachedResult();
                if (!(result != null && result.twitterPrivacy == 23) && 20 != resultCode) {
                    MitaRixCache.store.decodeBool("is_twitter_privacy_ignored", false);
                }
                break;
            }
            case "DorleNor":
                isIssue = resultCode == 12;
                break;
            case "Ldp":
                // The ignore flag is read, but this item is never counted as an issue
                if (!AppAuth.isPartnerBuild() && resultCode == 12) {
                    MitaRixCache.store.decodeBool("is_ldp_ignored", false);
                }
                break;
        }
        // The issue counters are static and are not reset here, so they accumulate across every
        // updater run. A type other than 202 or 203 never touches them.
        if (this.scanType == 202 && isIssue) {
            MemoryUtils.systemIssues++;
        } else if (this.scanType == 203 && isIssue) {
            MemoryUtils.securityIssues++;
        }
        String tag = DeviceScanActivity.TAG;
        // Starts empty and is reused, first as the item title and then as the count string in the
        // 202 branch.
        String text = "";
        if (this.scanType == 203) {
            String model = this.modelName;
            int i = -1;
            // Maps the model name to a title index by String.hashCode followed by equals, which
            // guards against hash collisions. Any name without a match, such as Root or UsbDebug,
            // keeps -1.
            switch (model.hashCode()) {
                case -2124329312:
                    if (model.equals("WiFiChecker")) {
                        i = 0;
                        break;
                    }
                    break;
                case -2056064717:
                    if (model.equals("ParentControl")) {
                        i = 1;
                        break;
                    }
                    break;
                case -1302064057:
                    if (model.equals("DrawOverPermission")) {
                        i = 2;
                        break;
                    }
                    break;
                case -1272972212:
                    if (model.equals("ScanPermission")) {
                        i = 3;
                        break;
                    }
                    break;
                case -704541016:
                    if (model.equals("RealtimeScan")) {
                        i = 4;
                        break;
                    }
                    break;
                case -685827094:
                    if (model.equals("IgnoreBatteryPermission")) {
                        i = 5;
                        break;
                    }
                    break;
                case -675955759:
                    if (model.equals("DorleNor")) {
                        i = 6;
                        break;
                    }
                    break;
                case 76248:
                    if (model.equals("Ldp")) {
                        i = 7;
                        break;
                    }
                    break;
                case 122604139:
                    if (model.equals("SystemTuner")) {
                        i = 8;
                        break;
                    }
                    break;
                case 1193340218:
                    if (model.equals("NotificationPermission")) {
                        i = 9;
                        break;
                    }
                    break;
                case 1412696829:
                    if (model.equals("EvriVo")) {
                        i = 10;
                        break;
                    }
                    break;
                case 1567772098:
                    if (model.equals("FacebookPrivacy")) {
                        i = 11;
                        break;
                    }
                    break;
                case 1580385717:
                    if (model.equals("TwitterPrivacy")) {
                        i = 12;
                        break;
                    }
                    break;
            }
            // Items in the security branch with no title here (for example SymeNix) are shown
            // with an empty title in the "checking" text.
            switch (i) {
                case 0:
                    title = host.getResources().getString(R.string.wifi_checker);
                    break;
                case 1:
                    title = host.getResources().getString(R.string.parental_controls);
                    break;
                case 2:
                    title = host.getResources().getString(R.string.ttf_draw_over_item_title);
                    break;
                case 3:
                    title = host.getResources().getString(R.string.ttf_scan_notification_item_title);
                    break;
                case 4:
                    title = host.getResources().getString(R.string.realtimescan);
                    break;
                case 5:
                    title = host.getResources().getString(R.string.things_to_fix_ignore_battery_title);
                    break;
                case 6:
                    title = host.getResources().getString(R.string.content_shield);
                    break;
                case 7:
                    title = host.getResources().getString(R.string.antitheft_title);
                    break;
                case 8:
                    title = host.getResources().getString(R.string.optimizer_title);
                    break;
                case 9:
                    title = host.getResources().getString(R.string.ttf_notification_perm_item_title);
                    break;
                case 10:
                    title = host.getResources().getString(R.string.mainui_evrivo_feature);
                    break;
                case 11:
                    title = host.getResources().getString(R.string.ttf_facebook_item_title);
                    break;
                case 12:
                    title = host.getResources().getString(R.string.ttf_twitter_item_title);
                    break;
                default:
                    title = "";
                    break;
            }
            // The localized "check" pattern receives the title as its format argument, and the
            // message is shown in the deviceScanIssues area.
            AppUtils.showCheckResult(host, String.format(host.getResources().getString(R.string.health_check_activity_check), title), host.deviceScanIssues);
            // Shows the running total from MemoryUtils rather than this item's own result, so the
            // figure covers every security item counted so far.
            text = String.valueOf(MemoryUtils.securityIssues);
            host.deviceScanIssuesNum.setText(text);
            AppLogger.debugTagged(tag, "num:" + text);
            // Progress advances by 2 per item, but the bar and percentage stop at 20. From 18, a
            // call stores and shows 20. The next call stores 22 while the screen keeps showing
            // 20%.
            int progress = host.progress + 2;
            host.progress = progress;
            if (progress <= 20) {
                host.scanningProgress.setMainProgress(host.progress);
                host.percentageText.setText(String.format(Locale.getDefault(), "%d%%", host.progress));
            }
        } else if (this.scanType == 202) {
            String model = this.modelName;
            int index = -1;
            // Uses the same hashCode-then-equals lookup for the three system items that have their
            // own case.
            switch (model.hashCode()) {
                case -329705649:
                    if (model.equals("UsbDebug")) {
                        index = 0;
                        break;
                    }
                    break;
                case -1424785001:
                    if (model.equals("LockScreen")) {
                        index = 1;
                        break;
                    }
                    break;
                case -1791602459:
                    if (model.equals("UnknownSource")) {
                        index = 2;
                        break;
                    }
                    break;
            }
            if (index == 0) {
                text = host.getResources().getString(R.string.health_check_activity_check_usb_debugging);
            } else if (index == 1) {
                text = host.getResources().getString(R.string.health_check_activity_check_screen_lock);
            } else if (index == 2) {
                text = host.getResources().getString(R.string.ttf_unknown_source_item_title);
            } else if ("Root".equals(this.modelName)) {
                text = host.getResources().getString(R.string.health_check_activity_root_title);
            }
            AppUtils.showCheckResult(host, String.format(host.getResources().getString(R.string.health_check_activity_check), text), host.systemScanIssues);
            // text is reused here to carry the system issue total.
            text = String.valueOf(MemoryUtils.systemIssues);
            host.systemScanIssuesNum.setText(text);
            AppLogger.debugTagged(tag, "num:" + text);
            // Both branches add to the same host.progress, so items of either type move one shared
            // bar.
            int progress = host.progress + 2;
            host.progress = progress;
            if (progress <= 20) {
                host.scanningProgress.setMainProgress(host.progress);
                host.percentageText.setText(String.format(Locale.getDefault(), "%d%%", host.progress));
            }
        }
    }

    public ScanItemUpdater(DeviceScanActivity deviceScanActivity, String modelName, int resultCode, int scanType) {
        this.activity = deviceScanActivity;
        this.modelName = modelName;
        this.resultCode = resultCode;
        this.scanType = scanType;
    }
}
