/*
 * Runs as a coroutine block that starts fingerprint authentication for a FingerprintHelper. It
 * first chooses the context to authenticate with. It then builds a fresh AppListAdapter from the
 * helper's cipher and a fresh CancelSignal, stores them in the helper's authCallback and state
 * fields, and calls authenticate with the helper. If authenticate throws, the helper's listener
 * receives result -1. With no application context, nothing is started.
 */
package app.applock.lockscreen;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import app.applock.FingerprintHelper;
import app.callblock.ForegroundTracker;
import app.core2.AppGlobals;
import app.core2.AppLogger;
import app.core2.DeviceInfo;
import app.coroutine.ActivateEvent;
import app.main.SupportUtils;

import collections.ContainsHelper;
import fingerprint.AppListAdapter;
import fingerprint.FingerprintResourceLoader;
import signal.CancelSignal;
import functions.SuspendFunction2;
import runtime.UnitValue;
import continuation.Continuation2;
import coroutines.SuspendBlock;

import java.lang.reflect.Field;

import javax.crypto.Cipher;

import kotlinx.coroutines.CoroutineScope;

public final class FingerprintAuthLambda extends SuspendBlock implements SuspendFunction2 {
    /** The system UI package context, built once (below API 28, unknown devices). */
    static Context systemUiContext;
    /**
     * The helper whose cipher, listener, authCallback and state fields this block reads and
     * overwrites on each run.
     */
    public final FingerprintHelper helper;
    /**
     * When true, authentication uses the system UI package context instead of the app context.
     * This applies only below API 28, on devices not in SupportUtils.knownDevices, while the app
     * is not in the foreground.
     */
    public final boolean useSystemContext;

    public FingerprintAuthLambda(FingerprintHelper fingerprintHelper, boolean useSystemContext, Continuation2 continuation) {
        super(2, continuation);
        this.helper = fingerprintHelper;
        this.useSystemContext = useSystemContext;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // invoke builds a fresh copy bound to the given continuation and runs its body straight
        // away with Unit, returning Unit rather than any suspension marker.
        FingerprintAuthLambda lambda = (FingerprintAuthLambda) create((CoroutineScope) obj, (Continuation2) obj2);
        UnitValue unit = UnitValue.INSTANCE;
        lambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation) {
        return new FingerprintAuthLambda(this.helper, this.useSystemContext, continuation);
    }

    @Override
    public final Object invokeSuspend(Object object) {
        // A failed incoming result is rethrown here before any fingerprint work starts.
        ActivateEvent.throwOnFailure(object);
        FingerprintHelper fingerprintHelper = this.helper;
        Context context = AppGlobals.appContext;
        if (context != null) {
            if (Build.VERSION.SDK_INT < 28) {
                String manufacturer = Build.MANUFACTURER;
                String model = Build.MODEL;
                DeviceInfo deviceInfo = new DeviceInfo(manufacturer, model);
                // Devices listed in SupportUtils.knownDevices, and every device on API 28 or
                // later, skip this branch and authenticate with the app context below.
                if (!ContainsHelper.contains(SupportUtils.knownDevices, deviceInfo)) {
                    Context systemContext = systemUiContext;
                    if (!ForegroundTracker.instance.isForeground && this.useSystemContext) {
                        // The system UI context is built once and cached in systemUiContext for
                        // later calls.
                        if (systemContext == null) {
                            // System UI package context that reports com.android.systemui as its op package name
                            try {
                                // Flags 3 are CONTEXT_INCLUDE_CODE plus CONTEXT_IGNORE_SECURITY.
                                // If the package is missing, context becomes null and nothing is
                                // authenticated or reported. If the field write fails, the new
                                // package context is still used but not cached, so the next run
                                // builds it again.
                                context = context.createPackageContext("com.android.systemui", 3);
                                Field declaredField = context.getClass().getDeclaredField("mOpPackageName");
                                declaredField.setAccessible(true);
                                declaredField.set(context, "com.android.systemui");
                                systemUiContext = context;
                            } catch (PackageManager.NameNotFoundException e) {
                                context = null;
                                e.printStackTrace();
                            } catch (NoSuchFieldException | IllegalAccessException e) {
                                e.printStackTrace();
                            }
                        } else {
                            context = systemContext;
                        }
                    }
                    // When the foreground or flag test fails, context is still the app context
                    // here; it is null only after a missing system UI package.
                    if (context != null) {
                        Cipher cipher = fingerprintHelper.cipher;
                        fingerprintHelper.authCallback = new AppListAdapter(cipher);
                        FingerprintResourceLoader from = FingerprintResourceLoader.create(context);
                        CancelSignal signal = new CancelSignal();
                        fingerprintHelper.state = signal;
                        try {
                            from.authenticate(fingerprintHelper.authCallback, signal, fingerprintHelper);
                        } catch (Exception ex) {
                            AppLogger.debug("FingerprintHelper", "authenticate error, close the authenticate dialog");
                            FingerprintResultHandler listener = fingerprintHelper.listener;
                            if (listener != null) {
                                listener.onFingerprintResult(-1);
                            }
                            ex.printStackTrace();
                        }
                    }
                    // Returning here keeps the general path below from starting a second
                    // authentication in the same run.
                    return UnitValue.INSTANCE;
                }
            }
            Cipher cipher = fingerprintHelper.cipher;
            fingerprintHelper.authCallback = new AppListAdapter(cipher);
            FingerprintResourceLoader fingerprintManager = FingerprintResourceLoader.create(context);
            CancelSignal signal = new CancelSignal();
            fingerprintHelper.state = signal;
            try {
                fingerprintManager.authenticate(fingerprintHelper.authCallback, signal, fingerprintHelper);
            } catch (Exception ex) {
                AppLogger.debug("FingerprintHelper", "authenticate error, close the authenticate dialog");
                FingerprintResultHandler listener = fingerprintHelper.listener;
                if (listener != null) {
                    listener.onFingerprintResult(-1);
                }
                ex.printStackTrace();
            }
        }
        return UnitValue.INSTANCE;
    }
}
