/*
 * Builds a phone-only session's scan result with every brightness, screen timeout, origin and
 * failure flag reset to false. The listener that writes those keys is then installed as stats.
 */
package app.phoneonly;

import app.callblock2.ScreenshotFeature;
import app.power.ScanResult2;
import app.settings.MmkvPrefs;

public final class PhoneOnlyPlan extends ScanResult2 {
    public PhoneOnlyPlan(ScreenshotFeature store) {
        super(0);
        PhoneOnlyOriginListener ls = new PhoneOnlyOriginListener(store);
        store.getClass();
        MmkvPrefs.putBoolean("PHONE_ONLY_CHANGE_BRIGHTNESS", false);
        MmkvPrefs.putBoolean("PHONE_ONLY_CHANGE_SCREEN_TIMEOUT", false);
        ls.setWifiOrigin(false);
        ls.setBluetoothOrigin(false);
        ls.setAutoSyncOrigin(false);
        store.getClass();
        MmkvPrefs.putBoolean("PHONE_ONLY_ORIGIN_3G", false);
        ls.setFailedCloseMobileData(false);
        this.stats = ls;
    }
}
