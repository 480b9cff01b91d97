package appevents;

/** Posted when an app is installed or updated: the package to scan. */
public final class AppInstallEvent {
    public final String packageName;
    public final boolean replacing;

    public AppInstallEvent(String packageName, boolean replacing) {
        this.packageName = packageName;
        this.replacing = replacing;
    }
}
