package app.coroutine;

/**
 * Posted when a purchase ends: success tells whether the store took it, sku is the product.
 */
public final class PurchaseEvent {
	public final boolean success;
	public final String sku;

	public PurchaseEvent(boolean success, String sku) {
		this.success = success;
		this.sku = sku;
	}
}
