/*
 * One Function1 class whose behaviour is chosen by the action code given at construction. invoke
 * switches on that code: codes 0 and 2 ask the service to show something after a delay, and code 1
 * forwards the event and clears isForeground. Code 3 stops the VPN and may schedule a restart
 * through MainServiceTask. Any other code retries the accessibility foreground notification. Every
 * branch returns Unit.
 */
package app.main;

import app.common.Helpers;
import app.core2.TmmsLogger2;
import app.icon.ForegroundNotifier;
import app.notify.NotifyHelpers;
import app.prefs.AppPrefs;
import app.shield.VpnUtil;

import com.pelsavio.android.base.accessibility.TmA11yService;
import com.pelsavio.tmmssuite.consumer.MainService;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class MainServiceAction implements Function1 {
    public final int action;
    public final MainService service;

    @Override
    public Object invoke(Object obj) {
        switch (action) {
            case 0: {
                // 0: a ServiceEvent (the main entry resumed).
                service.showDelayed("main entry resume");
                return Unit.INSTANCE;
            }
            case 1: {
                Helpers.onEvent(obj);
                service.isForeground = false;
                return Unit.INSTANCE;
            }
            case 2: {
                // 2: a ServiceSignalEvent (a licence update arrived).
                service.showDelayed("license update receive");
                return Unit.INSTANCE;
            }
            case 3: {
                // 3: an IntBox whose value is the number of apps the VPN now covers.
                int vpnApps = obj instanceof IntBox ? ((IntBox) obj).value : 0;
                TmmsLogger2.log("restart vpn in main service");
                TmmsLogger2.info("MainService", "VPN Apps have been changed, stop vpn service ...");
                VpnUtil.stopVpn(service);
                if (NotifyHelpers.canRunFraudCheck() && vpnApps > 0) {
                    // MainServiceTask mode 0 calls VpnAgentActivity.startVpnAgent on this service.
                    service.uiHandler.postDelayed(new MainServiceTask(service, 0), 500L);
                }
                return Unit.INSTANCE;
            }
            default: {
                // Other kinds (4: a ScanEvent): the accessibility service may need the
                // foreground notification again.

                try {
                    if (MainService.canStartForeground(service)) {
                        TmmsLogger2.debug("MainService", "try start foreground for a11y service");
                        // This local variable shadows the service field, so the accessibility
                        // service instance is what gets passed to trySetNotification, not the
                        // MainService.
                        TmA11yService service = TmA11yService.instance;
                        // Locking on the ForegroundNotifier class serializes this call with any
                        // other code that synchronizes on the same class.
                        synchronized (ForegroundNotifier.class) {
                            ForegroundNotifier.trySetNotification(service, "a11y start foreground", AppPrefs.shouldShowTball());
                        }
                    }
                } catch (Exception exc) {
                    // Any exception is only printed, and the branch still returns Unit.
                    exc.printStackTrace();
                }
                return Unit.INSTANCE;
            }
        }
    }

    public MainServiceAction(MainService service, int action) {
        this.action = action;
        this.service = service;
    }
}
