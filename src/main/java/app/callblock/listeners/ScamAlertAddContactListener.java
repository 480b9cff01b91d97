/*
 * Opens EditScamAlertContactActivity from the scam-alert contact list when the bound view is
 * clicked.
 */
package app.callblock.listeners;

import android.content.Intent;
import android.view.View;

import com.pelsavio.callblock.ui.CallblockScamAlertListActivity;
import com.pelsavio.callblock.ui.EditScamAlertContactActivity;

public final class ScamAlertAddContactListener implements View.OnClickListener {
    public final CallblockScamAlertListActivity activity;

    public ScamAlertAddContactListener(CallblockScamAlertListActivity callblockScamAlertListActivity) {
        this.activity = callblockScamAlertListActivity;
    }

    @Override
    public void onClick(View view) {
        CallblockScamAlertListActivity callblockScamAlertListActivity = this.activity;
        // No extras are set, unlike the edit path in ScamAlertMenuItemListener, which passes the
        // index, number and names of an existing contact.
        callblockScamAlertListActivity.startActivity(new Intent(callblockScamAlertListActivity, EditScamAlertContactActivity.class));
    }
}
