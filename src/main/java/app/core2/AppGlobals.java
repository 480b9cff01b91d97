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

    /** Installed version of each pattern, by pattern name ("Scam Pattern", "MarsBitmap"...). */
    public static final HashMap<String, String> patternVersions = new HashMap<>();

    /** The same pattern-version map under the name the update code uses. */
    public static final HashMap<String, String> versionInfo = patternVersions;

    /** The id of this install sent to the rating servers (the hashed device id); "" until set. */
    public static String uid = "";

    /** The install's id sent with analytics and to the protection engine (same value as uid). */
    public static String guid = "";

    /** Sets the install id from the device id, once the application context exists. */
    public static void initUid(Context context) {
        if (context != null && (uid == null || uid.isEmpty())) {
            String id = DeviceUtils.getDeviceId(context);
            uid = id != null ? id : "";
        }
        if (guid == null || guid.isEmpty()) {
            guid = uid;
        }
    }
}
