/*
 * Stores the WifiRepository given at construction in a final field for later use.
 */
package wifi;

import telnotec.WifiRepository;

public final class WifiRepositoryHolder {
    public final WifiRepository wifiRepository;

    public WifiRepositoryHolder(WifiRepository wifiRepository) {
        com.google.gson.internal.bind.RuntimeHelpers.j(wifiRepository, "wifiRepository");
        this.wifiRepository = wifiRepository;
    }
}
