package app.compat;

import browser.event.SecurityHubAgent;

/** Subclass whose constructors ignore their arguments. */
public final class CompatBase extends SecurityHubAgent {
    /**
     * Both constructors discard their arguments and rely on the superclass no-argument
     * constructor.
     */
    public CompatBase(String first, String second) {}

    public CompatBase(boolean flag) {}

    /**
     * Whether the remote command may run now: with requireLogin the device must be signed in, with
     * requireNetwork a network must be up; with neither it always may.
     */
    public boolean canExecute(boolean requireLogin, boolean requireNetwork) {
        return canExecuteNow(requireLogin, requireNetwork);
    }

    public static boolean canExecuteNow(boolean requireLogin, boolean requireNetwork) {
        android.content.Context context = app.core2.AppGlobals.appContext;
        if (requireLogin && (context == null
                || !com.pelsavio.tmmssuite.service.NetworkJobManager.getInstance(context).isLogin())) {
            return false;
        }
        if (requireNetwork) {
            if (context == null) {
                return false;
            }
            android.net.ConnectivityManager cm = (android.net.ConnectivityManager) context.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
            android.net.NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            return info != null && info.isConnected();
        }
        return true;
    }
}
