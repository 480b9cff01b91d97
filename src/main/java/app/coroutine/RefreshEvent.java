package app.coroutine;

/**
 * Posted when the product and license information should be fetched again (after a purchase
 * or a license change elsewhere).
 */
public final class RefreshEvent {
	public final long time = System.currentTimeMillis();
}
