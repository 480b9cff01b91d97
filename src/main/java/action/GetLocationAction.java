package action;

import browser.event.SecurityHubAgent;

/**
 * The lost device protection's request for the device's location: the event that triggered it and
 * the id of the request it answers.
 */
public final class GetLocationAction extends SecurityHubAgent {
    public final String triggerEvent;
    public final String requestId;

    public GetLocationAction(String triggerEvent, String requestId) {
        super();
        this.triggerEvent = triggerEvent;
        this.requestId = requestId;
    }
}
