package billing;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The app store's details of the SKUs looked up so far (product id to the store's details, such as
 * its price), kept for the purchase pages; {@link #loaded} is true once a lookup has stored any.
 */
public final class SkuCache {
    public static volatile boolean loaded = false;
    public static final ConcurrentHashMap<String, Object> skuMap = new ConcurrentHashMap<>();

    private SkuCache() {
    }

    /** Stores the store's details of a SKU (a null id or value is ignored). */
    public static void put(String productId, Object details) {
        if (productId == null || details == null) {
            return;
        }
        skuMap.put(productId, details);
        loaded = true;
    }

    public static Object get(String productId) {
        return productId == null ? null : skuMap.get(productId);
    }

    public static void clear() {
        skuMap.clear();
        loaded = false;
    }
}
