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
}
