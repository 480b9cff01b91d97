/*
 * Runnable whose mode selects its work. Mode 0 restarts the VPN agent; MainServiceAction posts
 * this mode after the VPN app set changes. Every other mode runs the service's component setup and
 * logs how long it took.
 */
package app.main;

import app.core2.TmmsLogger2;

import com.pelsavio.tmmssuite.consumer.MainService;
import com.pelsavio.tmmssuite.consumer.vpn.VpnAgentActivity;

public final class MainServiceTask implements Runnable {
    public final int mode;
    public final MainService service;

    @Override
    public void run() {
        switch (mode) {
            case 0: {
                TmmsLogger2.info("MainService", "VPN Apps have been changed, restart vpn service ...");
                VpnAgentActivity.startVpnAgent(service, false);
                return;
            }
            default: {
                // Wall-clock timing around initAppComponents. For example, a start of 1000 and an
                // end of 1250 logs "doWtpInit cost 250 ms".
                long startTime = System.currentTimeMillis();
                service.initAppComponents();
                long endTime = System.currentTimeMillis();
                TmmsLogger2.logPerf(String.format("%s cost %d ms", "doWtpInit", Long.valueOf(endTime - startTime)));
                return;
            }
        }
    }

    public MainServiceTask(MainService service, int mode) {
        this.mode = mode;
        this.service = service;
    }
}
