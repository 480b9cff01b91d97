/*
 * Starts AutoSaverActivity when RuntimeHelpers.B returns true for the host activity with 7;
 * otherwise it calls openLicenseLink(false) on that activity.
 */
package app.boost;

import android.content.Intent;
import android.view.View;

import com.pelsavio.optimizer.ui.AutoSaverActivity;

public final class AutoSaverOpenListener implements View.OnClickListener {
  public final OptimizerMainViews activity;

    public AutoSaverOpenListener(OptimizerMainViews optMgrEntryActivity) {
        activity = optMgrEntryActivity;
    }

    @Override
    public void onClick(View v) {
        if (com.google.gson.internal.bind.RuntimeHelpers.B(activity.activity, 7)) {
            activity.activity.startActivity(new Intent(activity.activity, AutoSaverActivity.class));
        } else {
            // Passes false here, where the advanced JAF listener passes true.
            activity.activity.openLicenseLink(false);
        }
    }
}
