package app.sso;

/**
 * Posted when the subscription (license) state is known or has changed; state is the license
 * state the sender saw (-1 unknown, 0 no license, 1 licensed).
 */
public final class SubscriptionEvent {
	public final int state;

	public SubscriptionEvent() {
		this(-1);
	}

	public SubscriptionEvent(int state) {
		this.state = state;
	}

	@Override
	public String toString() {
		return "SubscriptionEvent(state=" + state + ")";
	}
}
