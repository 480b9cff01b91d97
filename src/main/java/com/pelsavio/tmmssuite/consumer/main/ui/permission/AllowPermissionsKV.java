package com.pelsavio.tmmssuite.consumer.main.ui.permission;

import com.tencent.mmkv.MMKV;

/**
 * Store of the combo permissions screen: whether it was shown ("is_combo_permissions_shown") and
 * what it recorded while open. resetState() clears it before the screen opens again.
 */
public final class AllowPermissionsKV {
    public static final String KEY_COMBO_PERMISSIONS_SHOWN = "is_combo_permissions_shown";

    public static final MMKV kv = MMKV.mmkvWithID("allow_permissions_kv");

    private AllowPermissionsKV() {
    }

    public static boolean isComboPermissionsShown() {
        return kv.d(KEY_COMBO_PERMISSIONS_SHOWN, false);
    }

    public static void setComboPermissionsShown(boolean shown) {
        kv.r(KEY_COMBO_PERMISSIONS_SHOWN, shown);
    }

    public static void resetState() {
        kv.clearAll();
    }
}
