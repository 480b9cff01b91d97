/*
 * Refresh-button handler that asks the running apps screen to reload its process list. Any
 * exception thrown by the reload is caught and ignored.
 */
package app.boost;

import android.view.View;

import com.pelsavio.optimizer.ui.RunningAppsActivity;

public final class RunningAppsRefreshListener implements View.OnClickListener {
    public final RunningAppsActivity activity;

    public RunningAppsRefreshListener(RunningAppsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            activity.loadProcesses();
        } catch (Exception e) {
        }
    }
}
