/*
 * A Runnable that applies one of three UI actions to an OIDC app-lock screen view, chosen by the
 * integer given at construction. Action 0 clears the message text and resets its colour to black,
 * and action 1 resets the pattern control and enables it again. Any other value shows a "went
 * wrong" alert about an account mismatch. run touches Android views and their context, so it has
 * to run on the thread that owns that view.
 */
package app.applock.lockscreen;

import android.app.Dialog;
import android.os.Build;
import android.view.Window;

import com.google.gson.internal.bind.RuntimeHelpers;
import com.pelsavio.landedor_sdk.R;
import com.pelsavio.tmmssuite.consumer.parentalControls.lockscreen.ApplockScreenViewOIDC;

import dialog.AlertDialogBuilder;
import app.icon.PermissionUtils2;
import app.ui.bindings.ApplockScreenOidcBinding;

public final class LockScreenTask implements Runnable {

    /**
     * Selects the branch in run: 0, 1, or any other value for the error dialog.
     */
    public final int action;

    public final ApplockScreenViewOIDC lockScreenViewOIdc;

    public LockScreenTask(ApplockScreenViewOIDC lockScreenViewOIdc, int action) {
        this.action = action;
        this.lockScreenViewOIdc = lockScreenViewOIdc;
    }

    @Override
    public final void run() {
        int action = this.action;
        ApplockScreenViewOIDC applockScreenViewOIdc = this.lockScreenViewOIdc;
        switch (action) {
            case 0:
                int initialState = ApplockScreenViewOIDC.STATE_NONE;
                RuntimeHelpers.j(applockScreenViewOIdc, "this$0");
                ApplockScreenOidcBinding binding = applockScreenViewOIdc.binding;
                binding.messageText.setText("");
                binding.messageText.setTextColor(applockScreenViewOIdc.getContext().getResources().getColor(R.color.black));
                break;
            case 1:
                int resetState = ApplockScreenViewOIDC.STATE_NONE;
                RuntimeHelpers.j(applockScreenViewOIdc, "this$0");
                applockScreenViewOIdc.binding.actionButton.resetPattern();
                applockScreenViewOIdc.binding.actionButton.setEnabled(true);
                break;
            default:
                RuntimeHelpers.j(applockScreenViewOIdc, "this$0");
                AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(applockScreenViewOIdc.getContext(), 0);
                alertDialogBuilder.setTitle(com.pelsavio.tmmssuite.oemnttw.jp.R.string.went_wrong);
                alertDialogBuilder.setMessage(com.pelsavio.tmmssuite.oemnttw.jp.R.string.auth_verify_fail_not_same_account);
                alertDialogBuilder.setPositiveButton(com.pelsavio.tmmssuite.oemnttw.jp.R.string.ok, new DialogDismissListener(2));
                Dialog dialog = alertDialogBuilder.create();
                // 2038 is TYPE_APPLICATION_OVERLAY, 2003 is TYPE_SYSTEM_ALERT on older releases
                if (PermissionUtils2.canDrawOverlays(applockScreenViewOIdc.getContext()) && Build.VERSION.SDK_INT >= 26) {
                    Window window = dialog.getWindow();
                    if (window != null) {
                        window.setType(2038);
                    }
                }
                // Below API 26 the older window type is set whether or not overlay permission was
                // granted. On API 26 and above without that permission, the dialog keeps its
                // default window type.
                if (Build.VERSION.SDK_INT < 26) {
                    Window window2 = dialog.getWindow();
                    if (window2 != null) {
                        window2.setType(2003);
                    }
                }
                // show is reached in every case, so the dialog appears even when no overlay type
                // was applied.
                dialog.show();
                break;
        }
    }
}
