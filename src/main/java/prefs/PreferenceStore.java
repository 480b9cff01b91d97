package prefs;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.tencent.mmkv.MMKV;

import app.core2.AppGlobals;
import callblock.CallBlockStore;

/**
 * Settings of the fraud buster (scam SMS check): whether it is on, the access token of the
 * fraud-check server with its refresh state, and the batch id that groups the SMS read from one
 * visit to a messaging app. All kept in the call-block store (CallBlockStore.prefs, where the
 * call and report screens read the notification setting), which callers reach under several names.
 */
public final class PreferenceStore {

    public static final MMKV store = CallBlockStore.prefs;
    public static final MMKV prefs = store;
    public static final MMKV mmkv = store;
    public static final MMKV editor = store;
    public static final MMKV statusStore = store;

    /** Whether the fraud buster's SMS cache is loaded and checks may run. */
    private static volatile boolean ready = true;

    private PreferenceStore() {
    }

    public static MMKV getPreferences() {
        return store;
    }

    // ---- the feature

    public static boolean isEnabled() {
        return store.getBoolean("fraud_buster_status", false);
    }

    public static boolean isSymeNixEnabled() {
        return isEnabled();
    }

    public static boolean isSymeNixOn() {
        return isEnabled();
    }

    public static boolean isSmsCheckEnabled() {
        return isEnabled();
    }

    public static boolean isReady() {
        return ready;
    }

    public static void setReady(boolean isReady) {
        ready = isReady;
    }

    /** Whether the app may post notifications (the scam alert's notification shows a badge). */
    public static boolean isShowBadgeEnabled() {
        Context context = AppGlobals.appContext;
        if (context == null) {
            return false;
        }
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm == null) {
            return false;
        }
        return Build.VERSION.SDK_INT < 24 || nm.areNotificationsEnabled();
    }

    // ---- the access token of the fraud-check server

    public static String getToken() {
        return store.getString("fraud_buster_access_token", "");
    }

    public static String getFmaToken() {
        return getToken();
    }

    public static String getAccessToken() {
        return getToken();
    }

    public static void setGettingToken(boolean getting) {
        store.putBoolean("is_getting_token", getting);
    }

    public static void setTokenInvalid(boolean invalid) {
        store.putBoolean("fraud_buster_token_invalid", invalid);
    }

    public static boolean isTokenInvalid() {
        return store.getBoolean("fraud_buster_token_invalid", false);
    }

    /** A token may be fetched once the cool-down after repeated failures has passed. */
    public static boolean shouldRequestFmaToken() {
        return System.currentTimeMillis() >= store.getLong("fetch_access_token_cool_down", 0L);
    }

    /** A refresh may start when none is running and the cool-down has passed. */
    public static boolean canRefreshToken() {
        return !store.getBoolean("is_getting_token", false) && shouldRequestFmaToken();
    }

    public static boolean shouldRefreshToken() {
        return canRefreshToken();
    }

    public static boolean isTokenAuthEnabled() {
        return canRefreshToken();
    }

    // ---- batches of SMS read from a messaging app

    public static long getBatchId() {
        return store.getLong("fraud_buster_batch_id", 0L);
    }

    public static long getCurrentBatchId() {
        return getBatchId();
    }

    /** Starts a new batch: the SMS read from now on are checked as one group. */
    public static void resetBatch() {
        store.putLong("fraud_buster_batch_id", System.currentTimeMillis());
    }
}
