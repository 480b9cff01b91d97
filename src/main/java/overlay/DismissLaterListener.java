/*
 * Closes the overlay warning without acting on the app, and clears the detector's overlayState
 * only after a ten-second delay posted on the close button.
 */
package overlay;

import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import app.core2.AppLogger;

public final class DismissLaterListener implements View.OnClickListener {

  private static final String TAG = "Overlay Detect Engin";

  public final OverlayDetector detector;
  public final WindowManager windowManager;
  public final View overlayView;

  public final Button button;

  public DismissLaterListener(OverlayDetector detector, WindowManager windowManager, View overlayView, Button button) {
    this.detector = detector;
    this.windowManager = windowManager;
    this.overlayView = overlayView;
    this.button = button;
  }

  @Override
  public void onClick(View v) {
    try {
      windowManager.removeView(overlayView);
    } catch (Exception e) {
      AppLogger.debugTagged(TAG, "exception to remove view." + e.getMessage());
    }
    // The reset is posted with a 10 000 ms delay rather than run now, so for that time
    // overlayState keeps what the shown warning left in it.
    button.postDelayed(() -> detector.overlayState.reset(), 10000);
  }
}
