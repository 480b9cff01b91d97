package app.coroutine;

/**
 * Immutable event carrying the SKU it refers to.
 */
public final class ErrorEvent {
    public final String sku;

    public ErrorEvent(String sku) {
        this.sku = sku;
    }
}
