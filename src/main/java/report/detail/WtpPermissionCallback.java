/*
 * Handles the confirm result of the report card dialogs for one IntroPricePopEvents adapter, with
 * callbackType choosing the dialog kind. Rule confirmations read report_dialog.type to start a
 * permission flow. Tip confirmations read tip_dialog.type, switch on a setting, and then chain
 * into a list dialog or show a success toast. List confirmations add the chosen keys to ignoreList
 * and then either show a toast or set the scanning flag. The paths update adapter fields or send
 * message 2 to the adapter's handler.
 */
package report.detail;

import report.IntroPricePopEvents;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.icon.FraudScamReminderMgr;
import app.lifecycle.MemoryUtils;
import app.parentalcontrol.ParentalControlPrefs;
import app.prefs.AppPrefs;
import app.report.ReportUtils;
import app.scan.task.ScanEventHandler;
import app.shield.NetworkUtils;
import ui.report.ReportCallback;

import com.pelsavio.tmmssuite.consumer.main.ui.permission.AllowPermissionsActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

public final class WtpPermissionCallback implements ReportCallback {
    // 0: rule dialog confirmed, 1: tip dialog confirmed, otherwise: list selection confirmed
    public final int callbackType;
    public final IntroPricePopEvents fragment;

    /**
     * The adapter is kept so that dialog types and lists are read when the user confirms, not when
     * the callback is built.
     */
    public WtpPermissionCallback(IntroPricePopEvents reportCardAdapter, int i) {
        this.callbackType = i;
        this.fragment = reportCardAdapter;
    }

    /**
     * Cancelling does nothing for any dialog kind, and adapter flags stay as they were.
     */
    @Override // ui.report.ReportCallback
    public final void onCancel() {
    }

    @Override // ui.report.ReportCallback
    public final void onConfirm(HashSet hashSet) {
        switch (this.callbackType) {
            case 0:
                IntroPricePopEvents reportCardAdapter = this.fragment;
                // loading is set before branching, so it is true even when the dialog type matches
                // no branch.
                reportCardAdapter.loading = true;
                int i = reportCardAdapter.report_dialog.type;
                Context context = reportCardAdapter.context;
                // Type 2 opens the permission screen with source "from_pay_guard". Type 1 casts
                // context to Activity, so that context must be an Activity, and requests a
                // permission. Type 0 enables WRS and opens the permission screen with source
                // "from_content_shield". Any other type stops here.
                if (i != 0) {
                    if (i != 1) {
                        if (i == 2) {
                            Intent intent = new Intent(context, AllowPermissionsActivity.class);
                            intent.putExtra("is_source", "from_pay_guard");
                            // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK, which lets this start
                            // work even when context is not an Activity; the type 0 launch below
                            // does not add it.
                            intent.addFlags(268435456);
                            context.startActivity(intent);
                            return;
                        }
                        return;
                    }
                    // The cards live in ReportMainActivity; the pending card action (loading) is
                    // resolved when its cards reload, so the request code is not looked at.
                    ScanEventHandler.requestPermission((Activity) context, 0);
                    return;
                }
                ParentalControlPrefs.setWrsEnabled(true);
                FraudScamReminderMgr.checkReminders();
                ParentalControlPrefs.setWrsEnabled(true);
                FraudScamReminderMgr.checkReminders();
                Intent intent2 = new Intent(context, AllowPermissionsActivity.class);
                intent2.putExtra("is_source", "from_content_shield");
                context.startActivity(intent2);
                return;
            case 1:
                onConfirm2(hashSet);
                return;
            default:
                // A null or empty selection ends here without touching the adapter.
                if (hashSet != null && !hashSet.isEmpty()) {
                    IntroPricePopEvents reportCardAdapter2 = this.fragment;
                    Iterator it = hashSet.iterator();
                    ArrayList arrayList = new ArrayList();
                    ArrayList arrayList2 = new ArrayList();
                    while (it.hasNext()) {
                        // Keys are split by whether the adapter's excludedKeys contains them. Both
                        // groups are then passed to addIfAbsent with ignoreList, excluded keys
                        // first.
                        String str = (String) it.next();
                        if (reportCardAdapter2.excludedKeys.contains(str)) {
                            arrayList.add(str);
                        } else {
                            arrayList2.add(str);
                        }
                    }
                    Iterator it2 = arrayList.iterator();
                    while (it2.hasNext()) {
                        com.bumptech.glide.CommonHelpers.addIfAbsent((String) it2.next(), reportCardAdapter2.ignoreList);
                    }
                    Iterator it3 = arrayList2.iterator();
                    while (it3.hasNext()) {
                        com.bumptech.glide.CommonHelpers.addIfAbsent((String) it3.next(), reportCardAdapter2.ignoreList);
                    }
                    Context context2 = this.fragment.context;
                    // Web guard opens only when at least one chosen key is outside excludedKeys.
                    // For example, selecting {a, b} with only a excluded gives arrayList=[a] and
                    // arrayList2=[b], so it opens.
                    if (!arrayList2.isEmpty()) {
                        com.bumptech.glide.CommonHelpers.openWebGuard(context2);
                    }
                    IntroPricePopEvents reportCardAdapter3 = this.fragment;
                    // dialog_postion names the list being confirmed (4, 5, 6 or 9). Any other
                    // value returns once ignoreList is updated.
                    int i2 = reportCardAdapter3.dialog_postion;
                    if (i2 != 4) {
                        if (i2 != 5) {
                            if (i2 != 6) {
                                if (i2 != 9) {
                                    return;
                                }
                                // When no chosen key is in excludedKeys, that position's success
                                // toast is shown and message 2 is sent. Otherwise control falls
                                // through to set scanning; the same rule holds for positions 6, 5
                                // and 4 below.
                                if (!NetworkUtils.containsAny(new ArrayList(hashSet), reportCardAdapter3.excludedKeys)) {
                                    ReportUtils.showEnableSuccessToast(9, context2);
                                    this.fragment.handler.sendEmptyMessage(2);
                                    return;
                                }
                            } else if (!NetworkUtils.containsAny(new ArrayList(hashSet), reportCardAdapter3.excludedKeys)) {
                                ReportUtils.showEnableSuccessToast(6, context2);
                                this.fragment.handler.sendEmptyMessage(2);
                                return;
                            }
                        } else if (!NetworkUtils.containsAny(new ArrayList(hashSet), reportCardAdapter3.excludedKeys)) {
                            ReportUtils.showEnableSuccessToast(5, context2);
                            this.fragment.handler.sendEmptyMessage(2);
                            return;
                        }
                    } else if (!NetworkUtils.containsAny(new ArrayList(hashSet), reportCardAdapter3.excludedKeys)) {
                        ReportUtils.showEnableSuccessToast(4, context2);
                        this.fragment.handler.sendEmptyMessage(2);
                        return;
                    }
                    // Reached only for positions 4, 5, 6 and 9 when the selection includes an
                    // excluded key.
                    this.fragment.scanning = true;
                    return;
                }
                return;
        }
    }

    /**
     * Tip dialog confirmation. Types 3, 4, 5 and 6 enable WRS and check reminders, then test
     * whitelist, blacklist, pendingList or historyList for items not yet ignored. If there are
     * some, the list dialog opens at position 4, 5, 6 or 9; if not, that position's toast shows.
     * For example, type 4 checks blacklist and leads to list 5 or toast 5. Type 7 sets the Wi-Fi
     * checker preference instead.
     */
    public final void onConfirm2(HashSet hashSet) {
        IntroPricePopEvents reportCardAdapter = this.fragment;
        int i = reportCardAdapter.tip_dialog.type;
        Context context = reportCardAdapter.context;
        if (i == 3) {
            ParentalControlPrefs.setWrsEnabled(true);
            FraudScamReminderMgr.checkReminders();
            if (NetworkUtils.hasNewItems(reportCardAdapter.ignoreList, reportCardAdapter.whitelist)) {
                reportCardAdapter.showListDialog(4, reportCardAdapter.filterNewItems(reportCardAdapter.whitelist));
            } else {
                ReportUtils.showEnableSuccessToast(4, context);
            }
        } else if (i == 4) {
            ParentalControlPrefs.setWrsEnabled(true);
            FraudScamReminderMgr.checkReminders();
            if (NetworkUtils.hasNewItems(reportCardAdapter.ignoreList, reportCardAdapter.blacklist)) {
                reportCardAdapter.showListDialog(5, reportCardAdapter.filterNewItems(reportCardAdapter.blacklist));
            } else {
                ReportUtils.showEnableSuccessToast(5, context);
            }
        } else if (i == 5) {
            ParentalControlPrefs.setWrsEnabled(true);
            FraudScamReminderMgr.checkReminders();
            if (NetworkUtils.hasNewItems(reportCardAdapter.ignoreList, reportCardAdapter.pendingList)) {
                reportCardAdapter.showListDialog(6, reportCardAdapter.filterNewItems(reportCardAdapter.pendingList));
            } else {
                ReportUtils.showEnableSuccessToast(6, context);
            }
        } else if (i != 6) {
            if (i == 7) {
                ParentalControlPrefs.prefs.putBoolean("wificheckerstatus", true);
                // The promotion flag is stored only when MemoryUtils.isPromotionEnabled returns
                // true; the toast shows in both cases.
                if (MemoryUtils.isPromotionEnabled()) {
                    AppPrefs.sharedPrefs.putBoolean("wifi_result_pwp_promotion", true);
                }
                ReportUtils.showEnableSuccessToast(8, context);
            }
        } else {
            ParentalControlPrefs.setWrsEnabled(true);
            FraudScamReminderMgr.checkReminders();
            if (!NetworkUtils.hasNewItems(reportCardAdapter.ignoreList, reportCardAdapter.historyList)) {
                ReportUtils.showEnableSuccessToast(9, context);
            } else {
                reportCardAdapter.showListDialog(9, reportCardAdapter.filterNewItems(reportCardAdapter.historyList));
            }
        }
        // Sent for every tip type, including types that match no branch, after any list dialog has
        // been requested.
        reportCardAdapter.handler.sendEmptyMessage(2);
    }
}
