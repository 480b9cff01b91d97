package app.coroutine;

import app.core2.TmmsLogger2;

/** Reports a step of the billing flow to the billing log. */
public final class AppListAdapter {
    private AppListAdapter() {
    }

    public static void report(String message) {
        TmmsLogger2.errorTagged("TMMSBillingManager", message);
    }
}
