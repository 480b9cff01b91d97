package app.main;

/**
 * A listener registered with ForegroundTracker; for each one the tracker reports the app's move
 * to the foreground (TelemetryCollectionManager.launchAPP) and to the background
 * (TelemetryCollectionManager.enterBackground).
 */
public interface ForegroundListener {
}
