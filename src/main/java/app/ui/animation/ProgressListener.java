package app.ui.animation;

/**
 * Told when a progress circle's animation ends: finished is true when the circle was asked to
 * report the end of this run (its notifyOnFinish flag).
 */
public interface ProgressListener {
	void onResult(boolean finished);
}
