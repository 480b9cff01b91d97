/*
 * Process-wide singleton that holds the Wi-Fi closer mode and reminder flag in memory, read from
 * persistent key-value preferences when first created. setCloserMode updates the in-memory mode
 * and the stored "wifi_closer" value together.
 */
package app.power;

import app.settings.MmkvPrefs;

public final class WifiCloser {

    public static WifiCloser instance;
    public boolean enabled;
    public int closerMode;

    public final void setCloserMode(int closerMode) {
        this.closerMode = closerMode;
        MmkvPrefs.kv.putInt("wifi_closer", closerMode);
    }

    public WifiCloser() {
        this.enabled = true;
        this.closerMode = 0;
        this.closerMode = MmkvPrefs.kv.getInt("wifi_closer", 0);
        this.enabled = MmkvPrefs.getBoolean("wifi_reminder", true);
    }

    public static synchronized WifiCloser getInstance() {
        if (instance == null) {
            instance = new WifiCloser();
        }
        return instance;
    }
}
