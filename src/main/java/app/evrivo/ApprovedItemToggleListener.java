/*
 * Click handler for an approved-apps row that toggles the row's pending-delete flag without
 * touching a row checkbox. It uses the owner activity's pendingDeletes at the row position.
 * Un-marking passes the item to the adapter's removeApprovedApp and clears the activity's
 * select-all box. Marking adds the item to approvedApps and checkedApps unless its key is already
 * present.
 */
package app.evrivo;

import android.view.View;

import app.scanresult.TimestampedPair;
import com.pelsavio.billingsecurity.ui.EvriVoApprovedListActivity;
import report.detail.EvriVoAdapter;

import java.util.ArrayList;

public final class ApprovedItemToggleListener implements View.OnClickListener {
    public final EvriVoAdapter adapter;
    public final TimestampedPair item;
    public final int position;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        EvriVoAdapter evriVoAdapter = this.adapter;
        ArrayList pendingDeletes = ((EvriVoApprovedListActivity) evriVoAdapter.owner).pendingDeletes;
        boolean booleanValue = (Boolean) pendingDeletes.get(this.position);
        Object obj = evriVoAdapter.owner;
        TimestampedPair timestampedPair = this.item;
        if (booleanValue) {
            ((EvriVoApprovedListActivity) obj).pendingDeletes.set(this.position, false);
            EvriVoAdapter.removeApprovedApp(evriVoAdapter, timestampedPair);
            ((EvriVoApprovedListActivity) obj).selectAllBox.setChecked(false);
            return;
        }
        ((EvriVoApprovedListActivity) obj).pendingDeletes.set(this.position, true);
        EvriVoApprovedListActivity evriVoApprovedListActivity = (EvriVoApprovedListActivity) obj;
        // The key is the pair's second value as a String, and an existing key skips the add so
        // approvedApps gets no duplicate.
        if (evriVoApprovedListActivity.checkedApps.containsKey(timestampedPair.second)) {
            return;
        }
        evriVoApprovedListActivity.approvedApps.add(timestampedPair);
        evriVoApprovedListActivity.checkedApps.put((String) timestampedPair.second, timestampedPair);
    }

    public ApprovedItemToggleListener(EvriVoAdapter evriVoAdapter, int i, TimestampedPair timestampedPair) {
        this.adapter = evriVoAdapter;
        this.position = i;
        this.item = timestampedPair;
    }
}
