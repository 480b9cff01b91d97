/*
 * A Runnable that refreshes the approved-apps screen with a given list. Mode 0 shows the empty
 * view and hides the delete footer, and any other mode does the reverse. Both paths untick the
 * select-all box, hand the list to the adapter and then notify it.
 */
package app.evrivo;

import com.pelsavio.billingsecurity.ui.EvriVoApprovedListActivity;

import java.util.ArrayList;

import report.detail.EvriVoAdapter;

public final class ApprovedListUpdater implements Runnable {
    public final ArrayList list;
    public final EvriVoApprovedListActivity activity;
    public final int mode;

    public ApprovedListUpdater(EvriVoApprovedListActivity activity, ArrayList approvedList,
            int mode) {
        this.mode = mode;
        this.activity = activity;
        this.list = approvedList;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        ArrayList list = this.list;
        EvriVoApprovedListActivity activity = this.activity;
        // The mode is fixed at construction and is not checked against the list's size, so the
        // visible view follows the mode alone.
        switch (mode) {
            case 0:
                activity.selectAllBox.setChecked(false);
                activity.emptyView.setVisibility(0);
                activity.deleteFooter.setVisibility(8);
                EvriVoAdapter.setApprovedItems(activity.appsAdapter, list);
                activity.appsAdapter.notifyDataSetChanged();
                break;
            default:
                activity.selectAllBox.setChecked(false);
                activity.emptyView.setVisibility(8);
                activity.deleteFooter.setVisibility(0);
                EvriVoAdapter.setApprovedItems(activity.appsAdapter, list);
                activity.appsAdapter.notifyDataSetChanged();
                break;
        }
    }
}
