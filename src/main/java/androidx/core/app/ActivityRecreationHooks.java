package androidx.core.app;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

/**
 * The platform hooks used to recreate an activity on Android 8.x and older, found by reflection
 * once: the ActivityThread class, the activity's mMainThread and mToken fields, ActivityThread's
 * performStopActivity with three (performStopWithReason) and two (performStop) arguments, and
 * requestRelaunchActivity (requestRelaunch, needed on API 26 and 27); mainHandler is the main
 * thread's handler. A hook that cannot be found is null.
 */
public final class ActivityRecreationHooks {
    public static final Class<?> activityThreadClass;
    public static final Field mainThreadField;
    public static final Field tokenField;
    public static final Method performStopWithReason;
    public static final Method performStop;
    public static final Method requestRelaunch;
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    static {
        Class<?> thread = null;
        try {
            thread = Class.forName("android.app.ActivityThread");
        } catch (Throwable t) {
            // not on this platform
        }
        activityThreadClass = thread;
        mainThreadField = field("mMainThread");
        tokenField = field("mToken");
        performStopWithReason = method(thread, "performStopActivity", IBinder.class, boolean.class, String.class);
        performStop = method(thread, "performStopActivity", IBinder.class, boolean.class);
        requestRelaunch = Build.VERSION.SDK_INT == 26 || Build.VERSION.SDK_INT == 27
                ? method(thread, "requestRelaunchActivity", IBinder.class, List.class, List.class, int.class, boolean.class,
                android.content.res.Configuration.class, android.content.res.Configuration.class, boolean.class, boolean.class)
                : null;
    }

    private ActivityRecreationHooks() {
    }

    private static Field field(String name) {
        try {
            Field field = Activity.class.getDeclaredField(name);
            field.setAccessible(true);
            return field;
        } catch (Throwable t) {
            return null;
        }
    }

    private static Method method(Class<?> owner, String name, Class<?>... types) {
        if (owner == null) {
            return null;
        }
        try {
            Method method = owner.getDeclaredMethod(name, types);
            method.setAccessible(true);
            return method;
        } catch (Throwable t) {
            return null;
        }
    }
}
