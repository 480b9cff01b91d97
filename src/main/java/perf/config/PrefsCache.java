/*
 * Writes long, double, String and boolean values into a SharedPreferences instance that is loaded
 * lazily. initPrefs submits an s0_2 task built from 25, this cache and the context to the
 * executor, and does nothing once prefs is set or when no context is given. Each put method first
 * tries to start that load through getAppContext. It writes only if prefs is non-null when checked
 * again; otherwise it returns without storing the value. Every write goes through edit() and
 * apply().
 */
package perf.config;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Nullable;
import androidx.appcompat.app.s0_2;

import app.helpers.PerfLogger;

import java.util.concurrent.ExecutorService;

import startup.AppInstance;

public final class PrefsCache {
    public static final PerfLogger logger = PerfLogger.getInstance();

    public static PrefsCache instance;
    public final ExecutorService executor;
    /**
     * Volatile because the put methods read it without holding the lock that initPrefs takes, so
     * they see the latest assignment from any thread.
     */
    public volatile SharedPreferences prefs;

    public PrefsCache(ExecutorService executor) {
        this.executor = executor;
    }

    /**
     * The first getInstance call only checks that the app instance exists: its
     * IllegalStateException turns into a null result, which makes initPrefs return at once. Only
     * after that check is the instance activated and its application context returned.
     */
    @Nullable
    public static Context getAppContext() {
        try {
            AppInstance.getInstance();
        } catch (IllegalStateException e) {
            return null;
        }
        AppInstance firebaseApp = AppInstance.getInstance();
        firebaseApp.ensureActive();
        return firebaseApp.applicationContext;
    }

    public final synchronized void initPrefs(Context context) {
        if (prefs != null || context == null) {
            return;
        }

        executor.execute(new s0_2(25, this, context));
    }

    /**
     * Unlike the other setters, this one takes the value before the key.
     */
    public final void putLong2(long value, String key) {
        if (prefs == null) {
            initPrefs(getAppContext());
            if (prefs == null) {
                return;
            }
        }

        prefs.edit().putLong(key, value).apply();
    }

    public final void putDouble(String key, double value) {
        if (prefs == null) {
            initPrefs(getAppContext());
            if (prefs == null) {
                return;
            }
        }

        // A double has no SharedPreferences slot, so its IEEE bit pattern is stored as a long (1.0
        // becomes 0x3FF0000000000000). A reader must convert it back with Double.longBitsToDouble.
        prefs.edit().putLong(key, Double.doubleToRawLongBits(value)).apply();
    }

    /**
     * A null value removes the key instead of storing null, so a later read falls back to the
     * reader's default.
     */
    public final void putString2(String key, String value) {
        if (prefs == null) {
            initPrefs(getAppContext());
            if (prefs == null) {
                return;
            }
        }

        (value == null ?
                prefs.edit().remove(key) :
                prefs.edit().putString(key, value)).apply();
    }

    public final void putBoolean2(String key, boolean value) {
        if (prefs == null) {
            initPrefs(getAppContext());
            if (prefs == null) {
                return;
            }
        }

        prefs.edit().putBoolean(key, value).apply();
    }
}
