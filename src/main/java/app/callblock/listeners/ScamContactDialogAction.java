/*
 * Dialog callback for the scam alert contact editor, where kind picks the action. invoke casts its
 * argument to AlertDialog and then, for every kind, just calls runAction. Kind 0 calls the
 * activity's dismissDialog, kind 1 deletes the selected emergency contact and closes the screen,
 * and any other kind calls confirmDialog. Both methods always return null.
 */
package app.callblock.listeners;

import android.app.AlertDialog;

import callblock.CallBlockStore;
import callblock.EmergencyContact;
import com.pelsavio.callblock.ui.EditScamAlertContactActivity;
import functions.Callback;
import runtime.UnitValue;

import java.util.ArrayList;

public final class ScamContactDialogAction implements Callback {
    public final int kind;
    public final EditScamAlertContactActivity activity;

    public ScamContactDialogAction(EditScamAlertContactActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public Object invoke(Object arg) {
        // The three cases are identical. A non-AlertDialog argument throws ClassCastException
        // before runAction runs, while null passes the cast.
        switch (kind) {
            case 0: {
                AlertDialog it = (AlertDialog) arg;
                runAction();
                return null;
            }
            case 1: {
                AlertDialog it = (AlertDialog) arg;
                runAction();
                return null;
            }
            default: {
                AlertDialog it = (AlertDialog) arg;
                runAction();
                return null;
            }
        }
    }

    public final UnitValue runAction() {
        switch (kind) {
            case 0: {
                EditScamAlertContactActivity.dismissDialog(activity);
                return null;
            }
            case 1: {
                ArrayList<EmergencyContact> contacts = CallBlockStore.getEmergencyContacts();
                // Removes the entry at selectedIndex from a freshly read list. The shortened list
                // is written back before the screen finishes.
                contacts.remove(activity.selectedIndex);
                CallBlockStore.updateEmergencyContacts(contacts);
                activity.finish();
                return null;
            }
            default: {
                EditScamAlertContactActivity.confirmDialog(activity);
            }
            return null;
        }
    }
}
