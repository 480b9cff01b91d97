/*
 * Moves DeviceScanActivity's header views between scan phases. The stage value picks the work.
 * Stage 0 opens the security header for scan type 203 and switches off the stored camera feature
 * when its prerequisites are missing. Any other stage shrinks the header of the phase just
 * finished and enlarges the next one, and after type 202 it also starts the activity's scan. The
 * activity is taken from the target of the ScanCallbackHandler passed in, so that target has to be
 * a DeviceScanActivity.
 */
package app.devicescan;

import android.view.View;
import app.icon.PermissionUtils2;
import app.prefs.AppPrefs;
import com.google.gson.internal.DeviceAdminHelpers;
import com.pelsavio.tmmssuite.consumer.scanner.DeviceScanActivity;
import com.pelsavio.tmmssuite.oemnttw.jp.R;

public final class ScanStatusUpdater implements Runnable {
    /**
     * 0 selects the opening step, and every other value runs the default transition.
     */
    public final int stage;
    public final ScanCallbackHandler host;
    /**
     * Either 202 or 203. Any other value makes both branches leave the screen unchanged.
     */
    public final int scanType;

    @Override
    public final void run() {
        switch (this.stage) {
            case 0:
                if (this.scanType == 203) {
                    // The cast throws ClassCastException if the handler's target is any other
                    // type.
                    DeviceScanActivity activity = (DeviceScanActivity) this.host.target;
                    String format = String.format(activity.getResources().getString(R.string.health_check_activity_check),
                            activity.getResources().getString(R.string.health_check_activity_security_scan_title));
                    activity.deviceScanTitle.setText(format);
                    activity.deviceScanIssues.setVisibility(View.VISIBLE);
                    boolean hasPermission = PermissionUtils2.hasPermission(activity, "android.permission.CAMERA");
                    boolean hasStorageAccess = PermissionUtils2.hasStorageAccess(activity);
                    // The camera switch is turned off when the camera permission, storage access
                    // or the DeviceAdminHelpers check is missing, so it does not stay on without what it needs.
                    if (!hasPermission || !hasStorageAccess || !DeviceAdminHelpers.isDeviceAdminActive(activity)) {
                        // Only ever writes false, so this step never turns the switch on.
                        AppPrefs.store.putBoolean("snoop_camera_switch_status", false);
                    }
                } else {
                    // Other scan types get no header change at stage 0.
                    host.getClass();
                }
                return;
            default:
                // Moves the headers on to the next scan stage
                Object host = this.host.target;
                // When 203 finishes, the device header drops to the small 14 and 20 text sizes and
                // hides its issue area. The system header grows to 19 and 40 and shows its
                // "checking" title and counter.
                if (this.scanType == 203) {
                    DeviceScanActivity activity = (DeviceScanActivity) host;
                    activity.deviceScanTitle.setText(activity.getResources().
                            getString(R.string.health_check_activity_security_scan_title));
                    activity.deviceScanTitle.setTextSize(14.0f);
                    activity.deviceScanTitle.setTextColor(activity.getResources().getColor(R.color.report_item_title));
                    activity.deviceScanIssuesNum.setTextSize(20.0f);
                    activity.deviceScanIssues.setVisibility(View.GONE);
                    activity.systemScanIssues.setVisibility(View.VISIBLE);
                    activity.systemScanTitle.setTextSize(19.0f);
                    activity.systemScanTitle.setTextColor(activity.getResources().getColor(R.color.charcoal));
                    activity.systemScanIssuesNum.setTextSize(40.0f);
                    String format = String.format(activity.getResources().getString(R.string.health_check_activity_check),
                            activity.getResources().getString(R.string.health_check_activity_system_scan_title));
                    activity.systemScanTitle.setText(format);
                    activity.systemScanIssuesNum.setVisibility(View.VISIBLE);
                } else if (this.scanType == 202) {
                    DeviceScanActivity activity = (DeviceScanActivity) host;
                    activity.systemScanIssues.setVisibility(View.GONE);
                    activity.systemScanTitle.setText(activity.getResources().getString(R.string.health_check_activity_system_scan_title));
                    activity.systemScanTitle.setTextSize(14.0f);
                    activity.systemScanTitle.setTextColor(activity.getResources().getColor(R.color.report_item_title));
                    activity.systemScanIssuesNum.setTextSize(20.0f);
                    activity.securityScanIssuesNum.setVisibility(View.VISIBLE);
                    activity.securityScanTitle.setTextSize(19.0f);
                    activity.securityScanTitle.setTextColor(activity.getResources().getColor(R.color.charcoal));
                    activity.securityScanIssuesNum.setTextSize(40.0f);
                    String format = String.format(activity.getResources().getString(R.string.health_check_activity_check),
                            activity.getResources().getString(R.string.health_check_activity_virus_scan_title));
                    activity.securityScanTitle.setText(format);
                    // startScan runs last, once every header change is applied, and only in this
                    // branch.
                    activity.startScan();
                }
                return;
        }
    }

    /**
     * The parameter order is host, scanType, stage, which differs from the field order. Swapping
     * the two ints silently selects the wrong branch.
     */
    public ScanStatusUpdater(ScanCallbackHandler host, int scanType, int stage) {
        this.stage = stage;
        this.host = host;
        this.scanType = scanType;
    }
}
