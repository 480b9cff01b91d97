package app.tasks;

import app.session.AppSession;

public interface ErrorHandler {
    /**
     * Shared default that each NamedThreadFactory stores as its errorHandler.
     */
    AppSession defaultHandler = new AppSession(0);

    void onUncaughtError(Throwable t);
}
