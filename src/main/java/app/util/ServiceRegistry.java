package app.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the app instance's heartbeat: the day the app last came to the foreground, recorded once a
 * day when onForeground is called (FirebaseAppBackgroundListener on a return to foreground).
 */
public final class ServiceRegistry {
    private static final long DAY_MS = 24L * 60L * 60L * 1000L;

    public final Context context;
    public final String key;

    public ServiceRegistry(Context context, String key) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.key = key;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences("app.startup.heartbeat." + key, Context.MODE_PRIVATE);
    }

    /** Records today as a foreground day unless it already is; true when a new day was stored. */
    public synchronized boolean onForeground() {
        long now = System.currentTimeMillis();
        long today = now / DAY_MS;
        SharedPreferences prefs = prefs();
        if (prefs.getLong("last_day", -1L) == today) {
            return false;
        }
        prefs.edit().putLong("last_day", today).putLong("last_time", now).apply();
        return true;
    }

    /** The time of the last recorded foreground day, 0 when none. */
    public long getLastForegroundTime() {
        return prefs().getLong("last_time", 0L);
    }
}
