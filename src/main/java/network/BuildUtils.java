package network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.core2.AppGlobals;

/** Network state of the app's context, for pages that load from the web. */
public final class BuildUtils {
    private BuildUtils() {
    }

    /** Whether the device has a connected network right now (false without an app context). */
    public static boolean isOnline() {
        Context context = AppGlobals.appContext;
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
