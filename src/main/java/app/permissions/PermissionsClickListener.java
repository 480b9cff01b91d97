/*
 * Handles two buttons of ComboPermissionsActivity with one listener class, selected by mode. Mode
 * 0 closes the activity with result 0, which is Activity.RESULT_CANCELED. Any other mode logs the
 * allow-now click to telemetry and analytics, clears the view model's lastPage, and then either
 * finishes through completeAndFinish or schedules another check.
 */
package app.permissions;

import android.view.View;

import com.pelsavio.tmmssuite.consumer.main.ui.permissions.ComboPermissionsActivity;
import com.pelsavio.tmmssuite.service.tc.TelemetryCollectionManager;
import com.pelsavio.tmmssuite.tracker.FireBaseTracker;

import app.core2.AppGlobals;

public final class PermissionsClickListener implements View.OnClickListener {
    public final int mode;
    public final ComboPermissionsActivity activity;

    public PermissionsClickListener(ComboPermissionsActivity comboPermissionsActivity, int mode) {
        this.mode = mode;
        this.activity = comboPermissionsActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                ComboPermissionsActivity comboPermissionsActivity = this.activity;
                int initMarker = ComboPermissionsActivity.INIT_MARKER;
                com.google.gson.internal.bind.RuntimeHelpers.j(comboPermissionsActivity, "this$0");
                comboPermissionsActivity.setResult(0);
                comboPermissionsActivity.finish();
                return;
            default:
                ComboPermissionsActivity comboPermissionsActivity2 = this.activity;
                int initMarker2 = ComboPermissionsActivity.INIT_MARKER;
                com.google.gson.internal.bind.RuntimeHelpers.j(comboPermissionsActivity2, "this$0");
                TelemetryCollectionManager.firstPermissionAllowNow();
                ComboPermissionViewModel viewModel = comboPermissionsActivity2.getViewModel();
                viewModel.getClass();
                FireBaseTracker.getInstance(AppGlobals.appContext).trackMOBPermissionRequestBtnClicked();
                // Clearing lastPage drops the record StartupRoutine keeps of the last page it
                // requested, before the next check runs.
                viewModel.lastPage = null;
                if (viewModel.completeAndFinish()) {
                    return;
                }
                // When completeAndFinish returns false, another check is scheduled with 200;
                // StartupRoutine uses 700 after a group is granted.
                viewModel.scheduleCheck(200L);
                return;
        }
    }
}
