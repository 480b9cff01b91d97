/*
 * Drives the contextual action bar for three kinds of list screens, chosen by type: 0 for the
 * scam-alert contact list, 1 for PhotoActivity and any other value for a BaseListActivity.
 * onCreateActionMode builds the buttons. onActionItemClicked handles the id-10 delete and id-12
 * cancel items of the non-zero types. onDestroyActionMode clears the screen's selection state when
 * the mode ends. Type 0 items carry their own ScamAlertMenuItemListener, so onActionItemClicked
 * leaves them alone.
 */
package app.callblock.listeners;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;

import app.core2.TmmsLogger2;
import callblock.EmergencyContact;
import com.pelsavio.callblock.ui.CallblockScamAlertListActivity;
import com.pelsavio.tmmssuite.consumer.antitheft.snoop.ui.PhotoActivity;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.tracker.BaseAppCompatActivity;
import com.pelsavio.uicomponent.BaseListActivity;

import java.util.ArrayList;

public final class ListActionModeCallback implements ActionMode.Callback {
    /**
     * Must match the activity's class, since each branch casts activity to the screen it serves.
     */
    public final int type;
    public final BaseAppCompatActivity activity;

    /**
     * Adds nothing on refresh, so the menu built in onCreateActionMode stays as it is.
     */
    @Override
    public final boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
        return true;
    }

    public ListActionModeCallback(BaseAppCompatActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
        SubMenu subMenu;
        switch (this.type) {
            case 0:
                // With exactly one contact selected the bar offers edit (listener code 0); with
                // any other count, zero or several, it offers delete (listener code 1).
                // setShowAsAction(2) is SHOW_AS_ACTION_ALWAYS, which keeps the button in the bar.
                if (((CallblockScamAlertListActivity) this.activity).selectedCount != 1) {
                    subMenu = menu.addSubMenu((int) R.string.delete);
                    subMenu.getItem().setIcon(R.drawable.btn_action_delete).setShowAsAction(2);
                    subMenu.getItem().setOnMenuItemClickListener(new ScamAlertMenuItemListener(this, 1));
                    break;
                }
                subMenu = menu.addSubMenu((int) R.string.callblock_add_contact_edit);
                subMenu.getItem().setIcon(2131230972).setShowAsAction(2);
                subMenu.getItem().setOnMenuItemClickListener(new ScamAlertMenuItemListener(this, 0));
                break;
            case 1:
                subMenu = menu.addSubMenu((int) R.string.delete);
                // Ids 10 and 12 are the values onActionItemClicked checks for delete and cancel.
                subMenu.add(0, 10, 0, (int) R.string.delete);
                subMenu.add(0, 12, 0, (int) R.string.cancel);
                subMenu.getItem().setIcon(2131231016).setShowAsAction(2);
                break;
            default:
                subMenu = menu.addSubMenu((int) R.string.delete);
                subMenu.add(0, 10, 0, (int) R.string.delete);
                subMenu.add(0, 12, 0, (int) R.string.cancel);
                subMenu.getItem().setIcon(R.drawable.btn_action_delete).setShowAsAction(2);
                break;
        }
        return true;
    }

    @Override
    public final void onDestroyActionMode(ActionMode actionMode) {
        BaseAppCompatActivity baseAppCompatActivity;
        switch (this.type) {
            case 0:
                baseAppCompatActivity = this.activity;
                // Resets the selections and switches the list to mode 1 only when hadActionMode is
                // false and the mode being destroyed is the one the activity holds, or it holds
                // none; modes are matched by hashCode. Both fields are cleared afterwards in every
                // case.
                if (!(((CallblockScamAlertListActivity) baseAppCompatActivity).hadActionMode || (((CallblockScamAlertListActivity) baseAppCompatActivity).actionMode != null && actionMode.hashCode() != ((CallblockScamAlertListActivity) baseAppCompatActivity).actionMode.hashCode()))) {
                    for (EmergencyContact contact : (ArrayList<EmergencyContact>) ((CallblockScamAlertListActivity) baseAppCompatActivity).contacts) {
                        contact.selected = false;
                    }
                    ((CallblockScamAlertListActivity) baseAppCompatActivity).setMode(1);
                }
                ((CallblockScamAlertListActivity) baseAppCompatActivity).actionMode = null;
                ((CallblockScamAlertListActivity) baseAppCompatActivity).hadActionMode = false;
                return;
            case 1:
                // Empties the photo selection, redraws through the adapter and leaves selection
                // mode.
                baseAppCompatActivity = this.activity;
                ((PhotoActivity) baseAppCompatActivity).selectedItems.clear();
                ((PhotoActivity) baseAppCompatActivity).photoAdapter.notifyDataSetChanged();
                ((PhotoActivity) baseAppCompatActivity).selectionMode = false;
                return;
            default:
                // Applies the same reset to a BaseListActivity: the selection is emptied, the flag
                // cleared and the adapter redrawn.
                BaseAppCompatActivity baseAppCompatActivity2 = this.activity;
                ((BaseListActivity) baseAppCompatActivity2).selectedItems.clear();
                ((BaseListActivity) baseAppCompatActivity2).inSelectionMode = false;
                ((BaseListActivity) baseAppCompatActivity2).adapter.notifyDataSetChanged();
                return;
        }
    }

    @Override
    public final boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
        BaseAppCompatActivity baseAppCompatActivity;
        switch (this.type) {
            case 0:
                // Type 0 items handle clicks through their own listeners, so nothing happens here.
                break;
            case 1:
                baseAppCompatActivity = this.activity;
                // Cancel (12) ends the mode, which leads to onDestroyActionMode; delete (10) opens
                // dialog 268; any other id is ignored.
                if (menuItem.getItemId() == 12) {
                    actionMode.finish();
                    break;
                }
                if (menuItem.getItemId() != 10) {
                    break;
                }
                ((PhotoActivity) baseAppCompatActivity).showDialog(268);
                break;
            default:
                BaseAppCompatActivity baseAppCompatActivity2 = this.activity;
                TmmsLogger2.warnTagged("BaseListActivity", new StringBuilder("onActionItemClicked: ").append(menuItem.getItemId()).toString());
                switch (menuItem.getItemId()) {
                    case 10:
                        // Delete starts a DeleteSelectedTask for the list; cancel finishes the
                        // mode and redraws the list.
                        new DeleteSelectedTask((BaseListActivity) baseAppCompatActivity2).execute();
                        break;
                    case 12:
                        ((BaseListActivity) baseAppCompatActivity2).finishActionMode();
                        ((BaseListActivity) baseAppCompatActivity2).adapter.notifyDataSetChanged();
                        break;
                }
        }
        // Every click is reported as handled, including unknown ids.
        return true;
    }
}
