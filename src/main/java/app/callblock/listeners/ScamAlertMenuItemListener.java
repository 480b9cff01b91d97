/*
 * Handles the edit and delete buttons that ListActionModeCallback puts in the scam-alert list's
 * action bar. Code 0 opens EditScamAlertContactActivity for the selected contact and leaves
 * selection mode. Any other code shows CrossPromotion with a ScamAlertActionCallback; invoking
 * that callback runs the delete BackgroundTask.
 */
package app.callblock.listeners;

import android.content.Intent;
import android.view.MenuItem;

import app.lifecycle.CrossPromotion;
import callblock.EmergencyContact;
import com.pelsavio.callblock.ui.CallblockScamAlertListActivity;
import com.pelsavio.callblock.ui.EditScamAlertContactActivity;

import java.util.Iterator;

public final class ScamAlertMenuItemListener implements MenuItem.OnMenuItemClickListener {
    public final int type;
    public final ListActionModeCallback callback;

    public ScamAlertMenuItemListener(ListActionModeCallback callback, int i) {
        this.type = i;
        this.callback = callback;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        int i = this.type;
        ListActionModeCallback callback = this.callback;
        switch (i) {
            case 0:
                EmergencyContact emergencyContact = null;
                Iterator it = ((CallblockScamAlertListActivity) callback.activity).contacts.iterator();
                // The loop keeps the last selected contact it meets. The edit button is added only
                // when selectedCount is 1, so that is normally the single selection. With none
                // selected, nothing opens.
                while (it.hasNext()) {
                    EmergencyContact emergencyContact2 = (EmergencyContact) it.next();
                    if (emergencyContact2.selected) {
                        emergencyContact = emergencyContact2;
                    }
                }
                if (emergencyContact != null) {
                    CallblockScamAlertListActivity scamAlertListActivity = (CallblockScamAlertListActivity) callback.activity;
                    Intent intent = new Intent(scamAlertListActivity, EditScamAlertContactActivity.class);
                    // indexOf gives the position of the first contact equal to the selected one,
                    // and that position is what the editor receives.
                    intent.putExtra("com.pelsavio.callblock.ui.EditScamAlertContactActivity.EXTRA_INDEX", scamAlertListActivity.contacts.indexOf(emergencyContact));
                    intent.putExtra("com.pelsavio.callblock.ui.EditScamAlertContactActivity.EXTRA_NUMBER", emergencyContact.number);
                    intent.putExtra("com.pelsavio.callblock.ui.EditScamAlertContactActivity.EXTRA_FIRST", emergencyContact.firstName);
                    intent.putExtra("com.pelsavio.callblock.ui.EditScamAlertContactActivity.EXTRA_LAST", emergencyContact.lastName);
                    scamAlertListActivity.startActivity(intent);
                    // After the editor starts, the list returns to mode 1 and the action mode is
                    // finished and dropped, matching the cleanup BackgroundTask does after a
                    // delete.
                    scamAlertListActivity.setMode(1);
                    if (scamAlertListActivity.actionMode != null) {
                        scamAlertListActivity.actionMode.finish();
                        scamAlertListActivity.actionMode = null;
                    }
                }
                // Returns true so the click counts as consumed.
                return true;
            default:
                // The delete happens only when CrossPromotion invokes the callback, which builds a
                // type 0 BackgroundTask from this listener's activity.
                CrossPromotion.show((CallblockScamAlertListActivity) callback.activity, new ScamAlertActionCallback(this, 0));
                return true;
        }
    }
}
