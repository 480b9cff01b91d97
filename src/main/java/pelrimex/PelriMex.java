package pelrimex;

import com.tencent.mmkv.MMKV;

/**
 * Feature flags read from the "hub_mmkv" store; each getter returns false when its key is absent.
 */
public abstract class PelriMex {
    public static final MMKV store;

    static {
        MMKV mmkv = MMKV.mmkvWithID("hub_mmkv");
        store = mmkv;
    }

    public static final boolean hasAvailableSeatsForPad() {
        return store.getBoolean("has_available_seats_for_pad", false);
    }

    public static final boolean isIncludingCallBlock() {
        return store.getBoolean("is_including_callblock", false);
    }

    public static final boolean isIncludingPwm() {
        return store.getBoolean("is_including_pwm", false);
    }

    public static final boolean isIncludingPwp() {
        return store.getBoolean("is_including_pwp", false);
    }

    /** The licence is a hub seat licence (several seats on one plan; set from the licence info). */
    public static final boolean hasSeatLicense() {
        return store.getBoolean("multiple_seat", false);
    }

    /** The seat licence is there and the licence has not expired. */
    public static final boolean isSeatLicenseValid() {
        android.content.Context context = app.core2.AppGlobals.appContext;
        return hasSeatLicense() && context != null && !billing.LicenseUtils.isExpired(context);
    }

    /** The SAGA call-block service is on (this device registered with it). */
    public static final boolean isSagaEnabled() {
        return callblock.CallBlockStore.prefs.getBoolean("registered_saga", false);
    }
}
