/*
 * Button handler for the dialogs of LostDeviceProtectionActivity, with which2 choosing the action,
 * and every branch dismisses the dialog first. Values 0, 2 and 6, and any unlisted value, finish
 * the activity. Value 1 opens the system sync settings and 3 opens location source settings. Value
 * 4 sets canResume and opens sync settings. Value 5 sets canResume, shows the progress dialog and
 * starts GCM registration through the activity's networkJobManager.
 */
package app.antitheft.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.pelsavio.tmmssuite.consumer.antitheft.ui.LostDeviceProtectionActivity;

public final class LdpDialogClickListener implements DialogInterface.OnClickListener {
    public final LostDeviceProtectionActivity activity;
    public final int which2;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int i = this.which2;
        final LostDeviceProtectionActivity activity = this.activity;
        switch (i) {
            case 0:
                String tag = LostDeviceProtectionActivity.TAG;
                activity.getClass();
                dialog.dismiss();
                activity.finish();
                break;
            case 1:
                String tag2 = LostDeviceProtectionActivity.TAG;
                activity.getClass();
                dialog.dismiss();
                activity.startActivity(new Intent("android.settings.SYNC_SETTINGS"));
                break;
            case 2:
                String tag3 = LostDeviceProtectionActivity.TAG;
                activity.getClass();
                dialog.dismiss();
                activity.finish();
                break;
            case 3:
                String tag4 = LostDeviceProtectionActivity.TAG;
                activity.getClass();
                dialog.dismiss();
                activity.startActivity(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"));
                break;
            case 4:
                String tag5 = LostDeviceProtectionActivity.TAG;
                activity.getClass();
                dialog.dismiss();
                // canResume goes back to true before leaving for settings, undoing the false that
                // C2dmRegisterCallback stores after a failed registration.
                activity.canResume = true;
                Intent intent = new Intent();
                intent.setAction("android.settings.SYNC_SETTINGS");
                activity.startActivity(intent);
                break;
            case 5:
                String tag6 = LostDeviceProtectionActivity.TAG;
                activity.getClass();
                dialog.dismiss();
                activity.canResume = true;
                // The progress dialog is shown before registration starts; C2dmRegisterCallback
                // dismisses the activity's progressDialog on both success and failure.
                activity.showProgressDialog();
                activity.networkJobManager.startRegisterToGCM(false);
                break;
            case 6:
                String tag7 = LostDeviceProtectionActivity.TAG;
                activity.getClass();
                dialog.dismiss();
                activity.finish();
                break;
            default:
                String tag8 = LostDeviceProtectionActivity.TAG;
                activity.getClass();
                dialog.dismiss();
                activity.finish();
                break;
        }
    }

    public LdpDialogClickListener(final LostDeviceProtectionActivity activity, final int which2) {
        this.which2 = which2;
        this.activity = activity;
    }
}
