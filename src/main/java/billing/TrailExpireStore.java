/*
 * Stores the trial expiry date string, as given, under a fixed key in the MMKV store
 * "license_mmkv".
 */
package billing;

import com.tencent.mmkv.MMKV;

public abstract class TrailExpireStore {
    public static final MMKV store = MMKV.x("license_mmkv");

    public static final void saveTrailExpireDate(String date) {
        store.putString("trail_valid_expire_date_pre", date);
    }
}
