/*
 * Callback for uncaught errors, plus one shared default AppSession instance.
 */
package app.tasks;

import session.AppSession;

public interface ErrorHandler {
    AppSession defaultHandler = new AppSession(0);

    void onUncaughtError(Throwable t);
}
