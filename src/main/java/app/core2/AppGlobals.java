package app.core2;

import android.content.Context;

import java.util.HashMap;
import java.util.List;

public abstract class AppGlobals {
    /**
     * Process-wide mutable state with no synchronization; callers must coordinate access
     * themselves.
     */
    public static Context context = null;
    public static boolean initialized = false;
    public static List listeners = null;
    public static List pendingListeners = null;
    public static String processName = null;
    public static Context appContext = null;

    public static final HashMap cache = new HashMap<>();
}
