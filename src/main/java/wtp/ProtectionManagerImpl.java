/*
 * Keeps a single service-locator instance that sets up the shared WtpState. Its static initializer
 * creates INSTANCE and copies AppGlobals.appContext into appContext. init needs wtpConfig to be
 * set first. It then publishes the context and config to AppGlobals and WtpState, migrates stored
 * preferences, and starts a background scan thread. Under the WtpState lock it derives identifier
 * strings from deviceId, and finally it marks the locator ready. isEnabled reads the config from
 * WtpState, not from this class.
 */
package wtp;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.biometric.WtpConfig;

import app.core2.AppGlobals;
import app.core2.TmmsLogger2;
import app.parentalcontrol.ParentalControlPrefs;
import app.scanner.ScanTask;

import locator.ServiceLocator;

import com.google.gson.internal.bind.RuntimeHelpers;
import com.tencent.mmkv.MMKV;
import com.pelsavio.tmmssuite.tracker.ViewFinder;

import java.util.List;
import java.util.UUID;

import state.WtpState;

public final class ProtectionManagerImpl extends ServiceLocator {
    public static final ProtectionManagerImpl INSTANCE;
    public static Context appContext = null;
    public static List initTasks = null;
    public static String deviceId = null;
    public static WtpConfig wtpConfig = null;

    static {
        ProtectionManagerImpl protectionManagerImpl = new ProtectionManagerImpl();
        INSTANCE = protectionManagerImpl;
        Context context = AppGlobals.appContext;
        RuntimeHelpers.g(context);
        appContext = context;
    }

    @Override
    public final boolean isEnabled() {
        // Reads WtpState.config rather than this class's wtpConfig field; while that field is null
        // the method returns true.
        WtpConfig wtpConfig2 = WtpState.config;
        return wtpConfig2 != null ? RuntimeHelpers.B(wtpConfig2.a, 9) : true;
    }

    public final void init(Context context) {
        RuntimeHelpers.j(context, "context");
        appContext = context;
        // wtpConfig must be assigned before init is called. The check comes after appContext is
        // replaced, so a call that throws still leaves the new context in appContext.
        if (wtpConfig == null) {
            throw new RuntimeException("Wtp Config is missing, please config it with api 'withWtpConfig'");
        }
        AppGlobals.appContext = context;
        context.getPackageName();
        MMKV.t(context);
        WtpState wtpState = WtpState.INSTANCE;
        WtpConfig wtpConfig2 = wtpConfig;
        String str2 = deviceId;
        // WtpState keeps the application context, while AppGlobals and appContext keep the context
        // that was passed in.
        WtpState.appContext = context.getApplicationContext();
        WtpState.config = wtpConfig2;
        ViewFinder.migrateSharedPrefs(context, "wtppc_preference", ParentalControlPrefs.prefs);
        Context context2 = WtpState.appContext;
        // The scan runs on its own thread, at the same time as the rest of init.
        new Thread(new ScanTask(context2, 5)).start();
        // Derives the TMUF identifiers from the device id.
        synchronized (wtpState) {
            TmmsLogger2.debugTagged("WtpHelper", "setTmufInfo");
            // A null or empty deviceId skips this block, so tmufSpnid and tmufUdid are not set
            // here.
            if (!TextUtils.isEmpty(str2)) {
                RuntimeHelpers.g(str2);
                byte[] bytes = str2.getBytes(java.nio.charset.StandardCharsets.UTF_8);
                RuntimeHelpers.i(bytes, "this as java.lang.String).getBytes(charset)");
                // nameUUIDFromBytes builds an MD5-based version 3 UUID from the UTF-8 bytes, so
                // the same deviceId always gives the same value. Uri.encode leaves its hex digits
                // and hyphens unchanged.
                WtpState.tmufSpnid = "_TMUF_SPNID=" + Uri.encode(UUID.nameUUIDFromBytes(bytes).toString());
                if (!TextUtils.isEmpty(null) && !TextUtils.isEmpty(null)) {
                    WtpState.tmufUdid = "udid:" + ((Object) null) + ';' + ((Object) null) + ";cid:null";
                    return;
                }
                WtpState.tmufUdid = "udid:" + str2;
                if (!TextUtils.isEmpty(null)) {
                    WtpState.tmufCid = ";cid:null";
                }
            }
        }
        // Every path that got this far has the configuration and context: the accessibility
        // handlers waiting on isReady() may start rating addresses.
        setReady(true);
    }
}
