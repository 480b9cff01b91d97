package app.callblock2;

import com.pelsavio.callblock.CallManager;

public abstract class CallManagerProvider {

    public static final CallManager.Companion companion = new CallManager.Companion(null);

    public static final CallManagerProvider getInstance() {
        // Returns whatever the shared companion hands out; callers in this file cast it to
        // CallManagerSingleton.
        return companion.getInstance();
    }
}
