/*
 * Handles the trust link of the overlay warning. It queues a ValueJobs task built from 23, the
 * data layer and the app's name and package, reports the choice to FireBaseTracker, removes the
 * warning view and shows a long toast naming the app. It then resets the detector's overlayState.
 * The steps run in this order on every click, and only the view removal is guarded against
 * exceptions.
 */
package overlay;

import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.widget.ValueJobs;

import app.constants2.EvriVoDataLayer;
import app.scanresult.TimestampedPair;
import app.core2.AppLogger;

import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.tracker.FireBaseTracker;

public final class TrustPackageListener implements View.OnClickListener {

  private static final String TAG = "Overlay Detect Engin";

  public final OverlayDetector detector;
  public final String appName;
  public final String packageName;
  public final WindowManager windowManager;
  public final View overlayView;

  public TrustPackageListener(OverlayDetector detector, String appName, String packageName, WindowManager windowManager,
                       View overlayView) {
    this.detector = detector;
    this.appName = appName;
    this.packageName = packageName;
    this.windowManager = windowManager;
    this.overlayView = overlayView;
  }

  @Override
  public void onClick(View v) {
    // Submit the trusted app to the data layer asynchronously.
    EvriVoDataLayer settings = EvriVoDataLayer.getInstance();
    TimestampedPair app = new TimestampedPair(appName, packageName);
    settings.submitTask(new ValueJobs(23, settings, app));

    // Tracker log
    FireBaseTracker tracker = FireBaseTracker.getInstance(detector.context);
    tracker.trackEvriVoOverlayToTrust(appName, packageName);
    // Dismiss layer
    try {
      // A view that is already gone makes removeView throw; the exception is only logged, so the
      // toast and the reset still happen.
      windowManager.removeView(overlayView);
    } catch (Exception e) {
      AppLogger.debugTagged(TAG, "exception to remove view." + e.getMessage());
    }
    // Show toast
    String message = String.format(
      detector.context.getResources().getString(R.string.evrivo_overlay_toast_trust), appName
    );
    // The message comes from evrivo_overlay_toast_trust with appName filled into its placeholder,
    // and it is shown with the long toast duration.
    Toast.makeText(detector.context, message, Toast.LENGTH_LONG).show();
    // Reset the overlay state.
    detector.overlayState.reset();
  }
}
