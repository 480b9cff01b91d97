package scanner;

import app.core.CoroutineJobs;
import app.core2.TmmsLogger2;
import app.holder.ScanStatus;
import app.prefs.AppPrefs;
import app.scan3.ScanAgent;

/**
 * Access to the scan that the scan agent runs. getCurrentScan gives a handle whose cancel stops
 * it: the agent's running and queued flags are dropped, the cancel is recorded for the result
 * screens ("security_scan_cancel") and a stopped status (3) goes out on the event bus, so the
 * screens that follow the scan leave their progress state.
 */
public final class ScanController {
    public static final ScanController INSTANCE = new ScanController();

    private ScanController() {
    }

    public Scan getCurrentScan() {
        return new Scan();
    }

    /** The scan that is running (or queued) when the handle is used. */
    public static final class Scan {
        public boolean isRunning() {
            return ScanAgent.isScanning();
        }

        public void cancel() {
            if (!ScanAgent.isScanning()) {
                return;
            }
            TmmsLogger2.debugTagged("ScanController", "cancel current scan");
            ScanAgent.scanQueued.set(false);
            ScanAgent.scanRunning.set(false);
            AppPrefs.sharedPrefs.putBoolean("security_scan_cancel", true);
            CoroutineJobs.getEventBus().post(new ScanStatus(3, 0, 0, 0, 0));
        }
    }
}
