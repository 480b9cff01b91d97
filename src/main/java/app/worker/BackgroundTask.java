package app.worker;

import android.content.Context;

import app.core2.TmmsLogger2;
import app.parentalcontrol.ParentalControlPrefs;
import app.shield.VpnUtil;
import app.zenderen.ZendeRen;
import com.pelsavio.tmmssuite.consumer.vpn.VpnAgentActivity;

/**
 * The delayed VPN service check that ZendeRen.startWorker runs on its own thread (after boot, on
 * the first unlock, and when accessibility comes back): it waits timeOutMs, then, when the
 * content shield (the app's VPN) is switched on but its service is not connected, starts it again
 * through VpnAgentActivity. ZendeRen.threadStarted is cleared at the end, so a later event can run
 * the check again.
 */
public final class BackgroundTask implements Runnable {
    private static final String TAG = "VpnServiceCheck";

    public final int timeOutMs;
    public final Context context;

    public BackgroundTask(int timeOutMs, Context context) {
        this.timeOutMs = timeOutMs;
        this.context = context.getApplicationContext();
    }

    @Override
    public void run() {
        try {
            if (timeOutMs > 0) {
                Thread.sleep(timeOutMs);
            }
            boolean enabled = ParentalControlPrefs.isVpnEnabled();
            boolean connected = VpnUtil.isVpnConnected();
            TmmsLogger2.infoTagged(TAG, "check vpn service: enabled=" + enabled + ", connected=" + connected);
            if (enabled && !connected) {
                VpnAgentActivity.startVpnAgent(context, true);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (Exception e) {
            // Starting an activity from the background can be refused; the next check tries again.
            TmmsLogger2.warnTagged(TAG, "vpn service check failed: " + e);
        } finally {
            ZendeRen.threadStarted = false;
        }
    }
}
