package nonfatal;

import com.pelsavio.tmmssuite.tracker.FireBaseTracker;

import org.greenrobot.eventbus.Subscribe;

/** Reports each non-fatal error to the crash tracker. */
public final class NonFatalReporter {
    @Subscribe
    public void onNonFatal(NonFatalEvent event) {
        Throwable t = event.throwable;
        Exception e = t instanceof Exception ? (Exception) t : new Exception(event.message, t);
        FireBaseTracker.trackNonFetalException(e);
    }
}
