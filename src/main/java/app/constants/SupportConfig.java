/*
 * Holds process-wide static keys, identifiers and a signature, set elsewhere, plus a config value
 * resolved lazily from ServiceProvider.CONFIG_PROVIDER.
 */
package app.constants;

import lazy.LazyValue;

import app.coroutine.AppScope;
import app.core.ServiceProvider;

public final class SupportConfig {

    public static String apiKey;
    public static String deviceId;
    public static String hashKey;
    public static byte[] keyBytes;
    public static String signature;
    public static final LazyValue configLazy = AppScope.lazy(ServiceProvider.CONFIG_PROVIDER);
}
