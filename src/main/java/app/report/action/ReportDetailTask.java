/*
 * Runs the confirm action of a report detail screen, choosing the branch by the kind fixed at
 * construction. Kind 0 turns the WRS preference on, rechecks reminders, sets needsCheck on the
 * activity and opens the permissions screen tagged with its source. Kind 1 does the same
 * preference and reminder work, then either offers a dialog of apps or shows a toast for page
 * types 4, 5, 6 and 9, and refreshes the alert bar. Any other kind sorts the package set passed in
 * against protectedApps and updates the view model and list. Cancelling does nothing.
 */
package app.report.action;

import android.content.Intent;

import app.icon.FraudScamReminderMgr;
import app.parentalcontrol.ParentalControlPrefs;
import app.report.ReportUtils;
import report.viewmodel.ReportWtpViewModel;
import app.shield.NetworkUtils;
import com.pelsavio.appreport.activity.ReportDetailWtpActivity;
import com.pelsavio.tmmssuite.consumer.main.ui.permission.AllowPermissionsActivity;
import ui.report.ReportCallback;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

public final class ReportDetailTask implements ReportCallback {
    /**
     * Selects the onConfirm branch: 0, 1, or anything else; it never changes, so one instance
     * always runs the same action.
     */
    public final int kind;
    public final ReportDetailWtpActivity activity;

    public ReportDetailTask(ReportDetailWtpActivity activity, int i) {
        this.kind = i;
        this.activity = activity;
    }

    @Override
    public final void onConfirm(HashSet packages) {
        int i = this.kind;
        ReportDetailWtpActivity activity = this.activity;
        switch (i) {
            case 0:
                ParentalControlPrefs.setWrsEnabled(true);
                FraudScamReminderMgr.checkReminders();
                activity.needsCheck = true;
                ParentalControlPrefs.setWrsEnabled(true);
                FraudScamReminderMgr.checkReminders();
                Intent intent = new Intent(activity, AllowPermissionsActivity.class);
                // The extra tells the started permissions screen which flow opened it.
                intent.putExtra("is_source", "from_content_shield");
                activity.startActivity(intent);
                return;
            case 1:
                ParentalControlPrefs.setWrsEnabled(true);
                FraudScamReminderMgr.checkReminders();
                FraudScamReminderMgr.checkReminders();
                ReportWtpViewModel model = activity.viewModel;
                // pageType picks the view model list that is matched against installed; any type
                // other than 4, 5, 6 or 9 skips both dialog and toast and only refreshes the alert
                // bar.
                int type = model.pageType;
                // Lists the matching apps for the current report type, otherwise shows a toast
                if (type == 4) {
                    // With no match only a toast keyed by the page type appears; with a match the
                    // dialog is built from the whole browserPkgs list, and the email, social and
                    // other branches below follow the same pattern.
                    if (!NetworkUtils.hasMatch(model.installed, model.browserPkgs)) {
                        ReportUtils.showEnableSuccessToast(4, activity);
                    } else {
                        activity.showAppDialog(activity.buildItems(activity.viewModel.browserPkgs));
                    }
                } else if (type == 5) {
                    if (!NetworkUtils.hasMatch(model.installed, model.emailPkgs)) {
                        ReportUtils.showEnableSuccessToast(5, activity);
                    } else {
                        activity.showAppDialog(activity.buildItems(activity.viewModel.emailPkgs));
                    }
                } else if (type == 6) {
                    if (!NetworkUtils.hasMatch(model.installed, model.socialPkgs)) {
                        ReportUtils.showEnableSuccessToast(6, activity);
                    } else {
                        activity.showAppDialog(activity.buildItems(activity.viewModel.socialPkgs));
                    }
                } else if (type == 9) {
                    if (!NetworkUtils.hasMatch(model.installed, model.otherPkgs)) {
                        ReportUtils.showEnableSuccessToast(9, activity);
                    } else {
                        activity.showAppDialog(activity.buildItems(activity.viewModel.otherPkgs));
                    }
                }
                activity.refreshAlertBar();
                return;
            default:
                // A null or empty selection does nothing at all, not even an alert bar refresh.
                if (!(packages == null || packages.isEmpty())) {
                    ArrayList<String> selectedPkgs = new ArrayList<>(packages);
                    // One protected package in the selection is enough to set hasPendingRequest
                    // and skip the toast; selecting {a, b} where only b is protected sets the flag
                    // and shows no toast.
                    if (NetworkUtils.containsAny(selectedPkgs, activity.viewModel.protectedApps)) {
                        activity.hasPendingRequest = true;
                    } else {
                        ReportUtils.showEnableSuccessToast(activity.viewModel.pageType, activity);
                    }
                    ArrayList<String> bannedPkgs = new ArrayList<>();
                    ArrayList<String> alertPkgs = new ArrayList<>();
                    // Splits the selection: protected packages go to bannedPkgs, the rest to
                    // alertPkgs; for {a, b} above this gives bannedPkgs [b] and alertPkgs [a].
                    Iterator<String> it = packages.iterator();
                    while (it.hasNext()) {
                        String next = it.next();
                        if (activity.viewModel.protectedApps.contains(next)) {
                            bannedPkgs.add(next);
                        } else {
                            alertPkgs.add(next);
                        }
                    }
                    // Protected packages are passed to addIfAbsent with the installed list first,
                    // then the unprotected ones.
                    Iterator<String> it2 = bannedPkgs.iterator();
                    while (it2.hasNext()) {
                        com.bumptech.glide.CommonHelpers.addIfAbsent(it2.next(), activity.viewModel.installed);
                    }
                    Iterator<String> it3 = alertPkgs.iterator();
                    while (it3.hasNext()) {
                        com.bumptech.glide.CommonHelpers.addIfAbsent(it3.next(), activity.viewModel.installed);
                    }
                    // openWebGuard runs only when some selected package lies outside
                    // protectedApps; in the example, a triggers it.
                    if (!alertPkgs.isEmpty()) {
                        com.bumptech.glide.CommonHelpers.openWebGuard(activity);
                    }
                    // The adapter is reset to the view model cards and notified so the list
                    // redraws after installed changed.
                    activity.refreshAlertBar();
                    activity.listAdapter.setItems(activity.viewModel.cards);
                    activity.listAdapter.notifyDataSetChanged();
                }
                return;
        }
    }

    /**
     * Cancelling leaves activity and view model untouched for every kind.
     */
    @Override
    public final void onCancel() {
    }
}
