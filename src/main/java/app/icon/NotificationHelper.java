/*
 * Keeps a notification state in one static field and shows the notification only when the EULA is
 * accepted and AppPrefs.shouldShowTball() allows it. trySetNotification maps a type to a state;
 * clearNotification cancels notification 32222 and resets the state to 1.
 */
package app.icon;

import android.app.NotificationManager;
import android.content.Context;

import com.pelsavio.tmmssuite.service.PreferenceHelper;

import app.coroutine.AppScope;
import app.core2.TmmsLogger2;
import app.prefs.AppPrefs;
import billing.LicenseUtils;
import app.util.LogHelper;

public abstract class NotificationHelper {
    public static final String TAG = AppScope.getTag(NotificationHelper.class);
    public static int notificationState = 1;

    public static void trySetNotification(int type, Context context) {
        TmmsLogger2.debugTagged(TAG, LogHelper.appendInt("trySetNotification: type is ", type));
        // Types 1 to 7 map to type + 1 (type 3 gives 4, and type 2 keeps this initial 3); any
        // other type gives 1.
        int state = 3;
        switch (type) {
            case 1:
                state = 2;
                break;
            case 2:
                break;
            case 3:
                state = 4;
                break;
            case 4:
                state = 5;
                break;
            case 5:
                state = 6;
                break;
            case 6:
                state = 7;
                break;
            case 7:
                state = 8;
                break;
            default:
                state = 1;
                break;
        }
        // The state is stored before the EULA and settings checks, so it changes even when no
        // notification is shown.
        notificationState = state;
        if (!PreferenceHelper.getInstance(context).getEulaAccepted()) {
            TmmsLogger2.warnTagged(TAG, "Still not accept eula!");
        } else if (AppPrefs.shouldShowTball()) {
            LicenseUtils.showNotification(context);
        } else {
            TmmsLogger2.warnTagged(TAG, "Settings not allow!");
        }
    }

    public static synchronized void clearNotification(Context context) {
        TmmsLogger2.debugTagged(TAG, "clearNotification");
        ((NotificationManager) context.getSystemService("notification")).cancel(32222);
        notificationState = 1;
    }

    public static synchronized void setStateToSeven() {
        notificationState = 7;
    }
}
