/*
 * Writes the phone-only origin and mobile-data failure flags to MMKV through MmkvPrefs, one key
 * per setter. Each getClass call on store throws NullPointerException before the write if store is
 * null.
 */
package app.phoneonly;

import app.battery.estimate.EstimateOriginListener;
import app.callblock2.ScreenshotFeature;
import app.settings.MmkvPrefs;

public final class PhoneOnlyOriginListener extends EstimateOriginListener {
    public final ScreenshotFeature store;

    public PhoneOnlyOriginListener(ScreenshotFeature store) {
        this.store = store;
    }

    @Override
    public final void setFailedCloseMobileData(boolean value) {
        this.store.getClass();
        MmkvPrefs.putBoolean("PHONE_ONLY_FAILED_CLOSE_MOBILE_DATA", value);
    }

    @Override
    public final void setAutoSyncOrigin(boolean value) {
        this.store.getClass();
        MmkvPrefs.putBoolean("PHONE_ONLY_ORIGIN_AUTOSYNC", value);
    }

    @Override
    public final void setBluetoothOrigin(boolean value) {
        this.store.getClass();
        MmkvPrefs.putBoolean("PHONE_ONLY_ORIGIN_BLUETOOTH", value);
    }

    @Override
    public final void setWifiOrigin(boolean value) {
        this.store.getClass();
        MmkvPrefs.putBoolean("PHONE_ONLY_ORIGIN_WIFI", value);
    }
}
