package jalsarel;

import android.content.Context;

import androidx.appcompat.view.menu.e_2;

/**
 * Single shared instance backed by the "smart_wifi" store.
 */
public final class JalsaRelPrefs extends e_2 {
    public static JalsaRelPrefs instance;

    public JalsaRelPrefs(Context context) {
        super(context, "smart_wifi");
    }

    /**
     * Synchronized so two first callers cannot create two instances.
     */
    public static synchronized JalsaRelPrefs getInstance(Context context) {
        if (instance == null) {
            instance = new JalsaRelPrefs(context);
        }
        return instance;
    }
}
