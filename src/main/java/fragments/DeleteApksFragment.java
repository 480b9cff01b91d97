package fragments;

/**
 * Marks a helper that can stand in for the APK list screen's host (AppHelper's merged roles take
 * this type; the screen itself is app.apkmanager's DeleteApksFragment).
 */
public interface DeleteApksFragment {
}
