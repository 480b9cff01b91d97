/*
 * Reports the end of a C2DM registration to LostDeviceProtectionActivity, with which picking the
 * branch: 0 handles success, and any other value handles failure, where the argument carries an
 * error code. Both branches close the activity's progress dialog and refresh its location state.
 * The failure branch then picks a dialog from the code, shows it, and clears canResume. invoke
 * returns UnitValue.INSTANCE on both paths.
 */
package app.antitheft.ui;

import app.core2.TmmsLogger2;
import functions.Callback;
import runtime.UnitValue;
import app.registration.DestinationId;
import app.util.LogHelper;

import com.pelsavio.tmmssuite.consumer.antitheft.ui.LostDeviceProtectionActivity;

public final class C2dmRegisterCallback implements Callback {
    public final int which;
    public final LostDeviceProtectionActivity activity;

    @Override
    public final Object invoke(final Object o) {
        final UnitValue unit = UnitValue.INSTANCE;
        switch (this.which) {
            case 0:
                final String tag = LostDeviceProtectionActivity.TAG;
                this.activity.getClass();
                TmmsLogger2.debugTagged(LostDeviceProtectionActivity.TAG, "register C2DM sucessfully");
                // The field is cleared even when dismiss throws, so a later call sees null and
                // does not try to dismiss the same dialog again.
                if (this.activity.progressDialog != null) {
                    try {
                        this.activity.progressDialog.dismiss();
                        this.activity.progressDialog = null;
                    } catch (Exception ex) {
                        this.activity.progressDialog = null;
                    }
                }
                this.activity.updateLocationState();
                break;

            default:
                // The cast is unchecked, so a failure caller must pass a DestinationId or this
                // throws ClassCastException.
                final DestinationId destinationId = (DestinationId) o;
                final String tag2 = LostDeviceProtectionActivity.TAG;
                this.activity.getClass();
                final int id = destinationId.id;
                TmmsLogger2.errorTagged(LostDeviceProtectionActivity.TAG, LogHelper.appendInt("regiset c2dm err:", id));
                if (this.activity.progressDialog != null) {
                    try {
                        this.activity.progressDialog.dismiss();
                        this.activity.progressDialog = null;
                    } catch (Exception ex2) {
                        this.activity.progressDialog = null;
                    }
                }
                this.activity.updateLocationState();
                // map the registration error code to the dialog that explains it
                int dialogId;
                // Worked example: errors 1006 and 1007 both show dialog 1005, and 1005 shows
                // dialog 1004. Any code outside 1003 to 1007 falls back to dialog 1003.
                switch (id) {
                    case 1003:
                        dialogId = 1001;
                        break;
                    case 1004:
                        dialogId = 1002;
                        break;
                    case 1005:
                        dialogId = 1004;
                        break;
                    case 1006:
                    case 1007:
                        dialogId = 1005;
                        break;
                    default:
                        dialogId = 1003;
                        break;
                }
                this.activity.showDialog(dialogId);
                // Cleared after the dialog is shown; LdpDialogClickListener sets it back to true
                // on the branches that open sync settings or retry registration.
                this.activity.canResume = false;
                break;
        }
        return unit;
    }

    public C2dmRegisterCallback(final LostDeviceProtectionActivity activity, final int which) {
        this.which = which;
        this.activity = activity;
    }
}
