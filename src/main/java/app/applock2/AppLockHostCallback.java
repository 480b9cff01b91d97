package app.applock2;

import android.content.Context;

import app.applock4.LockScreenView;

/**
 * The host that app lock calls back into: it makes the lock screen body shown over a locked app.
 */
public interface AppLockHostCallback {

    LockScreenView createLockScreen(Context context, String pkgName, String className);
}
