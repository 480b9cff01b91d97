/*
 * Returns a Context whose resources use a chosen locale, for wrapping a component's base context.
 * attachBaseContext picks a path by API level. From 7.1 it builds a new context from a changed
 * configuration. Below that it changes the existing resources in place and returns the same
 * context. Only the key "JA" maps to Japanese; every other value, including null, falls back to
 * English.
 */
package com.pelsavio.landedor_sdk.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.util.Log;

import java.util.HashMap;
import java.util.Locale;

public class LanguageUtil {

    private static final String TAG = "LanguageUtil";
    /**
     * Keys are matched exactly, so a lowercase "ja" gives English.
     */
    private static final HashMap<String, Locale> supportLanguage =
            new HashMap<String, Locale>(4) {{
                put("JA", Locale.JAPAN);

            }};

    public static Context attachBaseContext(Context base, String lang) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            return createConfigurationContext(base, lang);
        } else {
            return updateConfiguration(base, lang);
        }
    }

    private static Context createConfigurationContext(Context base, String lang) {
        Configuration config = base.getResources().getConfiguration();
        Locale langLocale = getLanguageLocale(lang);
        Log.d(TAG, "current Language locale = " + langLocale);
        // The locale list is replaced by the single chosen locale, so no fallback locales remain.
        config.setLocales(new LocaleList(langLocale));
        return base.createConfigurationContext(config);
    }

    private static Locale getLanguageLocale(String lang) {
        if (supportLanguage.containsKey(lang)) {
            return supportLanguage.get(lang);
        }
        return Locale.ENGLISH;
    }

    private static Context updateConfiguration(Context base, String lang) {
        Resources resources = base.getResources();
        Configuration configuration = resources.getConfiguration();
        Locale langLocale = getLanguageLocale(lang);
        Log.e(TAG, "updateLocalApiLow==== " + langLocale.getLanguage());
        // This path runs only below 7.1, so this branch covers 7.0 alone; older versions set the
        // single locale field instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {  // if target version in the range of 7.0-7.1
            configuration.setLocales(new LocaleList(langLocale));
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        } else {
            configuration.locale = langLocale;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        // The same context is returned with its resources updated, so callers treat both paths
        // alike.
        return base;
    }
}
