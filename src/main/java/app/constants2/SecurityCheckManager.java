/*
 * Singleton that starts the Wi-Fi and integrity checks, each on a fresh thread running a
 * SecurityCheckTask; that task sets and clears checking while a Wi-Fi check is running.
 */
package app.constants2;

import android.content.Context;

import app.coroutine.AppScope;

public final class SecurityCheckManager {
    public static final String TAG = AppScope.getTag(SecurityCheckManager.class);
    public static SecurityCheckManager instance = null;
    /**
     * True from the Wi-Fi service start until its outcome arrives or the start fails.
     */
    public boolean checking = false;

    public static SecurityCheckManager getInstance() {
        if (instance == null) {
            synchronized (SecurityCheckManager.class) {
                if (instance == null) {
                    instance = new SecurityCheckManager();
                }
            }
        }
        return instance;
    }

    public final void startWifiCheck(Context context) {
        new Thread(new SecurityCheckTask(this, context, 0)).start();
    }

    public final void startSafetyNetCheck(Context context) {
        new Thread(new SecurityCheckTask(this, context, 1)).start();
    }
}
