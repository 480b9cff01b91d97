package app.callblock2;

import android.content.Context;

import com.pelsavio.callblock.CallManager;

public abstract class CallManagerProvider {

    public static final CallManager.Companion companion = CallManager.Companion;

    // The application context the call blocker works in, set by initialize.
    public Context context = null;

    public static final CallManagerProvider getInstance() {
        // Returns whatever the shared companion hands out; callers in this file cast it to
        // CallManagerSingleton.
        return companion.getInstance();
    }

    public static final CallManagerProvider getCallManager() {
        return getInstance();
    }

    /**
     * Keeps the application context for the call blocker; a null context fails at once.
     */
    public final void initialize(Context context) {
        com.google.gson.internal.bind.RuntimeHelpers.g(context);
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }
}
