package action;

import browser.event.SecurityHubAgent;

/** The lost device protection's unlock of a device locked from the portal, a SIM change or uninstall protection. */
public final class LocalDeviceUnlockAction extends SecurityHubAgent {
    public LocalDeviceUnlockAction() {
        super();
    }
}
