/*
 * Handles a click on the licence alert dialog's button. When the dialog's install flag is set,
 * storage access must be present before the APK at its install path is installed. Without access,
 * it requests access and leaves the dialog open.
 */
package billing;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import app.core2.AppUtils2;
import app.core2.VerUtils;
import app.icon.PermissionUtils2;
import com.pelsavio.tmmssuite.consumer.main.ui.permission.AllowPermissionsActivity;
import com.pelsavio.tmmssuite.license.LicenseAlertDialog;
import com.pelsavio.tmmssuite.oemnttw.jp.R;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * When calmeRixFlag is set, the APK is installed only once storage access is granted. Otherwise
 * the dialog just closes.
 */
public final class LicenseDialogClickListener implements View.OnClickListener {
    public LicenseDialogClickListener(final LicenseAlertDialog target) {
        this.dialog = target;
    }

    @Override
    public void onClick(View view) {
        if (this.dialog.calmeRixFlag) {
            if (!PermissionUtils2.hasStorageAccess(this.dialog)) {
                // On Android R and later, all-files access is requested through its settings
                // screen with request code 101, and a hint toast is shown. If no activity handles
                // that screen, the app's details settings open instead.
                if (VerUtils.hasR()) {
                    Intent intent = new Intent("android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION", Uri.parse("package:" + this.dialog.getApplication().getPackageName()));
                    try {
                        this.dialog.startActivityForResult(intent, 101);
                        Toast.makeText(this.dialog.getApplicationContext(), this.dialog.getResources().getString(R.string.pkgInstaller_manager_external_storage_hint), Toast.LENGTH_LONG).show();
                        return;
                    } catch ( ActivityNotFoundException e ) {
                        e.printStackTrace();
                        AllowPermissionsActivity.gotoAppDetailSettings(this.dialog);
                        return;
                    }
                } else {
                    // Before R, the write-storage runtime permission is requested with request
                    // code 100.
                    final ArrayList<String> arrayList = new ArrayList<>();
                    arrayList.add("android.permission.WRITE_EXTERNAL_STORAGE");
                    int NUM_PERM_REQUEST_1 = 100;
                    PermissionUtils2.requestPermissions(this.dialog, Arrays.copyOf(arrayList.toArray(), arrayList.size(), String[].class), NUM_PERM_REQUEST_1);
                    return;
                }
            }
            // Reached only when storage access is already present; the dialog then closes below.
            AppUtils2.installApk(this.dialog, this.dialog.installFilePath, true);
        }
        this.dialog.finish();
    }

    public final LicenseAlertDialog dialog;
}
