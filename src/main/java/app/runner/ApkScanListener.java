package app.runner;

/**
 * The screen that ApkInfoLoader reports its APK scan to (AppApkFragment): the loader posts the
 * scan's progress and end to that screen's uiHandler.
 */
public interface ApkScanListener {
}
