package app.common2;

import android.content.Context;

import androidx.room.RoomDatabase;
import androidx.room.DatabaseBuilder;

import com.pelsavio.tmmssuite.service.NetworkJobManager;
import com.tencent.mmkv.MMKV;

import app.core2.AppGlobals;
import app.core2.TmmsLogger2;

/**
 * A small task of the app that runs on demand ({@link #execute()}), with the static helpers
 * that tasks share: the builder of the app's Room databases, and the lost-device lock state —
 * whether the device is held locked (and whether by a SIM change), and the report to the server
 * once the user unlocked it.
 */
public abstract class ActionTask {

    private static final String TAG = "TMMSLDP";
    private static final MMKV store = MMKV.x("share_preference");

    /** Does the task's work. */
    public abstract void execute();

    // ---- databases

    /** A builder of the named Room database of the given class. */
    public static <T extends RoomDatabase> DatabaseBuilder databaseBuilder(Context context, Class<T> klass, String name) {
        return new DatabaseBuilder(context, klass, name);
    }

    public static <T extends RoomDatabase> DatabaseBuilder d(Context context, Class<T> klass, String name) {
        return databaseBuilder(context, klass, name);
    }

    // ---- lost device lock

    public static boolean isDeviceLocked() {
        return store.getBoolean("ldp_device_locked", false);
    }

    /** Clears the lock flag (cleared true), e.g. when the lock came from a SIM change the boot check handles. */
    public static void setLockFlagCleared(boolean cleared) {
        store.putBoolean("ldp_device_locked", !cleared);
        TmmsLogger2.debugTagged(TAG, "lock flag cleared: " + cleared);
    }

    /** Records whether the device is locked because its SIM changed. */
    public static void updateLdpLock(boolean lockedBySim) {
        store.putBoolean("ldp_locked_by_sim", lockedBySim);
        if (lockedBySim) {
            store.putBoolean("ldp_device_locked", true);
        }
    }

    public static boolean isLockedBySim() {
        return store.getBoolean("ldp_locked_by_sim", false);
    }

    /**
     * The user unlocked the device on the lock screen: the lock flags are cleared and the server
     * is told, so the portal shows the device unlocked. force sends it even if a report is pending.
     */
    public static void execute(boolean force) {
        store.putBoolean("ldp_device_locked", false);
        store.putBoolean("ldp_locked_by_sim", false);
        Context context = AppGlobals.appContext;
        if (context == null) {
            return;
        }
        NetworkJobManager manager = NetworkJobManager.getInstance(context);
        if (manager != null) {
            String jobId = manager.startDeviceUnlock(force, "");
            TmmsLogger2.debugTagged(TAG, "device unlock reported, job " + jobId);
        }
    }

    public static void run(boolean force) {
        execute(force);
    }

    public static void setActive(boolean force) {
        execute(force);
    }
}
