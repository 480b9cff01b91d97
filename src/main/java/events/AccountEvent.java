package events;

/**
 * Posted on EventBuses when the signed-in account changes (sign-in, sign-out, switch).
 */
public final class AccountEvent {
	public final long time = System.currentTimeMillis();
}
