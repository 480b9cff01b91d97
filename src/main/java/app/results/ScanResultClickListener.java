/*
 * One click handler class serves five buttons of the scan results screen, and mode chooses the
 * action. Mode 0 hides the no-network warning, 1 restarts a security scan, 2 swaps the results for
 * a risk icon summary, 3 opens the license purchase page, and any other value hides the permission
 * tip bar. It reads and writes the activity's views and fields directly, including static risk
 * lists filled by ScanResultObserver, so those lists must be populated before mode 2 is clicked.
 */
package app.results;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import billing.PaymentStatusNotifier;
import app.core2.AppGlobals;
import app.core2.TmmsLogger2;
import app.file.IssueInfo;
import text.StringFormatter;
import app.icon.AppUtils;
import listeners.PreDrawListener;
import app.scan3.ScanSettings;

import com.pelsavio.tmmssuite.consumer.scanner.DeviceScanActivity;
import com.pelsavio.tmmssuite.consumer.scanner.scandevice.ScanningResultActivity;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.tracker.PurchaseTrigger;

import java.util.ArrayList;

public final class ScanResultClickListener implements View.OnClickListener {
    public final /* synthetic */ int mode;
    public final /* synthetic */ ScanningResultActivity activity;

    public /* synthetic */ ScanResultClickListener(ScanningResultActivity activity, int i) {
        this.mode = i;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int i = this.mode;
        ScanningResultActivity scanningResultActivity = this.activity;
        switch (i) {
            case 0:
                scanningResultActivity.noNetworkWarnLayout.setVisibility(8);
                return;
            case 1: {
                String str = ScanningResultActivity.logTag;
                scanningResultActivity.getClass();
                // The static flag is set before startActivity, so it is already true when
                // DeviceScanActivity runs.
                DeviceScanActivity.isToStartScan = true;
                Intent intent = new Intent(scanningResultActivity.activity, DeviceScanActivity.class);
                intent.putExtra("is_source", "security_scan");
                // These are FLAG_ACTIVITY_NEW_TASK and FLAG_ACTIVITY_SINGLE_TOP, so an instance
                // already at the top of the task is reused instead of a new one being stacked.
                intent.addFlags(268435456);
                intent.addFlags(536870912);
                scanningResultActivity.startActivity(intent);
                return;
            }
            case 2: {
                String str = ScanningResultActivity.logTag;
                scanningResultActivity.getSupportActionBar().setTitle(R.string.license_expired_title);
                scanningResultActivity.isBuyActivated = true;
                ScanningResultActivity.scanStateHolder.getClass();
                // Chooses the privacy list by protection level index. Index 3 takes typeThreeRisks
                // (privacy level 3 only), 2 takes typeTwoRisks (levels 2 and 3), and anything else
                // takes typeOneRisks (every level above 0), as ScanResultObserver mode 1 fills
                // them.
                int level = StringFormatter.getLevelIndex(ScanSettings.getProtectionLevel());
                ArrayList risks;
                if (level == 3) {
                    risks = ScanningResultActivity.typeThreeRisks;
                } else if (level == 2) {
                    risks = ScanningResultActivity.typeTwoRisks;
                } else {
                    risks = ScanningResultActivity.typeOneRisks;
                }
                ScanningResultActivity context = scanningResultActivity.activity;
                Menu menu = scanningResultActivity.optionsMenu;
                int index = 0;
                // Menu items are both hidden and disabled so none can fire while this view shows;
                // the menu may not have been created yet, hence the null check.
                if (menu != null) {
                    for (int item = 0; item < scanningResultActivity.optionsMenu.size(); item++) {
                        scanningResultActivity.optionsMenu.getItem(item).setVisible(false);
                        scanningResultActivity.optionsMenu.getItem(item).setEnabled(false);
                    }
                }
                // Visibility 8 is View.GONE and 0 is View.VISIBLE, so every result layout is
                // hidden and only the risks layout is shown.
                scanningResultActivity.showResultLayout.setVisibility(8);
                scanningResultActivity.scanResultBadLayout.setVisibility(8);
                scanningResultActivity.scanResultGoodLayout.setVisibility(8);
                scanningResultActivity.permTipBar.setVisibility(8);
                scanningResultActivity.noNetworkWarnLayout.setVisibility(8);
                scanningResultActivity.showResultRisksLayout.setVisibility(0);
                ArrayList icons = new ArrayList<>();
                ArrayList fileIcons = new ArrayList<>();
                // count starts as the grid's column count and is lowered to the total entry count
                // when there are fewer entries. For example, 5 columns with 2 secondary and 1
                // privacy entry gives 3, while 4 and 3 entries gives 5.
                int count = scanningResultActivity.getGridColumnCount();
                try {
                    PackageManager packageManager = context.getPackageManager();
                    if (scanningResultActivity.secondaryRiskItems.size() + risks.size() <= count) {
                        count = scanningResultActivity.secondaryRiskItems.size() + risks.size();
                    }
                    // Entries with an appName get their installed app icon, secondary entries
                    // before privacy ones; entries without an appName get the SD card drawable,
                    // collected separately.
                    for (int item = 0; item < scanningResultActivity.secondaryRiskItems.size(); item++) {
                        if (((IssueInfo) scanningResultActivity.secondaryRiskItems.get(item)).appName != null) {
                            icons.add(packageManager.getApplicationIcon(((IssueInfo) scanningResultActivity.secondaryRiskItems.get(item)).pkgName));
                        } else {
                            fileIcons.add(scanningResultActivity.getResources().getDrawable(R.drawable.icon_sd_card));
                        }
                    }
                    for (int item = 0; item < risks.size(); item++) {
                        if (((IssueInfo) risks.get(item)).appName != null) {
                            icons.add(packageManager.getApplicationIcon(((IssueInfo) risks.get(item)).pkgName));
                        } else {
                            fileIcons.add(scanningResultActivity.getResources().getDrawable(R.drawable.icon_sd_card));
                        }
                    }
                    // File icons are appended after all app icons, so icons holds one drawable per
                    // entry and always has at least count items for the copy below.
                    for (int item = 0; item < fileIcons.size(); item++) {
                        icons.add((Drawable) fileIcons.get(item));
                    }
                    // fileIcons is reused as the output list holding the first count drawables.
                    fileIcons.clear();
                    for (; index < count; index++) {
                        fileIcons.add((Drawable) icons.get(index));
                    }
                } catch (Exception e) {
                    TmmsLogger2.errorTagged(ScanningResultActivity.logTag, "NameNotFoundException");
                }
                AppIconAdapter appIconAdapter = new AppIconAdapter(context, fileIcons);
                scanningResultActivity.riskIconsGrid.setAdapter(appIconAdapter);
                scanningResultActivity.riskIconsLayout.getViewTreeObserver().addOnPreDrawListener(new PreDrawListener(scanningResultActivity, 2));
                TextView textView = scanningResultActivity.scanResultRisksText;
                int size = scanningResultActivity.secondaryRiskItems.size();
                // Passes both the singular and non-singular string ids together with the combined
                // count of secondary and privacy entries.
                textView.setText(AppUtils.formatAttentionText(scanningResultActivity, R.string.apps_need_attention_singular,
                        R.string.apps_need_attention_non_singular, risks.size() + size));
                scanningResultActivity.checkRiskFilesText.setText(scanningResultActivity.lastCheckedText);
                return;
            }
            case 3: {
                Context context = scanningResultActivity.activity;
                // The purchase trigger is recorded and the unpaid license reported before the
                // license link activity is launched by explicit class name inside this app's
                // package.
                PurchaseTrigger.recordPurchaseTrigger(context, "FromSecurityScan");
                ComponentName componentName = new ComponentName(AppGlobals.appContext.getPackageName(),
                        "com.pelsavio.tmmssuite.oem.nttw.activities.NttwLicenseLinkActivity");
                Intent intent = new Intent();
                intent.setComponent(componentName);
                PaymentStatusNotifier.onUnpaidLicense(context);
                // The "from" extra tags the launch as coming from the scan results view.
                intent.putExtra("from", "view_scan_results");
                context.startActivity(intent);
                return;
            }
            default:
                scanningResultActivity.permTipBar.setVisibility(8);
                return;
        }
    }
}
