package app.model;

/**
 * State of the pay guard's overlay alert: the app that drew over the protected app, the process
 * it drew over, and whether an overlay is being handled (so only the first one raises an alert).
 * Callers lock on the instance when they read or write it from other threads.
 */
public final class AppInfo {
    public final int kind;
    public Object packageName;
    public String appName;
    public String process;
    public boolean overlayDetected;
    public boolean shown;

    public AppInfo(int kind) {
        this.kind = kind;
    }

    public synchronized String getAppName() {
        return this.appName;
    }

    public synchronized void setAppName(String appName) {
        this.appName = appName;
    }

    public synchronized String getProcess() {
        return this.process;
    }

    public synchronized void setProcess(String process) {
        this.process = process;
    }

    public synchronized boolean isActive() {
        return this.overlayDetected;
    }

    /** An overlay is being handled; later ones only update the names until reset. */
    public synchronized void activate() {
        this.overlayDetected = true;
        this.shown = false;
    }

    /** The alert for the current overlay is on screen. */
    public synchronized void markShown() {
        this.shown = true;
    }

    /** The alert was closed: the next overlay raises a new one. */
    public synchronized void reset() {
        this.overlayDetected = false;
        this.shown = false;
        this.packageName = null;
        this.appName = null;
        this.process = null;
    }
}
