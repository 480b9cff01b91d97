/*
 * Lifecycle callbacks that drive the activity-name overlay. On each resume while the overlay is
 * enabled, they show it if needed, derive the activity's simple name and write that name and the
 * tracker name mapped from it into the overlay's two text views. On pause they post a delayed job
 * to the main thread. The other callbacks take no action of their own.
 */
package debugmenu;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.pelsavio.tmmssuite.debug.ActivityNameFloatingView;
import com.pelsavio.tmmssuite.tracker.FireBaseTracker;

import com.google.gson.internal.bind.RuntimeHelpers;


public final class ActivityNameTracker implements Application.ActivityLifecycleCallbacks {
  public void onActivityCreated(Activity activity, Bundle bundle) {
    RuntimeHelpers.j(activity, "activity");
  }

  public void onActivityDestroyed(Activity activity) {
    RuntimeHelpers.j(activity, "activity");
  }

  public void onActivityPaused(Activity activity) {
    RuntimeHelpers.j(activity, "activity");
    // Reading the field makes sure the overlay state class is initialized.
    int index = ActivityNameOverlayState.activityNameIndex;
    // The job is posted only while the overlay is enabled, and the main-looper Handler runs it 600
    // ms later.
    if (ActivityNameOverlayState.overlayEnabled) {
      new Handler(Looper.getMainLooper()).postDelayed(new butterknife.internal.AppJobs(10), 600);
    }
  }

  public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    RuntimeHelpers.j(activity, "activity");
    RuntimeHelpers.j(bundle, "outState");
  }

  public void onActivityStarted(Activity activity) {
    RuntimeHelpers.j(activity, "activity");
  }

  public void onActivityStopped(Activity activity) {
    RuntimeHelpers.j(activity, "activity");
  }

  public void onActivityResumed(Activity activity) {
    String simpleName;
    RuntimeHelpers.j(activity, "activity");
    if (ActivityNameOverlayState.overlayEnabled) {
      // Only the first resume that sees the overlay enabled calls showOverlay; later resumes only
      // update the texts.
      if (!ActivityNameOverlayState.overlayInitialized) {
        ActivityNameOverlayState.showOverlay();
        ActivityNameOverlayState.overlayInitialized = true;
      }
      // The simple name is whatever follows the last dot of the canonical name.
      String canonicalName = activity.getClass().getCanonicalName();
      int fallbackEnd = 0;
      // lastDot is -1 when the name has no dot, so the substring starts at 0 and keeps the whole
      // name; "a.b.MainActivity" gives lastDot 3 and "MainActivity".
      int lastDot = canonicalName != null ? canonicalName.lastIndexOf('.') : 0;
      try {
        if (activity.getClass().getCanonicalName() != null) {
          String canonicalName2 = activity.getClass().getCanonicalName();
          simpleName = canonicalName2.substring(lastDot + 1, canonicalName2 != null ? canonicalName2.length() : fallbackEnd);
          RuntimeHelpers.i(simpleName, "this as java.lang.String…ing(startIndex, endIndex)");
        } else {
          simpleName = null;
        }
      } catch (Throwable unused) {
        simpleName = "";
      }
      // Each text view is written in its own try block, so a failure on the tracker text does not
      // skip the activity-name text.
      ActivityNameFloatingView overlay = ActivityNameOverlayState.overlay;
      if (overlay != null) {
        String nameByActivity = FireBaseTracker.getNameByActivity(simpleName);
        try {
          ((TextView) overlay.binding.trackerNameText).setText(nameByActivity);
        } catch (Throwable th) {
          th.printStackTrace();
        }
      }
      ActivityNameFloatingView overlay2 = ActivityNameOverlayState.overlay;
      if (overlay2 != null) {
        try {
          ((TextView) overlay2.binding.activityNameText).setText(simpleName);
        } catch (Throwable th2) {
          th2.printStackTrace();
        }
      }
    }
  }
}
