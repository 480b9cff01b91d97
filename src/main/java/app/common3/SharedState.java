package app.common3;

import app.core2.AppGlobals;
import browser.event.SecurityHubAgent;

public final class SharedState extends SecurityHubAgent {
    /**
     * Captured once, when the instance is created, from the global app context.
     */
    public final Object unset = AppGlobals.appContext;

    /** As CompatBase.canExecute: the sign-in and network conditions asked for must hold. */
    public boolean canExecute(boolean requireLogin, boolean requireNetwork) {
        return app.compat.CompatBase.canExecuteNow(requireLogin, requireNetwork);
    }
}
