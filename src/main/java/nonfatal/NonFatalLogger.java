package nonfatal;

import app.core2.AppLogger;

import org.greenrobot.eventbus.Subscribe;

/** Writes each non-fatal error to the log. */
public final class NonFatalLogger {
    @Subscribe
    public void onNonFatal(NonFatalEvent event) {
        AppLogger.errorTagged("NonFatal", event.message + (event.throwable != null ? ": " + event.throwable : ""));
    }
}
