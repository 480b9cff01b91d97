/*
 * A click handler on the approved-list screen that hands the apps currently held in approvedApps
 * to the shared EvriVoDataLayer as a ValueJobs task of kind 21.
 */
package app.evrivo;

import android.view.View;

import com.pelsavio.billingsecurity.ui.EvriVoApprovedListActivity;

import app.constants2.EvriVoDataLayer;

import java.util.ArrayList;

public final class RemoveApprovedListener implements View.OnClickListener {
    public final EvriVoApprovedListActivity activity;

    public RemoveApprovedListener(EvriVoApprovedListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        EvriVoDataLayer dataLayer = EvriVoDataLayer.getInstance();
        ArrayList apps = this.activity.approvedApps;
        // A null or empty selection submits nothing, so a tap with no apps selected does no work.
        if (apps != null && !apps.isEmpty()) {
            dataLayer.submitTask(new androidx.appcompat.widget.ValueJobs(21, dataLayer, apps));
        }
    }
}
