package callbacks;

import app.core.CoroutineJobs;
import app.core.EventBus;
import arp.ArpDetectHandler;
import arp.ArpDetectState;
import com.pelsavio.tmmssuite.wifisecurity.internel.service.WifiCheckService;
import model.KeyedMessage;

/**
 * Hears the result of the ARP step of a Wi-Fi check: quits the check's thread, then hands the
 * result ("wifi_safe" or "wifi_unsafe") to the check sequence as an "arp_detect" step.
 */
public final class ArpCallback implements ArpDetectHandler.Listener {
    public final ArpDetectState state;
    public final WifiCheckService service;

    public ArpCallback(ArpDetectState state, WifiCheckService service) {
        this.state = state;
        this.service = service;
    }

    @Override
    public void onArpResult(String result) {
        if (state.thread != null) {
            state.thread.quitSafely();
            state.thread = null;
        }
        EventBus.postOnIo(CoroutineJobs.getEventBus(), new KeyedMessage("arp_detect", result));
    }
}
