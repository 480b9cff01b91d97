/*
 * Reacts to a tap on a report card's protect area in the WTP detail list. A licensed user is sent
 * to the license link screen with the card key as an extra. Otherwise the card key is stored on
 * the adapter and a permission check decides what follows. The tap then either marks the card in
 * the adapter's checked list, opens a scan dialog for the adapter's type, or shows the adapter's
 * reused ReportDialog to ask for the missing permission.
 */
package report.detail;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.report.action.ReportMultiHandler;
import billing.LicenseUtils;
import billing.PaymentStatusNotifier;
import app.core2.AppUtils2;
import app.core2.DeviceUtils;
import ui.report.ReportDialog;
import model.ReportCard;
import model.ReportListItem;
import app.parentalcontrol.ParentalControlPrefs;
import app.icon.PermissionUtils2;

import com.bumptech.glide.CommonHelpers;
import com.google.gson.internal.bind.RuntimeHelpers;

import java.util.ArrayList;

public final class AppItemClickListener implements View.OnClickListener {
    public final ReportWtpDetailAdapter adapter;
    public final ReportListItem item;

    public AppItemClickListener(final ReportWtpDetailAdapter reportWtpDetailAdapter, final ReportListItem listItem) {
        this.adapter = reportWtpDetailAdapter;
        this.item = listItem;
    }

    @Override
    public void onClick(View v) {
        ReportWtpDetailAdapter reportWtpAdapter = this.adapter;
        final boolean isLicensed = LicenseUtils.isLicensed(reportWtpAdapter.context);
        Context context = reportWtpAdapter.context;
        final ReportListItem item = this.item;
        if (isLicensed) {
            final String key = item.card.key;
            ComponentName cmp = new ComponentName(AppUtils2.getPackageName(),
                    "com.pelsavio.tmmssuite.oem.nttw.activities.NttwLicenseLinkActivity");
            Intent intent = new Intent();
            intent.setComponent(cmp);
            PaymentStatusNotifier notifier = PaymentStatusNotifier.INSTANCE;
            RuntimeHelpers.j(context, "context");
            // The two extras tell the license link screen where the tap came from and which card
            // it was.
            intent.putExtra("from", "report_wtp_app_inner");
            intent.putExtra("from_report_wtp_app", key);
            context.startActivity(intent);
        } else {
            // The tapped card key is stored on the adapter before any branch runs, including the
            // permission-prompt branch.
            reportWtpAdapter.title = item.card.key;
            // The check passes when isAccessibilityEnabled is true and the device is either below
            // Android 10 or passes hasRequiredRole; otherwise the permission dialog below is
            // shown.
            if (PermissionUtils2.isAccessibilityEnabled() &&
                    (!DeviceUtils.isAtLeastAndroid10() ||
                            PermissionUtils2.hasRequiredRole(context))) {
                boolean isWrsOn = ParentalControlPrefs.isWrsEnabled();
                ReportCard reportCard = item.card;
                if(isWrsOn) {
                    ArrayList<String> checked = reportWtpAdapter.checked;
                    // A key already in checked goes straight to the refresh. A new key is added,
                    // and unless it is also in selected, openWebGuard runs and the method returns
                    // without refreshing the list.
                    if(!CommonHelpers.containsItem(reportCard.key, checked)) {
                        CommonHelpers.addIfAbsent(reportCard.key, checked);
                        if(!reportWtpAdapter.selected.contains(reportCard.key)) {
                            CommonHelpers.openWebGuard(context);
                            return;
                        }
                    }
                    // Rebuilding from cards and notifying makes onBindViewHolder hide the protect
                    // area of every card whose key is now in checked.
                    reportWtpAdapter.setItems(reportWtpAdapter.cards);
                    reportWtpAdapter.notifyDataSetChanged();
                } else {
                    // Each report category opens the scan dialog with its own dialog type.
                    switch(reportWtpAdapter.type) {
                        // Example: an adapter of type 5 passes dialog type 4. A type outside 4, 5,
                        // 6 and 9 matches no case, so the tap does nothing.
                        case 4: {
                            ReportWtpDetailAdapter.showScanDialog(reportWtpAdapter, 3, reportCard.key);
                            break;
                        }
                        case 5: {
                            ReportWtpDetailAdapter.showScanDialog(reportWtpAdapter, 4, reportCard.key);
                            break;
                        }
                        case 6: {
                            ReportWtpDetailAdapter.showScanDialog(reportWtpAdapter, 5, reportCard.key);
                            break;
                        }
                        case 9: {
                            ReportWtpDetailAdapter.showScanDialog(reportWtpAdapter, 6, reportCard.key);
                            break;
                        }
                    }
                }
            } else {
                Dialog dialog = reportWtpAdapter.dialog;
                // A dialog already on screen is left alone. Otherwise the adapter's single dialog
                // is created once with type 0 and a ReportMultiHandler listener, or reset to type
                // 0, and is then shown.
                if(dialog == null || !dialog.isShowing()) {
                    ReportDialog dialog1 = reportWtpAdapter.dialog;
                    if(dialog1 == null) {
                        reportWtpAdapter.dialog = new ReportDialog(0, context,
                                null);
                        reportWtpAdapter.dialog.listener = new ReportMultiHandler(reportWtpAdapter, 3);
                    } else {
                        dialog1.updateContent(0);
                    }
                    reportWtpAdapter.dialog.showDialog();
                }
            }
        }
    }
}
