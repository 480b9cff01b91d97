/*
 * Holds the shared state of the floating activity-name overlay and creates the overlay lazily.
 * While the overlay is enabled, showOverlay builds it from the app context on first use and then
 * shows it; while disabled, the call does nothing.
 */
package debugmenu;

import android.content.Context;

import com.pelsavio.tmmssuite.debug.ActivityNameFloatingView;

import app.core2.AppGlobals;

import com.google.gson.internal.bind.RuntimeHelpers;

public abstract class ActivityNameOverlayState {
  public static int activityNameIndex = 0;
  public static ActivityNameFloatingView overlay;
  public static boolean overlayInitialized = false;
  public static boolean overlayEnabled = false;

  public static final void showOverlay() {
    if (overlayEnabled) {
      if (overlay == null) {
        Context context = AppGlobals.appContext;
        RuntimeHelpers.g(context);
        overlay = new ActivityNameFloatingView(context);
      }
      ActivityNameFloatingView view = overlay;
      if (view != null) {
        view.show();
      }
    }
  }
}
