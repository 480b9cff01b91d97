/*
 * Click handler for one row of the approved-apps list that flips the row's pending-delete flag and
 * its checkbox together. It reads and writes the owner activity's pendingDeletes list at the row
 * position. It also keeps the activity's approvedApps list and checkedApps map, keyed by the
 * pair's second value as a String, in step with the flag. Unchecking hands the item to the
 * adapter's removeApprovedApp, and checking adds the item once.
 */
package app.evrivo;

import android.view.View;

import app.scanresult.TimestampedPair;
import com.pelsavio.billingsecurity.ui.EvriVoApprovedListActivity;
import report.detail.EvriVoAdapter;

import java.util.ArrayList;

public final class ApprovedItemCheckListener implements View.OnClickListener {
    public final EvriVoAdapter adapter;
    public final ApprovedItemViewHolder holder;
    public final TimestampedPair item;
    public final int position;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        EvriVoAdapter evriVoAdapter = this.adapter;
        ArrayList pendingDeletes = ((EvriVoApprovedListActivity) evriVoAdapter.owner).pendingDeletes;
        // Throws if position is outside pendingDeletes or the entry is null, so the list must hold
        // a flag for each row before clicks arrive.
        boolean booleanValue = (Boolean) pendingDeletes.get(this.position);
        Object obj = evriVoAdapter.owner;
        TimestampedPair timestampedPair = this.item;
        ApprovedItemViewHolder approvedItemViewHolder = this.holder;
        if (booleanValue) {
            approvedItemViewHolder.selectorBox.setChecked(false);
            ((EvriVoApprovedListActivity) obj).pendingDeletes.set(this.position, false);
            EvriVoAdapter.removeApprovedApp(evriVoAdapter, timestampedPair);
            return;
        }
        approvedItemViewHolder.selectorBox.setChecked(true);
        ((EvriVoApprovedListActivity) obj).pendingDeletes.set(this.position, true);
        EvriVoApprovedListActivity evriVoApprovedListActivity = (EvriVoApprovedListActivity) obj;
        // A key already in checkedApps means the item is recorded, so it is not added to
        // approvedApps a second time.
        if (evriVoApprovedListActivity.checkedApps.containsKey(timestampedPair.second)) {
            return;
        }
        evriVoApprovedListActivity.approvedApps.add(timestampedPair);
        evriVoApprovedListActivity.checkedApps.put((String) timestampedPair.second, timestampedPair);
    }

    public ApprovedItemCheckListener(EvriVoAdapter evriVoAdapter, int i, ApprovedItemViewHolder approvedItemViewHolder, TimestampedPair timestampedPair) {
        this.adapter = evriVoAdapter;
        this.position = i;
        this.holder = approvedItemViewHolder;
        this.item = timestampedPair;
    }
}
