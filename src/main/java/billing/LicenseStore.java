/*
 * The shared MMKV store "LICENSE_SHARED"; LicenseUtils keeps the device id in it.
 */
package billing;

import com.tencent.mmkv.MMKV;

public abstract class LicenseStore {
    public static final MMKV store = MMKV.x("LICENSE_SHARED");
}
