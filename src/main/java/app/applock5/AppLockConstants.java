/*
 * Holds the app-lock default mode, zero, and registers this class with AppScope when it loads.
 */
package app.applock5;

import app.coroutine.AppScope;

// Static constants holder
public abstract class AppLockConstants {

    public static final int DEFAULT_MODE;

    static {
        DEFAULT_MODE = 0;
        AppScope.register(AppLockConstants.class);
    }
}
