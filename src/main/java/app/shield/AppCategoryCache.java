/*
 * Looks up a category string for a key, first in an in-memory map, then in MMKV storage (copying
 * any non-empty hit into the map).
 */
package app.shield;

import android.text.TextUtils;

import com.tencent.mmkv.MMKV;

import java.util.HashMap;
import java.util.Map;

public abstract class AppCategoryCache {
    public static HashMap categoryCache = new HashMap();
    public static Map fallbackCategories;
    public static final MMKV prefs = MMKV.x("cached_app_category_pref");

    public static String getCategory(String str, boolean z) {
        String str2 = (String) categoryCache.get(str);
        if (TextUtils.isEmpty(str2)) {
            str2 = prefs.getString(str, null);
            if (!TextUtils.isEmpty(str2)) {
                categoryCache.put(str, str2);
            }
        }
        // The fallback map is used only when z is true, nothing non-empty was found and
        // fallbackCategories has been set.
        return (z && TextUtils.isEmpty(str2) && fallbackCategories != null) ? (String) fallbackCategories.get(str) : str2;
    }
}
