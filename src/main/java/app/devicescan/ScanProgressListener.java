/*
 * Relays progress reports from scan tasks to the scan activity by posting a ScanItemUpdater onto
 * the UI thread. The updater receives the path and the first and fourth numbers; the second and
 * third are not passed on.
 */
package app.devicescan;

import app.scan.listener.EventCallback;

import com.pelsavio.tmmssuite.consumer.scanner.DeviceScanActivity;

public final class ScanProgressListener implements EventCallback {
    public final DeviceScanActivity activity;

    public ScanProgressListener(DeviceScanActivity deviceScanActivity) {
        this.activity = deviceScanActivity;
    }

    @Override
    public final void report(String str, int i, int i2, int i3, int i4) {
        DeviceScanActivity deviceScanActivity = this.activity;
        String str2 = DeviceScanActivity.TAG;
        deviceScanActivity.getClass();
        deviceScanActivity.runOnUiThread(new ScanItemUpdater(deviceScanActivity, str, i, i4));
    }
}
