/*
 * Serves many dialogs through one DialogInterface.OnClickListener, with an integer chosen at
 * construction selecting the branch. Actions 0 and 1 pass the dialog and button index to static
 * handlers on FacebookLoginFragment and TwitterLoginFragment. Most other actions read a static
 * field from a screen class and then dismiss the dialog. Action 19 also records a cancel event
 * with the Firebase tracker before it dismisses, and actions 18 and 20 do neither.
 */
package com.pelsavio.socialprivacyscanner.view;

import android.content.DialogInterface;

import com.pelsavio.tmmssuite.consumer.antitheft.ui.Login4AntiThief;
import com.pelsavio.tmmssuite.consumer.antitheft.ui.LostDeviceProtectionActivity;
import com.pelsavio.tmmssuite.consumer.main.ui.AboutPageActivity;
import com.pelsavio.tmmssuite.consumer.main.ui.SendLogsActivity;
import com.pelsavio.tmmssuite.consumer.main.ui.SettingsActivity;
import com.pelsavio.tmmssuite.consumer.main.ui.SsoLoginActivity;
import com.pelsavio.tmmssuite.consumer.main.ui.TmmsSuiteComMainEntry;
import com.pelsavio.tmmssuite.consumer.main.ui.permission.AllowPermissionsActivity;
import com.pelsavio.tmmssuite.consumer.main.ui.MainUiHelper;
import com.pelsavio.tmmssuite.consumer.parentalControls.lockscreen.AppLockScreenView;
import com.pelsavio.tmmssuite.tracker.FireBaseTracker;

import app.core2.AppGlobals;

import java.util.HashSet;

public final class DismissDialogClickListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {

        // The button index is used only by branches 0 and 1, so in every other branch all buttons
        // of a dialog behave alike.
        switch (this.action) {
            // Nothing is dismissed here; the login fragment's handler gets the dialog and button
            // index and decides what happens.
            case 0:
                FacebookLoginFragment.onDialogClick(dialog, which);
                break;
            case 1:
                TwitterLoginFragment.onDialogClick(dialog, which);
                break;
            case 2: {
                String tag = Login4AntiThief.TAG;
                dialog.dismiss();
                break;
            }
            case 3: {
                String tag = LostDeviceProtectionActivity.TAG;
                dialog.dismiss();
                break;
            }
            case 4: {
                String tag = LostDeviceProtectionActivity.TAG;
                dialog.dismiss();
                break;
            }
            case 5: {
                String tag = LostDeviceProtectionActivity.TAG;
                dialog.dismiss();
                break;
            }
            case 6: {
                String tag = AboutPageActivity.TAG;
                dialog.dismiss();
                break;
            }
            // Cases 7 to 10, like 21 to 24, 27 and 28, do nothing but dismiss.
            case 7:
                dialog.dismiss();
                break;
            case 8:
                dialog.dismiss();
                break;
            case 9:
                dialog.dismiss();
                break;
            case 10:
                dialog.dismiss();
                break;
            case 11: {
                int maxImages = SendLogsActivity.MAX_IMAGES;
                dialog.dismiss();
                break;
            }
            case 12: {
                int maxImages = SendLogsActivity.MAX_IMAGES;
                dialog.dismiss();
                break;
            }
            case 13: {
                int maxImages = SendLogsActivity.MAX_IMAGES;
                dialog.dismiss();
                break;
            }
            case 14: {
                String tag = SettingsActivity.TAG;
                dialog.dismiss();
                break;
            }
            case 15: {
                int defaultPage = SsoLoginActivity.DEFAULT_PAGE;
                dialog.dismiss();
                break;
            }
            case 16: {
                int defaultPage = SsoLoginActivity.DEFAULT_PAGE;
                dialog.dismiss();
                break;
            }
            case 17: {
                int defaultPage = SsoLoginActivity.DEFAULT_PAGE;
                dialog.dismiss();
                break;
            }
            // This branch does not call dismiss, so it does not close the dialog itself.
            case 18: {
                HashSet promoSources = TmmsSuiteComMainEntry.promoSources;
                break;
            }
            case 19: {
                HashSet promoSources = TmmsSuiteComMainEntry.promoSources;
                // The tracker is fetched with the application context from AppGlobals, because the
                // listener holds no context of its own. The event is recorded before the dialog is
                // dismissed.
                FireBaseTracker.getInstance(AppGlobals.appContext).trackWelcomeLicenseTransferPopupAction("cancel");
                dialog.dismiss();
                break;
            }
            // Like 18, this branch reads a static value and does not dismiss.
            case 20: {
                int value = MainUiHelper.state;
                break;
            }
            case 21:
                dialog.dismiss();
                break;
            case 22:
                dialog.dismiss();
                break;
            case 23:
                dialog.dismiss();
                break;
            case 24:
                dialog.dismiss();
                break;
            case 25: {
                String tag = AllowPermissionsActivity.TAG;
                dialog.dismiss();
                break;
            }
            case 26: {
                String tag = AllowPermissionsActivity.TAG;
                dialog.dismiss();
                break;
            }
            case 27:
                dialog.dismiss();
                break;
            case 28:
                dialog.dismiss();
                break;
            // Catch-all for 29 and any other unmatched value, negatives included, so an
            // out-of-range action still dismisses the dialog.
            default: {
                int maxRetryCount = AppLockScreenView.MAX_RETRY_COUNT;
                dialog.dismiss();
                break;
            }
        }
    }

    /**
     * Any int is accepted without a check, and unmatched values take the default branch.
     */
    public DismissDialogClickListener(int action) {
        this.action = action;
    }

    public final int action;

}
