/*
 * A click handler for the select-all box on the approved-list screen; the box's state after the
 * click decides whether every adapter item is selected or every selection is cleared. Selections
 * are kept in three structures on the owning activity: approvedApps, checkedApps keyed by each
 * item's second value, and the pendingDeletes flags. Both paths update all three before notifying
 * the adapter.
 */
package app.evrivo;

import android.view.View;

import com.pelsavio.billingsecurity.ui.EvriVoApprovedListActivity;

import app.scanresult.TimestampedPair;
import report.detail.EvriVoAdapter;

import java.util.ArrayList;

public final class SelectAllListener implements View.OnClickListener {
    public final EvriVoApprovedListActivity activity;

    public SelectAllListener(EvriVoApprovedListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Nothing happens until the adapter exists.
        if (this.activity.appsAdapter != null) {
            int count;
            int i;
            // A CheckBox has already toggled when its click listener runs, so checked here means
            // the user asked to select all.
            if (this.activity.selectAllBox.isChecked()) {
                count = 0;
                EvriVoAdapter evriVoAdapter = this.activity.appsAdapter;
                if (evriVoAdapter.items != null) {
                    EvriVoApprovedListActivity owner = (EvriVoApprovedListActivity) evriVoAdapter.owner;
                    owner.approvedApps.clear();
                    owner.checkedApps.clear();
                    count = 0;
                    // Both collections are cleared before every item is added back, so a repeated
                    // select-all adds no duplicates; checkedApps keeps one entry per distinct
                    // second value.
                    while (count < ((ArrayList) evriVoAdapter.items).size()) {
                        owner.approvedApps.add(
                                (TimestampedPair) ((ArrayList) evriVoAdapter.items).get(count));
                        owner.checkedApps.put(
                                ((TimestampedPair) ((ArrayList) evriVoAdapter.items).get(
                                        count)).second,
                                (TimestampedPair) ((ArrayList) evriVoAdapter.items).get(
                                        count));
                        count++;
                    }
                    // Only existing pendingDeletes entries are set to true; this loop does not
                    // change the size of pendingDeletes.
                    for (i = 0; i < owner.pendingDeletes.size(); i++) {
                        owner.pendingDeletes.set(i, Boolean.TRUE);
                    }
                    evriVoAdapter.notifyDataSetChanged();
                }
            } else {
                // Unlike selecting, clearing does not depend on the adapter's items being
                // non-null.
                i = 0;
                EvriVoApprovedListActivity owner = (EvriVoApprovedListActivity) this.activity.appsAdapter.owner;
                owner.approvedApps.clear();
                owner.checkedApps.clear();
                count = i;
                while (count < owner.pendingDeletes.size()) {
                    owner.pendingDeletes.set(count, Boolean.FALSE);
                    count++;
                }
                this.activity.appsAdapter.notifyDataSetChanged();
            }
        }
    }
}
