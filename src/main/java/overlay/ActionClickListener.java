/*
 * Carries out the main button of the overlay warning for one flagged package, using the action
 * type taken from the warning event. Type 1 stops the package's background processes and opens the
 * system uninstall prompt. Type 2 opens RunningAppsActivity with extras asking it to force-stop
 * the package and show a toast naming the app. Whatever the type, the warning view is then removed
 * and the detector's shared overlayState is reset.
 */
package overlay;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.WindowManager;

import com.pelsavio.optimizer.ui.RunningAppsActivity;
import com.pelsavio.tmmssuite.oemnttw.jp.R;

import app.core2.AppLogger;

public final class ActionClickListener implements View.OnClickListener {

  private static final String TAG = "Overlay Detect Engin";

  public final OverlayDetector detector;
  public final int actionType;
  public final ActivityManager activityManager;
  public final String packageName;
  public final String appName;
  public final WindowManager windowManager;
  public final View overlayView;

  public ActionClickListener(OverlayDetector detector, int actionType, ActivityManager activityManager,
                      String packageName, String appName, WindowManager windowManager, View overlayView) {
    this.detector = detector;
    this.actionType = actionType;
    this.activityManager = activityManager;
    this.packageName = packageName;
    this.appName = appName;
    this.windowManager = windowManager;
    this.overlayView = overlayView;
  }

  @Override
  public void onClick(View v) {

    // removed by force stop and uninstall
    if (actionType == 1) {
      String pkName = packageName;

      try {
        // Any exception here, such as a SecurityException when the kill permission is missing, is
        // only printed, so the uninstall prompt still opens.
        activityManager.killBackgroundProcesses(pkName);
      } catch (Exception e) {
        e.printStackTrace();
      }

      Uri packageURI = Uri.parse("package:" + pkName);
      Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
      // NEW_TASK is needed to start an activity from a context that is not an Activity, which
      // detector.context may be.
      uninstallIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      detector.context.startActivity(uninstallIntent);
    }
    // removed by force stop
    else if (actionType == 2) {
      // The toast text is formatted now with appName and travels to RunningAppsActivity as the
      // checking_finished_toast extra.
      String message = String.format(
        detector.context.getResources().getString(R.string.evrivo_overlay_toast_stopped), appName
      );
      Context context = detector.context;
      Intent forceStopIntent = new Intent(context, RunningAppsActivity.class);
      forceStopIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      forceStopIntent.putExtra("use_force_stop", true);
      forceStopIntent.putExtra("auto_optimize", true);
      forceStopIntent.putExtra("checking_pkg", packageName);
      forceStopIntent.putExtra("checking_finished_toast", message);
      context.startActivity(forceStopIntent);
    }

    // Reached for every type, including values other than 1 and 2, which only dismiss. A view that
    // was already removed throws here and is only logged, so the reset below still runs.
    try {
      windowManager.removeView(overlayView);
    } catch (Exception e) {
      AppLogger.debugTagged(TAG, "exception to remove view." + e.getMessage());
    }
    detector.overlayState.reset();
  }
}
