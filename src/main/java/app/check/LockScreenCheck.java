/*
 * Decides the lock-screen code, 11 or 12, after recording the scan id. It first asks the
 * PackageManager whether any activity handles the SET_NEW_PASSWORD action, in two ways: by listing
 * the matches and by resolving the intent. It then determines whether the device is secure, using
 * a different method depending on the API level. The device passes when it is secure, or when
 * either lookup finds no handler.
 */
package app.check;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.provider.Settings;

import java.util.List;

import app.coroutine.ActivateEvent;
import app.core2.AppGlobals;
import app.core2.DeviceUtils;
import app.scan.listener.DataEventHandler;

public final class LockScreenCheck implements DataEventHandler {
    public final long scanId;

    public LockScreenCheck(long scanId) {
        this.scanId = scanId;
    }

    @Override
    public final int execute() {
        ActivateEvent.onCheck(this.scanId);
        Intent intent = new Intent("android.app.action.SET_NEW_PASSWORD");
        Context context = AppGlobals.appContext;
        PackageManager packageManager;
        List<ResolveInfo> list;
        int size;
        // A null context, package manager or result list counts as zero handlers instead of
        // failing.
        if (context != null && (packageManager = context.getPackageManager()) != null
                && (list = packageManager.queryIntentActivities(intent, 0)) != null) {
            size = list.size();
        } else {
            size = 0;
        }
        boolean hasHandlers = size > 0;
        boolean resolvable = false;
        Context context2 = AppGlobals.appContext;
        PackageManager packageManager2 = context2 != null ? context2.getPackageManager() : null;
        if (packageManager2 != null) {
            // An exception while resolving is printed and leaves resolvable false, which by itself
            // makes the check pass.
            try {
                if (intent.resolveActivity(packageManager2) != null) {
                    resolvable = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Context context3 = AppGlobals.appContext;
        String tag = DeviceUtils.TAG;
        boolean secure = false;
        // Below API 23 the code does not use KeyguardManager.isDeviceSecure. Instead it reads the
        // lock_pattern_autolock system setting and treats any nonzero value as secure.
        if (Build.VERSION.SDK_INT < 23) {
            if (Settings.System.getInt(context3.getContentResolver(), "lock_pattern_autolock", 0) == 0) {
                // Older releases: ask LockPatternUtils through reflection
                boolean patternSecure = false;
                // Any reflection failure is swallowed and leaves patternSecure false, so the
                // device counts as not secure.
                try {
                    Class<?> lockPatternUtils = Class.forName("com.android.internal.widget.LockPatternUtils");
                    Object instance = lockPatternUtils.getConstructor(Context.class).newInstance(context3.getApplicationContext());
                    patternSecure = (Boolean) lockPatternUtils.getMethod("isSecure").invoke(instance);
                } catch (Exception e) {}
                if (patternSecure) {
                    secure = true;
                }
            } else {
                secure = true;
            }
        } else {
            secure = ((KeyguardManager) context3.getSystemService("keyguard")).isDeviceSecure();
        }
        boolean ok = false;
        // Example: an insecure device where SET_NEW_PASSWORD both lists and resolves a handler
        // gives ok false and returns 12. If either lookup finds nothing, ok is true and the result
        // is 11.
        if (secure || !hasHandlers || !resolvable) {
            ok = true;
        }
        return ok ? 11 : 12;
    }

    @Override
    public final String getTitle() {
        return "LockScreen";
    }
}
