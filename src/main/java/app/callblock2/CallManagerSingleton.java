package app.callblock2;

import app.core2.AppGlobals;

import com.google.gson.internal.bind.RuntimeHelpers;

/**
 * The single instance is created when the class is first loaded.
 */
public final class CallManagerSingleton extends CallManagerProvider {

    public static final CallManagerSingleton instance;

    static {
        // The instance is stored before the context call below, so it is already set even if that
        // call throws.
        CallManagerSingleton callManagerSingleton = new CallManagerSingleton();
        instance = callManagerSingleton;
        // the application context has to be set before the manager is used
        RuntimeHelpers.g(AppGlobals.appContext);
    }
}
