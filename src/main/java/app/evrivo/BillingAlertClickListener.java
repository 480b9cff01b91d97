/*
 * Handles taps on the billing alert screen, with an action code fixed at construction choosing the
 * behavior. Action 0 reads the alert type that BillingAlertActivity keeps in a static field. It
 * then opens an uninstall request for the activity's package, Wi-Fi settings or the result screen,
 * and closes the alert. Action 1 stores 8 as the shared alert type and closes the alert. Any other
 * action looks up the package's issue record and opens the scan detail screen with the record's
 * fields as extras.
 */
package app.evrivo;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.constants2.AppGuardRepository;
import app.file.IssueInfo;

import com.pelsavio.billingsecurity.ui.BillingAlertActivity;
import com.pelsavio.billingsecurity.ui.EvriVoResultActivity;
import com.pelsavio.tmmssuite.consumer.scanner.scandevice.ScanDetailActivity;

public final class BillingAlertClickListener implements View.OnClickListener {

    private final BillingAlertActivity activity;
    private final int action;

    @Override
    public final void onClick(final View view) {
        switch (action) {
            case 0:
                // The alert type is static, so this reads whatever value was last stored for the
                // class, not one held by this listener.
                final int alertType = BillingAlertActivity.alertType;
                Intent intent = null;
                // For example, type 3 builds a DELETE intent for a URI such as "package:" followed
                // by the activity's package name, which asks the system to uninstall that app.
                if (1 == alertType || 2 == alertType ||
                    3 == alertType || 4 == alertType) {
                    intent = new Intent("android.intent.action.DELETE", Uri
                            .parse("package:" + activity.packageName));
                } else if (5 == alertType) {
                    intent = new Intent("android.settings.WIFI_SETTINGS");
                } else if (6 == alertType) {
                    intent = new Intent(activity, EvriVoResultActivity.class);
                } else {
                    // Unknown types return early, so nothing is started and the alert stays open.
                    return;
                }
                activity.startActivity(intent);
                activity.finish();
                break;
            case 1:
                // Writing 8 into the shared static changes what every later read of the alert type
                // sees, not just this activity's.
                BillingAlertActivity.alertType = 8;
                activity.finish();
                break;
            default: {
            	IssueInfo info = AppGuardRepository.getInstance().findIssueByPackage(activity.packageName);
            	// With no matching issue, the tap does nothing and the alert stays open.
            	if (info != null) {
					Intent intent2 = new Intent(activity, ScanDetailActivity.class);
					intent2.putExtra("KEY_VIRUS_NAME", info.virusName);
					intent2.putExtra("KEY_PACKAGE_NAME", info.pkgName);
					intent2.putExtra("KEY_APP_NAME", info.appName);
					intent2.putExtra("KEY_LEAK_BITS", info.leakBits);
					intent2.putExtra("KEY_BEHAVIOR_BITS", info.behaviorBits);
					intent2.putExtra("KEY_FILE_PATH", info.filePath);
					intent2.putExtra("KEY_TYPE", info.fileType);
					intent2.putExtra("KEY_VIRUS_TYPE", info.virusType);
					intent2.putExtra("KEY_FLAG", "From EvriVo Alert");
					activity.startActivity(intent2);
            	}
            	break;
            }
        }
    }

    public BillingAlertClickListener(final BillingAlertActivity activity,
            final int action) {
        this.action = action;
        this.activity = activity;
    }
    

}
