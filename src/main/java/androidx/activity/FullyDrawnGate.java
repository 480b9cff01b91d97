package androidx.activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Reports that an activity is fully drawn once no part of it still holds the report back: reportIfUnheld() runs
 * the report callbacks if nothing holds it and it was not reported yet.
 */
public final class FullyDrawnGate {
    private final Object lock = new Object();
    private final Runnable report;
    private final List<Runnable> onReported = new ArrayList<>();
    private int holders;
    private boolean reported;

    public FullyDrawnGate(Runnable report) {
        this.report = report;
    }

    public void hold() {
        synchronized (lock) {
            if (!reported) {
                holders++;
            }
        }
    }

    public void release() {
        synchronized (lock) {
            if (!reported && holders > 0) {
                holders--;
            }
        }
        reportIfUnheld();
    }

    public void addOnReported(Runnable callback) {
        synchronized (lock) {
            onReported.add(callback);
        }
    }

    public void reportIfUnheld() {
        List<Runnable> callbacks;
        synchronized (lock) {
            if (reported || holders != 0) {
                return;
            }
            reported = true;
            callbacks = new ArrayList<>(onReported);
            onReported.clear();
        }
        report.run();
        for (Runnable callback : callbacks) {
            callback.run();
        }
    }
}
