package event;

/**
 * Asks lost-device protection for the device's location: what triggered it (a portal request,
 * a reboot, a SIM change, ...) and the request's id, which the reported location carries back.
 */
public final class GetLocationEvent {
	public final String triggerEvent;
	public final String requestId;

	public GetLocationEvent(String triggerEvent, String requestId) {
		this.triggerEvent = triggerEvent;
		this.requestId = requestId;
	}
}
