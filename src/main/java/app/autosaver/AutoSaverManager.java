/*
 * Links the auto saver setting to the smart screen and smart wifi checks. It reads and writes
 * three stores, one for auto saver settings and one per check, and it toggles the battery model's
 * check flags and monitors. The check-time getters return Integer.MAX_VALUE as a sentinel, and
 * setAutoSaverEnabled uses that to decide which checks to turn back on. getInstance caches an
 * instance built from a context. Two other constructors use the same fields for unrelated data:
 * another entry's stores, or a captured throwable.
 */
package app.autosaver;

import android.content.Context;

import app.lorvovia.LorvoViaController;

import appstate.AppStateHolder;

import autosaver.AutoSaverDbHelper;

import battery.BatteryModelImp;

import com.tencent.mmkv.MMKV;

import com.pelsavio.tmmssuite.consumer.main.ui.TmmsSuiteComMainEntry;
import com.pelsavio.tmmssuite.service.NetworkJobManager;

import crash.StackTraceConverter;

import lorvovia.SettingsLocks;

import jalsarel.JalsaRelPrefs;

import wificheck2.JalsaRelManager;

public final class AutoSaverManager {

    /**
     * Held as Object; the methods cast it to Context, which only the Context constructor stores.
     */
    public Object context;
    public Object screenCheckStore;
    /**
     * Set by the first getInstance call and reused afterwards.
     */
    public static AutoSaverManager instance;
    public Object wifiCheckStore;
    public Object settings;
    /** The same stores under the names the auto saver screens use. */
    public Object lorvoViaPrefs;
    public Object screenPrefs;
    public Object jalsaRelPrefs;
    public Object wifiPrefs;
    public Object autoSaverPrefs;

    // Returns Integer.MAX_VALUE when the smart screen check is off while auto saver is on.
    public final int getScreenCheckTime() {
        // Falls back to 1 when no value is stored; a stored Integer.MAX_VALUE is returned without
        // further checks.
        int t = ((MMKV) ((SettingsLocks) screenCheckStore).store).getInt("time_when_smart_screen_check", 1);
        if (t != Integer.MAX_VALUE) {
            // The enabled flag comes from the SettingsLocks of the screen monitor's own context,
            // not from screenCheckStore.
            boolean screenCheckActive = SettingsLocks.getInstance(BatteryModelImp.getInstance((Context) context).modelState.screenMonitor.context).isEnabled();
            // Example: a stored 5 gives Integer.MAX_VALUE when the check is off and auto saver is
            // on; it gives 5 when the check is on or auto saver is off.
            if (!screenCheckActive) {
                boolean autoSaverActive = ((AutoSaverDbHelper) settings).getBoolean("is_auto_saver_enable", false);
                if (autoSaverActive) {
                    return Integer.MAX_VALUE;
                }
            }
        }
        return t;
    }

    // Returns Integer.MAX_VALUE when the smart wifi check is off while auto saver is on.
    public final int getWifiCheckTime() {
        // Falls back to 3 when no value is stored; a stored Integer.MAX_VALUE is returned as it
        // is.
        int t = ((MMKV) ((JalsaRelPrefs) wifiCheckStore).store).getInt("time_when_smart_wifi_check", 3);
        if (t != Integer.MAX_VALUE) {
            // The enabled flag comes from the wifi monitor's own JalsaRelPrefs and defaults to
            // false.
            boolean wifiCheckActive = JalsaRelPrefs.getInstance(BatteryModelImp.getInstance((Context) context).modelState.wifiMonitor.context).getBoolean("fun_is_smart_wifi_check", false);
            if (!wifiCheckActive) {
                boolean autoSaverActive = ((AutoSaverDbHelper) settings).getBoolean("is_auto_saver_enable", false);
                if (autoSaverActive) {
                    return Integer.MAX_VALUE;
                }
            }
        }
        return t;
    }

    /**
     * Turning off clears both check flags. Turning on sets each flag only when its getter does not
     * return Integer.MAX_VALUE. The getters run before the new value is written, so they still see
     * the old is_auto_saver_enable. For example, enabling from off makes both getters return their
     * stored times, so both flags are set unless a time is stored as Integer.MAX_VALUE.
     */
    public final void setAutoSaverEnabled(boolean enabled) {
        if (!enabled) {
            BatteryModelImp.getInstance((Context) context).modelState.setLorvoViaCheck(false);
            BatteryModelImp.getInstance((Context) context).modelState.setJalsaRelCheck(false);
        } else {
            if (getScreenCheckTime() != Integer.MAX_VALUE) {
                BatteryModelImp.getInstance((Context) context).modelState.setLorvoViaCheck(true);
            }
            if (getWifiCheckTime() != Integer.MAX_VALUE) {
                BatteryModelImp.getInstance((Context) context).modelState.setJalsaRelCheck(true);
            }
        }
        ((AutoSaverDbHelper) settings).putBoolean("is_auto_saver_enable", enabled);
    }

    public final void setMobileDataKeepEnabled(boolean enabled) {
        ((AutoSaverDbHelper) settings).putBoolean("mobile_data_connection_keep_enable", enabled);
    }

    /**
     * Starts or stops each monitor to match its stored enabled flag, ignoring the auto saver
     * setting.
     */
    public final void applySmartChecks() {
        LorvoViaController screenController = BatteryModelImp.getInstance((Context) context).modelState.screenMonitor;
        if (SettingsLocks.getInstance(screenController.context).isEnabled()) {
            screenController.start();
        } else {
            screenController.stop();
        }
        JalsaRelManager wifiController = BatteryModelImp.getInstance((Context) context).modelState.wifiMonitor;
        if (JalsaRelPrefs.getInstance(wifiController.context).getBoolean("fun_is_smart_wifi_check", false)) {
            wifiController.start();
        } else {
            wifiController.stop();
        }
    }

    /**
     * Fetches the per-context settings objects that the methods above cast their fields to.
     */
    public AutoSaverManager(Context contextInit) {
        context = contextInit;
        settings = AutoSaverDbHelper.getInstance(contextInit);
        screenCheckStore = SettingsLocks.getInstance((Context) context);
        wifiCheckStore = JalsaRelPrefs.getInstance((Context) context);
        lorvoViaPrefs = screenCheckStore;
        screenPrefs = screenCheckStore;
        jalsaRelPrefs = wifiCheckStore;
        wifiPrefs = wifiCheckStore;
        autoSaverPrefs = settings;
    }

    /**
     * context stays null in this layout.
     */
    public AutoSaverManager(TmmsSuiteComMainEntry entry) {
        context = null;
        screenCheckStore = AppStateHolder.getInstance();
        settings = entry;
        wifiCheckStore = NetworkJobManager.getInstance(entry);
    }

    // Captures a throwable's message, class name, stack trace and cause chain.
    public AutoSaverManager(Throwable throwable, StackTraceConverter converter) {
        context = throwable.getLocalizedMessage();
        settings = throwable.getClass().getName();
        screenCheckStore = converter.convert(throwable.getStackTrace());
        Throwable cause = throwable.getCause();
        wifiCheckStore = cause != null ? new AutoSaverManager(cause, converter) : null;
    }

    public AutoSaverManager() {}

    /**
     * Being synchronized, concurrent first calls build only one instance; later calls ignore their
     * context argument.
     */
    public static synchronized AutoSaverManager getInstance(Context context) {
        if (instance == null) {
            instance = new AutoSaverManager(context);
        }
        return instance;
    }
}
