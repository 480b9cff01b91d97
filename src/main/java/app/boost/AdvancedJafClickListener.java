/*
 * Handles a click by starting AdvancedJAFActivity when RuntimeHelpers.B returns true for the host
 * activity with 6; otherwise it calls openLicenseLink(true) on that activity.
 */
package app.boost;

import android.content.Intent;
import android.view.View;

import com.pelsavio.optimizer.ui.AdvancedJAFActivity;

public final class AdvancedJafClickListener implements View.OnClickListener {
  /**
   * Wraps the main views; only its activity field is used here.
   */
  public final OptimizerMainViews activity;

    public AdvancedJafClickListener(OptimizerMainViews optMgrEntryActivity) {
        activity = optMgrEntryActivity;
    }

    @Override
    public void onClick(View v) {
        if (com.google.gson.internal.bind.RuntimeHelpers.B(activity.activity, 6)) {
            activity.activity.startActivity(new Intent(activity.activity, AdvancedJAFActivity.class));
        } else {
            activity.activity.openLicenseLink(true);
        }
    }
}
