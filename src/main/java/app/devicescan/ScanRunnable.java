/*
 * Runs one of two jobs for the scan screen, picked by the action code given at construction. Code
 * 0 resets the static MemoryUtils counters. It then starts a new thread running a secondary
 * collector and a checker, both reporting through the activity's progress listener and callback
 * handler. Any other code hides the tip bar.
 */
package app.devicescan;

import app.applock.lockscreen.CallbackRunner;
import app.lifecycle.MemoryUtils;
import app.scan.listener.SubscribableTask;
import app.scan.ui.MitaRixChecker;
import app.scan.ui.MitaRixSecondaryCollector;
import config.Defaults;

import com.pelsavio.tmmssuite.consumer.scanner.DeviceScanActivity;

public final class ScanRunnable implements Runnable {
    public final int action;
    public final DeviceScanActivity activity;

    public ScanRunnable(DeviceScanActivity deviceScanActivity, int i) {
        this.action = i;
        this.activity = deviceScanActivity;
    }

    @Override
    public final void run() {
        SubscribableTask[] subscribableTaskArr;
        int i = this.action;
        DeviceScanActivity deviceScanActivity = this.activity;
        switch (i) {
            case 0:
                String str = DeviceScanActivity.TAG;
                deviceScanActivity.getClass();
                // The counters are zeroed before the thread starts, so the tasks begin from 0
                // rather than from totals left by an earlier run.
                MemoryUtils.primaryCount = 0;
                MemoryUtils.secondaryCount = 0;
                int i2 = Defaults.VALUE;
                subscribableTaskArr = new SubscribableTask[]{new MitaRixSecondaryCollector(deviceScanActivity.progressListener, deviceScanActivity.callbackHandler), new MitaRixChecker(deviceScanActivity.progressListener, deviceScanActivity.callbackHandler)};
                // The tasks run on their own thread, so run() returns at once and results arrive
                // later through the listener and handler.
                new Thread(new CallbackRunner(subscribableTaskArr, 11)).start();
                return;
            default:
                deviceScanActivity.tipBar.setVisibility(8);
                return;
        }
    }
}
